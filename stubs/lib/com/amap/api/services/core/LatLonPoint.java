// Stand-in for AMap's com.amap.api.services.core.LatLonPoint: the real search SDK asks AMap's
// servers, which can't be reached here, so the search stand-ins bring their own value types.
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
