/*
 * Coupon record that also renders itself into a TextView. isUsing() reads status as "1", and that
 * choice drives both setDiscountInto and setInfoInto: available coupons get colored spans built
 * with AppendString, while unavailable ones are shown in grey. getTypeStr() picks the unit shown
 * after money from type, and getTimeStr() formats useEndTime into the expiry line.
 */
package com.cynemex.passengercommon.data.entity;

import android.widget.TextView;

import com.cynemex.base.utils.spans.AppendString;
import com.cynemex.base.utils.spans.SpanArg;
import com.cynemex.base.utils.spans.SpanType;
import com.cynemex.base.utils.TimeUtil;

import szaz.taxi.passenger.R;

public class CouponData {
    /**
     * 可用,取值为0和1。0为不可用，1为可用
     */
    private String status;
    /**
     * Only the exact string "0" selects the 元 unit in getTypeStr(); every other value, null
     * included, selects 折.
     */
    private String type;
    /**
     * 使用限制
     */
    private String useRemark;
    /**
     * No method in this class reads this value; it is carried only through its accessors.
     */
    private Double astrict;
    private int id;
    private String couponSn;
    private String name;
    private String money;
    /**
     * Epoch-based value handed to TimeUtil.formatIsoDate by getTimeStr().
     */
    private Long useEndTime;

    public Double getAstrict() {
        return astrict;
    }

    public String getCouponSn() {
        return couponSn;
    }

    public int getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeStr() {
        // Prefixes "有效期至" to the formatted useEndTime and is reused as the second line of
        // setInfoInto.
        return "有效期至" + TimeUtil.formatIsoDate(useEndTime);
    }

    public String getType() {
        return type;
    }

    public String getTypeStr() {
        // Example: type "0" with money "5" renders "5元", while type "1" with money "8.5" renders
        // "8.5折".
        if ("0".equals(type)) {
            return "元";
        } else {
            return "折";
        }
    }

    public Long getUseEndTime() {
        return useEndTime;
    }

    public String getUseRemark() {
        return useRemark;
    }

    public boolean isUsing() {
        // Exact match on "1", so null, "0" or any other text counts as unavailable.
        return "1".equals(status);
    }

    public void setAstrict(Double astrict) {
        this.astrict = astrict;
    }

    public void setCouponSn(String couponSn) {
        this.couponSn = couponSn;
    }

    /**
     * Builds text from the str_coupon_discount resource followed by money in the large size (40)
     * and the unit from getTypeStr() in the normal size (14).
     */
    public void setDiscountInto(TextView textView) {
        int textSizeLarge = 40;
        int textSizeNormal = 14;
        // The two branches differ only in color: available coupons show the amount in clr_main and
        // the unit in clr_grey_333, and unavailable ones use clr_grey_888 for both.
        if (isUsing()) {
            textView.setText(new AppendString(R.string.str_coupon_discount)
                    .append(String.valueOf(money),
                            new SpanArg(SpanType.Color, R.color.clr_main),
                            new SpanArg(SpanType.Size, textSizeLarge)
                    )
                    .append(getTypeStr(),
                            new SpanArg(SpanType.Color, R.color.clr_grey_333),
                            new SpanArg(SpanType.Size, textSizeNormal)
                    )
                    .build(textView.getContext()));
        } else {
            textView.setText(new AppendString(R.string.str_coupon_discount)
                    .append(String.valueOf(money),
                            new SpanArg(SpanType.Color, R.color.clr_grey_888),
                            new SpanArg(SpanType.Size, textSizeLarge)
                    )
                    .append(getTypeStr(),
                            new SpanArg(SpanType.Color, R.color.clr_grey_888),
                            new SpanArg(SpanType.Size, textSizeNormal)
                    )
                    .build(textView.getContext()));
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Three lines are shown, name, expiry and useRemark, each with a size-14 span in the available
     * case.
     */
    public void setInfoInto(TextView textView) {
        if (isUsing()) {
            textView.setText(
                    new AppendString(R.string.str_coupon_info)
                            .append(name,
                                    new SpanArg(SpanType.Color, R.color.clr_main),
                                    new SpanArg(SpanType.Size, 14)
                            )
                            .append(getTimeStr(),
                                    new SpanArg(SpanType.Color, R.color.clr_grey_333),
                                    new SpanArg(SpanType.Size, 14)
                            )
                            .append(useRemark,
                                    new SpanArg(SpanType.Color, R.color.clr_grey_333),
                                    new SpanArg(SpanType.Size, 14)
                            )
                            .build(textView.getContext())
            );
        } else {
            // Plain text carries no spans, so the grey color and the 14sp size are set on the
            // whole view instead.
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.clr_grey_888));
            textView.setTextSize(14f);
            // The lines are joined with "\n" to match the three-part layout of the spanned branch.
            textView.setText(
                    name + "\n" + getTimeStr() + "\n" + useRemark
            );
        }
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseEndTime(Long useEndTime) {
        this.useEndTime = useEndTime;
    }

    public void setUseRemark(String useRemark) {
        this.useRemark = useRemark;
    }
}
