/*
 * Runs the passenger's in-trip screen: it shows the order in an OngoingHolder, hosts a navigation
 * map, draws routes and shows the remaining distance and time as the order status advances. Order
 * changes arrive through updateOrder and through onOrderEvent, which is registered with
 * OrderEventBroadcaster from onCreateView until onDestroyView; both write orderInfo and redraw. Up
 * to status 3, RouteSearch looks up driver-to-pickup routes and onDriveRouteSearched draws them as
 * overlays. planRoute has the navi engine compute a route, onCalculateRouteSuccess starts
 * navigation, and onNaviInfoUpdate refreshes the text. The flags cameraMovedByUser, routeDrawn and
 * fitting are shared between the route code and the camera listener to decide when the camera is
 * fitted automatically.
 */
package com.cynemex.passenger.module.order;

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

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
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
import com.cynemex.base.overlay.DriveRouteOverlay;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.CallUtils;
import com.cynemex.base.utils.LatLngConverter;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passenger.helper.DialogHelper;
import com.cynemex.passenger.helper.OrderDialogs;
import com.cynemex.passenger.helper.OrderEventBroadcaster;
import com.cynemex.passenger.helper.OrderListener;
import com.cynemex.passengercommon.data.entity.AddressInfo;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.module.order.OrderFragment;

import app.state.StateListener;
import app.driver.location.MapViewFactory;
import app.driver.location.OrderUtils;
import d.h.a.f.map.MapRouteUtil;

import szaz.taxi.passenger.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 出行中
 */
public class PassengerOngoingFragment2 extends OrderFragment implements StateListener, OrderListener, OnValueListener, RouteSearch.OnRouteSearchListener {

  private static final String TAG7 = "PassengerOneKeyOngoingN";  //出行中Log对象

  /**
   * Shared view options: initNaviView sets them up, and planRoute later swaps the start and end
   * bitmaps and applies them again with setViewOptions.
   */
  AMapNaviViewOptions naviViewOptions = new AMapNaviViewOptions();//地图显示参数
  /**
   * Set only by camera moves after routeDrawn is true, other than the screen's own fit. While set,
   * route drawing and planning stop fitting the camera.
   */
  boolean cameraMovedByUser = false;  //是否拖动过视角
  /**
   * Set to true only in onDriveRouteSearched when it fits the camera. Until then the camera
   * listener ignores finished moves, so the opening animations are not counted as user drags.
   */
  boolean routeDrawn = false;         //是否完成规划，完成之前不能算拖动过视角
  /**
   * Set to true just before each automatic camera animation. The next onCameraChangeFinish clears
   * it, so that one move does not set cameraMovedByUser.
   */
  boolean fitting = false;            //自动调整视角中，这次视角变化不算拖动
  CancelReasonAdapter cancelReasonPicker; //取消原因选择
  private double lastDistance;        //距离终点的距离
  /**
   * Uses the R.drawable.blank icon. onDriveRouteSearched replaces it with a new marker on each
   * result, and other callbacks only move it and show or hide its info window.
   */
  private Marker driverMarker;        //司机位置Marker
  private OrderInfo orderInfo;

  /*
   * 显示类
   */
  OngoingHolder orderLayout;            //出行中布局
  protected AddressInfo addressInfo;    //当前定位地址
  protected LatLng currentLatLng;
  private RouteSearch routeSearch;      //路线查询对象
  private DriveRouteOverlay routeOverlay;//路径规划线路

  /*
   * 滑动marker
   */
  private SmoothMoveMarker smoothMoveMarker;  //司机位置平滑移动
  /**
   * Holds two points, the previous and the current driver position. It is reused between refreshes
   * so the car marker slides from one to the other.
   */
  private List<LatLng> smoothPath;            //移动路线
  /**
   * Becomes the start of the next slide in refreshOrder.
   */
  private LatLng lastDriverLatLng;            //上一个司机位置

