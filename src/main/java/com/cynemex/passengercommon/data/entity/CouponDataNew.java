/*
 * Mutable holder for one coupon row, with every value kept as a String except the select flag. All
 * fields start as null or false until set, and no value is derived from another.
 */
package com.cynemex.passengercommon.data.entity;

/**
 * A coupon row of the coupon list: type is CouponAdapter.TYPE_CASH or TYPE_DISCOUNT.
 */
public class CouponDataNew {

    /**
     * Kept as text, so comparing it with a constant needs equals rather than ==.
     */
    private String type;
    private String dec;
    private String price;
    private String day;
    private String ruler;
    /**
     * Selected state of the row; false until setSelect(true) is called.
     */
    private boolean select;

    public String getDay() {
        return day;
    }

    public String getDec() {
        return dec;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRuler(String ruler) {
        this.ruler = ruler;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setType(String type) {
        this.type = type;
    }
}
