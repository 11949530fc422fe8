package com.cynemex.passengercommon.data.entity;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * The passenger of an order.
 */
public class PassengerInfo implements Serializable {

    private String name;
    private String mobile;
    private String userPic;
    /**
     * The passenger's last known position; null while unknown.
     */
    private Double lat;
    private Double lng;

    /**
     * True for a passenger object without a mobile number.
     */
    public boolean isNull() {
        return TextUtils.isEmpty(mobile);
    }

    /**
     * A new LatLng on every call; null while the position is unknown.
     */
    public LatLng getLocation() {
        if (lat == null || lng == null) {
            return null;
        }
        return new LatLng(lat, lng);
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