  /**
   * Handles dialog actions by key. CONTACT dials the driver, CANCEL opens the cancel-reason
   * dialog, CANCEL_ORDER submits the chosen reason and REPORT dials the number passed as value.
   * Any other key only dismisses the current dialog.
   */
  OnValueListener actionListener = new OnValueListener() {
    @Override
    public void onValue(String key, Object value) {
      if ("CONTACT".equals(key)) {// 联系司机
        AlertDialogHelper.dismissCurrentDialog();
        String phone = orderCallback.getOrderInfo().getDriPhone();
        if (TextUtils.isEmpty(phone)) {
          showToast("未获取到司机电话");
          return;
        }
        CallUtils.callPhone(activity, phone);
        return;
      } else if ("CANCEL".equals(key)) {
        AlertDialogHelper.dismissCurrentDialog();
        // Clears the previous pick so the reason dialog always opens with nothing selected.
        cancelReasonPicker.clearSelection();
        // Passes this same listener to the reason dialog, so its actions come back through this
        // key dispatch.
        OrderDialogs.showCancelReasonDialog(activity, actionListener, cancelReasonPicker);
        return;
      } else if ("CANCEL_ORDER".equals(key)) {
        String reason = cancelReasonPicker.getSelectedReason();
        // Returns before dismissing, so the reason dialog stays open until a reason is chosen.
        if (TextUtils.isEmpty(reason)) {
          showToast("请选择取消原因");
          return;
        }
        AlertDialogHelper.dismissCurrentDialog();
        orderCallback.handleEvent("CANCEL_ORDER", reason);
        return;
      } else if ("REPORT".equals(key)) {
        // The value must be a String; any other type throws ClassCastException here.
        String driverId = (String) value;
        CallUtils.callPhone(activity, driverId);
        return;
      }
      AlertDialogHelper.dismissCurrentDialog();
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // initViews must run before initNaviView, because initNaviView reads orderLayout.mapLayout and
    // orderInfo.
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.frg_passenger_ongoing, null);
    initViews();
    OrderEventBroadcaster.getInstance().add(this);
    initNaviView(savedInstanceState);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    OrderEventBroadcaster.getInstance().remove(this);
  }

  /**
   * 初始化界面
   */
  private void initViews() {
    orderLayout = new OngoingHolder(rootView);
    orderLayout.driverInfoLayout.setOnClickListener(this);
    orderLayout.phoneView.setOnClickListener(this);
    orderLayout.backView.setOnClickListener(this);
    orderLayout.topRightText.setOnClickListener(this);
    orderLayout.payText.setOnClickListener(this);
    orderLayout.topLeftView.setOnClickListener(this);
    orderLayout.payNextView.setOnClickListener(this);
    orderLayout.relocateView.setOnClickListener(this);
    orderLayout.redButton.setOnClickListener(this);
    // Reads orderInfo before refreshOrder runs, since refreshOrder uses the field.
    // smoothMoveMarker is still null here (initNaviView creates it later), so this first refresh
    // skips the slide animation.
    orderInfo = orderCallback.getOrderInfo();
    refreshOrder(orderInfo);
    // refreshOrder has just called setOrder with false; this second call passes true.
    orderLayout.setOrder(orderCallback.getOrderInfo(), true);
    cancelReasonPicker = new CancelReasonAdapter(activity);
    // The cancel reasons come from the reason_cancel string array resource, in resource order.
    cancelReasonPicker.setData(Arrays.asList(getResources().getStringArray(R.array.reason_cancel)));
  }

  @Override
  public void onSuccess(BaseResponse response, RequestConfig config) {
    super.onSuccess(response, config);
    // When the ENDTRIP request succeeds, the host is asked to move on to online payment.
    if ("ENDTRIP".equals(response.getRequestTag())) {
      orderCallback.handleEvent("onlinePayOrder", null);
    }
  }

  @Override
  public void updateOrder(OrderInfo orderInfo) {
    super.updateOrder(orderInfo);
    // Replaces the cached order so later callbacks (navi updates, route results) read the new
    // status and driver position.
    this.orderInfo = orderInfo;
    refreshOrder(orderInfo);
  }

