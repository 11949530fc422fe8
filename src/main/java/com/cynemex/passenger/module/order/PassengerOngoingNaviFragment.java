/*
 * Shows a passenger the live state of an accepted ride order on an AMap navigation map, and
 * handles the screen's actions such as calling, cancelling, paying, sharing and seeking help.
 * onCreateView builds the views and then the map. After that, order updates arrive through
 * updateOrder and onOrderEvent, which both write the shared orderInfo and redraw according to its
 * status code. Before the trip starts (status 2 or 3), a route search draws the driver-to-pickup
 * path and a smooth-moving car marks the driver; from status 4 the navigation engine plans origin
 * to destination, and its callbacks fill in the remaining distance and time. Camera fitting is
 * coordinated by the cameraMoved, routeFitted and fitting flags, and network replies come back
 * through onSuccess keyed by request tag.
 */
package com.cynemex.passenger.module.order;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.cynemex.base.OnValueListener;
import com.cynemex.base.R;
import com.cynemex.base.overlay.DriveRouteOverlay;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.AMapLocationUtils;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.CallUtils;
import com.cynemex.base.utils.LatLngConverter;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.passenger.OrderRepository;
import com.cynemex.passenger.api.ApiCallback;
import com.cynemex.passenger.helper.CommentHelper;
import com.cynemex.passenger.helper.DialogHelper;
import com.cynemex.passenger.helper.HttpHelper;
import com.cynemex.passenger.helper.OrderDialogs;
import com.cynemex.passenger.helper.OrderEventBroadcaster;
import com.cynemex.passenger.helper.OrderListener;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passengercommon.data.bean.CanScanPayBean;
import com.cynemex.passengercommon.data.bean.VoucherBean;
import com.cynemex.passengercommon.data.entity.AddressInfo;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.module.ad.VideoActivity;
import com.cynemex.passengercommon.module.ad.popup.RewardPopup;
import com.cynemex.passengercommon.module.order.OrderFragment;

import app.state.StateListener;
import app.config.ApiUrls;
import app.driver.location.DialogUtils;
import app.driver.location.KeywordClassifier;
import app.driver.location.MapViewFactory;
import app.driver.location.OrderUtils;
import app.driver.location.ShareUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the route-search listener so the driver-to-pickup query started in searchDriveRoute
 * comes back to onDriveRouteSearched; only driving queries are issued, so the bus, ride and walk
 * callbacks are left empty.
 */
public class PassengerOngoingNaviFragment extends OrderFragment implements StateListener, OrderListener, OnValueListener, RouteSearch.OnRouteSearchListener {
    private static final String TAG8 = "PassengerOngoingNaviFrg";

    /**
     * Holder over rootView that owns the on-screen widgets; it is created in initViews, and
     * initNaviView hands it the navi view.
     */
    OngoingHolder ongoingLayout;
    AMapNaviViewOptions naviViewOptions = new AMapNaviViewOptions();

    private double distance;
    protected LatLng currentLatLng;
    protected AddressInfo addressInfo;

    /**
     * Car marker animated between the driver's last two reported positions. It is created only
     * when the order's status is 3 or lower as the map is built, and it is removed and set to null
     * once the trip starts at status 4.
     */
    private SmoothMoveMarker smoothMoveMarker;
    private Marker driverMarker;//司机标志
    private RouteSearch routeSearch;
    /**
     * Overlay of the latest driver-to-pickup route, kept so the next search result can replace it.
     */
    private DriveRouteOverlay routeOverlay;

    /**
     * Holds the position the previous animation ended at, so the next update slides from there.
     */
    private LatLng lastDriverLatLng;  // 上次，下次司机位置坐标
    /**
     * Reused two-point path for the smooth move: [previous, current] after the first update,
     * [current, current] on the first one.
     */
    private List<LatLng> routePoints2; //司机位置坐标数组


    //取消原因对话框
    CancelReasonAdapter cancelReasonDialog;
    private OrderInfo orderInfo;
    /**
     * Set once the user has moved the camera after a route fit; while it is set, new drive routes
     * are drawn without refitting. Relocate and onResume clear it.
     */
    boolean cameraMoved = false;
    /**
     * Becomes true at the first fit, so camera moves made before any route is fitted are never
     * counted as the user's.
     */
    boolean routeFitted = false;
    /** Set while the screen's own fit moves the camera, so that move is not taken for the user's. */
    boolean fitting = false;

