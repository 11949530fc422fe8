// Stand-in for AMap's com.amap.api.navi.model.AMapCalcRouteResult: the real navi SDK needs
// Android-only native code; the stand-in navi reports a calculated route with it.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {

    public AMapCalcRouteResult() {
    }
}