  //onCalculateRouteSuccess是继承AMapNaviListener中的方法，计算路径成功
  @Override
  public void onCalculateRouteSuccess(int[] ids) {
    super.onCalculateRouteSuccess(ids);
    naviEngine.startNavi(1);
  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.layInfo:    //司机详细信息
        OrderUtils.openDriverDetail(orderLayout.driverInfo, activity);
        break;
      case R.id.imgPhone:   //拨打电话
        String phone = orderCallback.getOrderInfo().getDriPhone();
        if (TextUtils.isEmpty(phone)) {
          showToast("未获取到司机电话");
          return;
        }
        CallUtils.callPhone(activity, phone);
        break;
      case R.id.tvBack:     //退出按钮
        closeActivity();
        break;
      case R.id.tvTopRight: //右上角取消订单或者投诉等按钮
        int state = orderCallback.getOrderStatus();
        // In statuses 2 and 3 this button asks whether to cancel; in any other status it opens a
        // page for the order id.
        if (state == 2 || state == 3) {
          OrderDialogs.showCancelNoticeDialog(activity, actionListener);
        } else {
          OrderUtils.openPageWithParams(activity, orderCallback.getOrderId());
        }
        break;
      case R.id.tvPay:      //红点切换支付页面金额输入
        orderLayout.showPayState();
        break;
      case R.id.imgTopLeft: //红点切换行程页面上半部分
        orderLayout.showTripState();
        break;
      case R.id.tvPayNext:   //输入金额确认付款
        float money = orderLayout.getInputPrice();
        // Only an amount of exactly 0 is rejected here; every other value is saved through the
        // host.
        if (money == 0) {
          showToast("金额不能为0");
          return;
        }
        orderCallback.handleEvent("SAVE_PRICE", Float.valueOf(money));
        break;
      case R.id.imgRelocation://从浏览地图切换到自动定位
        // Clearing the flag lets the next route result or planRoute fit the camera again.
        // recoverLockMode puts the navi view back into its locked mode.
        cameraMovedByUser = false;
        naviView.recoverLockMode();
        break;
    }
  }

  @Override
  public void refresh() {

  }


  /**
   * RouteSearch is only asked for driving routes (calculateDriveRouteAsyn), so the bus, ride and
   * walk callbacks do nothing.
   */
  @Override
  public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

  }

  @Override
  public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
    // Only error code 1000 with at least one path is drawn, and the first path is used; any other
    // result leaves the old overlay and text in place.
    if (errorCode == 1000) {
      if (result != null && result.getPaths() != null) {
        if (result.getPaths().size() > 0) {
          DrivePath drivePath = result.getPaths().get(0);
          DriveRouteOverlay routeOverlay = new DriveRouteOverlay(activity, aMap, drivePath, result.getStartPos(), result.getTargetPos(), null);
          routeOverlay.setNodeIconVisible(false);
          routeOverlay.setColorfulLine(false);
          // The new overlay is added before the old one is removed, so the map always shows a
          // route while the old one is swapped out.
          routeOverlay.addToMap();
          //跟随车辆移动
          if (!cameraMovedByUser) {
            // Marks the route as drawn, so from now on every finished camera move that is not a
            // fit counts as a user drag.
            routeDrawn = true;
            fitting = true;
            routeOverlay.zoomToSpan();
          }
          if (this.routeOverlay != null) {
            this.routeOverlay.removeFromMap();
          }
          this.routeOverlay = routeOverlay;
          // buildDistanceText treats these as metres and seconds, switching to kilometres above
          // 1000 and minutes above 60.
          int distance = (int) drivePath.getDistance();
          int time = (int) drivePath.getDuration();
          orderLayout.ongoingInfoText.setText(buildDistanceText(distance, time));
          if (driverMarker != null) {
            driverMarker.remove();
          }
          // The marker is created again on each result and placed only if the order has a driver
          // position.
          driverMarker = aMap.addMarker(new MarkerOptions()
              .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blank))));
          if (orderInfo.getDriverPosition() != null) {
            driverMarker.setPosition(convertCoordinate(orderInfo.getDriverPosition()));
            driverMarker.showInfoWindow();
          }
        }
      }
    }
  }

  @Override
  public void onInitNaviSuccess() {
    super.onInitNaviSuccess();
    int status = orderCallback.getOrderStatus();//行程状态
    // Plans the origin-to-destination route only while the order status is 4, the two addresses
    // differ and the destination address is not empty.
    if (orderInfo.getStatus() == 4 && !orderInfo.getOrigin().getAddress().equals(orderInfo.getDest().getAddress())
        && !orderInfo.getDest().getAddress().equals("")) {
      planRoute(orderInfo.getOriginLL(), orderInfo.getDestLL());
    }
  }

  @Override
  public void onLocationChange(AMapNaviLocation location) {
    super.onLocationChange(location);
    if (location != null) {
      LatLng currentLatLng = new LatLng(location.getCoord().getLatitude(), location.getCoord().getLongitude());
      if (driverMarker != null) {
        // Moves the driver marker to each navi location fix; a null fix only shows a toast.
        driverMarker.setPosition(currentLatLng);
      }
      if (aMap != null && orderInfo.getStatus() != 4) {
        int status = orderInfo.getStatus();
      }
    } else {

      ToastUtil.getInstance().showShort("定位出现异常");
    }
  }

  @Override
  public void onNaviInfoUpdate(NaviInfo naviinfo) {
    super.onNaviInfoUpdate(naviinfo);
    // Remaining distance and time of the route being navigated, formatted according to the cached
    // order status.
    int length = naviinfo.getPathRetainDistance();
    int time = naviinfo.getPathRetainTime();
    switch (orderInfo.getStatus()) {
      case 2:
        orderLayout.setOngoingInfo(buildDistanceText(length, time));
        break;
      case 3:
        orderLayout.ongoingInfoText.setText("司机到达上车地点");
        break;
      case 4:
        // Status 4 uses the "to destination" wording. Status 2 above uses the "to you" wording,
        // and status 3 shows fixed text.
        orderLayout.setOngoingInfo(buildRemainingText(length, time));
        break;
      default:
        orderLayout.ongoingInfoText.setText("已到达目的地");
        break;
    }

    // After the text update, the marker is moved to the driver position from the order, not from
    // the navi engine.
    if (orderInfo.getDriverPosition() != null) {
      driverMarker.setPosition(convertCoordinate(orderInfo.getDriverPosition()));
      driverMarker.showInfoWindow();
    }
  }

  @Override
  public void onOrderEvent(String oid, int event, Bundle bundle) {
    // Event 25 (cancellation) is checked against the host's order id before the null checks. A
    // missing cancelMsg is shown as empty text, and this fragment receives the dialog's answer in
    // onValue.
    if (event == 25) {
      if (oid.equals(orderCallback.getOrderId())) {
        String cancelMsg = bundle.getString("cancelMsg");
        DialogHelper.showOrderCanceledDialog(activity, this, NullUtil.nullToEmpty(cancelMsg));
      }
      return;
    }
    // The status is written from the event only after these checks pass for this order id.
    if (orderCallback == null || oid == null || orderInfo == null) {
      return;
    }
    if (!oid.equals(orderInfo.getId())) {
      return;
    }
    // Every other event is written as the new order status before the switch reacts to it.
    orderInfo.setStatus(event);
    switch (event) {
      case 2:
        // The driver is heading to pickup, so the route runs from the driver's location to the
        // origin.
        planRoute(orderInfo.getDriver().getLocation(), orderInfo.getOriginLL());
        break;
      case 3:
        // Stores two flags in AppPrefs when the driver arrives at pickup.
        AppPrefs.getInstance().putString("point_show", "pointing");
        AppPrefs.getInstance().putString("red_show", "showing");
        orderLayout.ongoingInfoText.setText("司机到达上车地点");
        if (orderInfo.getDriverPosition() != null) {
          driverMarker.setPosition(convertCoordinate(orderInfo.getDriverPosition()));
          driverMarker.showInfoWindow();
        }
        break;
      case 4:
        //出发前往目的地
        aMap.clear(true);
        aMap.setMyLocationEnabled(false);
        driverMarker.hideInfoWindow();
        if (smoothMoveMarker != null) {
          smoothMoveMarker.removeMarker();
        }
        // smoothMoveMarker is set to null and the route replanned only when origin and destination
        // addresses differ; otherwise the removed marker is kept.
        if (!orderInfo.getOrigin().getAddress().equals(orderInfo.getDest().getAddress())) {
          smoothMoveMarker = null;
          planRoute(orderInfo.getOriginLL(), orderInfo.getDestLL());
        }
        break;
      case 5:
        // Stops navigation on arrival; the text and marker are set to their final state.
        naviEngine.stopNavi();
        orderLayout.ongoingInfoText.setText("已到达目的地");
        if (orderInfo.getDriverPosition() != null) {
          driverMarker.setPosition(convertCoordinate(orderInfo.getDriverPosition()));
          driverMarker.showInfoWindow();
        }
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Coming back to the screen re-enables automatic camera fitting and relocks the navi view.
    cameraMovedByUser = false;
    naviView.recoverLockMode();
  }

  //初始化
  private void initNaviView(Bundle savedInstanceState) {
    naviView = MapViewFactory.createNaviView(activity, orderLayout.mapLayout);
    naviView.onCreate(savedInstanceState);
    naviView.setAMapNaviViewListener(this);
    //******************自定义布局后的导航效果显示******************//
    naviViewOptions.setTilt(0); // 车标的倾斜角
    naviViewOptions.setCameraInfoUpdateEnabled(false);
    naviViewOptions.setLeaderLineEnabled(-1); // 引导线的颜色
    naviViewOptions.setCarBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_car));
    naviViewOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_a));
    naviViewOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_b));
    naviViewOptions.setLayoutVisible(false); //不显示全览监听等按钮
    naviViewOptions.setScreenAlwaysBright(true);
    naviViewOptions.setSettingMenuEnabled(false);
    naviViewOptions.setTrafficBarEnabled(false);
    naviViewOptions.setTrafficInfoUpdateEnabled(false);
    naviView.setViewOptions(naviViewOptions);
    // Every later map call uses this map, so nothing may touch aMap before this line.
    aMap = naviView.getMap();
    orderLayout.naviView = naviView;       //用于导航引导控制
    routeSearch = new RouteSearch(activity);
    routeSearch.setRouteSearchListener(this);
    // Created only once. refreshOrder skips the slide animation until this marker exists.
    if (smoothMoveMarker == null) {
      smoothMoveMarker = new SmoothMoveMarker(aMap);
    }
    // Starts at MapRouteUtil.DEFAULT_LATLNG until a real position is known.
    aMap.animateCamera(CameraUpdateFactory.changeLatLng(MapRouteUtil.DEFAULT_LATLNG));
    driverMarker = aMap.addMarker(new MarkerOptions()
        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blank)))
        .infoWindowEnable(false));
    // After pickup (status above 3), the origin-to-destination route is planned and the camera
    // centres on the driver. Otherwise the passenger's location is shown and a driver-to-pickup
    // route is searched.
    if (orderCallback.getOrderStatus() > 3) {  //已出发，规划起点到终点的路线
      planRoute(orderInfo.getOriginLL(), orderInfo.getDestLL());
      if (orderInfo.getDriverPosition() != null) {
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(convertCoordinate(orderInfo.getDriverPosition())));
      }
    } else {     //未接驾，计算司机到达起点时间
      MyLocationStyle myLocationStyle = new MyLocationStyle();
      // Location refresh every 5000 ms. The accuracy ring is drawn fully transparent, so only the
      // gps_point icon shows.
      myLocationStyle.interval(5000);
      myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
      myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
      myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
      myLocationStyle.myLocationType(6);
      aMap.setMyLocationStyle(myLocationStyle);
      aMap.setMyLocationEnabled(true);
      calculateDriveRoute(orderInfo.getDriverPosition(), orderInfo.getOriginLL());
    }

    aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
      @Override
      public void onCameraChange(CameraPosition cameraPosition) {
      }

      @Override
      public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Once a route is drawn, every finished camera change but the screen's own fit marks the
        // view as moved by the user.
        if (fitting) {
          fitting = false;
        } else if (routeDrawn) {
          cameraMovedByUser = true;
        }
      }
    });
  }

  //查询两点间的驾车路线
  private void calculateDriveRoute(LatLng start, LatLng end) {
    // Returns silently when a point is missing, for example before the driver position is known,
    // so no search is sent.
    if (start == null || end == null) {
      return;
    }
    LatLng convertStart = convertCoordinate(start);
    LatLng convertEnd = convertCoordinate(end);
    LatLonPoint startlatLonPoint = LatLngConverter.toLatLonPoint(convertStart);
    LatLonPoint endlatLonPoint = LatLngConverter.toLatLonPoint(convertEnd);
    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startlatLonPoint, endlatLonPoint);
    // Async query for a driving route with mode 0 and no via points or avoid areas; the answer
    // arrives in onDriveRouteSearched.
    RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
    if (routeSearch != null) {
      routeSearch.calculateDriveRouteAsyn(query);
    }
  }

  //刷新订单信息及司机位置
  private void refreshOrder(OrderInfo renewOrderInfo) {
    if (orderLayout != null) {
      orderLayout.setOrder(renewOrderInfo, false);
    }
    // Animates only when initNaviView has created the marker and the order has a driver position.
    if (smoothMoveMarker != null && orderInfo.getDriverPosition() != null) {
      LatLng currentLatLng = convertCoordinate(orderInfo.getDriverPosition());
      List<LatLng> path = null;
      // On the first update both points are the same, so the car appears without moving. For
      // example, a first fix P gives [P, P], and a next fix Q gives [P, Q], a slide from P to Q.
      if (lastDriverLatLng == null || smoothPath == null) {
        smoothPath = new ArrayList<LatLng>();
        smoothPath.add(currentLatLng);
        smoothPath.add(currentLatLng);
        lastDriverLatLng = currentLatLng;
      } else {
        smoothPath.clear();
        smoothPath.add(lastDriverLatLng);
        smoothPath.add(currentLatLng);
        lastDriverLatLng = currentLatLng;
      }
      smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.map_car));
      LatLng drivePoint = smoothPath.get(0);
      // Finds the path index nearest drivePoint, puts drivePoint at that index, and plays the path
      // from there to the end.
      Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(smoothPath, drivePoint);
      smoothPath.set(pair.first, drivePoint);
      path = smoothPath.subList(pair.first, smoothPath.size());
      smoothMoveMarker.setPoints(path);
      // The whole slide is given a total duration of 4, whatever the distance.
      smoothMoveMarker.setTotalDuration(4);
      smoothMoveMarker.startSmoothMove();
      smoothMoveMarker.getMarker().setInfoWindowEnable(false);
    }
    // Up to status 3, each refresh searches the driver-to-pickup route again, which also updates
    // the distance text through onDriveRouteSearched.
    if (orderInfo.getStatus() <= 3) {
      calculateDriveRoute(orderInfo.getDriverPosition(), orderInfo.getOriginLL());
    }
    // Checks the incoming order's status, while the marker position comes from the cached
    // orderInfo.
    if (renewOrderInfo.getStatus() == 5) {
      if (aMap != null) {
        orderLayout.ongoingInfoText.setText("已到达目的地");
        if (orderInfo.getDriverPosition() != null) {
          driverMarker.setPosition(convertCoordinate(orderInfo.getDriverPosition()));
          driverMarker.showInfoWindow();
        }
      }


    }
  }

  //点对点规划路线
  private void planRoute(LatLng start, LatLng end) {
    // routePoints and routeCoords are reused lists. Each is cleared and given one converted point,
    // used as the start list and end list for the engine.
    routePoints.clear();
    routeCoords.clear();
    LatLng convertStart = convertCoordinate(start);
    addNaviPoint(convertStart, routePoints);
    LatLng convertEnd = convertCoordinate(end);
    addNaviPoint(convertEnd, routeCoords);
    ArrayList<NaviLatLng> avoidPoints = new ArrayList<NaviLatLng>();
    naviViewOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_a));
    naviViewOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_b));
    int tripStatus = orderCallback.getOrderStatus();
    // Statuses 2 and 3 route to the pickup, so the start icon is blank and the pickup gets the A
    // icon as the end point.
    if (tripStatus == 2 || tripStatus == 3) {
      naviViewOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blank));
      naviViewOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_a));
    }
    // 没有移动视角的情况下，设置自动调整
    if (!cameraMovedByUser) {
      // Fits the camera to the two points with 10 px padding, unless the user has moved the view.
      LatLngBounds bounds = new LatLngBounds(convertStart, convertEnd);
      fitting = true;
      aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }
    NaviInfo naviInfo = new NaviInfo();
    naviInfo.getCurrentRoadName();
    naviView.setViewOptions(naviViewOptions);
    // No avoid points and strategy 0. On success, onCalculateRouteSuccess starts navigation.
    naviEngine.calculateDriveRoute(routePoints, routeCoords, avoidPoints, 0);
  }

  /**
   * Builds "距您<distance><unit>,约<minutes>分钟" with both numbers coloured. Distances above 1000
   * become kilometres with the ".0" pattern, and times above 60 s become minutes; any time of 60 s
   * or less shows "1". For example, 2500 m and 600 s give "距您2.5公里,约10.0分钟", with colour on
   * characters 2 to 5 and on "10.0".
   */
  private SpannableStringBuilder buildDistanceText(int distance, int time) {
    String distanceText;
    String unit;
    DecimalFormat decimalFormat = new DecimalFormat(".0");
    if (distance > 1000) {
      distanceText = decimalFormat.format(distance * 1.0f / 1000);
      unit = "公里";
    } else {
      distanceText = MathUtil.roundToString(distance);
      unit = "米";
    }
    String timeText;
    if (time > 60) {
      timeText = decimalFormat.format(time * 1.0f / 60);
    } else {
      timeText = "1";
    }
    String pre = "距您";
    String text = pre + distanceText + unit + ",约" + timeText + "分钟";
    int firstColorStart = pre.length();
    int firstColorEnd = firstColorStart + distanceText.length();
    // The time number is found with lastIndexOf, so the second span lands on the last occurrence
    // of that text.
    int secondColorStart = text.lastIndexOf(timeText);
    int secondColorEnd = secondColorStart + timeText.length();
    SpannableStringBuilder spanText = new SpannableStringBuilder(text);
    // Both numbers use the clr_main colour.
    int color = getContext().getResources().getColor(R.color.clr_main);
    spanText.setSpan(new ForegroundColorSpan(color), firstColorStart, firstColorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanText.setSpan(new ForegroundColorSpan(color), secondColorStart, secondColorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spanText;
  }

  /**
   * Same layout as buildDistanceText but with the three-character prefix "距终点", so the first span
   * starts at index 3. It is used while heading to the destination (status 4).
   */
  private SpannableStringBuilder buildRemainingText(int distance, int time) {
    String distanceText;
    String unit;
    DecimalFormat decimalFormat = new DecimalFormat(".0");
    if (distance > 1000) {
      distanceText = decimalFormat.format(distance * 1.0f / 1000);
      unit = "公里";
    } else {
      distanceText = MathUtil.roundToString(distance);
      unit = "米";
    }
    String timeText;
    if (time > 60) {
      timeText = decimalFormat.format(time * 1.0f / 60);
    } else {
      timeText = "1";
    }
    String pre = "距终点";
    String text = pre + distanceText + unit + ",约" + timeText + "分钟";
    int firstColorStart = pre.length();
    int firstColorEnd = firstColorStart + distanceText.length();
    int secondColorStart = text.lastIndexOf(timeText);
    int secondColorEnd = secondColorStart + timeText.length();
    SpannableStringBuilder spanText = new SpannableStringBuilder(text);
    int color = getContext().getResources().getColor(R.color.clr_main);
    spanText.setSpan(new ForegroundColorSpan(color), firstColorStart, firstColorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanText.setSpan(new ForegroundColorSpan(color), secondColorStart, secondColorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spanText;
  }

  @Override
  public void onValue(String key, Object data) {
    // The open dialog is dismissed first for every key. The order-canceled dialog shown in
    // onOrderEvent reports back here.
    AlertDialogHelper.dismissCurrentDialog();
    if ("COMPLAINT".equals(key)) {
      OrderUtils.openPageWithParams(activity, orderCallback.getOrderId());
      //自动关闭
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          closeActivity();
        }
      }, 600);
    } else if ("REPORT".equals(key)) {
      // data must be a String, which is dialled before the delayed close.
      String driver = (String) data;
      CallUtils.callPhone(activity, driver);
      //自动关闭
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          closeActivity();
        }
      }, 600);
    } else if ("IGNORE".equals(key)) {
      // IGNORE closes the activity at once, with no delay.
      closeActivity();
    }
  }

  @Override
  public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
  }

  @Override
  public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
  }
}
