// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeAddress: the real reverse geocoding
// asks AMap's servers, which can't be reached here; the stand-in fills this from the places file.
package com.amap.api.services.geocoder;

import java.util.List;

public final class RegeocodeAddress {

    String formatAddress;
    String city;
    String district;
    String township;
    List<AoiItem> aois;

    RegeocodeAddress() {
    }

    public final String getFormatAddress() {
        return formatAddress;
    }

    public final String getCity() {
        return city;
    }

    public final String getDistrict() {
        return district;
    }

    public final String getTownship() {
        return township;
    }

    public final List<AoiItem> getAois() {
        return aois;
    }
}
