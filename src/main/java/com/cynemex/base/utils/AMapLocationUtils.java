/*
 * Process-wide location helper on the AMap SDK. attachMap installs a LocationSource on a map, and
 * when the map activates it, the location client is created and fixes stream in. Each successful
 * fix is cached in lastLatLng and address, then passed to the map's listener, a waiting showOnMap
 * handler, a one-shot pending callback, every registered callback and a result Handler. The
 * request methods either answer from that cache or restart the client, so they depend on the map
 * having activated the source first.
 */
package com.cynemex.base.utils;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.cynemex.base.Record;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationUtils {

    /**
     * Receives a fix and a Record holding the rounded speed and the fix time. The record is null
     * when getLocation answers from the cache.
     */
    public interface LocationCallback {
        void onLocationChanged2(LatLng point, Record record);
    }

    /**
     * 关闭service的广播动作
     */
    private static String CLOSE_SERVICE_ACTION = "com.amap.locationservicedemo.CloseService";

    /**
     * 关闭service广播
     */
    public static class CloseServiceReceiver extends BroadcastReceiver {

        Service service;

        public CloseServiceReceiver(Service service) {
            this.service = service;
        }

        /**
         * Calls onDestroy on the wrapped service directly. Registering with getCloseServiceFilter
         * ties the receiver to broadcasts made from getCloseServiceIntent.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (service == null) {
                return;
            }
            service.onDestroy();
        }

    }

    private static final String TAG = "AMapLocationUtils";

    /**
     * The what code for the handler set up by showOnMap. Messages to resultHandler use 100
     * instead.
     */
    public static final int MSG_LOCATION = 101;

    public static double X_PI = 52.35987755982988;

    public static double SEMI_MAJOR_AXIS = 6.378245E06;

    private Context context;

    private AMapLocationClient locationClient;

    private LocationSource.OnLocationChangedListener locationSourceListener;

    private List<LocationCallback> callbacks = new ArrayList<LocationCallback>();

    private static AMapLocationUtils instance;

    private LatLng lastLatLng;

    /**
     * A single slot. A newer request replaces one that has not been answered yet, and the slot is
     * cleared after one fix.
     */
    private LocationCallback pendingCallback;

    /**
     * Kept after use, so every later fix is also sent to it until it is replaced.
     */
    private Handler resultHandler;

    private Handler locationHandler;

    private boolean locating = false;

    public String address;

    private AMapLocationUtils() {

    }

    public static AMapLocationUtils getInstance() {
        if (instance == null) {
            synchronized (AMapLocationUtils.class) {
                if (instance == null) {
                    instance = new AMapLocationUtils();
                }
            }
        }
        return instance;
    }

    /**
     * With a cached fix, the callback runs at once with a null Record; otherwise it waits for the
     * next fix. The return value is always the cache, which is null before the first fix. The
     * client is started without a null check here.
     */
    public LatLng getLocation(LocationCallback callback) {
        if (lastLatLng != null) {
            if (callback != null) {
                callback.onLocationChanged2(lastLatLng, null);
            }
        } else {
            if (callback != null) {
                pendingCallback = callback;
                locationClient.startLocation();
                locating = true;
            }

        }
        return lastLatLng;
    }

    /**
     * Restarts the client and returns the current cache, which may be stale or null. The fresh fix
     * arrives later as a what=100 message.
     */
    public LatLng getLocationWithHandler(Handler handler) {
        resultHandler = handler;
        locationClient.startLocation();
        locating = true;
        return lastLatLng;
    }

    /**
     * Duplicates are ignored, and list order is the order of notification.
     */
    public void addCallback(LocationCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(LocationCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Only moves a callback that is already registered, making it the last one notified.
     */
    public void moveCallbackToEnd(LocationCallback callback) {
        if (callbacks.remove(callback)) {
            callbacks.add(callback);
        }
    }

    public void startLocating() {
        if (locationClient != null) {
            locationClient.startLocation();
            locating = true;
        }
    }

    public void requestLocation(LocationCallback callback) {
        if (locationClient == null) {
            return;
        }
        pendingCallback = callback;
        locationClient.startLocation();
        locating = true;
    }

    public static IntentFilter getCloseServiceFilter() {
        return new IntentFilter(CLOSE_SERVICE_ACTION);
    }

    public static Intent getCloseServiceIntent() {
        return new Intent(CLOSE_SERVICE_ACTION);
    }

    /**
     * From target SDK 21 on, returns an explicit copy only when exactly one service matches. Zero
     * or several matches give null.
     */
    public static Intent resolveService(Context context, Intent implicitIntent) {
        // 目标版本低于 5.0 时可直接使用隐式 Intent
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.LOLLIPOP) {
            return implicitIntent;
        }
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    /**
     * Uses channel id "1" and sets only a title.
     */
    public static Notification createNotification(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                "1");
        builder.setContentTitle("service");
        return builder.build();
    }


    public static String getManufacturer(Context context) {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer;
    }

    /**
     * Answers from the cache through the handler. It starts the client only when no fix is cached
     * and the client exists.
     */
    public LatLng fetchLocation(Handler handler) {
        resultHandler = handler;
        if (lastLatLng != null) {
            sendLocationResult(lastLatLng);
        } else {
            if (locationClient != null) {
                locationClient.startLocation();
                locating = true;
            }
        }
        return lastLatLng;
    }

    /**
     * With no fix yet, this stores a Handler bound to the calling thread's Looper. The next fix
     * wakes it, it calls back here with the fix now cached, and then it drops itself. A second
     * call before then replaces the first handler.
     */
    public void showOnMap(final AMap map) {
        if (lastLatLng == null) {
            locationHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == MSG_LOCATION) {
                        showOnMap(map);
                        locationHandler = null;
                    }
                }
            };
            return;
        }
        moveCamera(map, lastLatLng);
    }

    /**
     * Converts to polar form, adds a small sine term of latitude to the radius and a cosine term
     * of longitude to the angle, then converts back and shifts by 0.006 latitude and 0.0065
     * longitude. For (0, 0), z is 0, so the result is exactly (0.006, 0.0065).
     */
    public LatLng transform(double lat, double lon) {
        double ggLat, ggLon;
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        ggLon = z * Math.cos(theta) + 0.0065;
        ggLat = z * Math.sin(theta) + 0.006;
        return new LatLng(ggLat, ggLon);
    }

    /**
     * Moves only the camera target and leaves zoom unchanged.
     */
    public void moveCamera(AMap map, LatLng latLng) {
        if (latLng == null) {
            return;
        }
        map.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(latLng.latitude, latLng.longitude)));
    }

    private void sendLocationResult(LatLng latLng) {
        if (resultHandler == null) {
            return;
        }
        Message msg = new Message();
        msg.what = 100;
        msg.obj = latLng;
        resultHandler.sendMessage(msg);
    }

    /**
     * Calls every registered callback in list order, and is skipped when there is no point.
     */
    private void notifyCallbacks(LatLng latLng, Record record) {
        if(latLng==null){
            return;
        }
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onLocationChanged2(latLng, record);
        }
    }

    /**
     * The client exists only between the map's activate and deactivate calls. Each deactivation
     * destroys it, and the next activation builds a fresh one.
     */
    public void attachMap(final Context context, AMap map) {
        this.context = context;
        map.setLocationSource(new LocationSource() {

            @Override
            public void activate(OnLocationChangedListener listener) {
                locationSourceListener = listener;
                // Keeps a repeated activate from creating a second client.
                if (locationClient == null) {
                    locationClient = new AMapLocationClient(context);
                    AMapLocationClientOption locationOption = new AMapLocationClientOption();
                    // Continuous high-accuracy updates every 5000 ms, with GPS preferred and
                    // cached and mock locations turned off.
                    locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    locationOption.setGpsFirst(true);
                    locationOption.setOnceLocation(false);
                    locationOption.setLocationCacheEnable(false);
                    locationOption.setMockEnable(false);
                    locationOption.setInterval(5000);
                    locationClient.setLocationOption(locationOption);
                    locationClient.startLocation();
                    locating = true;
                    locationClient.setLocationListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation location) {
                            // A null or failed fix is logged and dropped, and the cached fix keeps
                            // its old value.
                            if (location == null || location.getErrorCode() != 0) {
                                LogUtils2.info(TAG,"定位出现异常");
                                return;
                            }
                            if (locationSourceListener != null) {
                                locationSourceListener.onLocationChanged(location);
                            }
                            int type = location.getLocationType();
                            lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                            address = location.getCity() + location.getAddress();
                            LogUtils2.info(TAG,"当前定位坐标:" + "lat=" + lastLatLng.latitude + " lng=" + lastLatLng.longitude);
                            float speed = location.getSpeed();
                            long time = location.getTime();
                            // Speed is rounded to the nearest int, so 3.6 becomes 4.
                            Record record = new Record(Math.round(speed), time, 0);
                            if (locationHandler != null) {
                                locationHandler.sendEmptyMessage(MSG_LOCATION);
                            }
                            // Runs before the registered callbacks and is then cleared. A callback
                            // that is both pending and registered hears this fix twice.
                            if (pendingCallback != null) {
                                pendingCallback.onLocationChanged2(lastLatLng, record);
                                pendingCallback = null;
                            }
                            notifyCallbacks(lastLatLng, record);
                            sendLocationResult(lastLatLng);
                        }
                    });
                }

            }

            @Override
            public void deactivate() {
                // Nulling the client makes startLocating and requestLocation no-ops until the next
                // activate builds a new one.
                locationSourceListener = null;
                if (locationClient != null) {
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                }
                locationClient = null;
            }
        });
        // Once my-location is enabled, the map calls activate on the source set above.
        map.setMyLocationEnabled(true);
    }


}
