/*
 * Runs the passenger's wait after a call is sent: it draws the order's route on a navigation map
 * and starts a countdown, fixed at three minutes for booked orders and taken from the time
 * argument otherwise; when it ends, the host is asked to cancel waiting. One Handler drives the
 * loops: an order refresh every 5 s, a push event every 40 s, and a per-second tick that advances
 * a loading countdown and, once it ends while the order is still dispatching, opens a recall
 * dialog with a 5 s timeout. The passenger's answer arrives in onValue, host events arrive in
 * handleEvent, and order broadcasts for this order id go to updateOrder. Registrations made in
 * onCreateView are undone in onDestroyView.
 */
package com.cynemex.passenger.module.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.cynemex.base.OnValueListener;
import com.cynemex.base.overlay.DriveRouteOverlay;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.base.utils.ClickEvents;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.base.widget.CountDownView;
import com.cynemex.passenger.helper.HttpHelper;
import com.cynemex.passenger.helper.OrderDialogs;
import com.cynemex.passenger.helper.OrderEventBroadcaster;
import com.cynemex.passenger.helper.OrderListener;
import com.cynemex.passenger.helper.PrefsHelper;
import com.cynemex.passengercommon.data.bean.PassengerBean;
import com.cynemex.passengercommon.data.entity.DriverCountBean;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.data.entity.Passenger;
import com.cynemex.passengercommon.module.order.OrderDetailAty;
import com.cynemex.passengercommon.module.order.OrderFragment;

import app.state.StateListener;
import app.driver.location.MapViewFactory;
import app.driver.location.TimeUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import szaz.taxi.passenger.R;

/**
 * @Description: 乘客发送呼叫信息后进入等待界面
 */
