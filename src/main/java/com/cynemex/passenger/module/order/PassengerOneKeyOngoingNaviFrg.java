/*
 * Shows the passenger an ongoing trip on a navigation map and keeps the views, markers and info
 * window in step with the order. onCreateView builds the views and then the navi view. Once
 * navigation initialises, onInitNaviSuccess picks a route from the order status,
 * onCalculateRouteSuccess starts navigation, and onNaviInfoUpdate writes the remaining distance
 * and time into an info window on driverMarker. Order pushes arrive through onOrderStatusChange
 * and updateOrder, which share the order field and redraw markers for statuses 2 to 5. Button taps
 * go through onClick, and complaint dialog results end in exit().
 */
package com.cynemex.passenger.module.order;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.cynemex.base.MarkerInfoWindowAdapter;
import com.cynemex.base.OrderActionListener;
import com.cynemex.base.request.BaseResponse;
import com.cynemex.base.request.RequestOptions;
import com.cynemex.base.utils.DialogUtil;
import com.cynemex.base.utils.DistanceFormatter;
import com.cynemex.base.utils.PhoneUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passenger.R;
import com.cynemex.passenger.helper.EventBus;
import com.cynemex.passenger.helper.OrderDialogHelper;
import com.cynemex.passenger.helper.OrderStatusListener;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.BackPressHandler;
import com.cynemex.taxicommon.utils.NaviViewFactory;
import com.cynemex.taxicommon.utils.OrderPageUtil;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.order.MyOrderFrg;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PassengerOneKeyOngoingNaviFrg extends MyOrderFrg implements OrderActionListener, OrderStatusListener, BackPressHandler {

    NaviViews views;
    /**
     * One options object is shared by initNaviView and planRoute; planRoute swaps its start and
     * end bitmaps and re-applies it to the navi view before each route calculation.
     */
    AMapNaviViewOptions naviViewOptions = new AMapNaviViewOptions();
    ReasonAdapter reasonAdapter;
    protected LatLng lastLatLng;
    protected AddressInfo pickupAddress;
    /**
     * Current order, first taken from callback in initViews and later replaced by updateOrder.
     * onOrderStatusChange writes new statuses into it, and onNaviInfoUpdate reads its status to
     * choose the info window text.
     */
    private OrderInfo order;
    /**
     * Car icon marker, created only for status 4, in onOrderStatusChange or onInitNaviSuccess;
     * while it is null, refreshOrder moves neither it nor the camera.
     */
    private Marker carMarker;
    private double lastDistance;
    /**
     * Passenger position marker, added only in onInitNaviSuccess for statuses 2 and 3;
     * refreshOrder moves it on each order update once it exists.
     */
    private Marker passengerMarker;
    /**
     * Re-created whenever aMap.clear wipes the map; onLocationChange, onNaviInfoUpdate and the
     * status handlers move it and show its info window.
     */
    private Marker driverMarker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frg_passenger_ongoing, null);
        // initViews must run before initNaviView because the navi view is placed in
        // views.naviContainer; it also calls refreshOrder before the map and markers exist, which
        // is why refreshOrder null-checks them.
        initViews();
        // Registration here is undone in onDestroyView, so status pushes reach the fragment only
        // while its view exists.
        EventBus.getInstance().register(this);
        initNaviView(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    private void initViews() {
        views = new NaviViews(rootView);
        views.layInfo.setOnClickListener(this);
        views.tvTopRight.setOnClickListener(this);
        views.tvBack.setOnClickListener(this);
        views.imgPhone.setOnClickListener(this);
        views.imgTopLeft.setOnClickListener(this);
        views.tvPay.setOnClickListener(this);
        views.tvPayNext.setOnClickListener(this);
        views.imgRelocation.setOnClickListener(this);
        views.tvNoticeCarnum.setOnClickListener(this);

        order = callback.getOrder();
        refreshOrder(order);
        // refreshOrder has just called update with false; this call repeats it with true, which
        // only this first fill passes.
        views.update(callback.getOrder(), true);
        reasonAdapter = new ReasonAdapter(activity);
        // The cancel reasons come from a string array resource and are loaded into reasonAdapter
        // once per view creation.
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.reason_cancel));
        reasonAdapter.setData(list);
    }

    private final void initNaviView(Bundle savedInstanceState) {
        naviView = NaviViewFactory.createNaviView(activity, views.naviContainer);
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);

        naviViewOptions.setTilt(0);
        naviViewOptions.setCameraInfoUpdateEnabled(false);
        naviViewOptions.setLeaderLineEnabled(0xffffffff);
        naviViewOptions.setCarBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_car));
        naviViewOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_a));
        naviViewOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_b));
        naviViewOptions.setLayoutVisible(false);
        naviViewOptions.setScreenAlwaysBright(true);
        naviViewOptions.setSettingMenuEnabled(false);
        naviViewOptions.setTrafficBarEnabled(false);
        naviViewOptions.setTrafficInfoUpdateEnabled(false);
        naviViewOptions.setCrossDisplayShow(false);

        naviView.setViewOptions(naviViewOptions);
        // aMap is taken from the navi view here; every later marker and camera call depends on
        // this having run.
        aMap = naviView.getMap();
        views.naviView = naviView;
        // The camera starts on a fixed hard-coded coordinate, converted like every other position,
        // until location or order updates move it.
        LatLng driLatLng = new LatLng(22.81781, 108.373451);
        LatLng carLatlng = convertLatLng(driLatLng);
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(carLatlng));
        // Marker with a blank icon, used only to carry the info window
        driverMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blank))));
    }


    private void planRoute(LatLng start, LatLng end) {
        // The endpoint lists are cleared first so that points from an earlier route are not
        // carried into this one.
        startPoints.clear();
        endPoints.clear();
        fillPoints(convertLatLng(start), startPoints);
        fillPoints(convertLatLng(end), endPoints);

        List<NaviLatLng> tmpPoints = new ArrayList<>();
        // The default A and B icons are restored on every call because an earlier status 2 or 3
        // call may have replaced them; for those statuses the start icon is blank and the end, the
        // pickup, gets the A icon.
        naviViewOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_a));
        naviViewOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_b));
        int status = callback.getOrderStatus();
        if (status == 2 || status == 3) {
            naviViewOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blank));
            naviViewOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_a));
        }
        NaviInfo naviInfo = new NaviInfo();
        naviInfo.getCurrentRoadName();
        naviView.setViewOptions(naviViewOptions);
        // The waypoint list is empty, so the route runs straight from start to end; success comes
        // back in onCalculateRouteSuccess, which starts navigation.
        naviInstance.calculateDriveRoute(startPoints, endPoints, tmpPoints, 0);
    }


    @Override
    public void onOrderStatusChange(String orderId, int status, Bundle extra) {
        // Pushes for other orders, or pushes that arrive before the order or callback is set, are
        // ignored. The new status is stored on order before the switch so that later
        // onNaviInfoUpdate calls use it.
        if (callback != null && orderId != null && order != null && orderId.equals(order.getId())) {
            order.setStatus(status);
            switch (status) {
                case 2:
                    // Routes from the driver's reported location to the order's origin.
                    planRoute(order.getDriver().getLocation(), order.getOriginLL());
                    break;
                case 3:
                    // No rerouting here: a fixed-text window is shown on driverMarker at the
                    // driver position.
                    MarkerInfoWindowAdapter mkInfo = new MarkerInfoWindowAdapter(activity);
                    mkInfo.setText("司机到达上车地点");
                    aMap.setInfoWindowAdapter(mkInfo);
                    driverMarker.setPosition(convertLatLng(order.getDriverPosition()));
                    driverMarker.showInfoWindow();
                    break;
                case 4:
                    naviInstance.stopNavi();
                    // Clearing the map removes the existing markers, so driverMarker is re-added
                    // hidden and a car marker is placed at the driver position, with the camera
                    // moved onto it.
                    aMap.clear(true);
                    driverMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blank))));
                    driverMarker.hideInfoWindow();
                    carMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_car))));
                    LatLng dLatlng = convertLatLng(order.getDriverPosition());
                    carMarker.setPosition(dLatlng);
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(dLatlng));
                    break;
                case 5:
                    // Navigation stops and a fixed-text window is shown at the driver position,
                    // the same as refreshOrder does for status 5.
                    naviInstance.stopNavi();
                    MarkerInfoWindowAdapter mkAdapter = new MarkerInfoWindowAdapter(activity);
                    mkAdapter.setText("已到达目的地");
                    aMap.setInfoWindowAdapter(mkAdapter);
                    driverMarker.setPosition(convertLatLng(order.getDriverPosition()));
                    driverMarker.showInfoWindow();
                    break;
            }
        }
    }


    @Override
    public void updateOrder(OrderInfo info) {
        super.updateOrder(info);
        // order is replaced before refreshOrder because its status 5 branch reads the driver
        // position from order, not from info.
        order = info;
        refreshOrder(info);
    }

    private void refreshOrder(OrderInfo info) {
        // Each part is null-checked because initViews calls this before the navi view, map and
        // markers exist.
        if (views != null) {
            views.update(info, false);
        }
        if (passengerMarker != null) {
            passengerMarker.setPosition(convertLatLng(info.getPassengerPosition()));
        }
        if (carMarker != null) {
            LatLng cLatlng = convertLatLng(info.getDriverPosition());
            carMarker.setPosition(cLatlng);
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(convertLatLng(info.getDriverPosition())));
        }

        // Status 5 is handled here as well as in onOrderStatusChange, so a full order refresh also
        // stops navigation and shows the arrival window.
        if (info.getStatus() == 5 && aMap != null) {
            naviInstance.stopNavi();
            MarkerInfoWindowAdapter mkAdapter = new MarkerInfoWindowAdapter(activity);
            mkAdapter.setText("已到达目的地");
            aMap.setInfoWindowAdapter(mkAdapter);
            driverMarker.setPosition(convertLatLng(order.getDriverPosition()));
            driverMarker.showInfoWindow();
        }
    }

    /**
     * Same handling as onDialogResult; it is the listener for the complaint dialog that onClick
     * shows in statuses 2 and 3.
     */
    OrderActionListener complaintCallback = new OrderActionListener() {
        @Override
        public void onDialogResult(String tag, Object extra) {
            DialogUtil.dismissDialog();
            if ("COMPLAINT".equals(tag)) {
                OrderPageUtil.openComplaint(activity, callback.getOrderId());
                // exit runs 600 ms later rather than at once, so the complaint page is opened
                // before the fragment leaves.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exit();
                    }
                }, 600);

            } else if ("REPORT".equals(tag)) {
                // For REPORT, extra is cast to the phone number to call; the exit is delayed in
                // the same way.
                PhoneUtil.callPhone(activity, (String) extra);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exit();
                    }
                }, 600);
            } else if ("IGNORE".equals(tag)) {
                exit();
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.layInfo) {
            OrderPageUtil.showDriverInfo(views.driverInfo, activity);
        } else if (id == R.id.imgPhone) {
            String driPhone = callback.getOrder().getDriPhone();
            if (TextUtils.isEmpty(driPhone)) {
                showMessage("未获取到司机电话");
            } else {
                PhoneUtil.callPhone(activity, driPhone);
            }
        } else if (id == R.id.tvBack) {
            exit();
        } else if (id == R.id.tvTopRight) {
            // In statuses 2 and 3 a choice dialog comes first; in any other status the complaint
            // page opens directly.
            switch (callback.getOrderStatus()) {
                case 2:
                case 3:
                    OrderDialogHelper.showComplaintDialog(activity, complaintCallback);
                    break;
                default:
                    OrderPageUtil.openComplaint(activity, callback.getOrderId());
                    break;
            }
        } else if (id == R.id.tvPay) {
            views.pay();
        } else if (id == R.id.imgTopLeft) {
            views.back();
        } else if (id == R.id.tvPayNext) {
            float price = views.getPayAmount();
            // A zero amount is rejected with a message instead of being sent as SAVE_PRICE.
            if (price == 0) {
                showMessage("金额不能为0");
            } else {
                callback.onAction("SAVE_PRICE", price);
            }
        } else if (id == R.id.imgRelocation) {
            naviView.recoverLockMode();
        } else if (id == R.id.tvNoticeCarnum) {
            // The driver's company phone is preferred; the app service phone is used when the
            // order or driver is missing or the company phone is empty.
            String servicePhone = AppUserUtils.getServicePhone();
            if (order != null && order.getDriver() != null) {
                String companyPhone = order.getDriver().getCompanyPhone();
                servicePhone = TextUtils.isEmpty(companyPhone) ? servicePhone : companyPhone;
            }
            PhoneUtil.dialPhone(activity, servicePhone);
        }
    }

    @Override
    public boolean isOverlayEnabled() {
        return true;
    }

    @Override
    public void onBackgroundChange() {

    }

    @Override
    public void onDialogResult(String tag, Object extra) {
        DialogUtil.dismissDialog();
        if ("COMPLAINT".equals(tag)) {
            OrderPageUtil.openComplaint(activity, callback.getOrderId());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit();
                }
            }, 600);

        } else if ("REPORT".equals(tag)) {
            PhoneUtil.callPhone(activity, (String) extra);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit();
                }
            }, 600);
        } else if ("IGNORE".equals(tag)) {
            exit();
        }
    }

    /**
     * Builds the pickup text with the distance and minute figures coloured. Distances over 1000
     * become kilometres with one decimal, and 1000 or less go through formatMeters with a metre
     * unit. Times over 60 become minutes with one decimal; otherwise the text says 1 minute.
     * Example: 2500 and 300 give "2.5" km and "5.0" minutes.
     */
    private SpannableStringBuilder buildDistanceText(int distance, int time) {
        String dstStr = "" + distance;
        String unit = "公里";
        String timeStr = "1";

        DecimalFormat df = new DecimalFormat(".0");

        if (distance > 1000) {
            dstStr = df.format(distance * 1.0f / 1000);
            unit = "公里";

        } else {
            dstStr = DistanceFormatter.formatMeters(distance);
            unit = "米";
        }

        if (time > 60) {
            timeStr = df.format(time * 1.0f / 60);

        }
        String str = "距您" + dstStr + unit + ",约" + timeStr + "分钟";

        // 2 is the length of the two-character prefix, so the distance span starts right after it.
        // lastIndexOf finds the minutes figure after the distance even when both match: 1500 and
        // 90 both format to "1.5", and the later one is coloured.
        int dstStart = 2;
        int dstEnd = dstStart + dstStr.length();
        int timeStart = str.lastIndexOf(timeStr);
        int timeEnd = timeStart + timeStr.length();

        SpannableStringBuilder style = new SpannableStringBuilder(str);
        int color = getContext().getResources().getColor(R.color.clr_main);
        style.setSpan(new ForegroundColorSpan(color), dstStart, dstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(color), timeStart, timeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Same layout as buildDistanceText but with a three-character prefix, giving the remaining
     * distance to the destination; it is used while the order is in status 4.
     */
    private SpannableStringBuilder buildDestinationText(int distance, int time) {
        String dstStr = "" + distance;
        String unit = "公里";
        String timeStr = "1";

        DecimalFormat df = new DecimalFormat(".0");

        if (distance > 1000) {
            dstStr = df.format(distance * 1.0f / 1000);
            unit = "公里";

        } else {
            dstStr = DistanceFormatter.formatMeters(distance);
            unit = "米";
        }

        if (time > 60) {
            timeStr = df.format(time * 1.0f / 60);

        }
        String str = "距终点" + dstStr + unit + ",约" + timeStr + "分钟";

        // 3 matches the three-character prefix length; changing the prefix without changing this
        // offset would colour the wrong characters.
        int dstStart = 3;
        int dstEnd = dstStart + dstStr.length();
        int timeStart = str.lastIndexOf(timeStr);
        int timeEnd = timeStart + timeStr.length();

        SpannableStringBuilder style = new SpannableStringBuilder(str);
        int color = getContext().getResources().getColor(R.color.clr_main);
        style.setSpan(new ForegroundColorSpan(color), dstStart, dstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(color), timeStart, timeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    @Override
    public void onRequestFinished(BaseResponse response, RequestOptions options) {
        super.onRequestFinished(response, options);
        // Once the ENDTRIP request finishes, the parent is told to move on to online payment.
        if ("ENDTRIP".equals(response.getRequestTag())) {
            callback.onAction("onlinePayOrder", null);
        }
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        // Statuses 2 and 3 route from driver to pickup and add the passenger marker. Status 4
        // routes from origin to destination unless the destination address is empty or equal to
        // the origin's; in that case only the car marker is placed. Any other status routes from
        // origin to destination.
        int status = callback.getOrderStatus();
        if (status == 2 || status == 3) {
            planRoute(order.getDriver().getLocation(), order.getOriginLL());
            passengerMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_positation_p))));
            LatLng pLatLng = convertLatLng(order.getPassengerPosition());
            passengerMarker.setPosition(pLatLng);
        } else if (order.getStatus() == 4) {
            // equals is called on the addresses, so the origin, the destination and both addresses
            // must be non-null here.
            if (order.getOrigin().getAddress().equals(order.getDest().getAddress()) || order.getDest().getAddress().equals("")) {
                carMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_car))));
                LatLng carLatLng = convertLatLng(order.getDriverPosition());
                carMarker.setPosition(carLatLng);
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(carLatLng));
            } else {
                planRoute(order.getOriginLL(), order.getDestLL());
            }
        } else {
            planRoute(order.getOriginLL(), order.getDestLL());
        }
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
        super.onLocationChange(location);
        // Moves driverMarker and the camera to the navigation location; a null location only shows
        // a toast.
        if (location != null) {
            LatLng latLng = new LatLng(location.getCoord().getLatitude(), location.getCoord().getLongitude());
            if (driverMarker != null) {
                driverMarker.setPosition(latLng);
            }
            if (aMap != null) {
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
        } else {
            ToastUtil.getInstance().show("定位出现异常");
        }
    }


    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        super.onCalculateRouteSuccess(ids);
        // Navigation starts as soon as any route from planRoute is calculated, and that navigation
        // is what drives onNaviInfoUpdate.
        naviInstance.startNavi(1);
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        super.onNaviInfoUpdate(naviInfo);
        // The remaining path distance and time feed the status-specific text. Status 2 uses the
        // pickup text and status 4 the destination text; status 3 and any other status use fixed
        // strings.
        int distance = naviInfo.getPathRetainDistance();
        int time = naviInfo.getPathRetainTime();
        MarkerInfoWindowAdapter mkInfo = new MarkerInfoWindowAdapter(activity);
        switch (order.getStatus()) {
            case 2:
                SpannableStringBuilder distanceText = buildDistanceText(distance, time);
                mkInfo.setText(distanceText);
                break;
            case 3:
                mkInfo.setText("司机到达上车地点");
                break;
            case 4:
                SpannableStringBuilder desText = buildDestinationText(distance, time);
                mkInfo.setText(desText);
                break;
            default:
                mkInfo.setText("已到达目的地");
                break;

        }
        // A new adapter is set on each update. The marker is then moved to the order's driver
        // position, which can differ from the navigation location that onLocationChange applied.
        aMap.setInfoWindowAdapter(mkInfo);
        driverMarker.setPosition(convertLatLng(order.getDriverPosition()));
        driverMarker.showInfoWindow();
    }

}
