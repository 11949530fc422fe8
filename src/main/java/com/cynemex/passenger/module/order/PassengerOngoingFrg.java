/*
 * Shows a passenger's ride in progress: it draws a driving route on the map, shows distance and
 * time text, and turns button taps and order pushes into actions on the host callback. Route
 * searches go through the shared RouteHelper, and each result comes back to routeListener, which
 * draws the line on the NaviViews holder and picks the arrival or destination text by order
 * status. While the fragment is resumed, a handler asks for the order again every ten seconds, and
 * updateOrder rebinds the holder with each fresh order. Status pushes arrive through
 * OrderStatusManager and fare updates through EventBus; both are registered in onCreateView and
 * unregistered in onDestroyView.
 */
package com.cynemex.passenger.module.order;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.cynemex.base.OrderActionListener;
import com.cynemex.base.utils.ConvertUtils;
import com.cynemex.base.utils.DialogUtil;
import com.cynemex.base.utils.DistanceFormatter;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.PhoneUtil;
import com.cynemex.passenger.R;
import com.cynemex.passenger.util.CancelDialogHelper;
import com.cynemex.passenger.util.OrderDialogHelper;
import com.cynemex.passenger.util.OrderStatusListener;
import com.cynemex.passenger.util.OrderStatusManager;
import com.cynemex.passenger.module.pay.PayFrg;
import com.cynemex.passenger.view.EventMessage;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.BackPressHandler;
import com.cynemex.taxicommon.util.DeleteConfirmDialog;
import com.cynemex.taxicommon.util.OrderPageUtil;
import com.cynemex.taxicommon.data.bean.MsgBaseBean;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.order.MyOrderFrg;
import com.cynemex.taxicommon.view.CommonAty;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PassengerOngoingFrg extends MyOrderFrg implements OrderActionListener, OrderStatusListener, NaviViews.NaviListener, BackPressHandler {

    /**
     * Created in initViews; the route listener, updateOrder and the text methods check it for null
     * because they can run when no view exists.
     */
    NaviViews holder;
    Handler handler = new Handler();
    /**
     * Ten seconds, used both for the first delay after onResume and between repeats.
     */
    private static final int REFRESH_INTERVAL_MS = 1000 * 10;

    ReasonAdapter reasonAdapter;

    /**
     * Reposts itself after each refresh, so the poll keeps going until onPause removes it or the
     * callback is null, which ends the chain.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                LogUtil.e("PassengerWaitingFrg --- 触发定时请求");
                callback.refreshOrder();
                handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_passenger_ongoing, null);
        // Must run before setNaviListener, because initViews is what creates the holder.
        initViews();
        holder.setNaviListener(this);

        // OrderStatusManager and EventBus are both unregistered in onDestroyView.
        OrderStatusManager.getInstance().register(this);
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        holder.onResume();
        // The first refresh comes one interval after resuming, not at once.
        handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS);
    }

    @Override
    public void onPause() {
        super.onPause();
        holder.onPause();
        // Removing the pending runnable breaks the self-reposting chain, so no refresh happens
        // while paused.
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Each draw method clears the previous route before searching; the result arrives later
     * through routeListener rather than being returned here.
     */
    private void drawRouteOriginToDest(OrderInfo order) {
        if (order != null) {
            RouteHelper.getInstance().clear();
            LatLng originLL = new LatLng(order.getOriginLL().latitude, order.getOriginLL().longitude);
            LatLng destinationLL = new LatLng(order.getDestLL().latitude, order.getDestLL().longitude);
            RouteHelper.getInstance().searchRoute(originLL, destinationLL, routeListener);
        }
    }

    /**
     * Used by refreshRoute when the status is 2, going from the driver's position to the origin.
     */
    private void drawRouteDriverToOrigin(OrderInfo order) {
        if (order != null) {
            RouteHelper.getInstance().clear();
            LatLng from = new LatLng(order.getDriverPosition().latitude, order.getDriverPosition().longitude);
            LatLng to = new LatLng(order.getOriginLL().latitude, order.getOriginLL().longitude);
            RouteHelper.getInstance().searchRoute(from, to, routeListener);
        }
    }

    /**
     * Used by updateOrder when a refreshed order has status 4.
     */
    private void drawRouteDriverToDest(OrderInfo order) {
        if (order != null) {
            RouteHelper.getInstance().clear();
            LatLng from = new LatLng(order.getDriverPosition().latitude, order.getDriverPosition().longitude);
            LatLng to = new LatLng(order.getDestLL().latitude, order.getDestLL().longitude);
            RouteHelper.getInstance().searchRoute(from, to, routeListener);
        }
    }

    /**
     * Sets this fragment as click listener for nine views; all of them are handled in onClick.
     */
    private void initViews() {
        holder = new NaviViews(rootView);
        holder.layInfo.setOnClickListener(this);
        holder.imgPhone.setOnClickListener(this);
        holder.tvBack.setOnClickListener(this);
        holder.tvTopRight.setOnClickListener(this);
        holder.tvPay.setOnClickListener(this);
        holder.imgTopLeft.setOnClickListener(this);
        holder.tvPayNext.setOnClickListener(this);
        holder.imgRelocation.setOnClickListener(this);
        holder.tvNoticeCarnum.setOnClickListener(this);
        // The callback must already hold an order here, since refreshRoute and bindOrder read it
        // during view creation.
        refreshRoute();
        holder.bindOrder(callback.getOrderInfo(), true);
        // The adapter keeps the selected cancel reason between the reason dialog and the
        // CANCEL_ORDER action.
        reasonAdapter = new ReasonAdapter(activity);
        List<String> reasons = Arrays.asList(getResources().getStringArray(R.array.reason_cancel));
        reasonAdapter.setReasons(reasons);
    }

    /**
     * Status 2 draws driver to origin; any other status, including unknown ones, draws origin to
     * destination.
     */
    private void refreshRoute() {
        int status = callback.getOrderStatus();
        if (status == 2) {
            drawRouteDriverToOrigin(callback.getOrderInfo());
        } else {
            drawRouteOriginToDest(callback.getOrderInfo());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OrderStatusManager.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
        // The holder is released and then destroyed, and the shared RouteHelper is destroyed as
        // well, so a later search needs a new fragment view.
        holder.release();
        holder.destroy();
        RouteHelper.getInstance().destroy();
    }

    /**
     * 根据UI消息刷新计费信息
     */
    @Subscribe
    public void onUiEvent(EventMessage event) {
        // Only code 12 is handled; its data must be a MsgBaseBean or the cast throws.
        if (event.code == 12) {
            Log.d("alex-->", "PassengerOngoingFrg#onUiEvent(): ");
            MsgBaseBean bean = (MsgBaseBean) event.data;
            holder.showFareInfo(bean.getFare(), bean.getTime(), bean.getRemaining());
        }
    }

    @Override
    public void onRouteChanged(LatLng nextPoint, LatLng distination) {
    }

    /**
     * Like drawRouteDriverToDest but starts from a given point instead of the driver position.
     */
    private void drawRouteFromPointToDest(OrderInfo order, LatLng from) {
        if (order != null) {
            RouteHelper.getInstance().clear();
            LatLng to = new LatLng(order.getDestLL().latitude, order.getDestLL().longitude);
            RouteHelper.getInstance().searchRoute(from, to, routeListener);
        }
    }

    public RouteHelper.RouteListener routeListener = new RouteHelper.RouteListener() {
        @Override
        public void onRouteResult(DrivingRouteLine line) {
            // Distance is in meters and duration in seconds, as the text methods expect.
            final int distance = line.getDistance();
            final int duration = line.getDuration();

            if (holder != null)
            holder.showRoute(line);

            // Status 4 chooses destination text and every other status chooses arrival text, but
            // each text method shows its result only for its own status (4 or 2), so other
            // statuses build text that is never shown.
            if (callback.getOrderInfo().getStatus() == 4) {
                showDestinationInfo(distance, duration);
            } else {
                showDriverArrivalInfo(distance, duration);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateOrder(OrderInfo bean) {
        // The parent class sees the order first; the route is then redrawn only for status 4, and
        // other statuses keep the route already on the map.
        super.updateOrder(bean);
        if (holder != null) {
            if (bean.getStatus() == 4)
                drawRouteDriverToDest(bean);
            // The false flag here differs from the true passed on the first bind in initViews.
            holder.bindOrder(bean, false);
        }
    }

    /**
     * Receives actions from the order menu, cancel reason and confirm dialogs; CANCEL reopens a
     * dialog with this same listener, so the later CANCEL_ORDER comes back here.
     */
    OrderActionListener contactOrderListener = new OrderActionListener() {
        @Override
        public void handleEvent(String action, Object data) {
            if ("CONTACT".equals(action)) {
                DialogUtil.dismissLoading();
                String phone = callback.getOrderInfo().getDriPhone();
                if (TextUtils.isEmpty(phone)) {
                    showToast("未获取到司机电话");
                } else {
                    PhoneUtil.handlePhone(activity, phone);
                }
            } else if ("CANCEL".equals(action)) {
                DialogUtil.dismissLoading();
                // Clears the old choice so the reason dialog opens with nothing selected.
                reasonAdapter.clearSelection();
                OrderDialogHelper.showCancelReasonDialog(activity, contactOrderListener, reasonAdapter);
            } else if ("CANCEL_ORDER".equals(action)) {
                String reason = reasonAdapter.getSelectedReason();
                // Without a reason, only a toast is shown and the order is not cancelled.
                if (TextUtils.isEmpty(reason)) {
                    showToast("请选择取消原因");
                } else {
                    DialogUtil.dismissLoading();
                    callback.doAction("CANCEL_ORDER", reason);
                }
            } else if ("REPORT".equals(action)) {
                // For REPORT the data must be the phone number string.
                String phone = (String) data;
                PhoneUtil.handlePhone(activity, phone);
            } else {
                DialogUtil.dismissLoading();
            }
        }
    };

    /**
     * Receives dialog results, including the cancel dialog opened in handleOrderEvent with this
     * fragment as listener; every action first dismisses the loading dialog.
     */
    @Override
    public void handleEvent(String action, Object data) {
        DialogUtil.dismissLoading();
        if ("COMPLAINT".equals(action)) {
            OrderPageUtil.openComplaint(activity, callback.getOrderId());
            // goBack runs 600 ms later, after the complaint page has been started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goBack();
                }
            }, 600);
        } else if ("REPORT".equals(action)) {
            String phone = (String) data;
            PhoneUtil.handlePhone(activity, phone);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goBack();
                }
            }, 600);
        } else if ("IGNORE".equals(action)) {
            goBack();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.layInfo) {
            OrderPageUtil.showDriverInfo(holder.infoView, activity);
        } else if (id == R.id.imgPhone) {
            String phone = callback.getOrderInfo().getDriPhone();
            if (TextUtils.isEmpty(phone)) {
                showToast("未获取到司机电话");
            } else {
                PhoneUtil.handlePhone(activity, phone);
            }
        } else if (id == R.id.tvBack) {
            goBack();
        } else if (id == R.id.tvTopRight) {
            // Statuses 2 and 3 open the order menu; every other status opens the complaint page.
            switch (callback.getOrderStatus()) {
                case 2:
                case 3:
                    OrderDialogHelper.showOrderMenuDialog(activity, contactOrderListener);
                    break;
                default:
                    OrderPageUtil.openComplaint(activity, callback.getOrderId());
                    break;
            }
        } else if (id == R.id.tvPay) {
            holder.onPay();
        } else if (id == R.id.imgTopLeft) {
            holder.onTopLeft();
        } else if (id == R.id.tvPayNext) {
            float inputAmount = holder.getInputAmount();
            // Only an exact zero is rejected; any other value, negative ones too, is sent as
            // SAVE_PRICE.
            if (inputAmount == 0) {
                showToast("金额不能为0");
            } else {
                callback.doAction("SAVE_PRICE", inputAmount);
            }
        } else if (id == R.id.imgRelocation) {
            holder.relocate(callback.getOrderInfo());
        } else if (id == R.id.tvNoticeCarnum) {
            OrderInfo bean = callback.getOrderInfo();
            String servicePhone = AppUserUtils.getServicePhone();
            String driPhone ;
            // 联系平台运营公司
            if (bean != null && bean.getDriver() != null && !TextUtils.isEmpty(bean.getDriver().getCompanyPhone())) {
                driPhone = bean.getDriver().getCompanyPhone();
            } else {
                driPhone = servicePhone;
            }

            PhoneUtil.callPhone(activity,driPhone);
        }
    }

    /**
     * 显示司机到达原点的距离和时间
     *
     * @param distance 单位是米
     * @param duration 单位是秒
     */
    private void showDriverArrivalInfo(int distance, int duration) {
        if (holder == null) {
            LogUtil.e("PassengerOngoingFrg --- mHolder为空");
            return;
        }

        String unit = "公里";
        String strDistance;
        String strDuration = "1";

        // The ".0" pattern keeps one decimal and drops a leading zero, so 2.345 becomes "2.3" and
        // 0.5 would become ".5".
        DecimalFormat df = new DecimalFormat(".0");
        // 距离超过1000米时单位用公里
        if (distance > 1000) {
            // Example: 2345 m gives 2.345 and then "2.3" with unit kilometers; 1000 m or less goes
            // through DistanceFormatter in meters.
            strDistance = df.format(distance * 1.0f / 1000);
        } else {
            strDistance = DistanceFormatter.format(distance);
            unit = "米";
        }

        // 时间超过60秒时换算成分钟，否则显示1分钟
        if (duration > 60) {
            // Example: 150 s gives "2.5"; 60 s or less stays "1".
            strDuration = df.format(duration * 1.0f / 60);
        }

        String distanceInfo = "距您" + strDistance + unit + ",约" + strDuration + "分钟";
        int length = strDistance.length();
        // 2 is the length of the prefix "距您", so the first span starts on the distance number.
        int start0 = 2;
        int end0 = start0 + length;
        // Example: "距您2.3公里,约2.5分钟" gives spans 2 to 5 for "2.3" and 9 to 12 for "2.5", the
        // duration found by its last occurrence.
        int start1 = distanceInfo.lastIndexOf(strDuration);
        int end1 = start1 + strDuration.length();
        SpannableStringBuilder stylerSpan = new SpannableStringBuilder(distanceInfo);

        int color = getContext().getResources().getColor(R.color.clr_main);
        ForegroundColorSpan span0 = new ForegroundColorSpan(color);
        stylerSpan.setSpan(span0, start0, end0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span1 = new ForegroundColorSpan(color);
        stylerSpan.setSpan(span1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text is built for any status but only shown while the status is 2.
        if (callback.getOrderStatus() == 2) {
            holder.showDistanceText(stylerSpan);
        }
    }

    /**
     * 显示当前点到终点的距离和时间
     *
     * @param distance 单位是米
     * @param duration 单位是秒
     */
    private void showDestinationInfo(int distance, int duration) {
        // Same steps as showDriverArrivalInfo, except the prefix is "距终点", so the distance span
        // starts at 3, and the text is shown only for status 4.
        if (holder == null) {
            LogUtil.e("PassengerOngoingFrg --- mHolder为空");
            return;
        }

        String unit = "公里";
        String strDistance;
        String strDuration = "1";

        DecimalFormat df = new DecimalFormat(".0");
        // 距离超过1000米时单位用公里
        if (distance > 1000) {
            strDistance = df.format(distance * 1.0f / 1000);
        } else {
            strDistance = DistanceFormatter.format(distance);
            unit = "米";
        }

        // 时间超过60秒时换算成分钟，否则显示1分钟
        if (duration > 60) {
            strDuration = df.format(duration * 1.0f / 60);
        }

        String distanceInfo = "距终点" + strDistance + unit + ",约" + strDuration + "分钟";
        int length = strDistance.length();
        int start0 = 3;
        int end0 = start0 + length;
        int start1 = distanceInfo.lastIndexOf(strDuration);
        int end1 = start1 + strDuration.length();
        SpannableStringBuilder stylerSpan = new SpannableStringBuilder(distanceInfo);

        int color = getContext().getResources().getColor(R.color.clr_main);
        ForegroundColorSpan span0 = new ForegroundColorSpan(color);
        stylerSpan.setSpan(span0, start0, end0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span1 = new ForegroundColorSpan(color);
        stylerSpan.setSpan(span1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (callback.getOrderStatus() == 4) {
            holder.showDistanceText(stylerSpan);
        }
    }

    @Override
    public void handleOrderEvent(String orderId, int code, Bundle data) {
        // Code 25 opens the cancel dialog only for this order; codes 10 and 9999 act for any order
        // id, and the remaining codes need a matching order id.
        if (code == 25) {
            if (orderId.equals(callback.getOrderId())) {
                String msg = data.getString("cancelMsg");
                CancelDialogHelper.show(activity, this, ConvertUtils.fromString(msg));
            }
        } else if (code == 10) {
            // 跳转到支付页面并关闭当前页面
            data.putSerializable("PARAMS",callback.getOrderInfo());
            CommonAty.start(activity,PayFrg.class,data);
            activity.finish();
        } else if (code == 9999){
            // 刷新行程
            callback.refreshOrder();
        }
        else if (orderId.equals(callback.getOrderId())) {
            // Codes 3 and 5 just refresh; 4 redraws origin to destination and refreshes; 23
            // refreshes and shows a confirm dialog; other codes do nothing.
            if (code != 3 && code != 5) {
                if (code == 4) {
                    drawRouteOriginToDest(callback.getOrderInfo());
                    callback.refreshOrder();
                } else if (code == 23) {
                    callback.refreshOrder();
                    String params = data.getString("PARAMS");
                    DeleteConfirmDialog.show(activity, contactOrderListener, params);
                }
            } else {
                callback.refreshOrder();
            }
        }
    }

    @Override
    public boolean canGoBack() {
        // Back is allowed only when the holder exists and is not locked.
        return holder!=null&&!holder.locked;
    }

    @Override
    public void onRefresh() {
        // Does nothing when the view has not been created yet.
        if (holder!=null)
            holder.refresh();
    }
}
