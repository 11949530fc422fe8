/*
 * Serializable pair of payment amounts, payMoney and saveMoney, both doubles. Neither is derived
 * from the other; each is stored exactly as set.
 */
package com.cynemex.passengercommon.data.bean;

import java.io.Serializable;

public class PayInfo implements Serializable {
    double payMoney;

    double saveMoney;

    public double getPayMoney() {
        return payMoney;
    }

    public double getSaveMoney() {
        return saveMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public void setSaveMoney(double saveMoney) {
        this.saveMoney = saveMoney;
    }
}
