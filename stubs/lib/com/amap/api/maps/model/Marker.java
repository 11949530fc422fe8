// Stand-in for AMap's com.amap.api.maps.model.Marker: the real marker lives in the map's native
// renderer, which can't run here; this one is kept in the stand-in map's marker list.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private LatLng position;
    private boolean infoWindowEnable;
    private boolean infoWindowShown;

    /** Made by the stand-in AMap; {@code owner} is the map's marker list. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.position = options.position;
        this.infoWindowEnable = options.infoWindowEnable;
    }

    public final void remove() {
        infoWindowShown = false;
        owner.remove(this);
    }

    public final void setPosition(LatLng position) {
        this.position = position;
    }

    public final void showInfoWindow() {
        infoWindowShown = infoWindowEnable && owner.contains(this);
    }

    public final void hideInfoWindow() {
        infoWindowShown = false;
    }

    public final void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
        if (!enable) {
            infoWindowShown = false;
        }
    }
}
