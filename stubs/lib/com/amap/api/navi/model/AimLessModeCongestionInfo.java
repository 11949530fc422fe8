// Stand-in for AMap's com.amap.api.navi.model.AimLessModeCongestionInfo: the real navi SDK needs Android-only native
// code; the stand-in navi never reports this kind of event, so the type carries nothing.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
