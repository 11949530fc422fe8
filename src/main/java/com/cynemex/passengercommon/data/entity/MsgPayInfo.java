/*
 * Serializable holder for the paid-order socket message: the order id, a message text and the
 * amount paid.
 */
package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * Socket message: an order was paid.
 */
public class MsgPayInfo implements Serializable {

    private String orderId;
    private String message;
    /**
     * Boxed Double, so it is null when no amount was set; unbox it only after a null check.
     */
    private Double money;

    public String getMessage() {
        return message;
    }

    public Double getMoney() {
        return money;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
