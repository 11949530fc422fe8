// Stand-in for AMap's com.amap.api.maps.UiSettings: the real map's controls are drawn by
// Android-only native code; the stand-in map only keeps the settings.
package com.amap.api.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean gestureScaleByMapCenter;

    UiSettings() {
    }

    public final void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public final void setGestureScaleByMapCenter(boolean enabled) {
        gestureScaleByMapCenter = enabled;
    }
}
