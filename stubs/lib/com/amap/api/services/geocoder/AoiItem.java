// Stand-in for AMap's com.amap.api.services.geocoder.AoiItem: the real reverse geocoding asks
// AMap's servers, which can't be reached here; the stand-in makes these from the places file.
package com.amap.api.services.geocoder;

public class AoiItem {

    private final String aoiName;

    AoiItem(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getAoiName() {
        return aoiName;
    }
}
