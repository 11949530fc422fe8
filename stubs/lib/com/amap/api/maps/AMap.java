// Stand-in for AMap's com.amap.api.maps.AMap: the real map draws through Android-only native code,
// so this one keeps its markers, camera and listeners in memory and calls the listeners as the
// real one does (map loaded once its view is attached, camera change after each camera update),
// on the main looper.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();
    }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    // The real map starts over Beijing at zoom 10.
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private boolean loaded;
    private LocationSource locationSource;
    /** The last fix the location source handed to the my-location layer. */
    private Location myLocation;
    private boolean myLocationEnabled;
    private boolean locationSourceActive;
    private MyLocationStyle myLocationStyle;
    private int mapTextZIndex;

    AMap(View view) {
        this.view = view;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    /** The change is applied at once; listeners and the callback hear of it on the main looper. */
    public final void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        CameraPosition before = camera;
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        camera = update.change.apply(before, width, height);
        final boolean changed = camera.zoom != before.zoom
                || camera.target.latitude != before.target.latitude
                || camera.target.longitude != before.target.longitude;
        handler.post(() -> {
            if (changed && cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(camera);
                cameraChangeListener.onCameraChangeFinish(camera);
            }
            if (callback != null) {
                callback.onFinish();
            }
        });
    }

    public final void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and line. */
    public final void clear() {
        markers.clear();
        polylines.clear();
    }

    /** Removes every marker and line; the my-location dot is not a marker here, so it always stays. */
    public final void clear(boolean keepMyLocation) {
        markers.clear();
        polylines.clear();
    }

    /** Nothing is cached: no tiles are loaded. */
    public final void removecache() {
    }

    /** Nothing to reload: no tiles or styles are loaded. */
    public final void reloadMap() {
    }

    public final void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** Turning the my-location layer on activates the location source, turning it off deactivates it. */
    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            activateLocationSource();
        } else {
            deactivateLocationSource();
        }
    }

    public final void setLocationSource(LocationSource source) {
        deactivateLocationSource();
        locationSource = source;
        if (myLocationEnabled) {
            activateLocationSource();
        }
    }

    public final void setMapTextZIndex(int zIndex) {
        mapTextZIndex = zIndex;
    }

    private void activateLocationSource() {
        if (locationSource != null && !locationSourceActive) {
            locationSourceActive = true;
            locationSource.activate(location -> myLocation = location);
        }
    }

    private void deactivateLocationSource() {
        if (locationSource != null && locationSourceActive) {
            locationSourceActive = false;
            locationSource.deactivate();
        }
    }

    /** The view is attached: the map counts as loaded once, on the main looper. */
    void viewAttached() {
        handler.post(() -> {
            if (!loaded) {
                loaded = true;
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    /** The view is destroyed: the location source is deactivated and pending reports dropped. */
    void destroy() {
        deactivateLocationSource();
        handler.removeCallbacksAndMessages(null);
    }
}
