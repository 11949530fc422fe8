/*
 * Binds CouponDataNew items to CouponViewHolder rows in two layouts, chosen by the item's type: a
 * cash coupon or a discount coupon. Each row also shows the days left until the coupon's date and
 * a background that reflects its selected flag. A screen marks one row as selected by index
 * through getHeaderOrFooterView, and row clicks are passed to the single OnCouponClickListener.
 */
package com.cynemex.passenger.module.coupon;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.utils.TimeUtil;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.passengercommon.data.entity.CouponDataNew;

import java.util.List;

import szaz.taxi.passenger.R;

public class CouponAdapter extends BaseRecyclerAdapter<CouponDataNew, CouponViewHolder> {

    public static String TYPE_CASH = "youhui";     //优惠卷
    public static String TYPE_DISCOUNT = "zhekou"; //折扣卷
    private CouponViewHolder lastHolder;
    private OnCouponClickListener clickListener;

    public CouponAdapter(Context context) {
        super(context);
    }

    @Override
    protected CouponViewHolder createHolder(View rootView, boolean injectViews) {
        return new CouponViewHolder(rootView,injectViews);
    }

    @Override
    protected void convertItem(int position, CouponDataNew data, CouponViewHolder holder) {
        // Only the two known type strings are bound. An item with any other type leaves the
        // holder's views as they were.
        if (dataList.get(position).getType().equals(TYPE_CASH)){
            //优惠卷
            holder.tvCouponVar.setText("优惠卷");
            holder.tvPriceVar.setText(dataList.get(position).getDec());
            holder.tvDay.setText(String.format("有效期至：%s",dataList.get(position).getDay()));
            // A cash coupon shows the price unchanged, next to the currency character. The
            // discount-only views are hidden.
            holder.tvPriceChar.setVisibility(View.VISIBLE);
            String price = dataList.get(position).getPrice();
            holder.tvPrice.setText(price);
            holder.tvZhe.setVisibility(View.GONE);
            holder.tvPoint.setVisibility(View.GONE);
            setExpireText(holder.tvToDay, position);
            updateSelectBackground(holder,position);

        }else if (dataList.get(position).getType().equals(TYPE_DISCOUNT)){
            //折扣卷
            holder.tvCouponVar.setText("折扣卷");
            holder.tvPriceVar.setText(dataList.get(position).getDec());
            holder.tvDay.setText(String.format("有效期至：%s",dataList.get(position).getDay()));
            // A discount price is split at its dot. For example, "9.2" shows "9" in tvPrice and
            // ".2" in tvPoint, with the discount unit shown and the currency character hidden.
            holder.tvPriceChar.setVisibility(View.GONE);
            String price = dataList.get(position).getPrice();
            holder.tvPrice.setText(getIntegerPart(price));
            holder.tvPoint.setText(getDecimalPart(price));
            holder.tvZhe.setVisibility(View.VISIBLE);
            holder.tvPoint.setVisibility(View.VISIBLE);
            setExpireText(holder.tvToDay, position);
            updateSelectBackground(holder,position);
        }

    }

    /**
     * The price must contain a '.'. Without one, indexOf returns -1 and substring(0, -1) throws.
     */
    private String getIntegerPart(String price){
        return price.substring(0,price.indexOf("."));
    }

    /**
     * Keeps the dot, so "9.2" gives ".2".
     */
    private String getDecimalPart(String price){
        return price.substring(price.indexOf("."),price.length());
    }

    private void updateSelectBackground(CouponViewHolder holder, int position){

        if (dataList.get(position).isSelect()){
            holder.bgLayout.setBackgroundResource(R.drawable.img_coupon_ba_pre);
        }else {
            holder.bgLayout.setBackgroundResource(R.drawable.img_coupon_ba);
        }
    }

    private void setExpireText(final TextView tvToday, int position) {

        // The coupon's day string is turned into milliseconds and measured against the current
        // time. A difference of zero shows the expired text; any other value is shown as a day
        // count in red.
        String date = dataList.get(position).getDay();

        long startTimeMillis = TimeUtil.parseDateToMillis(date);
        long currentTimeMillis = System.currentTimeMillis();

        long until = TimeUtil.subtractNonNegative(startTimeMillis, currentTimeMillis);

        if (until == 0) {
            tvToday.setText("该优惠卷已过期");
        } else {
            tvToday.setText(Html.fromHtml("还有 <font color=red>" + TimeUtil.toDays(until) + "</font> 天到期"));

        }


    }

    /**
     * Marks the item at selectPosition in the adapter's data list as selected and redraws every
     * row. A value of -1 means no selection, and any other value must be a valid index into
     * getData().
     */
    public void getHeaderOrFooterView(int selectPosition){
        if (selectPosition==-1){
            return;
        }
        getData().get(selectPosition).setSelect(true);
        notifyDataSetChanged();
    }
    @Override
    public void onItemClick2(int position, CouponDataNew data, CouponViewHolder holder, View view) {
        // Every row click is forwarded, so setOnCouponClickListener must have been called before
        // the first click.
        clickListener.onItemClick(position, data, holder, view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_coupon_new;
    }

    public void setCoupons(List<CouponDataNew> coupons){
        // Appends to the existing items; it does not replace them.
        appendData(coupons);
    }

    public void setOnCouponClickListener(OnCouponClickListener clickListener){
        this.clickListener = clickListener;
    }
    public interface OnCouponClickListener{
        void onItemClick(int position, CouponDataNew data, CouponViewHolder holder, View view);
    }
}
