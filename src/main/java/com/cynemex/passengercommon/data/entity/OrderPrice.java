/*
 * Serializable price breakdown for one order: price, surcharge, fare, amount paid, cash back and
 * an optional coupon id, plus two public boolean flags that are set and read directly.
 * hasSelectCoupon treats both a null id and 0 as no coupon chosen, and getDoubleCashBack returns
 * cash back as a primitive through NullUtil.
 */
package com.cynemex.passengercommon.data.entity;

import com.cynemex.base.utils.NullUtil;

import java.io.Serializable;

public class OrderPrice implements Serializable {

    /**
     * Fixed serialization identifier; changing it breaks the reading of previously serialized
     * OrderPrice objects.
     */
    private static final long serialVersionUID = 8109046423032097618L;
    private String newCashBack;
    private Double price;//费用明细
    private Double surcharge;//加价
    private Integer couponId; // 选中使用
    private Double money; // 实付
    private Double fare; // 里程费
    private Double cashBack;
    private String orderId;

    public Double getCashBack() {
        return cashBack;
    }

    public void setCashBack(Double cashBack) {
        this.cashBack = cashBack;
    }

    /**
     * Public fields with no accessors, and both are left out of toString.
     */
    public boolean isAllPayByCoupon;
    public boolean notUseCoupon;


    public boolean hasSelectCoupon(){
        // The null check comes first, so the comparison with 0 only unboxes a non-null id; e.g.
        // null and 0 both give false, while 7 gives true.
        return couponId!=null&& couponId != 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getNewCashBack() {
        return newCashBack;
    }

    public void setNewCashBack(String newCashBack) {
        this.newCashBack = newCashBack;
    }

    /**
     * cashBack is read through doubleOrZero rather than being unboxed directly, which would throw
     * on null.
     */
    public double getDoubleCashBack() {
        return NullUtil.doubleOrZero(cashBack);
    }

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
                ", cashBack=" + cashBack + '}';
    }
}
