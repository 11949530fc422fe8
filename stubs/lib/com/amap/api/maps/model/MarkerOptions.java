// Stand-in for AMap's com.amap.api.maps.model.MarkerOptions: the real 3D map SDK needs
// Android-only native code; these options are kept for the stand-in map's markers.
package com.amap.api.maps.model;

/**
 * Marker copies only position and infoWindowEnable, so icon, anchor, zIndex and rotateAngle change
 * nothing here, unlike AMap's drawn markers.
 */
public final class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1f;
    float zIndex;
    float rotateAngle;
    boolean infoWindowEnable = true;

    public MarkerOptions() {
    }

    public final MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public final MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public final MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public final LatLng getPosition() {
        return position;
    }

    public final MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public final MarkerOptions rotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        return this;
    }

    public final MarkerOptions infoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        return this;
    }
}
