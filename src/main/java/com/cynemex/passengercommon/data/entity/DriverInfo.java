/*
 * Serializable holder for the driver assigned to an order, with contact, car, rating and position
 * fields. isNull tells an empty driver object from a real one by its id, and getLocation builds a
 * map point only when both coordinates are present. The sex code is returned raw, with no male or
 * female test here.
 */
package com.cynemex.passengercommon.data.entity;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * The driver of an order.
 */
public class DriverInfo implements Serializable {

    private String id;
    private String name;
    private String nickName;
    private String mobile;
    /**
     * "0" is female; any other value is male.
     */
    private String sex;
    private String userPic;
    private String plateNum;
    private String companyName;
    /**
     * Boxed, so it may be null, while starLevel below is a primitive float that reads 0 when
     * unset.
     */
    private Double score;
    private float starLevel;
    /**
     * Boxed, so null when unset; callers that unbox it need a null check first.
     */
    private Integer successNum;
    /**
     * The driver's last known position; null while unknown.
     */
    private Double lat;
    /**
     * Paired with lat: getLocation needs both to be non-null.
     */
    private Double lng;

    /**
     * True for a driver object without an id, e.g. an order that nobody has taken yet.
     */
    public boolean isNull() {
        // TextUtils.isEmpty treats both null and "" as empty, so an id of "" also counts as no
        // driver.
        return TextUtils.isEmpty(id);
    }

    /**
     * A new LatLng on every call; null while the position is unknown.
     */
    public LatLng getLocation() {
        // If either coordinate is missing the result is null, so a half-set position is never
        // turned into a point.
        if (lat == null || lng == null) {
            return null;
        }
        // The boxed Doubles are unboxed here; the argument order is latitude, then longitude.
        return new LatLng(lat, lng);
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public Double getScore() {
        return score;
    }

    /**
     * Returns the raw code; this class has no isMale, so callers test for "0" themselves.
     */
    public String getSex() {
        return sex;
    }

    public float getStarLevel() {
        return starLevel;
    }

    public Integer getSuccessNum() {
        return successNum;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStarLevel(float starLevel) {
        this.starLevel = starLevel;
    }

    public void setSuccessNum(Integer successNum) {
        this.successNum = successNum;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
