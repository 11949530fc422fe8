/*
 * Holds one public int count, set once through the constructor.
 */
package com.cynemex.passengercommon.data.entity;

public class DriverCountBean {
    public int driverCount;

    public DriverCountBean(int driverCount) {
        this.driverCount = driverCount;
    }
}