    /**
     * Must run before initNaviView, because it creates ongoingLayout, whose map container
     * initNaviView reads. The EventBus registration made here is undone in onDestroyView.
     */
    private void initViews() {
        EventBus.getDefault().register(this);

        ongoingLayout = new OngoingHolder(rootView);
        ongoingLayout.driverInfoLayout.setOnClickListener(this);
        ongoingLayout.phoneView.setOnClickListener(this);
        ongoingLayout.backView.setOnClickListener(this);
        ongoingLayout.topRightText.setOnClickListener(this);
        ongoingLayout.payText.setOnClickListener(this);
        ongoingLayout.topLeftView.setOnClickListener(this);
        ongoingLayout.payNextView.setOnClickListener(this);
        ongoingLayout.relocateView.setOnClickListener(this);
        ongoingLayout.redButton.setOnClickListener(this);
        ongoingLayout.helpLayout.setOnClickListener(this);
        ongoingLayout.shareLayout.setOnClickListener(this);
        ongoingLayout.extraView.setOnClickListener(this);
        ViewUtils.applyStatusBarPadding(rootView.findViewById(R.id.layHeader), true);

        // updateOrderInfo runs here before the map is built, so its smooth-move branch is skipped
        // because smoothMoveMarker is still null, and its route search stops at the routeSearch
        // null check.
        orderInfo = orderCallback.getOrderInfo();
        updateOrderInfo(orderInfo);
        ongoingLayout.setOrder(orderCallback.getOrderInfo(), true);

        //取消行程adapter
        cancelReasonDialog = new CancelReasonAdapter(activity);
        // Cancel reasons come from a string array into the adapter; the cancel-reason dialog later
        // shows them and reads back the selection.
        List<String> arr = Arrays.asList(this.getResources().getStringArray(szaz.taxi.passenger.R.array.reason_cancel));
        cancelReasonDialog.setData(arr);
        scheduleNaviStart(orderInfo);
        fetchProperty();
    }

