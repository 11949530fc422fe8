/*
 * Looks up the views of the payment screen once and fills in the price lines. PayFragment creates
 * it in initHolder, attaches click listeners to the views it exposes, and then calls bindPrices
 * with the order and the optional online data.
 */
package com.cynemex.passenger.module.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.base.FragmentHolder;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.passengercommon.data.entity.OnlinePayInfo;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.view.HeaderView;
import com.cynemex.passengercommon.view.TagValueView;

import szaz.taxi.passenger.R;

public class PayHolder extends FragmentHolder {
    private static final String TAG11 = "PayHolder";
    HeaderView header;

    TextView priceText;
    TextView adFareText;
    View couponLayout;

     View yizhifuLayout;

     TextView yizhifuText;
    TextView backText;
    ImageView yizhifuIcon;

     LinearLayout wechatLayout;

     LinearLayout alipayLayout;

    TextView cashText;

    TextView yiwangtongText;

     LinearLayout yinglianLayout;
    TagValueView fareTag;
    TextView remainText;

    public PayHolder(View rootView) {
        super(rootView);
        header = (HeaderView) rootView.findViewById(R.id.headerView);
        priceText = (TextView) rootView.findViewById(R.id.tvTag1);
        couponLayout = rootView.findViewById(R.id.laySelectCoupon);
        fareTag = (TagValueView) rootView.findViewById(R.id.tvTag3);
        remainText = (TextView) rootView.findViewById(R.id.tvRemain);

        yizhifuLayout = rootView.findViewById(R.id.layYizhifu);
        yizhifuText = (TextView) rootView.findViewById(R.id.tvYizhifu);
        backText = (TextView) rootView.findViewById(R.id.tvBack);
        yizhifuIcon = (ImageView) rootView.findViewById(R.id.imgYizhifu);


         wechatLayout = (LinearLayout) rootView.findViewById(R.id.tvWechat);
         alipayLayout = (LinearLayout) rootView.findViewById(R.id.tvAlipay);
        cashText = (TextView) rootView.findViewById(R.id.tvCash);

        yiwangtongText = (TextView) rootView.findViewById(R.id.tvYiwangtong);
         yinglianLayout = (LinearLayout) rootView.findViewById(R.id.tvYinglian);
        adFareText = (TextView) rootView.findViewById(R.id.tvTag4);
        // Six views are passed here; yinglianLayout is not one of them.
        setClickViews(couponLayout, yizhifuLayout, wechatLayout, alipayLayout, cashText, yiwangtongText);
    }

    /**
     * The ad fare always comes from orderInfo, even when onlinePayInfo is given. So orderInfo must
     * not be null; a missing adfare counts as 0, and any other value must parse as a number.
     */
    public void bindPrices(OrderInfo orderInfo, OnlinePayInfo onlinePayInfo) {
        double price;
        double surcharge;

        String adFare;

        // Price, surcharge and remaining fare come from onlinePayInfo when it is present,
        // otherwise from the order, whose surcharge is an integer with null treated as 0.
        if (onlinePayInfo != null) {
            LogUtils2.logDebug(TAG11, onlinePayInfo.getFare() + "");
            price = NullUtil.doubleOrZero(onlinePayInfo.getPrice());
            adFare = NullUtil.nullToDefault(orderInfo.getAdfare(), "0");
            priceText.setText(MathUtil.formatNumber(price, 2));
            adFareText.setText(MathUtil.formatNumber(Double.parseDouble(adFare), 2));
            surcharge = NullUtil.doubleOrZero(onlinePayInfo.getSurcharge());
            remainText.setText(MathUtil.formatNumber(onlinePayInfo.getFare(), 2));
        } else {
            price = NullUtil.doubleOrZero(orderInfo.getPrice());
            adFare = NullUtil.nullToDefault(orderInfo.getAdfare(), "0");
            adFareText.setText(MathUtil.formatNumber(Double.parseDouble(adFare), 2));
            priceText.setText(MathUtil.formatNumber(price, 2));
            surcharge = NullUtil.unboxIntOrZero(orderInfo.getSurcharge());
            remainText.setText(MathUtil.formatNumber(orderInfo.getFare(), 2));
        }
        // nothing to pay: hide the online payment options
        if (price + surcharge <= 0.0) {
            // Worked case: a price of 0 and a surcharge of 0 sum to 0, so the five online options
            // are hidden while couponLayout and cashText stay visible, leaving the offline path. A
            // negative sum hides them as well. Nothing here makes them visible again, so a later
            // call with a positive price leaves them hidden.
            yizhifuLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
            yiwangtongText.setVisibility(View.GONE);
            yinglianLayout.setVisibility(View.GONE);
        }
    }


}
