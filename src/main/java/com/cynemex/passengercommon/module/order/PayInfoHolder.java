/*
 * Fills the fare breakdown views from an order. bindPayInfo first calls bindPrice, which shows the
 * price and surcharge and returns the fare. The coupon is shown with a leading minus sign. One net
 * amount feeds both the total line and the paid-amount line, and the paid-amount line ends with a
 * pay type name from payTypeName.
 */
package com.cynemex.passengercommon.module.order;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.FragmentHolder;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.passengercommon.data.entity.OnlinePayInfo;
import com.cynemex.passengercommon.data.entity.OrderInfo;

import szaz.taxi.passenger.R;

public class PayInfoHolder extends FragmentHolder {
    TextView fareText, surchargeText, totalText;
    TextView couponText;
    TextView realPayText;

    public PayInfoHolder(View v) {
        super(v,true);
        bindViews(v);
    }

    private void bindViews(View v) {
        fareText = (TextView) v.findViewById(R.id.dcf_p);
        surchargeText = (TextView) v.findViewById(R.id.ddf_p);
        totalText = (TextView) v.findViewById(com.cynemex.base.R.id.total);
        couponText = (TextView) v.findViewById(R.id.djq_p);
        realPayText = (TextView) v.findViewById(R.id.real_pay);
    }

    public void bindPayInfo(OrderInfo orderInfo, boolean isPassenger, OnlinePayInfo payInfo) {
        double totalFare = bindPrice(orderInfo, payInfo);
        double couponPrice = NullUtil.doubleOrZero(orderInfo.getCouponPrice());
        couponText.setText("-" + MathUtil.formatYuan(couponPrice, 2));
        // Null becomes "" because switching on a null String throws NullPointerException; "" then
        // falls to the default name.
        String payType = NullUtil.nullToEmpty(orderInfo.getPayType());

        // The total is the fare minus the coupon, for example 30 − 5 = 25.0. It is shown in
        // the form used by the other fields (formatYuan's number, without its "元").
        double total = totalFare - couponPrice;
        totalText.setText("合计 " + MathUtil.keepDecimalFloat(total, 2) + "元");

        realPayText.setText("实付金额 " + MathUtil.keepDecimalFloat(total, 2) + " 元 " + payTypeName(payType));
    }

    private String payTypeName(String payType) {
        // Codes not listed, such as "4" or "5", give the generic name.
        switch (payType) {
            case "0":
                return "现金支付";
            case "1":
                return "支付宝支付";
            case "2":
                return "微信支付";
            case "3":
                return "翼支付";
            case "6":
                return "北部湾银行支付";
            default:
                return "支付";
        }
    }

    /**
     * 显示费用和附加费，返回订单总费用
     */
    private double bindPrice(OrderInfo orderInfo, OnlinePayInfo payInfo) {
        // The returned total comes from getFare, while fareText shows getPrice, so the two figures
        // can differ.
        double totalFare = NullUtil.doubleOrZero(orderInfo.getFare());

        double priceFare = NullUtil.doubleOrZero(orderInfo.getPrice());
        fareText.setText(MathUtil.formatYuan(priceFare, 2));

        // The surcharge is only displayed; it is not added to the returned total.
        double surcharge = Double.valueOf(NullUtil.nullToEmpty(orderInfo.getSurcharge() + "" ));
        surchargeText.setText(MathUtil.formatYuan(surcharge , 2));

        return totalFare;
    }
}
