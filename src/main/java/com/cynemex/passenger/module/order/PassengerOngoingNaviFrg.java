/*
 * Runs the passenger's in-trip map screen on the AMap navigation SDK. It draws a driving route for
 * the current order stage and shows a status info window on a driver marker. initViews binds the
 * order views, and then initNaviView builds the navigation view, the map and the driver marker.
 * onInitNaviSuccess draws the first route. Each drawRoute call ends in onCalculateRouteSuccess,
 * which starts navigation, and every onNaviInfoUpdate then refreshes the marker text from
 * orderInfo's status. Pushed status changes (onOrderStatusChanged) and order refreshes
 * (updateOrder) write into the same orderInfo, redraw the route or stop navigation at the
 * destination. Button taps cover driver details, calls, complaints or reports, and the price entry
 * panel.
 */
package com.cynemex.passenger.module.order;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.cynemex.base.b.BaseResponse;
import com.cynemex.base.b.RequestOptions;
import com.cynemex.base.e.DialogUtil;
import com.cynemex.base.e.DistanceFormatter;
import com.cynemex.base.e.PhoneUtil;
import com.cynemex.base.e.ToastUtil;
import com.cynemex.passenger.R;
import com.cynemex.passenger.c.EventBus;
import com.cynemex.passenger.c.OrderDialogHelper;
import com.cynemex.passenger.c.OrderStatusListener;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.BackPressHandler;
import com.cynemex.taxicommon.b.NaviViewFactory;
import com.cynemex.taxicommon.b.OrderPageUtil;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.order.MyOrderFrg;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PassengerOngoingNaviFrg extends MyOrderFrg implements OrderActionListener, OrderStatusListener, BackPressHandler {

    NaviViews viewHolder;
    /**
     * One options object is kept for the fragment's lifetime: drawRoute changes its start and end
     * bitmaps and applies it again on every route.
     */
    AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();

    ReasonAdapter reasonAdapter;
    protected LatLng lastLatLng;
    private double lastDistance;

    protected AddressInfo address;

    /**
     * Created only by onInitNaviSuccess when the status is 2 or 3, so it stays null in later
     * stages and updateOrderView checks it before use.
     */
    private Marker passengerMarker;
    /**
     * Added in initNaviView and used as the anchor for every info window the fragment shows; its
     * position is also moved by location and navigation callbacks.
     */
    private Marker driverMarker;
    /**
     * Fragment's own order copy; onOrderStatusChanged overwrites its status, and onNaviInfoUpdate
     * reads that status to choose the marker text.
     */
    private OrderInfo orderInfo;

    //================================================================================
    // LifeCycle
    //================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frg_passenger_ongoing, null);
        initViews();
        // Registered after initViews so status events can only reach a fragment whose views are
        // bound; onDestroyView unregisters it.
        EventBus.getInstance().register(this);
        // Must follow initViews, because it places the navigation view inside
        // viewHolder.naviContainer.
        initNaviView(savedInstanceState);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }


    //================================================================================
    // Init
    //================================================================================
    private void initViews() {
        viewHolder = new NaviViews(rootView);
        viewHolder.layInfo.setOnClickListener(this);
        viewHolder.imgPhone.setOnClickListener(this);
        viewHolder.tvBack.setOnClickListener(this);
        viewHolder.tvTopRight.setOnClickListener(this);
        viewHolder.tvPay.setOnClickListener(this);
        viewHolder.imgTopLeft.setOnClickListener(this);
        viewHolder.tvPayNext.setOnClickListener(this);
        viewHolder.imgRelocation.setOnClickListener(this);
        viewHolder.tvNoticeCarnum.setOnClickListener(this);
        // updateOrderView runs here before initNaviView, so aMap is still null and its
        // arrived-at-destination branch is skipped on this first call; passengerMarker is null
        // too.
        orderInfo = callback.getOrder();
        updateOrderView(orderInfo);
        viewHolder.bindOrder(callback.getOrder(), true);
        // The adapter is filled from the R.array.reason_cancel string array, one item per reason,
        // in array order.
        reasonAdapter = new ReasonAdapter(context);
        String[] reasonArr = getResources().getStringArray(R.array.reason_cancel);
        List<String> reasons = Arrays.asList(reasonArr);
        reasonAdapter.setData(reasons);
    }

    private void initNaviView(Bundle b) {
        // Creates naviView and, through getMap below, aMap; both are inherited fields that later
        // callbacks depend on.
        naviView = NaviViewFactory.createNaviView(context, viewHolder.naviContainer);
        naviView.onCreate(b);
        naviView.setAMapNaviViewListener(this);
        viewOptions.setTilt(0);
        viewOptions.setCameraInfoUpdateEnabled(false);
        viewOptions.setLeaderLineEnabled(-1);
        viewOptions.setCarBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_car));
        viewOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_a));
        viewOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_b));
        viewOptions.setLayoutVisible(false);
        viewOptions.setScreenAlwaysBright(true);
        viewOptions.setSettingMenuEnabled(false);
        viewOptions.setTrafficBarEnabled(false);
        viewOptions.setTrafficInfoUpdateEnabled(false);
        viewOptions.setCrossDisplayShow(false);
        naviView.setViewOptions(viewOptions);
        // Every marker, camera move and info window adapter in this class goes through this map.
        aMap = naviView.getMap();
        viewHolder.naviView = naviView;
        // Fixed starting camera centre, converted like every other coordinate, until location or
        // navigation updates move the camera.
        LatLng latlng = new LatLng(22.817810, 108.373451);
        latlng = convertLatLng(latlng);
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latlng));
        MarkerOptions myMarkerOption = new MarkerOptions();
        myMarkerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blank)));
        // Driver marker starts with the R.drawable.blank icon at its default position until a
        // status or location update positions it.
        driverMarker = aMap.addMarker(myMarkerOption);
    }

    /**
     * @param start 起点
     * @param end   终点
     */
    private void drawRoute(LatLng start, LatLng end) {
        // The inherited point lists are cleared first so each calculation gets exactly one start
        // and one end point.
        startPoints.clear();
        endPoints.clear();
        addNaviPoint(convertLatLng(start), startPoints);
        addNaviPoint(convertLatLng(end), endPoints);
        List<NaviLatLng> wayList = new ArrayList<>();
        // Bitmaps are reset to the A and B icons on every call so an earlier status 2 or 3
        // override does not carry into the trip leg.
        viewOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_a));
        viewOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_b));
        int orderStatus = callback.getOrderStatus();
        // For statuses 2 and 3 the route runs from the driver to the pickup, so the start gets the
        // blank icon and the pickup end gets the A icon.
        if (orderStatus == 2 || orderStatus == 3) {
            viewOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blank));
            viewOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_a));
        }
        NaviInfo naviInfo = new NaviInfo();
        naviInfo.getCurrentRoadName();
        // Options must be applied before the calculation so the new point icons show on the drawn
        // route.
        naviView.setViewOptions(viewOptions);
        // Calculation is asynchronous; onCalculateRouteSuccess receives the result and starts
        // navigation.
        naviInstance.calculateDriveRoute(startPoints, endPoints, wayList, 0);
    }

    //================================================================================
    // OrderStatusListener
    //================================================================================

    @Override
    public void onOrderStatusChanged(String orderId, int what, Bundle b) {
        // Ignores events when the callback or local order is missing or the id belongs to another
        // order; orderId.equals is safe because null was checked first.
        if (callback != null && orderId != null && orderInfo != null && orderId.equals(orderInfo.getId())) {
            // Status is stored before the switch so later onNaviInfoUpdate calls already pick the
            // text for the new stage.
            orderInfo.setStatus(what);
            switch (what) {
                // 前往上车地点
                case 2:
                    // Route from the driver's reported location to the pickup point.
                    LatLng start = orderInfo.getDriver().getLocation();
                    LatLng end = orderInfo.getOriginLL();
                    drawRoute(start, end);
                    break;

                // 司机到达上车地点
                case 3:
                    // A new adapter replaces the map-wide one each time; the text is shown above
                    // the driver marker moved to the reported driver position.
                    MarkerInfoWindowAdapter markerInfoWindowAdapter = new MarkerInfoWindowAdapter(context);
                    markerInfoWindowAdapter.setContent("司机到达上车地点");
                    aMap.setInfoWindowAdapter(markerInfoWindowAdapter);
                    driverMarker.setPosition(convertLatLng(orderInfo.getDriverPosition()));
                    driverMarker.showInfoWindow();
                    break;

                // 去往目的地
                case 4:
                    // Trip leg: route from pickup to destination.
                    drawRoute(orderInfo.getOriginLL(), orderInfo.getDestLL());
                    break;

                // 司机到达目的地
                case 5:

                    // Navigation is stopped first so no further onNaviInfoUpdate replaces the
                    // arrival text set below.
                    naviInstance.stopNavi();
                    MarkerInfoWindowAdapter markerInfoWindowAdapter1 = new MarkerInfoWindowAdapter(context);
                    markerInfoWindowAdapter1.setContent("已到达目的地");
                    aMap.setInfoWindowAdapter(markerInfoWindowAdapter1);
                    driverMarker.setPosition(convertLatLng(orderInfo.getDriverPosition()));
                    driverMarker.showInfoWindow();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void updateOrder(OrderInfo orderInfo) {
        // Keeps the parent's handling, then stores the new order before updateOrderView reads
        // this.orderInfo for the driver position.
        super.updateOrder(orderInfo);
        this.orderInfo = orderInfo;
        updateOrderView(orderInfo);
    }

    private void updateOrderView(OrderInfo orderInfo) {
        // Guard for calls that arrive before initViews has created the holder.
        if (viewHolder != null) {
            viewHolder.bindOrder(orderInfo, false);
        }
        if (passengerMarker != null) {
            passengerMarker.setPosition(convertLatLng(orderInfo.getPassengerPosition()));
        }

        // Same arrival handling as status 5 in onOrderStatusChanged, run only once the map exists.
        if (orderInfo.getStatus() == 5) {

            if (aMap != null) {
                naviInstance.stopNavi();
                MarkerInfoWindowAdapter markerInfoWindowAdapter = new MarkerInfoWindowAdapter(context);
                markerInfoWindowAdapter.setContent("已到达目的地");
                aMap.setInfoWindowAdapter(markerInfoWindowAdapter);
                driverMarker.setPosition(convertLatLng(this.orderInfo.getDriverPosition()));
                driverMarker.showInfoWindow();
            }

        }
    }



    //================================================================================
    // OnClickListener
    //================================================================================

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.layInfo) {
            // Opens the driver details held by the view holder.
            OrderPageUtil.showDriverInfo(viewHolder.driverInfo, context);
        } else if (id == R.id.imgPhone) {
            // 点击电话
            String phone = callback.getOrder().getDriPhone();
            // A missing or empty driver phone shows a toast instead of placing the call.
            if (TextUtils.isEmpty(phone)) {
                showToast("未获取到司机电话");
            } else {
                PhoneUtil.call(context, phone);
            }
        } else if (id == R.id.tvBack) {
            goBack();
        } else if (id == R.id.tvTopRight) {
            int orderState = callback.getOrderStatus();
            // While the driver is heading to or waiting at the pickup (2 or 3) the button opens
            // the report dialog; in any other status it opens the complaint page for this order
            // id.
            switch (orderState) {
                case 2:
                case 3:
                    OrderDialogHelper.showReportDialog(context, actionCallback);
                    break;
                default:
                    OrderPageUtil.openComplaint(context, callback.getOrderId());
                    break;
            }
        } else if (id == R.id.tvPay) {
            viewHolder.showPayPanel();
        } else if (id == R.id.imgTopLeft) {
            viewHolder.hidePayPanel();
        } else if (id == R.id.tvPayNext) {
            // A price of exactly 0 is refused; any other value is sent to the host as a SAVE_PRICE
            // command.
            float price = viewHolder.getInputPrice();
            if (price == 0) {
                showToast("金额不能为0");
            } else {
                callback.sendCommand("SAVE_PRICE", price);
            }
        } else if (id == R.id.imgRelocation) {
            // Returns the navigation camera to following the vehicle.
            naviView.recoverLockMode();
        } else if (id == R.id.tvNoticeCarnum) {
            // Dials the driver's company phone when the order has a non-empty one, otherwise the
            // app's service phone.
            String phonenumber = AppUserUtils.getServicePhone();
            if (orderInfo != null && orderInfo.getDriver() != null && !TextUtils.isEmpty(orderInfo.getDriver().getCompanyPhone())) {
                phonenumber = orderInfo.getDriver().getCompanyPhone();
            }
            PhoneUtil.dial(context, phonenumber);
        }
    }



    @Override
    public boolean handleBackPressed() {
        // Returns true on every back press, reporting it as handled by this screen.
        return true;
    }

    /**
     * Handed to the report dialog; its dialog events get the same handling as this fragment's own
     * onAction.
     */
    OrderActionListener actionCallback = new OrderActionListener() {
        @Override
        public void onAction(String event, Object data) {
            DialogUtil.dismiss();
            if ("COMPLAINT".equals(event)) {
                OrderPageUtil.openComplaint(context, callback.getOrderId());
                // goBack runs 600 ms after the complaint page is opened, on a Handler bound to the
                // calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goBack();
                    }
                }, 600);
            } else if ("REPORT".equals(event)) {
                // For REPORT, data is cast to a String and used as the number to call.
                PhoneUtil.call(context, (String) data);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goBack();
                    }
                }, 600);
            } else if ("IGNORE".equals(event)) {
                // IGNORE leaves the page at once, with no delay.
                goBack();
            }
        }
    };

    @Override
    public void onBackHandled() {

    }

    @Override
    public void onAction(String event, Object data) {
        // The dialog is dismissed before any event is handled, including events not listed here.
        DialogUtil.dismiss();
        if ("COMPLAINT".equals(event)) {
            OrderPageUtil.openComplaint(context, callback.getOrderId());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goBack();
                }
            }, 600);
        } else if ("REPORT".equals(event)) {
            PhoneUtil.call(context, (String) data);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goBack();
                }
            }, 600);
        } else if ("IGNORE".equals(event)) {
            goBack();
        }
    }

    //================================================================================
    // 高德SDK回调
    //================================================================================
    private SpannableStringBuilder buildDistanceSpan(int remainDistance, int remainTime) {
        // Builds the "distance to you" text for the heading-to-pickup stage and colours the
        // distance and minute numbers with clr_main.
        String tip0 = "距您";
        String tip1 = "公里";
        String tip2 = ",约";
        String tip4 = "分钟";
        DecimalFormat df = new DecimalFormat(".0");
        String distanceStr;
        // Above 1000 m the distance is shown in kilometres with one decimal: 2500 gives "2.5". At
        // 1000 m or less, DistanceFormatter.formatMeters is used with the metre unit.
        if (remainDistance > 1000) {
            distanceStr = df.format(remainDistance * 1.0f / 1000);
        } else {
            distanceStr = DistanceFormatter.formatMeters(remainDistance);
            tip1 = "米";
        }
        // Any remaining time of 60 s or less shows "1" minute; 300 s gives "5.0".
        String timeStr = "1";
        if (remainTime > 60) {
            timeStr = df.format(remainTime * 1.0f / 60);
        }
        String totalStr = tip0 + distanceStr + tip1 + tip2 + timeStr + tip4;

        int fristIndex = tip0.length();
        int secondIndex = tip0.length() + distanceStr.length();
        // lastIndexOf finds the minute number even when the distance text holds the same digits:
        // "距您2.5公里,约5.0分钟" spans [2,5) and [9,12).
        int thirdIndex = totalStr.lastIndexOf(timeStr);
        int forthIndex = thirdIndex + timeStr.length();

        SpannableStringBuilder spannable = new SpannableStringBuilder(totalStr);
        int clr = getContext().getResources().getColor(R.color.clr_main);
        spannable.setSpan(new ForegroundColorSpan(clr), fristIndex, secondIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(clr), thirdIndex, forthIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Same layout and colouring as buildDistanceSpan, with the distance-to-destination prefix;
     * used during the trip leg.
     */
    private SpannableStringBuilder buildDestinationSpan(int remainDistance, int remainTime) {
        String tip0 = "距终点";
        String tip1 = "公里";
        String tip2 = ",约";
        String tip4 = "分钟";
        DecimalFormat df = new DecimalFormat(".0");
        String distanceStr;
        // 800 m takes the metre branch, 1500 m becomes "1.5" in kilometres.
        if (remainDistance > 1000) {
            distanceStr = df.format(remainDistance * 1.0f / 1000);
        } else {
            distanceStr = DistanceFormatter.formatMeters(remainDistance);
            tip1 = "米";
        }
        String timeStr = "1";
        if (remainTime > 60) {
            timeStr = df.format(remainTime * 1.0f / 60);
        }
        String totalStr = tip0 + distanceStr + tip1 + tip2 + timeStr + tip4;

        int fristIndex = tip0.length();
        int secondIndex = tip0.length() + distanceStr.length();
        int thirdIndex = totalStr.lastIndexOf(timeStr);
        int forthIndex = thirdIndex + timeStr.length();

        SpannableStringBuilder spannable = new SpannableStringBuilder(totalStr);
        int clr = getContext().getResources().getColor(R.color.clr_main);
        spannable.setSpan(new ForegroundColorSpan(clr), fristIndex, secondIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(clr), thirdIndex, forthIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void onRequestSuccess(BaseResponse response, RequestOptions options) {
        super.onRequestSuccess(response, options);
        // When the ENDTRIP request succeeds, the host is asked to start online payment for the
        // order.
        if ("ENDTRIP".equals(response.getRequestTag())) {
            callback.sendCommand("onlinePayOrder", null);
        }
    }


    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        // The first route depends on the status: driver-to-pickup for 2 and 3, otherwise
        // pickup-to-destination.
        int state = callback.getOrderStatus();
        switch (state) {
            case 2:
            case 3: {
                drawRoute(orderInfo.getDriver().getLocation(), orderInfo.getOriginLL());
                MarkerOptions passengerOption = new MarkerOptions();
                passengerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_positation_p)));
                // Passenger marker exists only in pickup stages; updateOrderView moves it on later
                // order refreshes.
                passengerMarker = aMap.addMarker(passengerOption);
                LatLng passengerPosition = convertLatLng(orderInfo.getPassengerPosition());
                passengerMarker.setPosition(passengerPosition);
                break;
            }

            default:
                drawRoute(orderInfo.getOriginLL(), orderInfo.getDestLL());
                break;
        }

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        super.onLocationChange(aMapNaviLocation);
        if (aMapNaviLocation != null) {
            // The navigation coordinate is applied to the marker and camera as given, without
            // convertLatLng.
            LatLng latLng = new LatLng(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude());
            if (driverMarker != null) {
                driverMarker.setPosition(latLng);
            }
            if (aMap != null) {
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
        } else {
            // A null location only shows a toast; the marker and camera keep their last positions.
            ToastUtil.getInstance().show("定位出现异常");
        }
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        super.onCalculateRouteSuccess(ids);
        // Navigation starts as soon as any route calculation succeeds, so every drawRoute call
        // restarts guidance.
        naviInstance.startNavi(1);
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        super.onNaviInfoUpdate(naviInfo);
        // Remaining path distance and time of the current route, fed to the span builders.
        int remainDistance = naviInfo.getPathRetainDistance();
        int remainTime = naviInfo.getPathRetainTime();
        MarkerInfoWindowAdapter markerInfoWindowAdapter = new MarkerInfoWindowAdapter(context);
        // Status 2 shows distance to the passenger, 3 the pickup arrival text, 4 distance to the
        // destination; every other status shows the arrival text.
        switch (orderInfo.getStatus()) {
            case 2:
                markerInfoWindowAdapter.setContent(buildDistanceSpan(remainDistance, remainTime));
                break;
            case 3:
                markerInfoWindowAdapter.setContent("司机到达上车地点");
                break;
            case 4:
                markerInfoWindowAdapter.setContent(buildDestinationSpan(remainDistance, remainTime));
                break;
            default:
                markerInfoWindowAdapter.setContent("已到达目的地");
                break;

        }
        // Adapter and marker position are reset on each update; the marker uses the order's driver
        // position, not the navigation location.
        aMap.setInfoWindowAdapter(markerInfoWindowAdapter);
        driverMarker.setPosition(convertLatLng(orderInfo.getDriverPosition()));
        driverMarker.showInfoWindow();
    }

}
