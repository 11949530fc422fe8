// Stand-in for AMap's com.amap.api.navi.model.NaviInfo: the real navi SDK needs Android-only
// native code; the stand-in navi reports the remaining route with it.
package com.amap.api.navi.model;

public class NaviInfo {

    private String currentRoadName;
    private int pathRetainDistance;
    private int pathRetainTime;

    public NaviInfo() {
    }

    public String getCurrentRoadName() {
        return currentRoadName;
    }

    /** Remaining distance in metres. */
    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public void setPathRetainDistance(int metres) {
        pathRetainDistance = metres;
    }

    /** Remaining time in seconds. */
    public int getPathRetainTime() {
        return pathRetainTime;
    }

    public void setPathRetainTime(int seconds) {
        pathRetainTime = seconds;
    }
}
