package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * A car type the passenger can order.
 */
public class CarTypeInfo implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
