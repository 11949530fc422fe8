/*
 * Runs the passenger home screen: a map with a center pin, nearby driver markers, a booking
 * fragment, an overlay and a side drawer menu. Map fixes arrive as LatLng messages with what 100
 * on MapHandler, which centers the camera, reverse-geocodes the center and asks for nearby cars.
 * The geocode result becomes the start address and triggers a service-area check. Socket messages
 * reach MessageHandler and are passed on as order events or EventBus posts. onResume starts the
 * GPS timer, car polling and marker animation, and onPause stops them; initTimer in onCreate must
 * run before startGpsTimer subscribes.
 */
package com.cynemex.passenger.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.cynemex.base.BaseAty;
import com.cynemex.base.Record;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.AMapLocationUtils;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.base.utils.AppInfoUtils;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.GeocodeUtils;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.utils.TimeUtil;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.base.utils.progress.UpgradeManager;
import com.cynemex.passenger.OrderRepository;
import com.cynemex.passenger.api.ApiCallback;
import com.cynemex.passenger.helper.CommentHelper;
import com.cynemex.passenger.helper.FareConfig;
import com.cynemex.passenger.helper.OrderDialogs;
import com.cynemex.passenger.helper.OrderEventBroadcaster;
import com.cynemex.passenger.helper.PrefsHelper;
import com.cynemex.passenger.helper.RouteHelper;
import com.cynemex.passenger.jpush.JPushMsgUtils;
import com.cynemex.passenger.ui.menu.MenuFragment;
import com.cynemex.passenger.ui.notice.NoticeFragment;
import com.cynemex.passenger.state.ToggleState;
import com.cynemex.passenger.view.TripDialogEvent;
import com.cynemex.passengercommon.data.bean.DriverLocationBean;
import com.cynemex.passengercommon.data.bean.EvaluationBean;
import com.cynemex.passengercommon.data.bean.JPushMsgBean;
import com.cynemex.passengercommon.data.bean.MsgBaseBean;
import com.cynemex.passengercommon.data.bean.OrderStatusBean;
import com.cynemex.passengercommon.data.entity.AddressInfo;
import com.cynemex.passengercommon.data.entity.DriverCountBean;
import com.cynemex.passengercommon.data.entity.DriverLocationInfo;
import com.cynemex.passengercommon.data.entity.MsgArriveInfo;
import com.cynemex.passengercommon.data.entity.MsgClosedInfo;
import com.cynemex.passengercommon.data.entity.OnlinePayInfo;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.module.order.OrderDetailAty;
import com.cynemex.passengercommon.service.SocketManager;
import com.cynemex.passengercommon.view.CommonAty;

import app.state.RoleState;
import app.config.ApiUrls;
import app.driver.location.AddressUtils;
import app.driver.location.MapViewFactory;
import d.h.a.f.map.ConfigLoader;
import app.common.core.feature.map.MapHelper;
import d.h.a.f.map.MapRouteUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import szaz.taxi.passenger.R;

/**
 * Serves as Refreshable through refresh() and as CarNumProvider by returning the size of the last
 * car-position list. It also listens for the map finishing loading, with an empty onMapLoaded.
 */
public class HomeAty extends BaseAty implements Refreshable, CarNumProvider, AMap.OnMapLoadedListener {

    private static final String TAG4 = "HomeAty";
    /**
     * Request tag used by every car-position request and matched in onSuccess to send the driver
     * list to the markers.
     */
    public static final String CARS_POSITION_TAG = "cars_position";

    HomeFragment homeFragment;
    MapOverlayFragment overlayFragment;
    MenuFragment menuFragment;
    DrawerLayout drawerLayout;
    MapView mapView;
    /**
     * Both handlers keep only a weak reference to this activity, so a message that arrives after
     * the activity has been collected is dropped.
     */
    HomeAty.MapHandler mapHandler = new MapHandler(this);

    MessageHandler messageHandler = new MessageHandler(this);
    AddressInfo selectedAddress;  //当前选择的地址

    /**
     * Last zoom seen by onCameraChangeFinish. A finish event whose zoom differs only records the
     * new zoom and does not re-geocode the center.
     */
    float zoomLevel = 18.0f;

    /**
     * 当前位置
     */
    LatLng location;
    /**
     * Origin of the route drawn after a destination pick; it is set from geocode results or from a
     * picked start address.
     */
    LatLonPoint startPoint;
    LatLonPoint endPoint;
    /**
     * Address that the Boolean event returns the camera to when the destination state is undone.
     */
    AddressInfo targetAddress;
    //地图中心点
    LatLng mapCenter;
    /**
     * Last Record from the location callback; its count, timestamp and level go to the socket as
     * speed, GPS time and direction.
     */
    Record locationInfo;
    private LatLng lastMapCenter;

    //地图中心mark
    Marker centerMarker;
    MarkerOptions markerOptions;
    BitmapDescriptor markerIcon;

