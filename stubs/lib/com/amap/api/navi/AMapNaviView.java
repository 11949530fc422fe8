// Stand-in for AMap's com.amap.api.navi.AMapNaviView: the real view renders the navigation map with
// Android-only native code, so this is a plain FrameLayout around a stand-in MapView.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;

public class AMapNaviView extends FrameLayout {

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapNaviViewListener listener;
    private boolean loaded;

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context, new AMapOptions());
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AMapNaviView(Context context, AMapNaviViewOptions options) {
        this(context, (AttributeSet) null);
        setViewOptions(options);
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        // Only the screen-on flag takes effect; the real view also applies tilt, bitmaps and the
        // other options.
        setKeepScreenOn(options.screenAlwaysBright);
    }

    public AMap getMap() {
        return mapView.getMap();
    }

    public final void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    public final void onResume() {
        mapView.onResume();
    }

    public final void onPause() {
        mapView.onPause();
    }

    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
    }

    /** Back to following the vehicle: the camera centres on it while navigating. */
    public void recoverLockMode() {
        AMapNavi navi = AMapNavi.instance;
        NaviLatLng vehicle = navi == null ? null : navi.vehiclePosition();
        if (vehicle != null) {
            getMap().animateCamera(CameraUpdateFactory.changeLatLng(
                    new LatLng(vehicle.getLatitude(), vehicle.getLongitude())));
        }
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public void zoomOut() {
        getMap().animateCamera(CameraUpdateFactory.zoomOut());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(() -> {
            if (!loaded) {
                loaded = true;
                if (listener != null) {
                    listener.onNaviViewLoaded();
                }
            }
        });
    }
}
