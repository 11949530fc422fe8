/*
 * Singleton that wraps one AMap location client for the driver side. init builds the client,
 * attaches the shared listener and sets the options. start, stop and startIfStopped do nothing
 * useful until init has run. The listener writes lastLocation and calls notifyCallbacks, which
 * passes each valid point to the callbacks registered through addCallback.
 */
package app.driver.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.cynemex.base.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机定位工具类
 */
public class DriverLocationUtils {

    private static final String TAG = "DriLocationUtils";

    /**
     * Callbacks are kept in registration order; addCallback keeps each one at most once, judged by
     * equals.
     */
    private List<LocationCallback> callbacks = new ArrayList<>();

    private static DriverLocationUtils instance;

    private DriverLocationUtils() {
    }

    public static DriverLocationUtils getInstance() {
        if (instance == null) {
            synchronized (DriverLocationUtils.class) {
                if (instance == null) {
                    instance = new DriverLocationUtils();
                }
            }
        }
        return instance;
    }
    public void trigger() {
        LogUtils2.e(TAG, TAG+" --- 触发～～～");
    }


    private Context context;
    private AMapLocationClient locationClient;
    /**
     * Created once per instance and reused by every client that init builds, so re-initialising
     * keeps the same listener.
     */
    private LocationListenerBase locationListener = new DriverLocationListener(this);

    public void start() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
            LogUtils2.e(TAG, TAG + " --- 停止定位");
        }
    }

    /**
     * 如果已经停止定位就重启
     */
    public void startIfStopped() {
        if (locationClient == null) {
            LogUtils2.e(TAG, TAG + " --- 未初始化");
            return;
        }
        if (!locationClient.isStarted()) {
            LogUtils2.e(TAG, "----- 11111");
            locationClient.startLocation();
        } else {
            LogUtils2.e(TAG, "----- 22222");
        }
    }


    /**
     * Calling init again stops and destroys the previous client before replacing it, so the old
     * client does not keep feeding the listener.
     */
    public void init(Context context) {
        this.context = context;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationListener(locationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // High-accuracy mode with GPS preferred, a fix every 4 s (4 * 1000 ms) and a 20 s network
        // timeout.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(true);
        option.setInterval(4 * 1000);
        option.setHttpTimeOut(20 * 1000);
        locationClient.setLocationOption(option);
    }

    public void addCallback(LocationCallback callback) {
        if (!callbacks.contains(callback))
            callbacks.add(callback);

    }

    public void removeCallback(LocationCallback callback) {
        callbacks.remove(callback);

    }

    LatLng lastLocation;

    public LatLng getLastLocation() {
        return lastLocation;
    }

    public interface LocationCallback {
        void onLocated(LatLng latLng);
    }

    void notifyCallbacks(LatLng latLng) {
        if (latLng == null) {
            return;
        }

        // Iterates a copy, so a callback may call addCallback or removeCallback from onLocated
        // without disturbing this loop; such changes apply from the next fix.
        List<LocationCallback> snapshot = new ArrayList<>(callbacks);
        for (int i = 0; i < snapshot.size(); i++) {
            snapshot.get(i).onLocated(latLng);
        }


    }


    /**
     * Empty base listener; DriverLocationListener overrides onLocationChanged.
     */
    class LocationListenerBase implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

        }
    }
}
