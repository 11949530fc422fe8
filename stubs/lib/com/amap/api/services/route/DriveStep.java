// Stand-in for AMap's com.amap.api.services.route.DriveStep: the real route search asks AMap's
// servers, which can't be reached here; the stand-in RouteSearch makes one straight step per leg.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class DriveStep {
    private final List<LatLonPoint> polyline;

    DriveStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    /** The stand-in knows no traffic, so a step has no traffic stretches. */
    public List<TMC> getTMCs() {
        return Collections.emptyList();
    }
}