    //地图中 司机显示
    private DriverMarkerManager carMarkerManager;
    /**
     * Size of the last car-position list, returned by getCarNum.
     */
    private int driverCount;
    /**
     * Read by MessageHandler so that an arrival message requests the order status only while the
     * screen is resumed.
     */
    boolean resumed = false;
    //地图移动
    boolean cameraMoved = false;
    /**
     * When set, the next geocode result becomes the start address, and then the flag is cleared.
     */
    boolean locating = true;
    /**
     * While true, every geocode result replaces selectedAddress and the start address. Picking a
     * destination (request 108) clears it, and the Boolean event sets it again.
     */
    public boolean autoLocate = true;
    /**
     * Time of the last back press, used for the two-second double-press exit window.
     */
    private long lastBackPressTime2 = 0;
    //通过围栏判断开通城市信息
    boolean cityOpen = true;

    //获取位置信息
    AMapLocationUtils.LocationCallback locationListener = new AMapLocationUtils.LocationCallback() {
        @Override
        public void onLocationChanged2(LatLng latLng, Record info) {

            // A fix with either coordinate exactly zero is treated as no fix, and the previous
            // location stays in place.
            if (latLng.latitude == 0 || latLng.longitude == 0) return;
            location = latLng;
            locationInfo = info;
            LogUtils2.debug("yy55gg", "---OnLocated--latitude=" + latLng.latitude + "---longitude--=" + latLng.longitude);

            uploadLocation(latLng);
        }
    };
    private long lastPauseTime;
    /**
     * Pause length in milliseconds after which onResume clears the driver markers, because they
     * are considered stale.
     */
    private final long refreshInterval = 15 * 1000L;

    //监听逆地址解析
    GeocodeUtils.AddressCallback geocodeListener = new GeocodeUtils.AddressCallback() {

        @Override
        public void onAddress(String city, String address) {
            // Results are dropped when there is no home fragment, when the address is empty, or
            // before any map center is known.
            if (homeFragment == null || TextUtils.isEmpty(address))
                return;
            if (mapCenter == null)
                return;

            AddressInfo addressInfo = new AddressInfo();
            addressInfo.setAddress(address);
            addressInfo.setDetail(NullUtil.nullToEmpty(address));
            addressInfo.setLat(mapCenter.latitude);
            addressInfo.setLng(mapCenter.longitude);

            // When both flags are set, the start address is written twice with the same info. When
            // neither is set, for example after a destination was chosen and the map was dragged,
            // the start address stays as it was.
            if (autoLocate) {
                selectedAddress = addressInfo;
                targetAddress = addressInfo;
                startPoint = new LatLonPoint(selectedAddress.getLat(), selectedAddress.getLng());
                //设置为起始地点
                homeFragment.setStartAddress(addressInfo);
            }
            if (locating) {
                targetAddress = addressInfo;
                startPoint = new LatLonPoint(targetAddress.getLat(), targetAddress.getLng());
                homeFragment.setStartAddress(addressInfo);
            }
            // The point goes through the same transform that uploadLocation applies before the
            // service-area check.
            LatLng latLng = AMapLocationUtils.getInstance().transform(addressInfo.getLat(), addressInfo.getLng());
            checkCityOpen(latLng.latitude, latLng.longitude);
            // Clearing the flag here means that after locate() only the first geocode result sets
            // the start address, unless autoLocate is on.
            locating = false;

        }
    };

