// Stand-in for AMap's com.amap.api.maps.AMapOptions: the real map view needs Android-only native
// code; the stand-in MapView takes the options and needs none of them.
package com.amap.api.maps;

public class AMapOptions {

    public AMapOptions() {
    }
}
