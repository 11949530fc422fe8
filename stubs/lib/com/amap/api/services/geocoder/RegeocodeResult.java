// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeResult: the real reverse geocoding
// asks AMap's servers, which can't be reached here; the stand-in GeocodeSearch answers with this.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeAddress regeocodeAddress;

    RegeocodeResult(RegeocodeAddress regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