    public void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }


    /**
     * 获取当前地址
     */
    public AddressInfo getCurrentAddress() {
        return selectedAddress;
    }


    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }


    /**
     * Resets cameraMoved so that MapHandler re-centers on the next fix, and moves the camera to
     * the location that AMapLocationUtils returns right away.
     */
    public void locate() {

        cameraMoved = false;
        locating = true;
        LatLng latLng = AMapLocationUtils.getInstance().getLocationWithHandler(mapHandler);
        AMapLocationUtils.getInstance().moveCamera(mapView.getMap(), latLng);
        showToastAtPosition("正在定位...", 0, 300);
    }

    /**
     * Puts the overlay into its moving state; refresh() calls this when a saved state is restored.
     */
    public void pauseWaving() {
        if (overlayFragment != null) {
            overlayFragment.startMoving();
        }
    }

    /**
     * Takes the overlay out of its moving state; onResume calls this on the normal path.
     */
    public void resumeWaving() {
        if (overlayFragment != null) {
            overlayFragment.stopMoving();
        }
    }

    @Override
    public int getCarNum() {

        return driverCount;
    }

    @Override
    public void refresh() {
        pauseWaving();
        if (homeFragment != null) {
            homeFragment.hideLocateView();
        }
    }


    /**
     * Fragments restored by the system during super.onCreate are already assigned by
     * onAttachFragment, so the null checks stop duplicates from being added after a recreation.
     */
    private void initFragments() {
        if (overlayFragment == null) {
            overlayFragment = MapOverlayFragment.newInstance();
            addFragmentNow(R.id.layContainer, overlayFragment, "OverlayFrg");
        }
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
            addFragmentNow(R.id.frgContainer, homeFragment, "HomeFrg");
        }
        if (menuFragment == null) {
            menuFragment = MenuFragment.newInstance();
            addFragmentNow(R.id.menuContainer, menuFragment, "MenuFrg");
        }

        DrawerLayout drawer = findViewById(R.id.layDrawer);
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (menuFragment != null) {
                    // The menu state is refreshed each time the drawer opens, not only once.
                    menuFragment.updateMenuState();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });
    }

    private Observable<Long> timerObservable;
    private Subscription gpsSubscription;

    private void initTimer() {
        // Builds a three-second interval that does nothing until startGpsTimer subscribes to it.
        timerObservable = Observable.interval(3L, TimeUnit.SECONDS);
    }

    /**
     * Sends nothing while logged out. The coordinates are transformed before they are stored in
     * the socket manager.
     */
    private void uploadLocation(LatLng latLng) {
        if (latLng != null&&LoginUtil.isLogin()) {
            LatLng latLng1 = AMapLocationUtils.getInstance().transform(latLng.latitude, latLng.longitude);

            SocketManager.getInstance().setLat(latLng1.latitude);
            SocketManager.getInstance().setLng(latLng1.longitude);
            if (locationInfo != null) {
                SocketManager.getInstance().setSpeed(locationInfo.getCount());
                SocketManager.getInstance().setGpsTime(locationInfo.getTimestamp());
                SocketManager.getInstance().setDirection(locationInfo.getLevel());

            }
        }
    }

    /**
     * Any Record posted on the default bus is handled here, including the one checkCityOpen posts.
     * It copies the same three fields as uploadLocation, but not the coordinates.
     */
    @Subscribe
    public void Oneven(Record info) {
        SocketManager.getInstance().setDirection(info.getLevel());
        SocketManager.getInstance().setGpsTime(info.getTimestamp());
        SocketManager.getInstance().setSpeed(info.getCount());


    }


    /**
     * parseInt throws if the stored count is not a number. The only caller, initLaunchPoints, catches
     * that. A request is sent only while the count is below 3.
     */
    private void requestAppScore() {

        // The response tag sends the result to the points branch of onSuccess, which raises the
        // stored count.
        if (Integer.parseInt(AppPrefs.getInstance().getString("app_time_count")) < 3) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userType", "0");
            params.put("scoreType", "3");
            sendRequest("POINTHAPPENBYAPP", ApiUrls.scoreBehaviorUrl(), HttpMethod.POST, BaseResponse.class, params);

        }


    }


    /**
     * 获取当前订单状态
     */
    private void requestOrderStatus() {
        HashMap<String, String> params = new HashMap<>();
        // The response is handled in the orderstatus branch of onSuccess, which either clears the
        // selected order or shows the order dialog.
        sendRequestSilently("orderstatus", ApiUrls.orderStatusUrl(), HttpMethod.POST, OrderStatusBean.class, params);

    }

    /**
     * Triggered by a ToggleState event whose vibrate flag is set; a successful response shows a
     * points toast.
     */
    private void requestShareScore() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userType", "0");
        params.put("scoreType", "6");
        sendRequest("POINTHAPPENBYSHARE", ApiUrls.scoreBehaviorUrl(), HttpMethod.POST, BaseResponse.class, params);
    }

      /**
       * Gate for car polling. requestCarsPosition returns at once while this is false, which ends
       * the five-second chain.
       */
      private boolean refreshing = false;

    protected void onRelease() {
          SocketManager.getInstance().disconnect();


    }

    /**
     * Resets the daily launch counter when the stored date differs from today's formatted date,
     * then requests launch points. If anything in the try throws, for example parseInt on a
     * non-numeric count, the count becomes "0" and the date a fixed past day. The retry then
     * parses 0, and the next launch sees a date mismatch and stamps today.
     */
    public void initLaunchPoints()
    {
       try{

           if (!AppPrefs.getInstance().getString("app_time").equals(TimeUtil.formatDateFromMillis(System.currentTimeMillis()))) {


               AppPrefs.getInstance().putString("app_time_count", "0");
               AppPrefs.getInstance().putString("app_time", TimeUtil.formatDateFromMillis(System.currentTimeMillis()));
           }

           requestAppScore();

       }catch (Exception e)
       {

           Log.i("TAG","版本更新");
           AppPrefs.getInstance().putString("app_time_count", "0");
           AppPrefs.getInstance().putString("app_time", "2008-01-01" );
           requestAppScore();
       }



    }

    /**
     * The guard stops a second polling chain from starting. The flag must be set before the
     * request, because requestCarsPosition returns early while it is false.
     */
    private void startRefresh() {
        if (refreshing)
            return;
        refreshing = true;
        requestCarsPosition(mapCenter);
    }


    /**
     * Leaves the pending runnable in place. When it runs, requestCarsPosition returns without
     * posting again, so the chain stops after that one run.
     */
    private void stopRefresh() {
        refreshing = false;
    }


    /**
     * The null check prevents a second subscription. onPause unsubscribes and nulls the field so
     * the next onResume can subscribe again. timerObservable must already exist.
     */
    private void startGpsTimer() {

        if (gpsSubscription == null)
            gpsSubscription = timerObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(time -> {
                        Log.d(TAG4, "call update gps status");
                        postGpsEvent();
                    });
    }


    private void postGpsEvent() {

        // Posted every three seconds while resumed, on resume itself, and after each
        // moveToAddress.
        EventBus.getDefault().post(new LocationStatusEvent());
    }

    /**
     * 检查当前城市是否开通
     *
     */
    public void checkCityOpen(double lat, double lng) {
        // Longitude is passed before latitude. A false result shows the line popup and posts a
        // Record; a true result polls cars at the current center. cityOpen is updated in both
        // cases. A failure only shows a toast and keeps the previous cityOpen.
        new OrderRepository().checkServiceArea(lng, lat, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (!result) {

                    CommentHelper.showLinePopup(HomeAty.this);
                    Record record = new Record(result);
                    EventBus.getDefault().post(record);



                } else {
                    LogUtils2.debug(TAG4, "该城市已开通服务");
                    requestCarsPosition(mapCenter);
                }
                cityOpen = result;
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                showToastMessage(errorMsg);
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 107 and 120 set the start point, 108 sets the destination, and all three hand
        // the picked address to the home fragment with a type from AddressUtils.
        if (requestCode == 107 || requestCode == 108
                || requestCode == 120) {

            if (resultCode == Activity.RESULT_OK) {
                AddressInfo record = (AddressInfo)
                        data.getSerializableExtra("PARAMS");


                if (requestCode == 107 || requestCode == 120) {

                    // Setting locating lets the geocode of the new camera center replace the start
                    // address even when autoLocate is off.
                    locating = true;
                    targetAddress = record;
                    startPoint = new LatLonPoint(targetAddress.getLat(), targetAddress.getLng());
                    moveToAddress(record);
                }
                if (requestCode == 108) {
                    // Turning autoLocate off freezes the start address while the route is shown.
                    // The pin and note are hidden until the Boolean event restores them.
                    autoLocate = false;
                    homeFragment.setToolbarTitle("确认目的地");
                    endPoint = new LatLonPoint(record.getLat(), record.getLng());
                    // The route runs from the current startPoint, so a start must already be known
                    // from a geocode or a pick.
                    RouteHelper routeHelper = new RouteHelper(this, mapView);
                    routeHelper.showRoute(startPoint, endPoint);
                    overlayFragment.setPinVisible(false);
                    overlayFragment.setNoteVisible(false);
                }

                if (homeFragment != null) {
                    homeFragment.onAddressSelected(AddressUtils.getAddressType(requestCode), record);
                }



            }
        }
        if (requestCode == 101) {

            if (resultCode == Activity.RESULT_OK && homeFragment != null) {
                // A missing time extra becomes 0 and a missing flag becomes false.
                long time = data.getLongExtra("PARAMS", 0);
                boolean isLongTrip = data.getBooleanExtra("CONFIG", false);
                homeFragment.onTimeSelected(time, isLongTrip);
            }
        }
    }




    /**
     * 移动地图到指定地址。
     */
    private void moveToAddress(AddressInfo address) {
        // An address without coordinates leaves all state and the camera unchanged.
        LatLng latLng = address.getLatLng();
        if (latLng == null)
            return;
        selectedAddress = address;
        mapCenter = latLng;
        AMap map = mapView.getMap();
        AMapLocationUtils.getInstance().moveCamera(map, latLng);
        postGpsEvent();
    }


    /**
     * 添加地图中心的点。
     */
    public void showCenterMarker(AMap map, LatLng latlng) {
        // Removes the previous marker so only one center marker exists. The options and icon are
        // built once and then reused with a new position. Any exception is logged and swallowed,
        // which leaves no marker.
        try {
            if (centerMarker != null) {
                centerMarker.remove();
            }
            if (markerOptions == null) {
                markerIcon = BitmapDescriptorFactory
                        .fromResource(R.drawable.local);
                markerOptions = new MarkerOptions().position(latlng)
                        .icon(markerIcon).anchor(0.5f, 0.5f).zIndex(0);

            }
            markerOptions = markerOptions.position(latlng).zIndex(0)
                    .icon(markerIcon);
            centerMarker = map.addMarker(markerOptions);
        } catch (Exception e) {
            LogUtils2.error(TAG4, "HomeAty --- refreshCenter出现异常！");
        }
    }


    /**
     * 初始化地图
     *
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {
        // The map view gets mapHandler so that fixes come back as what 100 messages. The camera
        // starts at the default point and then animates to zoomLevel.
        mapView = MapViewFactory.createMapViewWithHandler(this, findViewById(R.id.mapContainer), mapHandler);
        mapView.onCreate(savedInstanceState);
        AMapLocationUtils.getInstance().moveCamera(mapView.getMap(), MapRouteUtil.DEFAULT_LATLNG);
        AMap map = mapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(true);
        map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        map.setOnMapLoadedListener(this);
        AMapLocationUtils.getInstance().attachMap(this, map);


        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (centerMarker != null) {
                    cameraMoved = true;
                }
                if (overlayFragment != null) {
                    overlayFragment.showPinDown();
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // A pinch from 18 to 17 only stores 17; no geocode runs and the pin is not raised.
                // A later pan at 17 takes the else branch, which updates the center and raises the
                // pin.
                if (zoomLevel != cameraPosition.zoom) {
                    zoomLevel = cameraPosition.zoom;

                } else {
                    if (centerMarker != null) {
                        cameraMoved = true;
                        onCameraPositionChanged(cameraPosition);
                    }
                    if (overlayFragment != null) {
                        overlayFragment.showPinUp();
                    }
                }
            }
        });

        carMarkerManager = new DriverMarkerManager(mapView);

        // Zoom gestures scale about the map center, which keeps the pin over the same point while
        // zooming.
        mapView.getMap().getUiSettings().setGestureScaleByMapCenter(true);


    }


    private Handler mainHandler = new Handler();

    /**
     * Each call pushes the next poll five seconds out, and removeCallbacks keeps only one pending;
     * a camera move at 2 s moves the next poll from 5 s to 7 s. A null position sends empty
     * parameters. Fare info is requested only while FareConfig type1 is 0. A stored type other
     * than 1 or 2 sends nothing, but the next poll is still scheduled.
     */
    private void requestCarsPosition(LatLng cameraPosition) {
        if (!refreshing)
            return;

        mainHandler.removeCallbacks(centerRefreshRunnable);
        mainHandler.postDelayed(centerRefreshRunnable, 5000);

        RequestConfig config = new RequestConfig()
                .setShowProgress(false)
                .setShowErrorToast(false);

        HashMap<String, String> map = new HashMap<>();
        if (cameraPosition != null) {
            map.put("lat", String.valueOf(cameraPosition.latitude));
            map.put("lng", String.valueOf(cameraPosition.longitude));
            if (FareConfig.getInstance().getType1() == 0) {
                requestEvaluation(cameraPosition);
            }

        }

        if (PrefsHelper.getType(this) == 1) {
            sendRequestWithOptions(CARS_POSITION_TAG, ApiUrls.driverMapUrl(), HttpMethod.POST, DriverLocationBean.class, map, config);
        } else if (PrefsHelper.getType(this) == 2) {
            sendRequestWithOptions(CARS_POSITION_TAG, ApiUrls.specialMapUrl(), HttpMethod.POST, DriverLocationBean.class, map, config);

        }
    }

    Runnable centerRefreshRunnable = new Runnable() {
        @Override
        public void run() {

            requestCarsPosition(mapCenter);
        }
    };

    Handler delayHandler = new Handler();
    long lastRefreshTime = 0;
    /**
     * Posts itself again every 100 ms to step the driver-marker animation. onResume starts it and
     * onPause removes it.
     */
    Runnable carRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            long delta = now - lastRefreshTime;
            delayHandler.postDelayed(this, 100);
            carMarkerManager.advance();

        }
    };

    @Subscribe
    public void onEvent(ToggleState renew) {
        if (renew.getVibrate())
            requestShareScore();
    }

    /**
     * Any Boolean posted on the default bus arrives here. A true value undoes the destination
     * state: the map is cleared and reloaded, the pin and note come back, the end address is
     * emptied, and the camera returns to targetAddress with autoLocate on.
     */
    @Subscribe
    public void onEvent(Boolean isopen) {
        if(isopen){

            autoLocate = true;
            mapView.getMap().clear();
            mapView.getMap().removecache();
            mapView.getMap().reloadMap();
            overlayFragment.setPinVisible(true);
            overlayFragment.setNoteVisible(true);
            homeFragment.updateFragmentsEndAddress("");
            homeFragment.setToolbarTitle("蓝鲸约车");
            moveToAddress(targetAddress);
        }

    }

    /**
     * Updates the center, then reverse-geocodes it and polls cars at it. The geocode callback uses
     * mapCenter, so the order of these steps matters.
     */
    public void onCameraPositionChanged(CameraPosition cameraPosition) {
        mapCenter = cameraPosition.target;
        double dLat = mapCenter.latitude;
        double dLng = mapCenter.longitude;

        GeocodeUtils.getInstance().reverseGeocode(mapCenter, geocodeListener);
        requestCarsPosition(mapCenter);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TripDialogEvent event) {
        // Types 2 and 3 switch the car icon and poll at once. Type 13 clears the booking only
        // while the bottom sheet is expanded. Other types, including 12, 20 and 25 posted by
        // MessageHandler, do nothing here.
        switch (event.type) {
            case 1:
                closeDrawer();
                break;
            case 2:
                overlayFragment.refreshCarNum();
                carMarkerManager.setIconRes(R.drawable.map_car);
                requestCarsPosition(mapCenter);
                break;
            case 3:
                overlayFragment.refreshCarNum();
                carMarkerManager.setIconRes(R.drawable.map_car_zhuanche);

                requestCarsPosition(mapCenter);
                break;
            case 13:
                if (homeFragment != null && homeFragment.isBottomSheetExpanded()) {
                    homeFragment.clearBookingState();
                }
                break;

        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof MapOverlayFragment) {
            if (overlayFragment == null) {
                overlayFragment = (MapOverlayFragment) fragment;
            }
        } else if (fragment instanceof HomeFragment) {
            if (homeFragment == null) {
                homeFragment = (HomeFragment) fragment;
            }
        } else if (fragment instanceof MenuFragment) {
            if (menuFragment == null) {
                menuFragment = (MenuFragment) fragment;
            }
        }
    }

    @Override
    public void onRawResult(String json, RequestConfig config) {
        // Any raw result the base class delivers here opens the login screen.
        LoginUtil.startLoginActivity(this);
    }

    @Override
    public void onSuccess(BaseResponse res, RequestConfig config) {
        super.onSuccess(res, config);
        if ("orderstatus".equals(res.getRequestTag())) {
            OrderStatusBean bean = (OrderStatusBean) res;
            OrderStatusBean.HomeOrderStatus info = bean.getData();
            // A missing order or an empty id clears the selected order; otherwise the order id is
            // stored and the order dialog is shown.
            if (info.getOrder() == null || TextUtils.isEmpty(info.getOrder().getId())) {

                homeFragment.setSelectedLocation(null);

            } else {
                homeFragment.setSelectedLocation(info.getOrder().getId());
                OrderDialogs.showHomeOrderDialog(this, this, info);


            }

        } else if (CARS_POSITION_TAG.equals(res.getRequestTag())) {
            DriverLocationBean bean = (DriverLocationBean) res;
            List<DriverLocationInfo> list = bean.getData();
            driverCount = list.size();

            // The count is shown only while the last service-area check passed, but driverCount is
            // updated either way.
            if (overlayFragment != null && cityOpen) {
                overlayFragment.showNearbyOnline(list.size());
            }

            // Markers are drawn only while the home fragment reports isEndAddressSelecting;
            // otherwise all markers are removed.
            if (homeFragment.isEndAddressSelecting()) {
                carMarkerManager.updateDrivers(list, this);
            } else {
                carMarkerManager.clear();
            }
        } else if ("INFO".equals(res.getRequestTag())) {
            EvaluationBean bean = (EvaluationBean) res;

            // type1 is read by requestCarsPosition; a non-zero value stops further fare requests.
            FareConfig.getInstance().setType1(bean.getData().getType1());

            FareConfig.getInstance().setType2(bean.getData().getType2());

            FareConfig.getInstance().setType3(bean.getData().getType3());
        } else if ("POINTHAPPENBYAPP".equals(res.getRequestTag())) {
            if (res.getMessage().equals("已获得积分")) {
                // The count stops at 3. For example, 2 becomes 3 with a toast, and 3 stays 3 with
                // no toast and no write. Together with the check in requestAppScore, this limits
                // launch points per stored day.
                int  count  = Integer.parseInt(AppPrefs.getInstance().getString("app_time_count"));
                if (count < 3) {
                    count++;
                    showToastAtPosition("启动程序 +1 积分", 0, 300);
                    AppPrefs.getInstance().putString("app_time_count",String.valueOf(count));
                }
                Log.i("TAG-->count",String.valueOf(count));
            }

        } else if ("POINTHAPPENBYSHARE".equals(res.getRequestTag())) {
            if (res.getMessage().equals("已获得积分"))
                showToastAtPosition("分享成功 +10 积分", 0, 300);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back go to the default handling. Back always returns true, so the
        // default back action never runs.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        if (homeFragment.isEndAddressSelecting()) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Presses at 0 s and 1.5 s exit. Presses at 0 s and 2.5 s show the toast again and
                // restart the window.
                if (System.currentTimeMillis() - lastBackPressTime2 > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime2 = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
            }
        } else {

            // Outside that state, back goes to the home fragment's confirmOrder instead of
            // leaving.
            homeFragment.confirmOrder();

        }
        return true;

    }

    /**
     * Handles only what 41 and routes on the message type string, with a fresh bundle for each
     * message. Unknown types are ignored. JSON errors in the parsed types are printed and the
     * message is dropped.
     */
    static class MessageHandler extends Handler {
        WeakReference<HomeAty> ref;
        HomeAty activity;

        public MessageHandler(HomeAty aty) {
            ref = new WeakReference<>(aty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity = ref.get();
            if (activity == null)
                return;

            if (msg.what == 41) {

                Bundle bundle = new Bundle();
                MsgBaseBean msgInfo = (MsgBaseBean) msg.obj;
                switch (msgInfo.getType()) {
                    case "209":
                        EventBus.getDefault().post(new TripDialogEvent(12, msgInfo));
                        break;
                    case "11":
                        OrderEventBroadcaster.getInstance().notifyOrderEvent(msgInfo.orderId, 4, bundle);
                        break;
                    case "105":
                        OrderEventBroadcaster.getInstance().notifyOrderEvent(msgInfo.orderId, 4, bundle);
                        break;
                    case "12":
                        MsgClosedInfo closedInfo = msgInfo.closedInfo;
                        bundle.putString("PARAMS", closedInfo.getCompanyPhone());
                        OrderEventBroadcaster.getInstance().notifyOrderEvent(closedInfo.getOrderId(), 23, bundle);
                        break;
                    case "20":
                        OrderEventBroadcaster.getInstance().notifyOrderEvent(msgInfo.orderId, 5, bundle);
                        break;
                    case "100":
                        OnlinePayInfo onlinePayInfo = msgInfo.onlinePayInfo;
                        bundle.putSerializable("PARAMS2", onlinePayInfo);
                        OrderEventBroadcaster.getInstance().notifyOrderEvent(null, 10, bundle);
                        EventBus.getDefault().post(onlinePayInfo);
                        break;
                    case "200":
                        AlertDialogHelper.dismissCurrentDialog();
                        OrderEventBroadcaster.getInstance().notifyOrderEvent(null, 9999, bundle);
                        break;
                    case "1002":
                        // The status field picks the dialog event: "5" posts event 25, "10" posts
                        // event 20, and any other value posts nothing.
                        String message = JSON.parseObject(msgInfo.getData()).getString("status");

                        if (String.valueOf(5).equals(message)) {

                            EventBus.getDefault().post(new TripDialogEvent(25, msgInfo));
                        }

                        if (String.valueOf(10).equals(message)) {

                            EventBus.getDefault().post(new TripDialogEvent(20, msgInfo));
                        }
                        break;
                    case "1005":
                        //解析司机数量并发送事件
                        try {
                            String dataxx = msgInfo.getData();
                            JSONObject driverCountJson = new JSONObject(dataxx);
                            int totalCount = driverCountJson.getInt("totalCount");
                            DriverCountBean driverCountBean = new DriverCountBean(totalCount);
                            EventBus.getDefault().post(driverCountBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "2":
                        try {
                            String dataxx = msgInfo.getData();
                            JSONObject jsonObject = new JSONObject(dataxx);
                            String orderId = jsonObject.getString("orderId");
                            String cancelMsg = jsonObject.getString("cancelMsg");
                            bundle.putString("orderId", orderId);
                            bundle.putString("cancelMsg", cancelMsg);
                            OrderEventBroadcaster.getInstance().notifyOrderEvent(orderId, 25, bundle);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "3":
                        OrderInfo orderInfo = msgInfo.orderInfo;
                        bundle.putSerializable("PARAMS", orderInfo);
                        OrderEventBroadcaster.getInstance().notifyOrderEvent(orderInfo.getId(), 2, bundle);
                        break;
                    case "4":
                        MsgArriveInfo arriveInfo = msgInfo.arriveInfo;
                        bundle.putSerializable("PARAMS", arriveInfo);
                        OrderEventBroadcaster.getInstance().notifyOrderEvent(arriveInfo.getOrderId(), 3, bundle);
                        // Order status is fetched again only while the activity is resumed.
                        if (activity.resumed) {
                            activity.requestOrderStatus();
                        }
                        break;
                    case "2000":
                        SocketManager.getInstance().disconnect();
                        break;
                }

            }
        }
    }

    /**
     * Acts only on what 100 carrying a LatLng, and stops once the user has moved the camera. It
     * places the marker, centers the camera, geocodes and polls, which sets the first start
     * address.
     */
    static class MapHandler extends Handler {
        WeakReference<HomeAty> ref;
        HomeAty activity;

        public MapHandler(HomeAty aty) {
            ref = new WeakReference<>(aty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity = ref.get();
            if (activity == null)
                return;

            if (msg.what == 100) {
                MapView view = activity.mapView;
                if (view != null && !activity.cameraMoved) {
                    LatLng latLng = (LatLng) msg.obj;
                    activity.mapCenter = latLng;
                    activity.showCenterMarker(view.getMap(), activity.mapCenter);
                    AMapLocationUtils.getInstance().moveCamera(activity.mapView.getMap(), activity.mapCenter);

                    GeocodeUtils.getInstance().reverseGeocode(activity.mapCenter, activity.geocodeListener);

                    activity.requestCarsPosition(activity.mapCenter);
                }

            }
        }
    }

    /**
     * Besides the activity's and the map's state, the overlay's moving state is saved. onCreate
     * reads it back into needsRestore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view saves its own state into the bundle that onCreate later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
        if (outState != null) {
            if (overlayFragment != null) {
                boolean waving = overlayFragment.isMapMoving();
                LogUtils2.error("HomeAty", "----- : waving = " + waving);
                // Written under the same key that onCreate reads.
                outState.putBoolean("PARAMS", waving);
            }
        }
    }

    /**
     * Used once in onResume: true takes the refresh path and skips the order-status request, and
     * it is then cleared.
     */
    boolean needsRestore;

    private void requestEvaluation(LatLng cameraPosition) {


        // Origin and destination are both the camera position, with empty names and departTime
        // "0". The response updates FareConfig in the INFO branch of onSuccess.
        sendRequestWithLoading("INFO", ApiUrls.valuationUrl(), HttpMethod.POST, EvaluationBean.class,
                new ParamMap.ParamMapBuilder()
                .withString("origin", "")
                .withDouble("originLng", cameraPosition.longitude)
                .withDouble("originLat", cameraPosition.latitude)
                .withString("dest", "")
                .withDouble("destLng", cameraPosition.longitude)
                .withDouble("destLat", cameraPosition.latitude)
                .withString("departTime", "0")
                .build(), true);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // needsRestore is read before the fragments are set up. The layout must exist before
        // initFragments and initMap look up their containers. EventBus registration and the socket
        // handler are in place before the launch intent is handled.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            needsRestore = savedInstanceState.getBoolean("PARAMS", false);
        }
        setContentView(R.layout.aty_home);
        ViewUtils.setStatusBarTransparent(this);

        initFragments();
        initMap(savedInstanceState);

        drawerLayout = findViewById(R.id.layDrawer);

        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initTimer();
        SocketManager.getInstance().addHandler(messageHandler);
        AMapLocationUtils.getInstance().addCallback(locationListener);
        handlePushIntent(getIntent());

        GeocodeUtils.getInstance().init(this);
        UpgradeManager.getInstance().setForceUpgrade(true);
        MapHelper.getInstance().refresh();

      initLaunchPoints();
    }

    @Override
    protected void onDestroy() {
        // Reverses the registrations made in onCreate, so the singletons stop calling back into a
        // destroyed activity.
        SocketManager.getInstance().removeHandler(messageHandler);
        SocketManager.getInstance().disconnect();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        AMapLocationUtils.getInstance().removeCallback(locationListener);
        mapView.onDestroy();
        super.onDestroy();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Push intents that arrive while the activity already exists go through the same handling
        // as the launch intent.
        handlePushIntent(intent);
    }

    @Override
    protected void onPause() {
        // Stopping the refresh lets the pending poll end the chain. gpsSubscription is nulled so
        // startGpsTimer subscribes again on resume.
        resumed = false;
        stopRefresh();

        delayHandler.removeCallbacks(carRefreshRunnable);
        lastPauseTime = System.currentTimeMillis();
        gpsSubscription.unsubscribe();
        gpsSubscription = null;
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        resumed = true;
        // Resets OrderDetailAty's shared countdown to 180 seconds on every resume.
        OrderDetailAty.countdownSeconds = 3 * 60;
        startGpsTimer();
        postGpsEvent();
        if (needsRestore) {
            needsRestore = false;
            refresh();
        } else {
            if (LoginUtil.isLogin()) {
                requestOrderStatus();
            }
            resumeWaving();
            if (homeFragment != null) {
                homeFragment.showLocateView();
            }
        }

        // A pause of 20,000 ms exceeds the 15,000 ms interval and clears the markers; a pause of
        // 10,000 ms keeps them.
        if (System.currentTimeMillis() - lastPauseTime > refreshInterval) {
            carMarkerManager.clear();
        }
        startRefresh();
        // A delay of 0 starts the 100 ms marker animation loop right away.
        delayHandler.postDelayed(carRefreshRunnable, 0);

        SocketManager.getInstance().startHeartbeat();

        UpgradeManager.getInstance().checkUpgrade(this, ApiUrls.versionUrl(), RoleState.getRoleCode(),
                new ParamMap.ParamMapBuilder()
                .withString("platform", "android")
                .withString("isDriver", RoleState.getRoleCode())
                .withString("versionNo", AppInfoUtils.getVersionName(this))
                .build());
        ConfigLoader.getInstance().loadConfig(getApplicationContext());

        mapView.onResume();
        super.onResume();
    }


    private void handlePushIntent(Intent intent) {
        // Nothing is handled while logged out, or when there are no extras, no parsed message or
        // an empty task. Task "10" or "12" with an order id opens the order detail. Task "7" opens
        // NoticeFragment in CommonAty. Other tasks are ignored.
        if (LoginUtil.isLogout())
            return;



        Bundle bundle;
        if ((bundle = intent.getExtras()) == null)
            return;
        JPushMsgBean info = JPushMsgUtils.parseMsg(bundle);
        if (info == null)
            return;
        String type = info.getTask();
        if (TextUtils.isEmpty(type))
            return;
        switch (type) {
            case "10":
            case "12":
                String orderId = info.getOrderId();
                if (!TextUtils.isEmpty(orderId)) {
                    OrderDetailAty.launchWithConfig(this, orderId);
                }
                break;
            case "7":
                CommonAty.start(this, NoticeFragment.class);

                break;

        }


    }


    /**
     * initMap registers this listener, but nothing happens when the map finishes loading.
     */
    @Override
    public void onMapLoaded() {

    }
}
