/*
 * Serializable pair of an order id and a cancel message, with a toString that prints both values.
 */
package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

public class MsgCancelInfo implements Serializable {
    /**
     * Fixed serialVersionUID, so serialized forms stay compatible as long as the fields remain
     * compatible.
     */
    private static final long serialVersionUID = 6565712665241316195L;
    private String cancelmsg;
    private String orderId;

    public String getCancelmsg() {
        return cancelmsg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCancelmsg(String cancelmsg) {
        this.cancelmsg = cancelmsg;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "MsgCancelInfo{" +
                "orderId='" + orderId + '\'' +
                ", cancelmsg='" + cancelmsg + '\'' +
                '}';
    }
}
