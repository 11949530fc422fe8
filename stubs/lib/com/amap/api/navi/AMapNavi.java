// Stand-in for AMap's com.amap.api.navi.AMapNavi: the real navi engine needs Android-only native
// code and AMap's servers. This one calculates a straight drive route through the given points
// (length by great-circle distance, time at a fixed city speed) and reports it to its listeners;
// navigation starts with the vehicle at the route start. Reports arrive on the main looper.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private int emulatorNaviSpeed = 60;
    private int lastRouteId;
    private List<NaviLatLng> route;
    private float routeLength;
    private boolean navigating;

    private AMapNavi() {
        // Like the real engine, initialisation finishes after getInstance returns.
        handler.post(() -> {
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                listener.onInitNaviSuccess();
            }
        });
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /** Releases the engine: its listeners and pending reports are dropped. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
            instance.listeners.clear();
            instance.navigating = false;
            instance = null;
        }
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setEmulatorNaviSpeed(int kmPerHour) {
        emulatorNaviSpeed = kmPerHour;
    }

    /**
     * The route strategy for the given preferences (avoid congestion, avoid highways, avoid
     * tolls, prefer highways); 10, the default, for a combination that has none.
     */
    public int strategyConvert(boolean congestion, boolean avoidHighway, boolean avoidCost,
                               boolean highwayFirst, boolean multipleRoute) {
        int key = (congestion ? 1000 : 0) + (avoidHighway ? 100 : 0) + (avoidCost ? 10 : 0) + (highwayFirst ? 1 : 0);
        switch (key) {
            case 1000: return 12;
            case 10: return 14;
            case 100: return 13;
            case 1: return 19;
            case 1010: return 17;
            case 1100: return 15;
            case 1001: return 20;
            case 110: return 16;
            case 1110: return 18;
            default: return 10;
        }
    }

    /**
     * Calculates the route from the first start point through the way points to the first end
     * point. Returns false, and reports nothing, when a start or end point is missing.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(0));
        float length = 0;
        for (int i = 0; i < points.size() - 1; i++) {
            NaviLatLng a = points.get(i);
            NaviLatLng b = points.get(i + 1);
            length += Places.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
        }
        route = points;
        routeLength = length;
        final int routeId = ++lastRouteId;
        handler.post(() -> {
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                listener.onCalculateRouteSuccess(new int[]{routeId});
                listener.onCalculateRouteSuccess(new AMapCalcRouteResult());
            }
        });
        return true;
    }

    /**
     * Starts navigating the calculated route (type 1: GPS, 2: emulator): reports the start, the
     * vehicle at the route start and the whole route still to go. False without a route.
     */
    public boolean startNavi(final int type) {
        if (route == null) {
            return false;
        }
        navigating = true;
        final AMapNaviLocation location = new AMapNaviLocation();
        location.setCoord(route.get(0));
        final NaviInfo info = new NaviInfo();
        info.setPathRetainDistance(Math.round(routeLength));
        info.setPathRetainTime((int) Math.round(routeLength / Places.CITY_SPEED));
        handler.post(() -> {
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                listener.onStartNavi(type);
                listener.onLocationChange(location);
                listener.onNaviInfoUpdate(info);
            }
        });
        return true;
    }

    public void stopNavi() {
        navigating = false;
    }

    /** The vehicle position while navigating, else null (read by the stand-in AMapNaviView). */
    NaviLatLng vehiclePosition() {
        return navigating ? route.get(0) : null;
    }
}
