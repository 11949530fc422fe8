// Stand-in for AMap's com.amap.api.services.core.AMapException: the real search SDK asks AMap's
// servers, which can't be reached here; the stand-in searches report this success code.
package com.amap.api.services.core;

public class AMapException {

    public static final int CODE_AMAP_SUCCESS = 1000;
}
