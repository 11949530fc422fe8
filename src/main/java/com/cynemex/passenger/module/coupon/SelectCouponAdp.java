/*
 * Adapter for choosing a coupon. It binds item_coupon rows like MyCouponAdapter, but it never
 * shows a section heading and leaves the action button as the holder set it. A click flows from
 * onItemClick to onCouponClick, which hands the coupon to the CouponSelectListener only if the
 * adapter has data, the click came from the action button and a listener was given.
 */
package com.cynemex.passenger.module.coupon;

import android.content.Context;
import android.view.View;

import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.CouponData;

public class SelectCouponAdp extends MySimpleAdapter<CouponData, MyCouponHolder> {

    private CouponSelectListener listener;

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

    public SelectCouponAdp(Context context, CouponSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_coupon;
    }

    protected MyCouponHolder createCouponHolder(View convertView, boolean fullSpan) {
        return new MyCouponHolder(convertView, fullSpan);
    }

    protected void bindCoupon(int position, CouponData couponData, MyCouponHolder holder) {

        // Hidden on every bind because holders are reused and this list has no sections.
        holder.headTitle.setVisibility(View.GONE);

        couponData.setInfoInto(holder.infoText);

        couponData.setDiscountInto(holder.discountText);

        // Uses the same status-to-icon mapping as MyCouponAdapter: "2" shows it selected, "4"
        // shows it unselected, and anything else hides it.
        if ("2".equals(couponData.getStatus())) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setSelected(true);
        } else if ("4".equals(couponData.getStatus())) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setSelected(false);
        } else {
            holder.statusIcon.setVisibility(View.GONE);
        }
    }

    public void onCouponClick(int position, CouponData data, MyCouponHolder holder, View v) {
        if (!isNoData()) {
            // Clicks on any other registered view are ignored here.
            if (v.getId() == R.id.item_coupon_btn && listener != null) {
                listener.onCouponSelected(data);
            }
        }
    }

    /**
     * Implemented by SelectCouponFrg to receive the chosen coupon.
     */
    interface CouponSelectListener {
        void onCouponSelected(CouponData data);
    }
}
