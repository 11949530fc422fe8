// Stand-in for AMap's com.amap.api.maps.LocationSource: the real map (Android-only native code)
// activates it when its my-location layer is on; so does the stand-in AMap.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
