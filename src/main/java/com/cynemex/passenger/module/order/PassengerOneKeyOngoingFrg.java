/*
 * Drives the passenger's in-progress order screen, where a NaviViews holder shows the order, the
 * map route and the payment panels. User taps become dialogs, phone calls or actions sent through
 * callback. While the fragment is resumed, a Handler re-requests the order every 10 seconds. Order
 * changes arrive through updateOrder, dialog results through onDialogResult and payment info
 * through EventBus. When the order status is 2, a driving route from the driver to the pickup
 * point is searched, and its distance and time are formatted into a coloured line.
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
import com.cynemex.passenger.helper.CancelConfirmDialog;
import com.cynemex.passenger.helper.OrderDialogHelper;
import com.cynemex.passenger.helper.OrderStatusDispatcher;
import com.cynemex.passenger.helper.OrderStatusListener;
import com.cynemex.passenger.module.pay.PayFrg;
import com.cynemex.passenger.view.EventMessage;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.BackPressHandler;
import com.cynemex.taxicommon.helper.DeleteConfirmDialog;
import com.cynemex.taxicommon.helper.OrderPageUtil;
import com.cynemex.taxicommon.data.bean.MsgBaseBean;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.order.MyOrderFrg;
import com.cynemex.taxicommon.view.CommonAty;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单进度通用界面
 */
