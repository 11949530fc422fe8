package com.cynemex.base.utils;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Between the map's LatLng and the search API's LatLonPoint, and from the server's (Baidu)
 * coordinates into the map's.
 */
public class LatLngConverter {

    public static LatLonPoint toLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * A point in Baidu coordinates, as the server sends them, in the map's coordinate system.
     */
    public static LatLng convert(LatLng baiduPoint, Context context) {
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.BAIDU);
        converter.coord(baiduPoint);
        return converter.convert();
    }
}
