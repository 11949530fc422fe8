// Stand-in for AMap's com.amap.api.services.poisearch.PoiResult: the real POI search asks AMap's
// servers, which can't be reached here; the stand-in search fills this from the places file.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public final class PoiResult {

    private final ArrayList<PoiItem> pois;

    PoiResult(ArrayList<PoiItem> pois) {
        this.pois = pois;
    }

    public final ArrayList<PoiItem> getPois() {
        return pois;
    }
}
