// Stand-in for AMap's com.amap.api.maps.model.MyLocationStyle: the real 3D map SDK needs
// Android-only native code; the style is only kept by the stand-in map.
package com.amap.api.maps.model;

public class MyLocationStyle {

    long interval = 1000;
    int strokeColor;
    int radiusFillColor;
    BitmapDescriptor myLocationIcon;
    int myLocationType = 4;

    public MyLocationStyle() {
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