public class PassengerWaitingFragment extends OrderFragment implements StateListener, OnValueListener, OrderListener ,
		RouteSearch.OnRouteSearchListener{

  private static final String TAG9 = "PassengerWaitingFrg";
  /**
   * Handler delays in milliseconds: order refresh every 5 s, tick every 1 s, push event every 40
   * s.
   */
  private static final int POLL_INTERVAL = 5000;
  private static final int TICK_INTERVAL = 1000;
  private static final int PUSH_INTERVAL = 40000;

  /**
   * Event key recorded through ClickEvents when status is 1 on resume and when the passenger
   * cancels from the dialog.
   */
  public static final String RECEIPT_TIME_TAG = "wait_receipt_time_Android";

  //导航界面的显示参数。
  AMapNaviViewOptions naviOptions = new AMapNaviViewOptions();

  /**
   * In the code shown, message code 50 is sent only by timeoutRunnable; it means the recall dialog
   * went unanswered, so waiting is cancelled and the dialog is closed.
   */
  @SuppressLint("HandlerLeak")
  Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 50) {//对话框弹出后仍未选择，取消等待
        orderCallback.handleEvent("CANCEL_WAITING", null);
        AlertDialogHelper.dismissCurrentDialog();
      }
    }
  };
  //进入页面时候，启动5秒循环请求数据
  Runnable pollRunnable = new Runnable() {
    // The loop posts itself again only while orderCallback is non-null, so a null callback ends
    // it; the first run comes POLL_INTERVAL after onCreateView.
    @Override public void run() {
      if (orderCallback != null) {
        LogUtils2.log(TAG9, "PassengerWaitingFrg --- 触发定时请求");
        orderCallback.refreshOrder();//获取订单信息
        handler.postDelayed(pollRunnable, POLL_INTERVAL);
      }
    }
  };

  //进入页面，启动40秒循环推送消息。
  Runnable pushRunnable = new Runnable() {
    // pushPending is sent as the event value and then cleared. The first push after creation
    // carries the NEEDJPUSH argument, the first after a RECALL carries true, and later pushes
    // carry false.
    @Override public void run() {
      if (orderCallback != null) {
        LogUtils2.log(TAG9, "PassengerWaitingFrg --- 推送订单");
        orderCallback.handleEvent("PUSH", Boolean.valueOf(pushPending));//调用订单页面的handleEvent在搭载的订单页面进行处理
        pushPending = false;
        handler.postDelayed(pushRunnable, PUSH_INTERVAL);
      }
    }
  };

  Runnable tickRunnable = new Runnable() {
    // Each tick adds 1000 ms to elapsedTime and passes the total to the loading countdown, whose
    // return value says whether it is over; for example, after 240 ticks elapsedTime is 240000,
    // which equals COUNTDOWN_LIMIT_MS.
    @Override public void run() {
      elapsedTime+=TICK_INTERVAL;//等待的时间是1秒一次。
      boolean stop = holder.updateCountdown(elapsedTime);
      refreshWaitingState(stop, false);
      holder.checkWarning(elapsedTime, surcharge);
      handler.postDelayed(tickRunnable, TICK_INTERVAL);//1秒一次循环。
    }
  };
 //再次呼叫对话框弹出5秒后，发送取消等待的消息。
  Runnable timeoutRunnable = new Runnable() {

    // Posted with a 5 s delay when the recall dialog opens; onValue removes it if the passenger
    // answers first.
    @Override public void run() {
      handler.sendEmptyMessage(50);

    }
  };

  WaitingViewHolder holder;//等待页面的界面组件持有者

  //提示语
  String remarks = "";
  /**
   * pushPending makes the next push event carry true; driverCountStarted limits the recall dialog
   * to one showing per waiting round, and RECALL resets it.
   */
  boolean pushPending, driverCountStarted;
  //订单数据结构

  private OrderInfo order;
 //路线规划
  private RouteSearch routeSearch;
  private DriveRouteOverlay presenter;

  private AMapNaviView naviView3;
  //等待时间
  long waitTime;

  //已经等待的时间
  long elapsedTime;
  //加价
  int surcharge;

  //是否已收到订单
  boolean orderReceived;

  boolean paused;

  /**
   * Reads the NEEDJPUSH argument; a missing Bundle or key gives false.
   */
  private boolean needsPush() {
    Bundle arguments = getArguments();
    return arguments == null ? false : arguments.getBoolean("NEEDJPUSH", false);
  }

  /**
   * Wait time from the time argument, or 180 when the Bundle or key is missing; setupCountdown
   * passes it to nowCountdown.setTime.
   */
  private long getWaitTime() {
    Bundle arguments = getArguments();
    return arguments == null ? 180L : arguments.getLong("time", 180L);
  }

  //1.设置倒计时
  private void setupCountdown() {//预约订单固定倒计时，非预约订单使用传入的等待时间。

    //如果是预约订单的话
    if (order.isAppoint() == true) {

      //预约订单倒计时
      holder.bookLayout.setVisibility(View.VISIBLE);//预约页面显示
      holder.nowLayout.setVisibility(View.GONE);//当前页面隐藏


      holder.bookHeader.setText("您的预约时间是:"+ TimeUtils.formatDateTime(order.getDepartTime()));
      // Booked orders count down from 0 h 3 min 0 s whatever the time argument says.
      holder.bookCountdown.setTimeHms(0,3,0);//设置倒计时

      holder.bookCountdown.start();//调用方法开始计时

      // When the countdown ends, the host is asked to cancel waiting, the same event the dialog
      // timeout sends.
      holder.bookCountdown.setOnTimeCompleteListener(new CountDownView.TimeCompleteListener() {
        @Override public void onTimeComplete() {
          orderCallback.handleEvent("CANCEL_WAITING", null);
        }
      });
    } else {
      //现在订单时间
      holder.nowLayout.setVisibility(View.VISIBLE);
      holder.bookLayout.setVisibility(View.GONE);
      holder.nowCountdown.setTime(waitTime);//默认180
      holder.nowCountdown.start();
      holder.nowCountdown.setOnTimeCompleteListener(new CountDownView.TimeCompleteListener() {
        @Override public void onTimeComplete() {
          orderCallback.handleEvent("CANCEL_WAITING", null);
        }
      });
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK. The PARAMS extra goes to the host: the int as a string under
    // SET_SURCHARGE (a missing extra gives "0"), or the text under SET_WORDS.
    if (requestCode == 113 && resultCode == -1) {
      int surchargeValue = data.getIntExtra("PARAMS", 0);
      orderCallback.handleEvent("SET_SURCHARGE", String.valueOf(surchargeValue));
    } else if (requestCode == 106 && resultCode == -1) {
      String words = data.getStringExtra("PARAMS");
      orderCallback.handleEvent("SET_WORDS", words);
    }
  }

  //点击事件触发，取消键、返回键
  @Override public void onClick(View v) {
    // Clicks are ignored while the loading indicator shows, so cancel and back do nothing during a
    // request.
    if (!this.isLoadingShowing()) {
      int tag = v.getId();
      switch (tag) {
        case  R.id.tvTopRight://跳转取消订单
          OrderDialogs.showWaitingDialog(getContext(),this);
          break;
        case R.id.tvBack:
          getActivity().finish();
          break;
      }
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView=inflater.inflate(R.layout.frg_passenger_waiting, null);

    holder = new WaitingViewHolder(rootView);
    ViewUtils.applyStatusBarPadding(rootView.findViewById(com.cynemex.base.R.id.layHeader),true);

    holder.topRightButton.setOnClickListener(this);
    holder.backButton.setOnClickListener(this);

    EventBus.getDefault().register(this);//订阅推送组件
    // order must be read before initNaviView and setupCountdown, which both use it, and holder
    // must exist before either runs.
    order = orderCallback.getOrderInfo();//获得订单数据。
    waitTime = getWaitTime();
    LogUtils2.log("yy55gg","---进入前台--时间="+waitTime);

    //初始化地图控件，路线规划等等，
    initNaviView(savedInstanceState);

    setupCountdown();
    bindOrder(order);
    // Polling starts after 5 s, while the push loop runs at once with pushPending taken from
    // NEEDJPUSH, so the first push carries that argument.
    handler.postDelayed(pollRunnable, POLL_INTERVAL);//开启定时器，轮询订单
    pushPending = needsPush();
    handler.postDelayed(pushRunnable, 0);//开启推送定时器,40秒

    // Paired with the remove in onDestroyView, so broadcasts stop reaching this fragment once its
    // view is gone.
    OrderEventBroadcaster.getInstance().add(this);

    holder.prepare(getContext());
    holder.countdownView.setImgCircleRes(getResources().getDrawable(com.cynemex.base.R.drawable.trip_icon_loading));
    holder.countdownView.setTimeTextColor(getActivity().getResources().getColor(R.color.clr_FFF55A5A));
    holder.countdownView.setLoadingLayoutIsVisible(true);
    holder.startCountdown();

    return rootView;
  }

  @Override public void onDestroyView() {
    // Undoes the broadcaster and EventBus registrations and removes the push, poll and timeout
    // runnables, so none of them runs against a destroyed view.
    super.onDestroyView();
    OrderEventBroadcaster.getInstance().remove(this);

    EventBus.getDefault().unregister(this);
    handler.removeCallbacks(pushRunnable);
    handler.removeCallbacks(pollRunnable);
    handler.removeCallbacks(timeoutRunnable);
    holder.stopCountdown();
  }

  @Override public void onResume() {
    super.onResume();

    // Status 1 is the dispatching state also tested in refreshWaitingState; only in that state is
    // the receipt-time event recorded.
    if (1 == orderCallback.getOrderInfo().getIntStatus()) {
      ClickEvents.recordEvent(activity, RECEIPT_TIME_TAG);
    }

  }

  @Override public void onStop() {
    super.onStop();
    LogUtils2.log("yy55gg","---进入后台--时间="+ holder.nowCountdown.getTime());
    // Hands the time left on nowCountdown to OrderDetailAty through its static field when the
    // fragment stops.
    OrderDetailAty.countdownSeconds = holder.nowCountdown.getTime();
  }


//推送过来的附近司机数量。
  @Subscribe public void ondriverCount(DriverCountBean driverCount){
    LogUtils2.log("yy55gg","----推送过来的司机数量---="+driverCount.driverCount);
    holder.updateCountdown(driverCount.driverCount);
  }



  /**
   * Accepts only a String holding a decimal int; null, other types or bad text give 0. For
   * example, "15" gives 15 and "abc" gives 0.
   */
  private int parseInt(Object value) {
    try {
      return Integer.valueOf((String)value);
    } catch (Exception e) {
    }
    return 0;
  }

  //绑定订单数据，重置计时
  public void bindOrder(OrderInfo order) {
    // Restarts the elapsed count, asks for the push count with this fragment as listener, and
    // takes surcharge and remarks from the given order.
    elapsedTime = 0L;//初始化时间为0，这个的时间是每隔一秒加一次，
    HttpHelper.getInstance().getPushCount(getContext(),order.getId(),this);

    PrefsHelper.getDriverCount(activity);
    surcharge = order.getIntSurcharge();
    remarks = order.getStrRemarks();
    holder.checkWarning(elapsedTime, surcharge);

  }

  //初始化
  private void initNaviView(Bundle savedInstanceState) {
    /**
     * 导航组件所在Activity执行 AMapNaviView.onCreate(Bundle savedInstanceState),
     * 并设置该导航组件导航View界面监听。
     */
    naviView = naviView3 = MapViewFactory.createNaviView(getContext(),holder.mapLayout);
    // The view is stored both in the inherited naviView field and in naviView3, and onCreate
    // receives the saved state before any options are applied.
    naviView3.onCreate(savedInstanceState);
    // 将该导航View 监听回调接口设置到主界面。
    naviView3.setAMapNaviViewListener(this);
    naviOptions.setTilt(0); //设置地图倾斜度
    naviOptions.setCameraInfoUpdateEnabled(false);//摄像头播报开关
    naviOptions.setLeaderLineEnabled(-1);//设置导航中连接起点/终点的引导线颜色
    //起点图标绘制 ID
    naviOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.order_icon_start));
    //终点图标绘制 ID
    naviOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.order_icon_end));
    naviOptions.setLayoutVisible(false);//是否显示界面，默认显示
    naviOptions.setScreenAlwaysBright(true);//屏幕常亮开关,默认打开
    naviOptions.setSettingMenuEnabled(false);//设置导航界面右下角设置,默认true
    naviOptions.setTrafficBarEnabled(false);//是否显示路况光柱
    naviOptions.setTrafficInfoUpdateEnabled(false);//设置实时路况信息播报
    // Options take effect only once they are set on the view; drawRoute sets them again after
    // replacing the point icons.
    naviView3.setViewOptions(naviOptions);
  naviView3.zoomOut();



    // 初始化地图
    aMap = naviView3.getMap();

    // 初始化路径计算
    routeSearch = new RouteSearch(activity);
    routeSearch.setRouteSearchListener(this);

    // The route needs aMap and routeSearch, so it is drawn last.
    drawRoute(order.getOriginLL(), order.getDestLL());
    LogUtils2.log("yy55gg","----info.getOriginLL()---latitude="+order.getOriginLL().latitude+"----info.getOriginLL()--longitude--="+order.getOriginLL().longitude);
    LogUtils2.log("yy55gg","----info.getDestLL()---latitude="+order.getDestLL().latitude+"----info.getDestLL()--longitude--="+order.getDestLL().longitude);
  }
  /**
   * SET_SURCHARGE stores the parsed value (0 when it is not a number), and SET_WORDS changes
   * nothing. RECALL rebinds the given order and opens a new round: the next push carries true, the
   * recall dialog may show again, and the next updateOrder rebinds.
   */
  @Override public  void handleEvent(String type, Object value) {
    switch(type) {
      case "SET_SURCHARGE":
        surcharge = parseInt(value);
        break;
      case "SET_WORDS":
        break;
      case "RECALL":
        pushPending = true;//下次推送时通知附近的司机
        bindOrder((OrderInfo)value);
        driverCountStarted = false;
        orderReceived = false;
        break;
    }
  }

  @Override public void onSuccess(BaseResponse response, RequestConfig config) {
    super.onSuccess(response, config);
    // The total count from the push-count reply is passed to the loading countdown view.
    if ("GET_PUSH_COUNT".equals(response.getRequestTag())) {
      PassengerBean baseResponse = (PassengerBean)response;
      Passenger mPassenger=baseResponse.getData();
      LogUtils2.log("yy55gg","----mPassenger.getTotalCount()---="+mPassenger.getTotalCount());
      holder.updateCountdown(mPassenger.getTotalCount());
    }
  }

  @Override public void onFailure(BaseResponse response, RequestConfig config) {
    super.onFailure(response, config);
    // Only a failed push-count request shows a toast with the response message.
    if ("GET_PUSH_COUNT".equals(response.getRequestTag())) {
      showToast(response.getMessage());
    }
  }





  @Override public void refresh() {
  }

  @Override public boolean isReady() {
    return true;
  }

  //等待状态刷新：倒计时结束且订单仍在等待接单时，弹出再次呼叫对话框并停止动画
  private void refreshWaitingState(boolean countdownFinished, boolean correctRunning) {
    int state = this.orderCallback.getOrderStatus();//状态为最初始的就是 1
    final boolean isDispatching = state == 1;
    // When the countdown is over and the order is still dispatching, the recall dialog opens once
    // and the 5 s timeout starts; the animation is stopped on every such tick. Otherwise the
    // animation restarts only when correctRunning is true.
    if (  countdownFinished && isDispatching) {
      if (!driverCountStarted) {//只处理一次
        driverCountStarted = true;
        OrderDialogs.showRecallDialog(activity, this);
        handler.postDelayed(timeoutRunnable, 5 * 1000);//对话框弹出5秒后取消等待。
      }
      holder.stopCountdown();
    } else if (correctRunning) {
      holder.startCountdown();
    }
  }

  //根据对话框的选择取消等待或者再次呼叫
  @Override public void onValue(String type, Object value) {
    // Each choice first removes the pending timeout, so the timeout cannot also cancel after a
    // recall or a wait. The dialog is closed in every case, unknown types included.
    if ("CANCELCALL".equals(type)) {  //CANCELCALL
      handler.removeCallbacks(timeoutRunnable);
      orderCallback.handleEvent("CANCEL_WAITING", null);
      ClickEvents.recordEvent(activity, RECEIPT_TIME_TAG);
    } else if ("RECALL".equals(type)) {//再次呼叫
      handler.removeCallbacks(timeoutRunnable);
      orderCallback.handleEvent("RECALL", null);
    } else if ("WAIT".equals(type)) {
      //继续等待
      handler.removeCallbacks(timeoutRunnable);
    }

    AlertDialogHelper.dismissCurrentDialog();
  }

  @Override public void updateOrder(OrderInfo order) {
    super.updateOrder(order);
    // Only the first update after creation or a RECALL rebinds; later updates only reach the
    // superclass.
    if (orderReceived) {
      return;
    }
    orderReceived = true;//初始是false
    bindOrder(order);
  }

  //订单广播的事件过滤处理,订单状态变更等等。
  @Override public void onOrderEvent(String id, int type, Bundle args) {
    // 1. 过滤订单
    if (!id.equals(orderCallback.getOrderId())) return;

    // 2. 过滤类型
    if (type == 2) {
      // 3. 提取数据
      OrderInfo o = (OrderInfo) args.getSerializable("PARAMS");
      // 4. 更新订单
      this.orderCallback.updateOrder(o);
    }
  }


  @Override
  public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
  }

  /**
   * Fills single-point start and end lists, cleared first so repeated calls don't add points, with
   * converted coordinates. It replaces the point icons set in initNaviView, asks naviEngine for a
   * drive route when the engine exists, and animates the camera for 1000 ms to fit both points
   * with 100 px padding.
   */
  private void drawRoute(LatLng start, LatLng end){
    routePoints.clear();
    routeCoords.clear();
    LatLng startLatLng = convertCoordinate(start);//起点坐标转换
    addNaviPoint(startLatLng, routePoints);
    LatLng endLatLng = convertCoordinate(end);//终点坐标转换

    // 添加终点
    addNaviPoint(endLatLng, routeCoords);
    ArrayList routeWays=new ArrayList<NaviLatLng>();
    naviOptions.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_a));
    naviOptions.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.public_icon_location_big_b));


    NaviInfo naviinfo=new NaviInfo();
    String name=naviinfo.getCurrentRoadName();

    naviView3.setViewOptions(naviOptions);
    //计算路线
    if (null != naviEngine)
      naviEngine.calculateDriveRoute(routePoints, routeCoords, routeWays, 0);

    LatLngBounds.Builder builder = new LatLngBounds.Builder();//设置范围
    builder.include(startLatLng);
    builder.include(endLatLng);

    this.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),100),1000, null);


  }



  @Override
  public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
  }


  @Override public void onRideRouteSearched(RideRouteResult result, int code) {

  }

  @Override public void onBusRouteSearched(BusRouteResult result, int code) {

  }
}
