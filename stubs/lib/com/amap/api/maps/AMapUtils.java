// Stand-in for AMap's com.amap.api.maps.AMapUtils: it ships inside the 3D map SDK, whose views need
// Android-only native code, so the map stand-ins bring their own; the distance is a haversine.
package com.amap.api.maps;

import com.amap.api.Places;
import com.amap.api.maps.model.LatLng;

public class AMapUtils {

    /** Straight-line distance in metres; 0 when a point is missing, as the real one. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return 0f;
        }
        return (float) Places.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
