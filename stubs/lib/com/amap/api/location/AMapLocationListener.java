// Stand-in for AMap's com.amap.api.location.AMapLocationListener: the real location SDK needs the
// device's GPS and AMap's servers; the stand-in client reports to this interface.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
