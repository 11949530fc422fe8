/*
 * Maps a reply whose data is a list of saved addresses as AddressData. Each entry carries text
 * fields, coordinates, a home or company type and a default flag, all moved through plain getters
 * and setters with no checks.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response envelope whose data field holds the user's saved addresses. AddressData is also the
 * origin and destination of an order.
 */
public class AddressBean extends BaseResponse {

    /**
     * Null until set. getData hands back this same list, so changes made through it change the
     * bean.
     */
    private List<AddressData> data;

    public List<AddressData> getData() {
        return data;
    }

    public void setData(List<AddressData> data) {
        this.data = data;
    }

    /**
     * Serializable, so entries can travel in an Intent or Bundle extra. Every field it holds is a
     * String, double or int.
     */
    public static class AddressData implements Serializable {

        private String address;
        private String title;
        private String city;
        /**
         * Coordinates as doubles. When never set they stay 0, the Java default.
         */
        private double lat;
        private double lng;
        /**
         * 0: home, 1: company.
         */
        private int type;
        /**
         * 1 for the default address of its type.
         */
        private int isdefault;

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public int getIsdefault() {
            return isdefault;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setIsdefault(int isdefault) {
            this.isdefault = isdefault;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
