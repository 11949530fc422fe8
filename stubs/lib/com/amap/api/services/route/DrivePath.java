// Stand-in for AMap's com.amap.api.services.route.DrivePath: the real route search asks AMap's
// servers, which can't be reached here; the stand-in RouteSearch fills in a straight path.
package com.amap.api.services.route;

public class DrivePath {

    private final float distance;
    private final long duration;

    DrivePath(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    /** Length in metres. */
    public float getDistance() {
        return distance;
    }

    /** Driving time in seconds. */
    public long getDuration() {
        return duration;
    }
}
