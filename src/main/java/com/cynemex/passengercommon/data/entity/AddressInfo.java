package com.cynemex.passengercommon.data.entity;

import com.amap.api.maps.model.LatLng;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * An address kept in the local LitePal store: searched and located places, the history and the
 * home and company addresses.
 */
public class AddressInfo extends DataSupport implements Serializable {

    private String uid;
    private String address;
    private String detail;
    private String city;
    private String province;
    private String district;
    /**
     * Which list the address belongs to, see AddressUtils.
     */
    private String type;
    /**
     * Time of the last use in milliseconds, as text.
     */
    private String stamp;
    private double lat;
    private double lng;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDetail() {
        return detail;
    }

    public String getDistrict() {
        return district;
    }

    public double getLat() {
        return lat;
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    public double getLng() {
        return lng;
    }

    public String getProvince() {
        return province;
    }

    public String getStamp() {
        return stamp;
    }

    public String getUid() {
        return uid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
