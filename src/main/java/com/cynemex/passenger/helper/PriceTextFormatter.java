/*
 * Formats price, time, address, count and rating labels as styled text. Each method fills a
 * string-resource template and highlights the inserted value. Some find that value in the
 * formatted string and set spans on a SpannableStringBuilder. The others chain AppendString pieces
 * with colour and size SpanArgs and build them against the TextView's own context. Each result is
 * written straight into the TextView passed in.
 */
package com.cynemex.passenger.helper;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.cynemex.base.utils.spans.AppendString;
import com.cynemex.base.utils.spans.SpanArg;
import com.cynemex.base.utils.spans.SpanType;

import szaz.taxi.passenger.R;

public class PriceTextFormatter {

    //设置价格得折扣信息
    public static void setCouponPrice(TextView tvPrice, String couponValue) {
        String format = tvPrice.getContext().getString(R.string.qx_coupon_price, couponValue);
        // The span range starts at the first place couponValue appears in the filled template. For
        // example, value "8" found at index i covers i to i+1.
        int i = format.indexOf(couponValue);
        SpannableStringBuilder spb = new SpannableStringBuilder(format);
        // Enlarges the value to three times the view's text size; the colour span below uses the
        // same range.
        spb.setSpan(new RelativeSizeSpan(3.0f), i, i + couponValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.setSpan(new ForegroundColorSpan(
                        tvPrice.getContext().getResources().getColor(R.color.clr_main)),
                i, i + couponValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(spb);
    }

    //设置预估得价格
    public static void setPriceNum(TextView tvPriceNum, String couponValue) {

        // The template text comes first, followed by the value in black at size 18.
        CharSequence num = new AppendString(R.string.qx_price_num)
                .append(couponValue, new SpanArg(SpanType.Color, com.cynemex.base.R.color.black),
                        new SpanArg(SpanType.Size, 18))
                .build(tvPriceNum.getContext());

        tvPriceNum.setText(num);
    }

    //设置主页面出发时时间
    public static void setMainStart(TextView tvTopTimeStart, String str1,String str2){
        // str1 is drawn in the main colour; str2 follows at size 14 in grey.
        CharSequence str = new AppendString(R.string.qx_main_start).append(str1, SpanType.Color, R.color.clr_main)
                .append(str2, true, new SpanArg(SpanType.Size, 14), new SpanArg(SpanType.Color,
                        com.cynemex.base.R.color.clr_grey_999))
                .build(tvTopTimeStart.getContext());
        tvTopTimeStart.setText(str);
    }

    //发布订单后弹出的提示框
    public static void setCouponInfo(TextView tvContent, String head,
                                     String redColor, String tail) {
        String format = tvContent.getContext()
                .getString(R.string.qx_coupon_info, head, redColor, tail);
        // Same first-match lookup as setCouponPrice; only redColor is coloured, while head and
        // tail keep the template's default style.
        int i = format.indexOf(redColor);
        SpannableStringBuilder spb = new SpannableStringBuilder(format);
        spb.setSpan(new ForegroundColorSpan(
                        tvContent.getContext().getResources().getColor(R.color.clr_main)),
                i, i + redColor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spb);
    }

    //设置公司和家具体位置
    public static void setHomeAddrHint(TextView tvAddr, int type) {
        // type must be 1 for the address strings or 2 for the home strings. Any other type leaves
        // both ids at 0, and getString(0) then throws Resources.NotFoundException.
        int res1 = 0, res2 = 0;
        if (type == 1) {
            res1 = R.string.str_common_addr_clickset;
            res2 = R.string.str_common_addr_notset;
        }
        if (type == 2) {
            res1 = R.string.str_common_home_clickset;
            res2 = R.string.str_common_home_notset;
        }

        CharSequence hint = new AppendString(res1).append(
                tvAddr.getContext().getResources().getString(res2),
                new SpanArg(SpanType.Color, com.cynemex.base.R.color.clr_dark),
                new SpanArg(SpanType.Size, 16)
        ).build(tvAddr.getContext());
        tvAddr.setText(hint);
    }

    //车辆可选数量
    public static void setCarNum(TextView tvNum, int carNum) {
        // The count is turned into text with String.valueOf, so 3 becomes "3", coloured
        // clr_main_ch at size 16.
        CharSequence num = new AppendString(R.string.qx_car_num)
                .append(String.valueOf(carNum), new SpanArg(SpanType.Color, R.color.clr_main_ch),
                        new SpanArg(SpanType.Size, 16))
                .build(tvNum.getContext());

        tvNum.setText(num);
    }
    //订单完成后评分显示
    public static void setEvaluationValue(TextView tvNum, double evaluationValue){
        // String.valueOf on a double always keeps a decimal part: 5 shows as "5.0" and 4.75 as
        // "4.75".
        CharSequence num = new AppendString(R.string.evaluation_value)
                .append(String.valueOf(evaluationValue), new SpanArg(SpanType.Color, R.color.clr_main),
                        new SpanArg(SpanType.Size, 20))
                .build(tvNum.getContext());

        tvNum.setText(num);
    }

    //搜索地址之后的内容
    public static void setAddrAppend(TextView tvAddr, String addr, String append) {
        // The address is styled dark at size 16, while the trailing text is added with NoChange
        // and keeps the template's style.
        CharSequence str = new AppendString(R.string.str_common_addr_append)
                .append(addr, new SpanArg(SpanType.Color, com.cynemex.base.R.color.clr_dark),
                        new SpanArg(SpanType.Size, 16))
                .append(append, SpanType.NoChange, 0)
                .build(tvAddr.getContext());
        tvAddr.setText(str);
    }
}