    /*分享行程*/
    public void shareTripInfo(String shareUrl) {
        // The share text is built from the driver's plate number and name, so orderInfo and its
        // driver must be set.
        ShareUtil.shareResource(getContext(), "示例专车", "我正在使用示例专车，车牌号为[" + orderInfo.getDriver().getPlateNum() + "]，车主为[" + orderInfo.getDriver().getName() + "]", shareUrl, szaz.taxi.passenger.R.drawable.login_logo);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void refresh() {

    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * Called once naviEngine.calculateDriveRoute from startNaviRoute succeeds; navigation starts
     * straight away on the planned route.
     */
    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        super.onCalculateRouteSuccess(routeIds);
        // 1：GPS导航
        naviEngine.startNavi(1);
    }

    /**
     * Dispatches on view id for each listener set in initViews; an unmatched id gets only the base
     * class handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == szaz.taxi.passenger.R.id.layInfo) {
            OrderUtils.openDriverDetail(ongoingLayout.driverInfo, activity);

        } else if (id == szaz.taxi.passenger.R.id.imgPhone) {
            String phone = orderCallback.getOrderInfo().getDriPhone();
            if (TextUtils.isEmpty(phone)) {
                showToast( "未获取到司机电话");
            } else {
                CallUtils.callPhone(activity, phone);
            }
        } else if (id == szaz.taxi.passenger.R.id.tvBack) {
            closeActivity();
        } else if (id == szaz.taxi.passenger.R.id.tvTopRight) {
            // Status 2 or 3 means the trip has not started, so the top-right action offers
            // cancellation through orderActionListener; any other status opens the complaint page.
            int orderStatus = orderCallback.getOrderStatus();
            if (orderStatus == 2 || orderStatus == 3) {
                OrderDialogs.showCancelNoticeDialog(activity, orderActionListener);
            } else {
                //投诉
                OrderUtils.openPageWithParams(activity, orderCallback.getOrderId());
            }
        } else if (id == szaz.taxi.passenger.R.id.tvPay) {
            ongoingLayout.showPayState();
        } else if (id == szaz.taxi.passenger.R.id.imgTopLeft) {
            ongoingLayout.showTripState();
        } else if (id == szaz.taxi.passenger.R.id.tvPayNext) {
            // A zero amount is rejected before the price is handed to the order callback under
            // SAVE_PRICE.
            float price = ongoingLayout.getInputPrice();
            if (price == 0) {
                showToast("金额不能为0");
                return;
            }
            orderCallback.handleEvent("SAVE_PRICE", price);
        } else if (id == szaz.taxi.passenger.R.id.imgRelocation) {
            // Clearing cameraMoved lets the next drive-route result fit the map again, and the
            // navi view goes back to following the car.
            cameraMoved = false;
            naviView.recoverLockMode();
        } else if (id == szaz.taxi.passenger.R.id.ongoing_red) {
            // 不做处理
        } else if (id == szaz.taxi.passenger.R.id.help_layout) {
            //110报警电话
            CallUtils.callPhone(getContext(), "110");
            // The emergency call is placed first; the seek-help request goes out only when an
            // order is loaded, because it needs the order id.
            if (orderInfo != null) {
                requestSeekHelp();
            }
        } else if (id == szaz.taxi.passenger.R.id.share_layout) {
            requestShareLink();
        } else if (id == szaz.taxi.passenger.R.id.pay_confirm_text) {
            HttpHelper.getInstance().callDriver(getActivity(), orderInfo, null);
        }

    }

    /**
     * Order matters here: initViews builds the holder and reads the order, the broadcaster
     * registration makes onOrderEvent live, and initNaviView then creates the map that uses both.
     * The registration is removed in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(szaz.taxi.passenger.R.layout.frg_passenger_ongoing, null);
        initViews();
        OrderEventBroadcaster.getInstance().add(this);
        initNaviView(savedInstanceState);
        return rootView;
    }

    /**
     * Builds the in-trip text giving distance to the destination and time in minutes, and colours
     * the two numbers. Above 1000 m the distance is in km with one decimal, otherwise in metres;
     * above 60 s the time is in minutes with one decimal, otherwise a flat 1. Example: 2500 m and
     * 300 s give 距终点2.5公里,约5.0分钟, coloured over [3,6) and [10,13).
     */
    private SpannableStringBuilder formatRemainingInfo(int meter, int second) {

        DecimalFormat format = new DecimalFormat(".0");

        //公里数
        String tips;
        String meterString;
        if (meter > 1000) {
            meterString = format.format(meter * 1f / 1000);
            tips = "公里";
        } else {
            meterString = MathUtil.roundToString(meter);
            tips = "米";
        }

        //时间
        String minuteString;
        if (second > 60) {
            minuteString = format.format(second * 1f / 60);
        } else {
            minuteString = "1";
        }

        String origin = "距终点" + meterString + tips + ",约" + minuteString + "分钟";

        // The distance number always starts right after the three-character prefix 距终点, so its
        // span is [3, 3 + length).
        int end1 = 3 + meterString.length();
        // lastIndexOf rather than indexOf, because with 5000 m and 300 s both numbers read 5.0,
        // and the first match would be the distance.
        int start2 = origin.lastIndexOf(minuteString);
        int end2 = start2 + minuteString.length();

        SpannableStringBuilder textSpan = new SpannableStringBuilder(origin);
        int color = getContext().getResources().getColor(szaz.taxi.passenger.R.color.clr_main);
        textSpan.setSpan(new ForegroundColorSpan(color), 3, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new ForegroundColorSpan(color), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return textSpan;
    }

    /**
     * Same layout as formatRemainingInfo, but with the two-character prefix 距您 for the driver's
     * distance to the passenger. For example, 800 m and 45 s give the distance in metres and a
     * minute value of 1.
     */
    private SpannableStringBuilder formatDriverDistance(int meter, int second) {

        DecimalFormat format = new DecimalFormat(".0");

        //公里数
        String tips;
        String meterString;
        if (meter > 1000) {
            meterString = format.format(meter * 1f / 1000);
            tips = "公里";
        } else {
            meterString = MathUtil.roundToString(meter);
            tips = "米";
        }

        //时间
        String minuteString;
        if (second > 60) {
            minuteString = format.format(second * 1f / 60);
        } else {
            minuteString = "1";
        }

        String origin = "距您" + meterString + tips + ",约" + minuteString + "分钟";

        // With the two-character prefix, the first span starts at 2 instead of 3.
        int end1 = 2 + meterString.length();
        int start2 = origin.lastIndexOf(minuteString);
        int end2 = start2 + minuteString.length();

        SpannableStringBuilder textSpan = new SpannableStringBuilder(origin);
        int color = getContext().getResources().getColor(szaz.taxi.passenger.R.color.clr_main);
        textSpan.setSpan(new ForegroundColorSpan(color), 2, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new ForegroundColorSpan(color), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return textSpan;
    }

    /**
     * Undoes the registrations made in onCreateView and initViews; a failure to unregister is only
     * logged, so tear-down continues.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OrderEventBroadcaster.getInstance().remove(this);
        try
        {
            EventBus.getDefault().unregister(this);
        }
        catch(Exception e)
        {
            LogUtils2.error(TAG8,"DriverOngoingFrg --- onDestroyView出现异常！");
        }

    }

    /**
     * Receives the driver-to-pickup search started by searchDriveRoute. Only result code 1000 with
     * at least one path is drawn; otherwise the previous overlay, text and marker stay as they
     * were. The first path is used, its distance and duration feed formatDriverDistance, and the
     * driver marker is recreated at the order's driver position.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    //取最优路径
                    DrivePath drivePath = result.getPaths().get(0);

                    // The overlay's start and end markers are hidden, and the new overlay is added
                    // before the old one is removed, so a route stays visible during the swap.
                    DriveRouteOverlay newOverlay = new DriveRouteOverlay(activity, aMap, drivePath, result.getStartPos(), result.getTargetPos(), null);
                    newOverlay.setStartVisible(false);
                    newOverlay.setEndVisible(false);
                    newOverlay.addToMap();

                    // The camera change that the fit itself finishes is not counted as the user's,
                    // so each new route is fitted until the user moves the map; relocate or
                    // onResume then clears cameraMoved.
                    if (!cameraMoved) {
                        routeFitted = true;
                        fitting = true;
                        newOverlay.zoomToSpan();
                    }

                    //移除之前路线
                    if (routeOverlay != null) {
                        routeOverlay.removeFromMap();
                    }

                    //保存当前路线
                    routeOverlay = newOverlay;

                    // Path values are truncated to whole metres and seconds for the text.
                    int distance = (int) drivePath.getDistance();
                    int duration = (int) drivePath.getDuration();

                    ongoingLayout.setOngoingInfo(formatDriverDistance(distance, duration));

                    if (driverMarker != null) {
                        driverMarker.remove();
                    }
                    // Recreated on each result with the blank drawable as its icon; its position
                    // comes from the order, not from the route.
                    driverMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), szaz.taxi.passenger.R.drawable.blank))));
                    if (orderInfo.getDriverPosition() != null) {
                        driverMarker.setPosition(convertCoordinate(orderInfo.getDriverPosition()));
                        driverMarker.showInfoWindow();
                    }
                }
            }
        }
    }

    /**
     * Route planning for a trip already at status 4 waits here for the navigation engine to be
     * ready; initNaviView also requests it for any status above 3.
     */
    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        if (orderCallback.getOrderStatus() == 4) {
            startNaviRoute(orderInfo.getOriginLL(), orderInfo.getDestLL());
        }
    }

    /**
     * Navigation location fixes move the driver marker; a null fix only shows a toast.
     */
    @Override
    public void onLocationChange(AMapNaviLocation location) {
        super.onLocationChange(location);
        if (location != null) {
            LatLng latlng = new LatLng(location.getCoord().getLatitude(), location.getCoord().getLongitude());
            if (driverMarker != null) {
                driverMarker.setPosition(latlng);
            }
        } else {
            ToastUtil.getInstance().showShort("定位出现异常");
        }

    }


    /**
     * The engine's remaining path distance and time feed the status text: the driver's distance at
     * status 2, a fixed arrival text at 3, distance to the destination at 4, and an arrived text
     * for any other status. Status is read from orderInfo, which onOrderEvent and updateOrder keep
     * current.
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
        super.onNaviInfoUpdate(naviinfo);
        int distance = naviinfo.getPathRetainDistance();
        int second = naviinfo.getPathRetainTime();

        int orderStatus = orderInfo.getStatus();
        switch (orderStatus) {
            case 2://司机抢单
                ongoingLayout.setOngoingInfo(formatDriverDistance(distance, second));
                break;
            case 3://司机到达上车地点
                ongoingLayout.ongoingInfoText.setText("司机到达上车地点");
                break;
            case 4://已开车
                ongoingLayout.setOngoingInfo(formatRemainingInfo(distance, second));
                break;
            default:
                ongoingLayout.ongoingInfoText.setText("已到达目的地");
                break;
        }

        //司机位置更新
        if (orderInfo.getDriverPosition() != null) {
            // Each engine update also moves the driver marker to the order's reported driver
            // position, converted like every other coordinate here.
            driverMarker.setPosition(convertCoordinate(orderInfo.getDriverPosition()));
            driverMarker.showInfoWindow();
        }
    }

    /**
     * Returning to the screen resets user camera tracking so routes fit again, repeats the pickup
     * hint while the driver waits at the pickup (status 3), and puts the navi view back in lock
     * mode.
     */
    @Override
    public void onResume() {
        super.onResume();

        cameraMoved = false;
        showPickupHint();

        naviView.recoverLockMode();
    }

    /**
     * EventBus delivery, registered in initViews, of a reward voucher; any open dialog is closed
     * before the reward popup appears.
     */
    @Subscribe
    public void reWordCallBack(VoucherBean bean) {
        AlertDialogHelper.dismissCurrentDialog();
        showRewardPopup(bean);
    }

    /**
     * Requests the property flags with a loading indicator. The reply comes back in onSuccess
     * under the getProperty tag as a CanScanPayBean, whose ad switch decides whether the ad dialog
     * is shown.
     */
    public void fetchProperty() {
        HashMap<String, String> params = new HashMap<>();
        sendRequestWithLoading("getProperty", ApiUrls.getPropertyUrl(), HttpMethod.GET, CanScanPayBean.class, params, true);
    }
    //获取行程分享链接
    public void requestShareLink() {
        // The order-detail call returns the share URL as a string; null gives a toast, and a
        // failure shows the server's message.
        new OrderRepository().getOrderDetail(orderInfo.getId(), new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (data == null) {
                    showToast( "分享的链接为空");
                } else {
                    shareTripInfo(data);
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                showToast(message);
            }
        });
    }

    //一键求助
    public void requestSeekHelp() {
        // Posts the order id, the passenger's phone number and the last address from the location
        // helper, with type fixed to 1. The reply reaches onSuccess under passengerSeekHelp, where
        // nothing more is done.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderInfo.getId());
        params.put("passengerMobile", PassengerManager.getInstance().getPassenger().getMobile());
        params.put("position", AMapLocationUtils.getInstance().address);
        params.put("type", String.valueOf(1));
        sendRequestWithLoading("passengerSeekHelp", ApiUrls.passengerSeekHelpUrl(), HttpMethod.POST, BaseResponse.class, params, true);
    }

    /*司机到达上车地点时提醒上车*/
    public  void showPickupHint() {
        // Only status 3 shows the dialog. Because onResume calls this, the dialog reappears on
        // each return while the driver waits.
        int orderStatus = orderInfo.getStatus();
        switch (orderStatus) {
            case 3://司机到达上车地点
                DialogUtils.showNotedDialog(getContext());
                break;

        }
    }

    /**
     * Needs ongoingLayout from initViews. It creates the navi view and its options, stores the
     * map, creates the route searcher and installs the camera listener, then branches on status:
     * above 3 it plans navigation from origin to destination; otherwise it shows the passenger's
     * own location and searches the driver-to-pickup route.
     */
    private void initNaviView(Bundle savedInstanceState) {

        //创建导航View
        naviView = MapViewFactory.createNaviView(activity, ongoingLayout.mapLayout);

        //初始化导航View
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);

        //设置导航View属性
        naviViewOptions.setTilt(0);
        // Tilt 0, with the layout, traffic bar, settings menu and camera updates switched off,
        // leaves a flat map without the engine's own panels; the screen stays on while it is
        // shown.
        naviViewOptions.setCameraInfoUpdateEnabled(false);
        naviViewOptions.setLeaderLineEnabled(-1);
        naviViewOptions.setCarBitmap(BitmapFactory.decodeResource(getResources(), szaz.taxi.passenger.R.drawable.map_car));
        naviViewOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), szaz.taxi.passenger.R.drawable.trip_icon_start));
        naviViewOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.trip_icon_end));
        naviViewOptions.setLayoutVisible(false);
        naviViewOptions.setScreenAlwaysBright(true);
        naviViewOptions.setSettingMenuEnabled(false);
        naviViewOptions.setTrafficBarEnabled(false);
        naviViewOptions.setTrafficInfoUpdateEnabled(false);
        naviView.setViewOptions(naviViewOptions);

        //保存地图对象
        aMap = naviView.getMap();
        ongoingLayout.naviView = naviView;

        routeSearch = new RouteSearch(activity);
        routeSearch.setRouteSearchListener(this);

        //地图事件
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The first finish after a fit only clears fitting. Later finishes count as user
                // moves once any route has been fitted, and they stop further fits until
                // cameraMoved is cleared.
                if (fitting) {
                    fitting = false;
                } else if (routeFitted) {
                    cameraMoved = true;
                }
            }
        });

        //司机标志
        driverMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), szaz.taxi.passenger.R.drawable.blank))));
        if (orderCallback.getOrderStatus() > 3) {
            // 即时渲染路线
            startNaviRoute(orderInfo.getOriginLL(), orderInfo.getDestLL());
        } else {
            // 移动
            if (smoothMoveMarker == null) {
                smoothMoveMarker = new SmoothMoveMarker(aMap);
            }
            // The location dot refreshes every 5000 ms, with a fully transparent accuracy circle
            // and a custom icon.
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.interval(5000);
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.trip_icon_position));
            myLocationStyle.myLocationType(6);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            searchDriveRoute(orderInfo.getDriverPosition(), orderInfo.getOriginLL());
        }
    }

    /**
     * 开始搜索路径规划方案
     */
    private void searchDriveRoute(LatLng startLocation, LatLng endLocation) {
        // A null start or end, such as an unknown driver position, ends the search quietly. Both
        // points go through convertCoordinate before becoming LatLonPoints.
        if (startLocation == null || endLocation == null) {
            return;
        }
        startLocation = convertCoordinate(startLocation);
        endLocation = convertCoordinate(endLocation);
        LatLonPoint startPoint = LatLngConverter.toLatLonPoint(startLocation);
        LatLonPoint endPoint = LatLngConverter.toLatLonPoint(endLocation);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint,
                endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                fromAndTo, RouteSearch.DrivingDefault, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // routeSearch stays null until initNaviView runs, which is the case when initViews calls
        // updateOrderInfo.
        if (routeSearch != null)
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }


    /**
     * For statuses 2, 3 and 4, a voice popup is shown 2500 ms after the views are built; other
     * statuses show nothing.
     */
    private void scheduleNaviStart(OrderInfo orderInfo) {
        if (orderInfo.getStatus() == 2 || orderInfo.getStatus() == 3 || orderInfo.getStatus() == 4) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                   CommentHelper.showVoicePopup(getActivity());
                }
            }, 2500);
        }
    }
    /**
     * Applies an order update: it refreshes the holder, slides the car marker from its previous to
     * its new position, searches the driver-to-pickup route again while status is 3 or lower, and
     * at status 5 stops navigation and shows the arrival text. The marker and route steps read the
     * field orderInfo, which updateOrder assigns before calling here.
     */
    private void updateOrderInfo(OrderInfo currentOrder) {
        if (ongoingLayout != null) {
            ongoingLayout.setOrder(currentOrder, false);
        }
        if (smoothMoveMarker != null && orderInfo.getDriverPosition() != null) {
            LatLng driverPosition = convertCoordinate(orderInfo.getDriverPosition());
            // After the first update the path is [previous, current]; the first update uses the
            // current point twice, so the car starts without moving.
            if (lastDriverLatLng != null && routePoints2 != null) {
                routePoints2.clear();
                routePoints2.add(lastDriverLatLng);
                routePoints2.add(driverPosition);
                lastDriverLatLng = driverPosition;
            } else {
                routePoints2 = new ArrayList<>();
                routePoints2.add(driverPosition);
                routePoints2.add(driverPosition);
                lastDriverLatLng = driverPosition;
            }
            ongoingLayout.endText.setText(KeywordClassifier.classify(orderInfo.getDriver().getCompanyName()));
            smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(szaz.taxi.passenger.R.drawable.map_car));
            LatLng drivePoint = routePoints2.get(0);
            // The path point nearest the start is looked up, and the path is cut from that index,
            // so the animation runs from there to the newest position.
            Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(routePoints2, drivePoint);
            routePoints2.set(pair.first, drivePoint);
            List<LatLng> subList = routePoints2.subList(pair.first, routePoints2.size());
            // 设置滑动的图标
            smoothMoveMarker.setPoints(subList);
            smoothMoveMarker.setTotalDuration(4);
            smoothMoveMarker.startSmoothMove();
            smoothMoveMarker.getMarker().setInfoWindowEnable(false);
        }

        // Route and distance text refresh on every update before the trip starts; the result
        // arrives in onDriveRouteSearched.
        if (orderInfo.getStatus() <= 3) {
            searchDriveRoute(orderInfo.getDriverPosition(), orderInfo.getOriginLL());
        }

        if (currentOrder.getStatus() == 5 && aMap != null) {
            naviEngine.stopNavi();
            ongoingLayout.ongoingInfoText.setText("已到达目的地");
            if (orderInfo.getDriverPosition() != null) {
                driverMarker.setPosition(convertCoordinate(orderInfo.getDriverPosition()));
                driverMarker.showInfoWindow();
            }

        }

    }

    /**
     * Plans a driving navigation route between two points with no waypoints. It uses the inherited
     * start and end lists, each cleared and refilled with one converted point. Success arrives in
     * onCalculateRouteSuccess, which starts navigation.
     */
    private void startNaviRoute(LatLng startLatLng, LatLng endLatLng) {

        routePoints.clear();
        routeCoords.clear();
        addNaviPoint(convertCoordinate(startLatLng), routePoints);
        addNaviPoint(convertCoordinate(endLatLng), routeCoords);

        ArrayList<NaviLatLng> arrayList = new ArrayList<>();

        // getResources needs the fragment to be attached; the icons default to the start and end
        // pins.
        if (isAdded()){
            naviViewOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), szaz.taxi.passenger.R.drawable.trip_icon_start));
            naviViewOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.trip_icon_end));
        }

        int orderStatus = orderCallback.getOrderStatus();
        // Before the trip starts the route ends at the pickup, so the start icon is blanked and
        // the pickup pin is drawn at the end.
        if (orderStatus == 2 || orderStatus == 3) {
            if (isAdded()){
                naviViewOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), szaz.taxi.passenger.R.drawable.blank));
                naviViewOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), szaz.taxi.passenger.R.drawable.trip_icon_start));
            }
        }


        NaviInfo naviInfo = new NaviInfo();
        naviInfo.getCurrentRoadName();
        naviView.setViewOptions(naviViewOptions);
        naviEngine.calculateDriveRoute(routePoints, routeCoords, arrayList, 0);
    }




    /**
     * Handles order events pushed by the broadcaster registered in onCreateView. Cancellation (25)
     * is handled first: the event is compared with the callback's order id, and the canceled
     * dialog opens with this fragment as its listener. Other events apply only to the current
     * order, and the new status is stored in orderInfo before the switch acts on it.
     */
    @Override
    public void onOrderEvent(String event, int orderStatus, Bundle extras) {

        if (orderStatus == 25) {
            if (event.equals(orderCallback.getOrderId())){
                String msg =extras.getString("cancelMsg");
                DialogHelper.showOrderCanceledDialog(activity, this, NullUtil.nullToEmpty(msg));
            }
            return;
        }

        if (orderCallback == null) return;
        if (event == null) return;
        if (orderInfo == null) return;
        if (!event.equals(orderInfo.getId())) return;
        orderInfo.setStatus(orderStatus);

        switch (orderStatus) {
            case 2://司机抢单事件
                // Driver accepted: plans a route from the driver's location to the pickup.
                startNaviRoute(orderInfo.getDriver().getLocation(), orderInfo.getOriginLL());
                break;
            case 3://司机到达上车地点
                AppPrefs.getInstance().putString("point_show", "pointing");
                AppPrefs.getInstance().putString("red_show", "showing");
                ongoingLayout.ongoingInfoText.setText("司机到达上车地点");
                if (orderInfo.getDriverPosition() != null) {
                    driverMarker.setPosition(convertCoordinate(orderInfo.getDriverPosition()));
                    driverMarker.showInfoWindow();
                }
                break;
            case 4://已开车事件
                // Trip started: the map is cleared of the pickup overlays and markers, the
                // own-location display is turned off, and the smooth-move car is removed and
                // nulled so updateOrderInfo stops animating. Navigation to the destination is then
                // planned.
                aMap.clear();
                aMap.setMyLocationEnabled(false);
                // 清空平滑移动
                driverMarker.hideInfoWindow();
                if (smoothMoveMarker != null) {
                    smoothMoveMarker.removeMarker();
                }
                smoothMoveMarker = null;
                startNaviRoute(orderInfo.getOriginLL(), orderInfo.getDestLL());
                break;
            case 5: // 等待支付事件

                // Arrived and waiting for payment: the same steps as the status 5 branch of
                // updateOrderInfo.
                naviEngine.stopNavi();
                ongoingLayout.ongoingInfoText.setText("已到达目的地");
                if (orderInfo.getDriverPosition() != null) {
                    driverMarker.setPosition(convertCoordinate(orderInfo.getDriverPosition()));
                    driverMarker.showInfoWindow();
                }

                break;
        }
    }

    /**
     * Full order refresh from outside; the field is replaced before updateOrderInfo runs, because
     * that method reads the field.
     */
    @Override
    public void updateOrder(final OrderInfo orderInfo) {
        super.updateOrder(orderInfo);
        this.orderInfo = orderInfo;
        updateOrderInfo(orderInfo);
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }


    /**
     * Shows the reward amount parsed from the voucher's money string; a non-numeric string makes
     * parseDouble throw. Confirming starts the video page for the current order, if one is set.
     */
    public void showRewardPopup(VoucherBean bean ) {
        RewardPopup window = new RewardPopup(getActivity(), szaz.taxi.passenger.R.layout.reword_pop_layout, false);
        window.show(getActivity());
        window.setMoney(Double.parseDouble(bean.getMoney()));
        window.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (orderInfo != null) {
                    VideoActivity.start(getActivity(), orderInfo.getId());
                }
            }
        });
    }

    /**
     * Listener for the order-canceled dialog opened in onOrderEvent. Each tag first dismisses the
     * current dialog. COMPLAINT and REPORT perform their action and close the screen after 600 ms,
     * and IGNORE closes it at once.
     */
    @Override
    public void onValue(String tag, Object value) {
        AlertDialogHelper.dismissCurrentDialog();

        if ("COMPLAINT".equals(tag)) {
            OrderUtils.openPageWithParams(activity, orderCallback.getOrderId());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeActivity();
                }
            }, 600);
        } else if ("REPORT".equals(tag)) {
            String callPhone = (String) value;
            CallUtils.callPhone(activity, callPhone);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeActivity();
                }
            }, 600);
        } else if ("IGNORE".equals(tag)) {
            closeActivity();
        }

    }

    /**
     * Handles the cancel-notice and cancel-reason dialogs. CANCEL clears the adapter's selection
     * and shows the reason dialog with this same listener, so its CANCEL_ORDER tap comes back
     * here.
     */
    OnValueListener orderActionListener = new OnValueListener() {
        @Override
        public void onValue(String tag, Object value) {
            if ("CONTACT".equals(tag)) {
                AlertDialogHelper.dismissCurrentDialog();

                String phone = orderCallback.getOrderInfo().getDriPhone();
                if (TextUtils.isEmpty(phone)) {
                    showToast( "未获取到司机电话");
                } else {
                    CallUtils.callPhone(activity, phone);
                }
            } else if ("CANCEL".equals(tag)) {
                AlertDialogHelper.dismissCurrentDialog();
                cancelReasonDialog.clearSelection();
                OrderDialogs.showCancelReasonDialog(activity, orderActionListener, cancelReasonDialog);
            } else if ("CANCEL_ORDER".equals(tag)) {
                // With no reason chosen the dialog stays open, and a toast asks for one.
                String reason = cancelReasonDialog.getSelectedReason();
                if (TextUtils.isEmpty(reason)) {
                    showToast("请选择取消原因");
                    return;
                }
                AlertDialogHelper.dismissCurrentDialog();
                orderCallback.handleEvent("CANCEL_ORDER", reason);
            } else if ("REPORT".equals(tag)) {
                String callPhone = (String) value;
                CallUtils.callPhone(activity, callPhone);
            } else {
                AlertDialogHelper.dismissCurrentDialog();
            }
        }
    };

    /**
     * Replies from sendRequestWithLoading are routed by request tag. ENDTRIP asks the order
     * callback to pay online, and passengerSeekHelp needs no action. getProperty shows the ad
     * dialog when its switch is on, and acting on that dialog starts the video page for this
     * order.
     */
    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        super.onSuccess(response, config);
        if ("ENDTRIP".equals(response.getRequestTag())) {
            //结束行程，调用在线支付订单
            orderCallback.handleEvent("onlinePayOrder", null);
        } else if ("passengerSeekHelp".equals(response.getRequestTag())) {
            //一键求助
        } else if ("getProperty".equals(response.getRequestTag())) {
            CanScanPayBean canScanPayBean = (CanScanPayBean) response;
            if (canScanPayBean.getData().isSwitch_ad_display()) {
                //投放开关
                DialogUtils.showAdDialog(getActivity(), new OnValueListener() {
                    @Override
                    public void onValue(String action, Object value) {
                        VideoActivity.start(getActivity(), orderInfo.getId());
                    }
                });
            }
        }
    }
}
