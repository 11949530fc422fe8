// Stand-in for AMap's com.amap.api.services.route.RideRouteResult: the real route search asks AMap's
// servers, which can't be reached here; only drive routes are asked for, so this carries nothing.
package com.amap.api.services.route;

public class RideRouteResult {
}
