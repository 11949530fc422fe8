// Stand-in for AMap's com.amap.api.navi.model.AMapNaviLocation: the real navi SDK needs
// Android-only native code; the stand-in navi reports the vehicle position with it.
package com.amap.api.navi.model;

public class AMapNaviLocation {

    private NaviLatLng coord;

    public AMapNaviLocation() {
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public void setCoord(NaviLatLng coord) {
        this.coord = coord;
    }
}
