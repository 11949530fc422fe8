/*
 * Holds the price details of one order: base price, surcharge, the chosen coupon and its amount,
 * the amount paid and the cashback, as boxed values that may be unset. Callers read them through
 * getters, with hasSelectCoupon and getDoubleCashBack as derived checks. The two public flags are
 * kept apart from the priced fields and do not appear in toString.
 */
package com.cynemex.taxicommon.data.entity;

import com.cynemex.base.utils.ConvertUtils;

import java.io.Serializable;

public class OrderPrice implements Serializable {
    private static final long serialVersionUID = 8109046423032097618L;
    /**
     * Kept as a string next to the numeric cashBack field; neither is derived from the other here.
     */
    private String newCashBack;
    private Double price;
    private Double surcharge;//空驶费
    private Integer couponId;//优惠券id
    private Double money; //优惠券金额
    private Double fare; //实付金额
    private String orderId;
    private Double cashBack;


    /**
     * Public flags set directly by callers; no method here reads or writes them.
     */
    public boolean notUseCoupon;
    public boolean isAllPayByCoupon;

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(Double surcharge) {
        this.surcharge = surcharge;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getFare() {
        return fare;
    }

    public void setFare(Double fare) {
        this.fare = fare;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Double getCashBack() {
        return cashBack;
    }

    public void setCashBack(Double cashBack) {
        this.cashBack = cashBack;
    }

    public double getDoubleCashBack() {
        // Gives a primitive double through ConvertUtils rather than the boxed field.
        return ConvertUtils.toDouble(cashBack);
    }

    public String getNewCashBack() {
        return newCashBack;
    }

    public void setNewCashBack(String newCashBack) {
        this.newCashBack = newCashBack;
    }

    public boolean hasSelectCoupon() {
        // A coupon counts as selected only when couponId is set and not 0, so id 0 means no
        // coupon.
        return couponId != null && couponId != 0;
    }


    @Override
    public String toString() {
        return "OrderPrice{" +
                "newCashBack='" + newCashBack + '\'' +
                ", price=" + price +
                ", surcharge=" + surcharge +
                ", couponId=" + couponId +
                ", money=" + money +
                ", fare=" + fare +
                ", orderId='" + orderId + '\'' +
                ", cashBack=" + cashBack +
                '}';
    }
}
