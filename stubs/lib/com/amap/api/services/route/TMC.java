// Stand-in for AMap's com.amap.api.services.route.TMC (a stretch of a step with its traffic): the
// real route search asks AMap's servers, which can't be reached here; the stand-in has no traffic
// data, so its steps have none of these.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class TMC {
    private final String status;
    private final List<LatLonPoint> polyline;

    TMC(String status, List<LatLonPoint> polyline) {
        this.status = status;
        this.polyline = polyline;
    }

    public String getStatus() {
        return status;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
