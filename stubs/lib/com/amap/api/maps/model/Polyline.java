// Stand-in for AMap's com.amap.api.maps.model.Polyline: the real line lives in the map's native
// renderer, which can't run here; this one is kept in the stand-in map's line list.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final List<LatLng> points;

    /** Made by the stand-in AMap; {@code owner} is the map's line list. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        this.points = options.points;
    }

    public final void remove() {
        owner.remove(this);
    }
}
