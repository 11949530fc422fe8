/*
 * Holds the views of one coupon row for both coupon adapters: the price parts, name, description,
 * validity day, expiry text, discount unit and the background layout whose drawable shows the
 * selection.
 */
package com.cynemex.passenger.module.coupon;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.SimpleViewHolder;

import szaz.taxi.passenger.R;

public class CouponViewHolder extends SimpleViewHolder {

    TextView tvPrice;   //卷钱
    TextView tvPriceChar; //卷单位
    TextView tvCouponVar; //卷名称
    TextView tvPriceVar; //卷描述
    TextView tvDay; //卷有效期
    /**
     * Looked up like the other views, but CouponAdapter never binds it.
     */
    TextView tvToPrice;
    TextView tvToDay;//优惠卷过期
    TextView tvZhe; //折扣卷单位
    TextView tvPoint; //卷价格小数部分
    LinearLayout bgLayout; //背景图片

    public CouponViewHolder(View itemView, boolean injectViews) {
        super(itemView, injectViews);
        // The views are looked up only when injectViews is true. Otherwise every field stays null,
        // and binding code that uses them would throw.
        if (injectViews) {
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvPriceChar = (TextView) itemView.findViewById(R.id.tv_price_char);
            tvCouponVar  = (TextView) itemView.findViewById(R.id.tv_coupon_var);
            tvPriceVar = (TextView) itemView.findViewById(R.id.tv_price_var);
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
            tvToPrice = (TextView) itemView.findViewById(R.id.tv_toPrice);
            tvToDay = (TextView) itemView.findViewById(R.id.tv_toDay);
            tvZhe = (TextView) itemView.findViewById(R.id.tv_zhe);
            tvPoint = (TextView) itemView.findViewById(R.id.tv_point);
            bgLayout = (LinearLayout) itemView.findViewById(R.id.lin_abc);
        }
    }
}
