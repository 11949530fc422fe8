/*
 * Serializable holder for the order-closed socket message: the closed order's id and the company
 * phone number, both plain Strings with a getter and a setter each.
 */
package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * Socket message: the order was closed by the company.
 */
public class MsgClosedInfo implements Serializable {

    private String orderId;
    private String companyPhone;

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
