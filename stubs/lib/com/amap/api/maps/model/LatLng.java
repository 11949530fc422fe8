// Stand-in for AMap's com.amap.api.maps.model.LatLng: the real 3D map SDK needs Android-only
// native code, so the map stand-ins bring their own plain value types.
package com.amap.api.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Like the real one: latitude is clamped to [-90, 90], longitude wrapped into [-180, 180).
        if (-180 <= longitude && longitude < 180) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180) % 360 + 360) % 360 - 180;
        }
        this.latitude = Math.max(-90, Math.min(90, latitude));
    }
}
