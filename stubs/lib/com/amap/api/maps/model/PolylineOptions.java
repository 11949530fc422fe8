// Stand-in for AMap's com.amap.api.maps.model.PolylineOptions: the real 3D map SDK needs
// Android-only native code; these options are kept for the stand-in map's lines.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    int color = 0xFF000000;
    float width = 10f;

    public PolylineOptions() {
    }

    public final PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public final PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public final PolylineOptions width(float width) {
        this.width = width;
        return this;
    }
}
