/*
 * Serializable payment figures kept as plain fields with getters and setters; no method computes
 * or checks any relation among fare, price, surcharge, money and the cash-back values.
 */
package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * changing fields changes it for any stored serialized copies.
 */
public class OnlinePayInfo implements Serializable {
    /**
     * Stored as a String while the other amounts are doubles; nothing in this class converts
     * between them.
     */
    private String  adfare;
    private double  cashBack;
    /**
     * Typed as a double, so any whole-number id is carried as a floating value.
     */
    private double  couponId;
    private double  fare;
    private String   message;
    private double  money;
    /**
     * Kept as a String next to the double cashBack; the two are set separately and never
     * reconciled here.
     */
    private String newCashBack;
    private double  price;
    private double  surcharge;
    private String  type;

    public String getAdfare() {
        return adfare;
    }

    public double getCashBack() {
        return cashBack;
    }

    public double getCouponId() {
        return couponId;
    }

    public double getFare() {
        return fare;
    }

    public String getMessage() {
        return message;
    }

    public double getMoney() {
        return money;
    }

    public String getNewCashBack() {
        return newCashBack;
    }

    public double getPrice() {
        return price;
    }

    public double getSurcharge() {
        return surcharge;
    }

    public String getType() {
        return type;
    }

    public void setAdfare(String adfare) {
        this.adfare = adfare;
    }

    public void setCashBack(double cashBack) {
        this.cashBack = cashBack;
    }

    public void setCouponId(double couponId) {
        this.couponId = couponId;
    }

    public void setFare(double fare) {
        this.fare = fare;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setNewCashBack(String newCashBack) {
        this.newCashBack = newCashBack;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSurcharge(double surcharge) {
        this.surcharge = surcharge;
    }

    public void setType(String type) {
        this.type = type;
    }
}
