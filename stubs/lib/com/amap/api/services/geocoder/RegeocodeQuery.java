// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeQuery: the real reverse geocoding
// asks AMap's servers, which can't be reached here; the stand-in GeocodeSearch reads this query.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;
    final float radius;
    final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
