// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor: the real one hands bitmaps to
// the map's native renderer, which can't run here; this one only keeps what the icon is.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
