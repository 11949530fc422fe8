/*
 * Lists the user's coupons in one run: valid coupons first, then expired ones, all bound into
 * item_coupon rows. setCoupons resets the data, appends the valid list, records its size in
 * validCount and then appends the failed list. bindCoupon uses validCount to decide which row
 * carries a section heading. It also resets the heading, the status icon and the action button on
 * every bind, because holders are reused.
 */
package com.cynemex.passenger.module.coupon;

import android.content.Context;
import android.view.View;

import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.CouponData;

import java.util.List;

public class MyCouponAdapter extends MySimpleAdapter<CouponData, MyCouponHolder> {

    /**
     * Number of valid coupons at the front of the data. It is also the position of the first
     * expired coupon.
     */
    private int validCount;

    @Override
    protected MyCouponHolder createHolder(View convertView, boolean fullSpan) {
        return createCouponHolder(convertView, fullSpan);
    }

    @Override
    protected void bindHolder(int position, CouponData couponData, MyCouponHolder couponHolder) {
        bindCoupon(position, couponData, couponHolder);
    }

    @Override
    public void onItemClick(int position, CouponData couponData, MyCouponHolder couponHolder, View view) {
        onCouponClick(position, couponData, couponHolder, view);
    }

    public MyCouponAdapter(Context context) {
        super(context);
    }

    public void setCoupons(List<CouponData> validCoupons, List<CouponData> failCoupons) {
        setData(null);
        if (validCoupons != null && validCoupons.size() != 0) {
            addData(validCoupons);
            // validCount must be set from the same list just appended, or the expired heading
            // lands on the wrong row.
            validCount = validCoupons.size();
        } else {
            validCount = 0;
        }

        addData(failCoupons);
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.item_coupon;
    }

    protected MyCouponHolder createCouponHolder(View convertView, boolean fullSpan) {
        return new MyCouponHolder(convertView, fullSpan);
    }

    protected void bindCoupon(int position, CouponData couponData, MyCouponHolder holder) {

        // This check comes before the position-0 check, so with no valid coupons (validCount 0)
        // row 0 shows the expired heading. For example, with 3 valid and 2 expired coupons, row 0
        // gets "可用优惠券" and row 3 gets "失效优惠券".
        if (position == validCount) {
            holder.headTitle.setVisibility(View.VISIBLE);
            holder.headTitle.setText("失效优惠券");
        } else if(position ==0){
            holder.headTitle.setVisibility(View.VISIBLE);
            holder.headTitle.setText("可用优惠券");
        } else {
            holder.headTitle.setVisibility(View.GONE);
        }

        couponData.setInfoInto(holder.infoText);

        couponData.setDiscountInto(holder.discountText);

        // Statuses "2" and "4" both show the icon and are told apart by its selected state. Any
        // other status hides it.
        if ("2".equals(couponData.getStatus())) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setSelected(true);
        } else if ("4".equals(couponData.getStatus())) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setSelected(false);
        } else {
            holder.statusIcon.setVisibility(View.GONE);
        }

        // The holder's constructor enables this button, so it is disabled again on each bind in
        // this list.
        holder.actionButton.setEnabled(false);
    }

    public void onCouponClick(int position, CouponData data, MyCouponHolder holder, View v) {

    }
}
