/*
 * Keeps one AMap marker per driver, keyed by the driver id as a string, and animates markers
 * between reported positions. updateDrivers converts each coordinate, creates a marker for a new
 * id or starts a move for a known one, stamps it with the call's timestamp and removes markers
 * left unstamped. moveMarker starts a per-marker Scroller over the coordinate change, but nothing
 * moves on the map until advance is called repeatedly. setIconRes and clear remove markers so
 * later updates rebuild them.
 */
package com.cynemex.passenger.module.home;

import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.cynemex.base.utils.LatLngConverter;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.passengercommon.data.entity.DriverLocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import szaz.taxi.passenger.R;

public class DriverMarkerManager {

    /**
     * Length of each move animation in milliseconds, passed to Scroller.startScroll.
     */
    public static final int DURATION = 4000;


    private HashMap<String, DriverMarker> markers = new HashMap<>();

    private MapView mapView;

    private int markerIconRes = R.drawable.map_car;

    public DriverMarkerManager(MapView mapView) {
        this.mapView = mapView;
    }

    public void updateDrivers(List<DriverLocationInfo> drivers, Context context) {
        // One timestamp is used for the whole call, so markers whose lastSeen differs afterwards
        // were not in drivers.
        long currentTime = System.currentTimeMillis();
        for (DriverLocationInfo driver : drivers) {
            String id = String.valueOf(driver.getId());
            LatLng latlng = LatLngConverter.convert(new LatLng(driver.getLat(), driver.getLng()),context);
            if (!markers.containsKey(id)) {
                DriverMarker marker = createMarker(id, latlng);
                markers.put(id, marker);
            } else {
                moveMarker(id, latlng);
            }
            markers.get(id).lastSeen = currentTime;
        }
        // Drop markers of drivers missing from this update
        List<String> toRemove = null;
        // Ids are collected first so the map is not modified while its entry set is being
        // iterated.
        for (Map.Entry<String, DriverMarker> entry : markers.entrySet()) {
            if (entry.getValue().lastSeen != currentTime) {
                if (toRemove == null) {
                    toRemove = new ArrayList<>();
                }
                toRemove.add(entry.getKey());
            }
        }
        if (toRemove != null) {
            for (String id : toRemove) {
                removeMarker(id);
                markers.remove(id);
            }
        }
    }

    public void clear() {
        // With an empty list no marker is stamped, so those stamped earlier are removed. The null
        // context is never used because the converter is not reached.
        updateDrivers(new ArrayList<>(), null);
    }

    private void moveMarker(String id, LatLng latLng) {
        DriverMarker marker = markers.get(id);
        LatLng oldLatLng = marker.options.getPosition();
        // dx is the latitude change and dy the longitude change, in units of 1e-7 degree; e.g. a
        // 0.0001 degree latitude step gives dx = 1000.
        int dx = (int) ((latLng.latitude - oldLatLng.latitude) * 1e7);
        int dy = (int) ((latLng.longitude - oldLatLng.longitude) * 1e7);
        // Moves under 500 units (|dx|+|dy|, about 0.00005 degree) are ignored, and the marker
        // stays where it is.
        if (Math.abs(dx) + Math.abs(dy) < 500) {
            return;
        }
        // An interrupted scroll stops where the last advance left options, and the new scroll
        // starts from there.
        if (!marker.scroller.isFinished()) {
            marker.scroller.forceFinished(true);
        }
        float angle;
        if (dx == 0) {
            angle = dy > 0 ? 90 : -90;
        } else {
            // Example: dx = 1000 and dy = 1000 give atan(1) = 45 degrees, so the angle is -45,
            // then -225 because dx > 0.
            angle = (float) -(Math.atan(dy * 1.f / dx) / Math.PI * 180);
            if (dx > 0) {
                angle -= 180;
            }
        }
        marker.options.rotateAngle(angle);


        marker.position = marker.options.getPosition();
        marker.scroller.startScroll(0, 0, dx, dy, DURATION);
    }

    public void setIconRes(int res) {
        markerIconRes = res;
        clear();
    }

    public void advance() {
        for (String id : markers.keySet()) {
            DriverMarker driverMarker = markers.get(id);
            // computeScrollOffset is also true on the call that reaches the end, so the final
            // position is applied once.
            if (driverMarker.scroller.computeScrollOffset()) {
                applyScrollStep(driverMarker);
            }
        }
    }

    private void applyScrollStep(DriverMarker driverMarker) {
        LatLng basePosition = driverMarker.position;
        Double lat = basePosition.latitude + driverMarker.scroller.getCurrX() / 10000000.f;
        Double lng = basePosition.longitude + driverMarker.scroller.getCurrY() / 10000000.f;
        driverMarker.options.position(new LatLng(lat, lng));
        if (driverMarker.marker != null) {
            // Each step replaces the map marker: the old one is removed and a new one is added
            // from options.
            driverMarker.marker.remove();
        }
        driverMarker.marker = mapView.getMap().addMarker(driverMarker.options);
    }

    private DriverMarker createMarker(String id, LatLng position) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(markerIconRes);
        MarkerOptions options = new MarkerOptions().rotateAngle(0).position(position).anchor(0.5f, 0.5f).icon(bitmapDescriptor);
        DriverMarker marker = new DriverMarker();
        marker.id = id;
        marker.options = options;
        // A new marker gets a random heading, as no movement is known for it yet.
        options.rotateAngle(MathUtil.randomInRange(-180.0f, 180.0f));
        marker.marker = mapView.getMap().addMarker(options);
        marker.scroller = new Scroller(mapView.getContext(), new LinearInterpolator());
        return marker;
    }

    private void removeMarker(String id) {
        DriverMarker marker = markers.get(id);
        if (marker != null) {
            try {
                if (marker.marker != null) {
                    marker.marker.remove();
                }
            } catch (Exception ignored) {
            }
        }
    }

    private class DriverMarker {
        String id;
        MarkerOptions options;
        Marker marker;
        LatLng position;
        Scroller scroller;
        long lastSeen;
    }


}
