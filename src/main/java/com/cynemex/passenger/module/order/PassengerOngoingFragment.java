/*
 * Hosts the passenger's trip screen on top of OngoingHolder. onCreateView inflates the layout,
 * builds the holder, points its clicks at this fragment, seeds it with the current order and
 * registers with OrderEventBroadcaster and EventBus. While resumed, pollTask asks orderCallback to
 * refresh every 10 seconds and the holder runs its own refresh cycle. Updated orders arrive
 * through updateOrder and go to holder.setOrder. Push events in onOrderEvent trigger refreshes,
 * the canceled and report dialogs, or a jump to PayFragment. Dialog results come back through
 * dialogListener for the cancel, contact and report flow, and through onValue for the
 * order-canceled dialog.
 */
package com.cynemex.passenger.module.order;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.OnValueListener;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.base.utils.CallUtils;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.passenger.helper.DialogHelper;
import com.cynemex.passenger.helper.OrderDialogs;
import com.cynemex.passenger.helper.OrderEventBroadcaster;
import com.cynemex.passenger.helper.OrderListener;
import com.cynemex.passenger.module.pay.PayFragment;
import com.cynemex.passenger.view.TripDialogEvent;
import com.cynemex.passengercommon.data.bean.MsgBaseBean;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.module.order.OrderFragment;
import com.cynemex.passengercommon.view.CommonAty;
import app.state.StateListener;
import app.driver.location.DialogUtils;
import app.driver.location.OrderUtils;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PassengerOngoingFragment extends OrderFragment
        implements StateListener, OrderListener, OnValueListener {

    private static final String TAG6 = "PassengerOneKeyOngoingF";
    private static final int REFRESH_INTERVAL_MS = 10 * 1000;

    /**
     * Null until onCreateView runs setupViews; refresh, isReady and the distance methods check for
     * this.
     */
    OngoingHolder holder;

    /**
     * Holds the cancel reasons and the current selection, and is reused by every cancel-reason
     * dialog.
     */
    CancelReasonAdapter reasonDialog;

    Handler handler = new Handler();

    /**
     * Reposts itself only while orderCallback is non-null; once it is null the chain stops for
     * good.
     */
    Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (orderCallback != null) {
                LogUtils2.log(TAG6, "PassengerWaitingFrg" + " --- 触发定时请求");
                orderCallback.refreshOrder();
                handler.postDelayed(pollTask, REFRESH_INTERVAL_MS);
            }
        }
    };

    /**
     * Passes the order on only when the status is 2.
     */
    private void syncOrderInfo() {
        if (orderCallback.getOrderStatus() == 2) {
            this.onOrderInfoChanged(orderCallback.getOrderInfo());
        }
    }

    private void onOrderInfoChanged(OrderInfo orderInfo) {

    }

    /**
     * Requires rootView to be inflated. The holder gets setOrder with fromNoty true, so an
     * appointment with a zero countdown shows neither countdown nor route.
     */
    private void setupViews() {
        holder = new OngoingHolder(rootView);

        holder.oneKeyMode = true;

        holder.driverInfoLayout.setOnClickListener(this);
        holder.phoneView.setOnClickListener(this);

        holder.backView.setOnClickListener(this);

        holder.topRightText.setOnClickListener(this);
        holder.payText.setOnClickListener(this);
        holder.topLeftView.setOnClickListener(this);
        holder.payNextView.setOnClickListener(this);
        holder.relocateView.setOnClickListener(this);

        syncOrderInfo();
        holder.setOrder(orderCallback.getOrderInfo(), true);

        reasonDialog = new CancelReasonAdapter(activity);
        List<String> reasonList = Arrays.asList(getResources().getStringArray(szaz.taxi.passenger.R.array.reason_cancel));
        reasonDialog.setData(reasonList);
    }

    /**
     * Returns the holder from pay mode to trip mode.
     */
    @Override
    public void refresh() {
        if (this.holder != null) {
            this.holder.exitPayState();
        }
    }

    /**
     * Not ready before the holder exists, or while the holder shows an appointment countdown.
     */
    @Override
    public boolean isReady() {
        if (this.holder == null) {
            return false;
        }
        return !this.holder.appointCountingDown;
    }

    /**
     * Example: distance 2500 and minutes 90 give "2.5" km and "1.5"; distances of 1000 or less
     * stay in metres, and 60 minutes or less always show "1". The text is shown only in status 4.
     */
    private void showDistanceToDestination(int distance, int minutes) {
        if (this.holder == null) {
            LogUtils2.log(TAG6, "PassengerOngoingFrg" + " --- mHolder为空");
            return;
        }

        String unit;
        String distanceStr;
        String minuteStr;

        DecimalFormat df = new DecimalFormat(".0");
        if (distance > 1000) {
            distanceStr = df.format(distance * 1.0f / 1000);
            unit = "公里";
        } else {
            distanceStr = MathUtil.roundToString(distance);
            unit = "米";
        }

        if (minutes > 60) {
            minuteStr = df.format(minutes * 1.0f / 60);
        } else {
            minuteStr = "1";
        }

        String tempMsg = "距终点" + distanceStr + unit + ",约" + minuteStr + "分钟";
        SpannableStringBuilder builder = null;

        int beginIdx = "距终点".length();
        int endIdx = beginIdx + distanceStr.length();
        // The unit text after the minutes holds no digits, so lastIndexOf finds the minute number
        // even when the distance contains the same digits.
        int beginIdx2 = tempMsg.lastIndexOf(minuteStr);
        int endIdx2 = beginIdx2 + minuteStr.length();
        builder = new SpannableStringBuilder(tempMsg);
        // Two span objects are needed because setting one span instance again would move it
        // instead of adding a second range.
        ForegroundColorSpan redSpan = new ForegroundColorSpan(this.getContext().getResources().getColor(szaz.taxi.passenger.R.color.clr_main));
        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(this.getContext().getResources().getColor(szaz.taxi.passenger.R.color.clr_main));
        builder.setSpan(redSpan, beginIdx, endIdx, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(redSpan2, beginIdx2, endIdx2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (orderCallback.getOrderStatus() == 4) {
            holder.setTaxiInfo(builder);
        }
    }

    /**
     * Same formatting as showDistanceToDestination with the distance-to-you prefix, shown only in
     * status 2.
     */
    private void showDistanceToPassenger(int distance, int minutes) {
        if (this.holder == null) {
            LogUtils2.log(TAG6, "PassengerOngoingFrg" + " --- mHolder为空");
            return;
        }

        String unit;
        String distanceStr;
        String minuteStr;

        DecimalFormat df = new DecimalFormat(".0");
        if (distance > 1000) {
            distanceStr = df.format(distance * 1.0f / 1000);
            unit = "公里";
        } else {
            distanceStr = MathUtil.roundToString(distance);
            unit = "米";
        }

        if (minutes > 60) {
            minuteStr = df.format(minutes * 1.0f / 60);
        } else {
            minuteStr = "1";
        }

        String tempMsg = "距您" + distanceStr + unit + ",约" + minuteStr + "分钟";
        SpannableStringBuilder builder = null;

        int beginIdx = "距您".length();
        int endIdx = beginIdx + distanceStr.length(); //距您4米,约1分钟
        int beginIdx2 = tempMsg.lastIndexOf(minuteStr);
        int endIdx2 = beginIdx2 + minuteStr.length();
        builder = new SpannableStringBuilder(tempMsg);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(this.getContext().getResources().getColor(szaz.taxi.passenger.R.color.clr_main));
        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(this.getContext().getResources().getColor(szaz.taxi.passenger.R.color.clr_main));
        builder.setSpan(redSpan, beginIdx, endIdx, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(redSpan2, beginIdx2, endIdx2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (orderCallback.getOrderStatus() == 2) {
            holder.setTaxiInfo(builder);
        }
    }

    /**
     * The base class handles the click first. The top-right action opens the cancel notice in
     * statuses 2 and 3 and the complaint page otherwise. A price of 0, which includes unparsable
     * input, is rejected before SAVE_PRICE is sent.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case szaz.taxi.passenger.R.id.layInfo:
                OrderUtils.openDriverDetail(holder.driverInfo, activity);
                break;

            case szaz.taxi.passenger.R.id.imgPhone:
                String phone = orderCallback.getOrderInfo().getDriPhone();
                if (TextUtils.isEmpty(phone)) {
                    showToast("未获取到司机电话");
                } else {
                    CallUtils.callPhone(activity, phone);
                }
                break;

            case szaz.taxi.passenger.R.id.tvBack:
                closeActivity();
                break;

            case szaz.taxi.passenger.R.id.tvTopRight:
                int status = orderCallback.getOrderStatus();
                if (status == 2 || status == 3) {
                    OrderDialogs.showCancelNoticeDialog(activity, dialogListener);
                } else {
                    OrderUtils.openPageWithParams(activity, orderCallback.getOrderId());
                }
                break;

            case szaz.taxi.passenger.R.id.tvPay:
                holder.showPayState();
                break;

            case szaz.taxi.passenger.R.id.imgTopLeft:
                holder.showTripState();
                break;

            case szaz.taxi.passenger.R.id.tvPayNext:
                float price = holder.getInputPrice();
                if (price == 0) {
                    showToast("金额不能为0");
                    return;
                }
                orderCallback.handleEvent("SAVE_PRICE", price);
                break;

            case szaz.taxi.passenger.R.id.imgRelocation:
                holder.onDriverLocation(orderCallback.getOrderInfo());
                break;
        }
    }

    /**
     * CANCEL clears the old selection before showing the reason dialog. CANCEL_ORDER keeps the
     * dialog open with a toast until a reason is picked. REPORT dials the number passed as value
     * without dismissing the dialog.
     */
    OnValueListener dialogListener = new OnValueListener() {
        @Override
        public void onValue(String key, Object value) {
            if ("CONTACT".equals(key)) {
                AlertDialogHelper.dismissCurrentDialog();
                String phone = orderCallback.getOrderInfo().getDriPhone();
                if (TextUtils.isEmpty(phone)) {
                    showToast("未获取到司机电话");
                } else {
                    CallUtils.callPhone(activity, phone);
                }
            } else if ("CANCEL".equals(key)) {
                AlertDialogHelper.dismissCurrentDialog();
                reasonDialog.clearSelection();
                OrderDialogs.showCancelReasonDialog(activity, dialogListener, reasonDialog);
            } else if ("CANCEL_ORDER".equals(key)) {
                String reason = reasonDialog.getSelectedReason();
                if (TextUtils.isEmpty(reason)) {
                    showToast("请选择取消原因");
                    return;
                }
                AlertDialogHelper.dismissCurrentDialog();
                orderCallback.handleEvent("CANCEL_ORDER", reason);
            } else if ("REPORT".equals(key)) {
                String phone = (String) value;
                CallUtils.callPhone(activity, phone);
            } else {
                AlertDialogHelper.dismissCurrentDialog();
            }
        }
    };

    /**
     * The EventBus check matters because registering the same subscriber twice makes EventBus
     * throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(szaz.taxi.passenger.R.layout.frg_passenger_ongoing, null);
        setupViews();

        OrderEventBroadcaster.getInstance().add(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    /**
     * Stops the holder's refresh cycle, which onPause leaves running, and unregisters from
     * EventBus.
     */
    @Override
    public void onDestroy() {
        holder.stopRefresh();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Detaches from order events and the route listener before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        OrderEventBroadcaster.getInstance().remove(this);
        holder.clearRouteListener();
        super.onDestroyView();
    }

    /**
     * Stops only the order poll; the holder's refresh keeps going until onDestroy.
     */
    @Override
    public void onPause() {
        holder.onHide();
        handler.removeCallbacks(pollTask);
        super.onPause();
    }

    /**
     * The first poll comes 10 seconds after resuming. startRefresh removes any pending run first,
     * so repeated resumes keep one holder cycle.
     */
    @Override
    public void onResume() {
        holder.startRefresh();

        handler.postDelayed(pollTask, REFRESH_INTERVAL_MS);

        super.onResume();
    }

    /**
     * Only type 12 is handled, and its data is cast to MsgBaseBean, which supplies the fare, time
     * and remaining values.
     */
    @Subscribe
    public void onUiEvent(TripDialogEvent e) {
        if (e.type == 12) {
            Log.d("bin-->", "PassengerOngoingFrg#onUiEvent(): ");
            MsgBaseBean msgBaseBean = (MsgBaseBean) e.data;
            holder.playCarModelHint(msgBaseBean.getFare(), msgBaseBean.getTime(), msgBaseBean.getRemaining());
        }
    }

    /**
     * Updates pass fromNoty as false, unlike the first setOrder in setupViews.
     */
    @Override
    public void updateOrder(OrderInfo orderInfo) {
        super.updateOrder(orderInfo);
        if (this.holder != null) {
            this.holder.setOrder(orderInfo, false);
        }
    }

    /**
     * Called back by the order-canceled dialog. COMPLAINT and REPORT act and then close the
     * activity after 600 ms; IGNORE closes it at once.
     */
    @Override
    public void onValue(String key, Object value) {
        AlertDialogHelper.dismissCurrentDialog();

        if ("COMPLAINT".equals(key)) {
            OrderUtils.openPageWithParams(activity, orderCallback.getOrderId());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeActivity();
                }
            }, 600);

        } else if ("REPORT".equals(key)) {
            CallUtils.callPhone(activity, (String) value);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeActivity();
                }
            }, 600);

        } else if ("IGNORE".equals(key)) {
            closeActivity();
        }
    }

    /**
     * Types 25, 10 and 9999 are handled before the id check, and types 10 and 9999 act for any
     * order id. All other types apply only to the current order: 3 and 5 refresh, 4 also calls
     * holder.onShow, and 23 refreshes and opens the report dialog with the phone under "PARAMS".
     */
    @Override
    public void onOrderEvent(String orderId, int type, Bundle data) {
        if (type == 25) {
            if (orderId.equals(orderCallback.getOrderId())) {
                String msg = data.getString("cancelMsg");
                DialogHelper.showOrderCanceledDialog(activity, this, NullUtil.nullToEmpty(msg));
            }
            return;
        }

        if (type == 10) {
            // The current order travels under "PARAMS" in the event's bundle to PayFragment, and
            // this activity finishes.
            data.putSerializable("PARAMS", orderCallback.getOrderInfo());
            CommonAty.start(activity, PayFragment.class, data);
            activity.finish();
            return;
        }

        if (type == 9999) {
            orderCallback.refreshOrder();
            return;
        }

        if (orderId.equals(orderCallback.getOrderId())) {
            switch (type) {
                case 3:
                case 5:
                    orderCallback.refreshOrder();
                    break;

                case 4:
                    holder.onShow();
                    orderCallback.refreshOrder();
                    break;

                case 23:
                    orderCallback.refreshOrder();
                    String driverPhone = data.getString("PARAMS");
                    DialogUtils.showReportDialog(activity, dialogListener, driverPhone);
                    break;

                default:
                    break;
            }
        }
    }
}
