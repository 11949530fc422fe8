/*
 * Receives each AMap location fix for DriverLocationUtils. Fixes that are null or have a zero
 * latitude or longitude are logged and dropped. Valid fixes are stored as the shared lastLocation.
 * The listener then either stops locating, when the user is logged out, or passes the point to the
 * registered callbacks.
 */
package app.driver.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.LoginUtil;

class DriverLocationListener extends DriverLocationUtils.LocationListenerBase {
    private static final String TAG = "DriLocationUtils";

    final DriverLocationUtils locationUtils;

    DriverLocationListener(DriverLocationUtils locationUtils) {
        // LocationListenerBase is an inner class of DriverLocationUtils, so its constructor must
        // be invoked through an enclosing instance with this qualified super call.
        locationUtils.super();
        this.locationUtils = locationUtils;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        super.onLocationChanged(location);
        if (location == null) {
            LogUtils2.e(TAG, TAG + " --- 定位出现异常");
            return;
        }
        if (location.getLatitude() == 0 || location.getLongitude() == 0) {
            LogUtils2.e(TAG, TAG + " --- 经纬度坐标为0");
            return;
        }

        // Stored before the logout check, so getLastLocation still reflects this fix even when
        // callbacks are skipped and locating stops.
        this.locationUtils.lastLocation = new LatLng(location.getLatitude(), location.getLongitude());

        LogUtils2.e(TAG, TAG + " --- 当前坐标: lat=" + this.locationUtils.lastLocation.latitude + " | lng=" + this.locationUtils.lastLocation.longitude);

        if (LoginUtil.isLogout()) {
            this.locationUtils.stop();
            return;
        }
        this.locationUtils.notifyCallbacks(this.locationUtils.lastLocation);
    }
}
