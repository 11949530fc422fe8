package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * Socket message: the driver has arrived at the pick-up point.
 */
public class MsgArriveInfo implements Serializable {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
