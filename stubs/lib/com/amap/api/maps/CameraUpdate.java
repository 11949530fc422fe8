// Stand-in for AMap's com.amap.api.maps.CameraUpdate: the real map camera lives in Android-only
// native code; this one is a change that the stand-in AMap applies to its camera position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Change {
        /** The camera after this update, for a map view of the given size in pixels. */
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
