/*
 * Serializable holder for one nearby car: an int id and its latitude and longitude.
 */
package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * A free car near the passenger, shown on the home map.
 */
public class DriverLocationInfo implements Serializable {

    private int id;
    /**
     * Primitive doubles read 0.0 when unset, so a missing coordinate cannot be told apart from a
     * real zero.
     */
    private double lat;
    private double lng;

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
