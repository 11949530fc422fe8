// Stand-in for AMap's com.amap.api.maps.utils.overlay.SmoothMoveMarker: it ships inside the 3D map
// SDK, whose views need Android-only native code; this one moves a marker of the stand-in AMap
// along its points over the total duration, stepping on the main looper.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {

    private static final long STEP_MS = 100;

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<>();
    private BitmapDescriptor descriptor;
    private Marker marker;
    private int totalDurationSeconds = 10;
    private long startTime;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            float fraction = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (totalDurationSeconds * 1000f));
            if (marker != null) {
                // Only the position changes here; the real SmoothMoveMarker also turns the marker
                // to face the direction of each segment it travels along.
                marker.setPosition(positionAt(fraction));
            }
            if (fraction < 1f) {
                handler.postDelayed(this, STEP_MS);
            }
        }
    };

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /** Stops any move and puts the marker on the first point, adding it to the map if needed. */
    public void setPoints(List<LatLng> points) {
        handler.removeCallbacks(step);
        this.points.clear();
        if (points == null || points.isEmpty()) {
            return;
        }
        this.points.addAll(points);
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor).anchor(0.5f, 0.5f));
        } else {
            marker.setPosition(points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        totalDurationSeconds = seconds;
    }

    public void startSmoothMove() {
        if (points.size() < 2) {
            return;
        }
        handler.removeCallbacks(step);
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(step, STEP_MS);
    }

    public Marker getMarker() {
        return marker;
    }

    public void removeMarker() {
        handler.removeCallbacks(step);
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    /** The point at the given fraction of the path's length. */
    private LatLng positionAt(float fraction) {
        float total = 0;
        for (int i = 0; i < points.size() - 1; i++) {
            total += AMapUtils.calculateLineDistance(points.get(i), points.get(i + 1));
        }
        float remaining = total * fraction;
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            float length = AMapUtils.calculateLineDistance(a, b);
            if (remaining <= length && length > 0) {
                double t = remaining / length;
                return new LatLng(a.latitude + (b.latitude - a.latitude) * t, a.longitude + (b.longitude - a.longitude) * t);
            }
            remaining -= length;
        }
        return points.get(points.size() - 1);
    }
}
