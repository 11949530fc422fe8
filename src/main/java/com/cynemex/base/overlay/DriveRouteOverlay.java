/*
 * Converts a DrivePath from AMap's route search into map polylines and markers, and keeps each one
 * it adds so removeFromMap can delete them. The setters only change fields, so they take effect
 * only if called before addToMap, which reads them as it draws. zoomToSpan fits the camera to the
 * start, end and step points regardless of what was drawn.
 */
package com.cynemex.base.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route on the map: the line along its steps (in traffic colours when colourful),
 * start and end markers, and optionally a marker at each step and at each through point.
 */
public class DriveRouteOverlay {
    private static final int LINE_COLOR = Color.parseColor("#537EDC");
    private static final float LINE_WIDTH = 18f;
    private static final int BOUNDS_PADDING = 100;

    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng start;
    private final LatLng end;
    private final List<LatLonPoint> throughPoints;
    /**
     * Every polyline and marker addToMap draws is tracked here; calling addToMap twice without
     * removeFromMap draws duplicates, and both sets stay tracked.
     */
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    /** Null shows the map's default marker. */
    private BitmapDescriptor startIcon;
    private BitmapDescriptor endIcon;
    private boolean startVisible = true;
    private boolean endVisible = true;
    private boolean nodeIconVisible = true;
    private boolean colorfulLine = true;

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end,
                             List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = drivePath;
        // Start and end are converted here, so a null start or end throws NullPointerException in
        // the constructor.
        this.start = toLatLng(start);
        this.end = toLatLng(end);
        this.throughPoints = throughPoints;
    }

    public void setStartIcon(int resId) {
        startIcon = BitmapDescriptorFactory.fromResource(resId);
    }

    public void setEndIcon(int resId) {
        endIcon = BitmapDescriptorFactory.fromResource(resId);
    }

    public void setStartVisible(boolean visible) {
        startVisible = visible;
    }

    public void setEndVisible(boolean visible) {
        endVisible = visible;
    }

    public void setNodeIconVisible(boolean visible) {
        nodeIconVisible = visible;
    }

    /**
     * Colourful: each stretch in the colour of its traffic (smooth, slow, jammed); otherwise the
     * whole line in one colour.
     */
    public void setColorfulLine(boolean colorful) {
        colorfulLine = colorful;
    }

    public void addToMap() {
        // Collects start, every step point in order, and end; this list is drawn only when
        // colorfulLine is off.
        List<LatLng> line = new ArrayList<>();
        line.add(start);
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLng> stepPoints = toLatLngs(step.getPolyline());
            // A node marker with the default icon goes at each step's first point; a step with no
            // points gets none.
            if (nodeIconVisible && !stepPoints.isEmpty()) {
                addMarker(stepPoints.get(0), null);
            }
            // With colour on, a step that has traffic segments is drawn as one polyline per
            // segment in its traffic colour, and a step without them gets one polyline in the base
            // colour.
            if (colorfulLine && step.getTMCs() != null && !step.getTMCs().isEmpty()) {
                for (TMC tmc : step.getTMCs()) {
                    addLine(toLatLngs(tmc.getPolyline()), trafficColor(tmc.getStatus()));
                }
            } else if (colorfulLine) {
                addLine(stepPoints, LINE_COLOR);
            }
            line.addAll(stepPoints);
        }
        line.add(end);
        // With colour off, the whole route from start through every step to end is a single
        // polyline in the base colour.
        if (!colorfulLine) {
            addLine(line, LINE_COLOR);
        }
        // Through-point markers follow the node icon setting and use the default icon.
        if (throughPoints != null && nodeIconVisible) {
            for (LatLonPoint point : throughPoints) {
                addMarker(toLatLng(point), null);
            }
        }
        if (startVisible) {
            addMarker(start, startIcon);
        }
        if (endVisible) {
            addMarker(end, endIcon);
        }
    }

    public void removeFromMap() {
        removeLines();
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * Moves the camera so the start, the end and every point of the route are in view.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(start);
        builder.include(end);
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLng point : toLatLngs(step.getPolyline())) {
                builder.include(point);
            }
        }
        // BOUNDS_PADDING keeps a gap of 100 pixels between the route bounds and the map edge while
        // the camera animates.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), BOUNDS_PADDING));
    }

    private void addLine(List<LatLng> points, int color) {
        // Fewer than two points cannot form a line, so empty or single-point steps and traffic
        // segments draw nothing and add nothing to polylines.
        if (points.size() < 2) {
            return;
        }
        polylines.add(aMap.addPolyline(new PolylineOptions().addAll(points).color(color).width(LINE_WIDTH)));
    }

    private void removeLines() {
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
    }

    private void addMarker(LatLng position, BitmapDescriptor icon) {
        MarkerOptions options = new MarkerOptions().position(position);
        if (icon != null) {
            options.icon(icon);
        }
        markers.add(aMap.addMarker(options));
    }

    /**
     * Maps the traffic status text to a colour: 畅通 green, 缓行 yellow, 拥堵 red, 严重拥堵 dark red; any
     * other status, null included, gets the base line colour.
     */
    private static int trafficColor(String status) {
        if ("畅通".equals(status)) {
            return Color.GREEN;
        } else if ("缓行".equals(status)) {
            return Color.YELLOW;
        } else if ("拥堵".equals(status)) {
            return Color.RED;
        } else if ("严重拥堵".equals(status)) {
            return Color.parseColor("#990033");
        }
        return LINE_COLOR;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * A null point list gives an empty list, which addLine then skips.
     */
    private static List<LatLng> toLatLngs(List<LatLonPoint> points) {
        List<LatLng> latLngs = new ArrayList<>();
        if (points != null) {
            for (LatLonPoint point : points) {
                latLngs.add(toLatLng(point));
            }
        }
        return latLngs;
    }
}