public class PassengerOneKeyOngoingFrg extends MyOrderFrg implements OrderActionListener, OrderStatusListener,
        NaviViews.Listener, BackPressHandler {

    /**
     * Created in initViews; several callbacks check it for null before use.
     */
    NaviViews holder;
    /**
     * Cancel reasons loaded from R.array.reason_cancel; the selection is cleared each time the
     * reason dialog opens.
     */
    ReasonAdapter reasonAdapter;

    Handler handler = new Handler();
    /**
     * Refreshes the order and re-posts itself, so polling repeats every REFRESH_INTERVAL_MS. It
     * stops when onPause removes it or when callback is null, because then no re-post happens.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                LogUtil.error("PassengerWaitingFrg --- 触发定时请求");
                callback.refreshOrder();
                handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS);
            }
        }
    };
    private static final int REFRESH_INTERVAL_MS = 10 * 1000;
    /**
     * Handles the dialog flows. CANCEL opens the reason dialog with this same listener, so the
     * dialog's confirm comes back as CANCEL_ORDER carrying the chosen reason. CONTACT and REPORT
     * place phone calls.
     */
    OrderActionListener actionListener = new OrderActionListener() {
        @Override
        public void onEvent(String type, Object data) {
            if ("CONTACT".equals(type)) {
                DialogUtil.dismissProgress();
                String driPhone = callback.getOrder().getDriPhone();
                if (TextUtils.isEmpty(driPhone)) {
                    showToast("未获取到司机电话");
                } else {
                    PhoneUtil.callPhone(activity, driPhone);
                }
            } else if ("CANCEL".equals(type)) {
                DialogUtil.dismissProgress();
                reasonAdapter.clearSelection();
                OrderDialogHelper.showCancelReasonDialog(activity, actionListener, reasonAdapter);
            } else if ("CANCEL_ORDER".equals(type)) {
                String cancelReason = reasonAdapter.getSelectedReason();
                // With no reason chosen, this returns before dismissing, so the user can still
                // pick one.
                if (TextUtils.isEmpty(cancelReason)) {
                    showToast("请选择取消原因");
                    return;
                }
                DialogUtil.dismissProgress();
                callback.sendAction("CANCEL_ORDER", cancelReason);
            } else if ("REPORT".equals(type)) {
                String phone = (String) data;
                PhoneUtil.callPhone(activity, phone);
            } else {
                DialogUtil.dismissProgress();
            }
        }
    };
    public RouteHelper.RouteListener routeListener = new RouteHelper.RouteListener() {
        @Override
        public void onRouteFound(DrivingRouteLine routeLine) {
            int distance = routeLine.getDistance(); // 米
            int duration = routeLine.getDuration(); // 秒
            if (holder != null) {
                holder.showRouteLine(routeLine);
            }
            // Status 4 shows the distance to the destination, and every other status shows the
            // distance to pickup. Each display method shows its text only if the status still
            // matches.
            if (callback.getOrder().getStatus() == 4) {
                // 显示行程至目的距离
                showDistanceToDestination(distance, duration);
            } else {
                // 显示行程至上车点距离
                showDistanceToPickup(distance, duration);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_passenger_ongoing, null);
        initViews();
        // The holder made in initViews must exist before the listener can be set.
        holder.setListener(this);
        // The dispatcher and EventBus are both unregistered in onDestroyView.
        OrderStatusDispatcher.getInstance().register(this);
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onResume() {
        holder.resume();
        // Starts the polling chain; onPause removes it, so polling runs only while the fragment is
        // resumed.
        handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS);
        super.onResume();
    }

    @Override
    public void onPause() {
        holder.pause();
        handler.removeCallbacks(refreshRunnable);
        super.onPause();
    }

    private void drawRoute(OrderInfo orderInfo) {
        if (orderInfo != null) {
            // Clears any previous route before searching from the driver's position to the order
            // origin; the result arrives in routeListener.
            RouteHelper.getInstance().clear();
            LatLng start = new LatLng(orderInfo.getDriverPosition().latitude, orderInfo.getDriverPosition().longitude);
            LatLng end = new LatLng(orderInfo.getOriginLL().latitude, orderInfo.getOriginLL().longitude);
            RouteHelper.getInstance().search(start, end, routeListener);
        }
    }

    private void initViews() {
        holder = new NaviViews(rootView);
        holder.routeEnabled = true;
        holder.backView.setOnClickListener(this);
        holder.topRightView.setOnClickListener(this);
        holder.phoneView.setOnClickListener(this);
        holder.relocationView.setOnClickListener(this);
        holder.payView.setOnClickListener(this);
        holder.payNextView.setOnClickListener(this);
        holder.topLeftView.setOnClickListener(this);
        holder.noticeCarnumView.setOnClickListener(this);
        holder.infoView.setOnClickListener(this);
        // Draws a route only when the order status is 2.
        drawRouteIfNeeded();
        holder.bindOrder(callback.getOrder(), true);

        reasonAdapter = new ReasonAdapter(activity);
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.reason_cancel));
        reasonAdapter.setList(list);
    }

    private void drawRouteIfNeeded() {
        if (callback.getOrderStatus() == 2) {
            drawRoute(callback.getOrder());
        }
    }

    @Override
    public void onDestroyView() {
        OrderStatusDispatcher.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);

        // The holder and the shared RouteHelper are released together with the view.
        holder.release();
        RouteHelper.getInstance().release();

        super.onDestroyView();
    }

    @Subscribe
    public void onUiEvent(EventMessage event) {
        // Only event type 12 is handled. Its data is cast to MsgBaseBean, whose fare, time and
        // remaining values fill the payment panel.
        if (event.type == 12) {
            Log.d("tom-->", "PassengerOngoingFrg#onUiEvent(): ");
            MsgBaseBean msg = (MsgBaseBean) event.data;
            holder.showPaymentInfo(msg.getFare(), msg.getTime(), msg.getRemaining());
        }
    }

    @Override
    public void onDestroy() {
        holder.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void updateOrder(OrderInfo order) {
        // The parent handles the update first; the holder then rebinds with false, unlike the true
        // used for the first bind in initViews.
        super.updateOrder(order);
        if (holder != null) {
            holder.bindOrder(order, false);
        }
    }

    @Override
    public void onEvent(String type, Object data) {
        // Every event first dismisses the progress dialog.
        DialogUtil.dismissProgress();
        // COMPLAINT and REPORT open the order page or a call, then close this fragment after 600
        // ms; IGNORE closes it at once.
        if ("COMPLAINT".equals(type)) {
            OrderPageUtil.openOrderPage(activity, callback.getRequestKey());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishFragment();
                }
            }, 600);
        } else if ("REPORT".equals(type)) {
            String phone = (String) data;
            PhoneUtil.callPhone(activity, phone);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishFragment();
                }
            }, 600);
        } else if ("IGNORE".equals(type)) {
            finishFragment();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layInfo:
                OrderPageUtil.openInfoPage(holder.infoLayout, activity);
                break;
            case R.id.imgPhone:
                String phone = callback.getOrder().getDriPhone();
                if (TextUtils.isEmpty(phone)) {
                    showToast("未获取到司机电话");
                } else {
                    PhoneUtil.callPhone(activity, phone);
                }
                break;
            case R.id.tvBack:
                finishFragment();
                break;
            case R.id.tvTopRight:
                // Status 2 or 3 offers cancelling; any other status opens the order page instead.
                int orderStatus = callback.getOrderStatus();
                switch (orderStatus) {
                    case 2:
                    case 3:
                        OrderDialogHelper.showCancelOrderDialog(activity, actionListener);
                        break;
                    default:
                        OrderPageUtil.openOrderPage(activity, callback.getRequestKey());
                        break;
                }
                break;
            case R.id.tvPay:
                holder.onPayClicked();
                break;
            case R.id.imgTopLeft:
                holder.onBackClicked();
                break;
            case R.id.tvPayNext:
                float amount = holder.getPayAmount();
                // A zero amount is refused with a toast; any other amount is sent as a SAVE_PRICE
                // action.
                if (amount == 0) {
                    showToast("金额不能为0");
                } else {
                    callback.sendAction("SAVE_PRICE", amount);
                }
                break;
            case R.id.imgRelocation:
                holder.relocate(callback.getOrder());
                break;
            case R.id.tvNoticeCarnum:
                OrderInfo info = callback.getOrder();
                String defPhone = AppUserUtils.getCompanyPhoneDefault();
                String tel;
                // Falls back to the default company phone when the order, its driver or the
                // driver's company phone is missing. The assignment inside the condition keeps the
                // driver's company number when it is present.
                if (info == null || info.getDriver() == null || TextUtils.isEmpty(tel = info.getDriver().getCompanyPhone())) {
                    tel = defPhone;
                }
                PhoneUtil.dialPhone(activity, tel);
                break;
        }
    }

    @Override
    public void onRouteSearched(LatLng driverLL, LatLng originLL) {

    }

    /**
     * 显示行程至上车点距离
     */
    private void showDistanceToPickup(int distance, int duration) {
        // Without a holder there is nowhere to show the text, so the method only logs and returns.
        if (holder == null) {
            LogUtil.error("PassengerOngoingFrg --- mHolder为空");
            return;
        }
        String startText = "距您";
        String endText = ",约";
        String unit = "公里";
        String minute = "1";

        // The ".0" pattern always prints one decimal. Kilometres are used only above 1000 m and
        // minutes only above 60 s, so for 2500 m and 300 s the text is 距您2.5公里,约5.0分钟. At 60 s or
        // less, the minute stays "1".
        DecimalFormat decimalFormat = new DecimalFormat(".0");
        String distanceText;
        if (distance > 1000) {
            distanceText = decimalFormat.format(distance * 1f / 1000);
        } else {
            distanceText = DistanceFormatter.formatMeters(distance);
            unit = "米";
        }
        if (duration > 60) {
            minute = decimalFormat.format(duration * 1f / 60);
        }
        String text = startText + distanceText + unit + endText + minute + "分钟";
        int startTextLen = startText.length();
        // lastIndexOf picks the minute figure that follows the distance. For example, 1500 m and
        // 90 s both format as "1.5", and the later "1.5" is coloured as the minutes.
        int minuteLastStart = text.lastIndexOf(minute);
        int minuteLastEnd = minuteLastStart + minute.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int textColor = getContext().getResources().getColor(R.color.clr_main);
        // Colours the distance figure and the minute figure with clr_main; the units and the
        // surrounding words keep the default colour.
        builder.setSpan(new ForegroundColorSpan(textColor), startTextLen, startTextLen + distanceText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(textColor), minuteLastStart, minuteLastEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Shown only while the status is still 2, so a route result that arrives after the status
        // changed is dropped.
        if (callback.getOrderStatus() == 2) {
            holder.showDistanceText(builder);
        }
    }

    /**
     * 显示行程至目的距离
     */
    private void showDistanceToDestination(int distance, int duration) {
        if (holder == null) {
            LogUtil.error("PassengerOngoingFrg --- mHolder为空");
            return;
        }
        // Same formatting and colouring as showDistanceToPickup, but with the destination prefix.
        String startText = "距终点";
        String endText = ",约";
        String unit = "公里";
        String minute = "1";
        DecimalFormat decimalFormat = new DecimalFormat(".0");
        String distanceText;
        if (distance > 1000) {
            distanceText = decimalFormat.format(distance * 1f / 1000);
        } else {
            distanceText = DistanceFormatter.formatMeters(distance);
            unit = "米";
        }
        if (duration > 60) {
            minute = decimalFormat.format(duration * 1f / 60);
        }
        String text = startText + distanceText + unit + endText + minute + "分钟";
        int startTextLen = startText.length();
        int minuteLastStart = text.lastIndexOf(minute);
        int minuteLastEnd = minuteLastStart + minute.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int textColor = getContext().getResources().getColor(R.color.clr_main);
        builder.setSpan(new ForegroundColorSpan(textColor), startTextLen, startTextLen + distanceText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(textColor), minuteLastStart, minuteLastEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Shown only while the status is still 4.
        if (callback.getOrderStatus() == 4) {
            holder.showDistanceText(builder);
        }
    }

    @Override
    public void onDialogResult(String requestKey, int resultCode, Bundle data) {
        // Codes 25, 10 and 9999 are checked first. 10 and 9999 act whatever the requestKey is; the
        // other codes act only for this order's requestKey.
        if (resultCode == 25) {
            if (requestKey.equals(callback.getRequestKey())) {
                String msg = data.getString("cancelMsg");
                CancelConfirmDialog.show(activity, this, ConvertUtils.toSafeString(msg));
            }
        } else if (resultCode == 10) {
            // Passes the current order to PayFrg under PARAMS, then finishes this activity.
            data.putSerializable("PARAMS", callback.getOrder());
            CommonAty.start(activity, PayFrg.class, data);
            activity.finish();
        } else if (resultCode == 9999) {
            callback.refreshOrder();
        } else {
            if (requestKey.equals(callback.getRequestKey())) {
                switch (resultCode) {
                    case 3:
                    case 5:
                        callback.refreshOrder();
                        break;
                    case 4:
                        // The holder is told the payment finished before the order is refreshed.
                        holder.onPayDone();
                        callback.refreshOrder();
                        break;
                    case 23:
                        callback.refreshOrder();
                        // Refreshes, then shows DeleteConfirmDialog with the PARAMS string; its
                        // result is routed to actionListener.
                        String data1 = data.getString("PARAMS");
                        DeleteConfirmDialog.show(activity, actionListener, data1);
                        break;
                }
            }
        }
    }

    @Override
    public boolean isHolderReady() {
        // Ready only when the holder exists and is not flagged as removed.
        return holder != null && !holder.isRemoved;
    }

    @Override
    public void dismissDialog() {
        if (holder != null) {
            holder.dismissDialog();
        }
    }
}
