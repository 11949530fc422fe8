// Stand-in for AMap's com.amap.api.location.AMapLocation: the real location SDK needs the device's
// GPS and AMap's servers; the stand-in client fills this from the position that the setting gives.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** GPS fix, as AMap's LOCATION_TYPE_GPS. */
    static final int LOCATION_TYPE_GPS = 1;

    String city = "";
    String address = "";
    int locationType;
    /** 0 for a fix, as AMap's success code; the stand-in client reports no failed fix. */
    int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getLocationType() {
        return locationType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
