/*
 * Shows the passenger's waiting-for-a-driver screen and keeps the order active while it waits.
 * Three tasks repeat on one Handler: pollTask asks the host to reload the order every 5 s.
 * pushTask sends a PUSH command every 40 s, starting at once. countdownTask lowers the countdown
 * every second and refreshes the tip. When the countdown check and order status 1 both hold, a
 * dispatch dialog opens once and cancelTask cancels the wait 5 s later unless onAction gets an
 * answer first. Surcharge and remarks are edited in other activities, whose results go back to the
 * host as commands. onDestroyView removes every pending task.
 */
package com.cynemex.passenger.module.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.OrderActionListener;
import com.cynemex.base.e.DialogUtil;
import com.cynemex.base.e.LogUtil;
import com.cynemex.passenger.R;
import com.cynemex.passenger.c.ConfigHelper;
import com.cynemex.passenger.c.EventBus;
import com.cynemex.passenger.c.OrderDialogHelper;
import com.cynemex.passenger.c.OrderStatusListener;
import com.cynemex.passenger.module.note.WordAty;
import com.cynemex.passenger.module.surcharge.SelectSurchargeAty;
import com.cynemex.taxicommon.BackPressHandler;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.order.MyOrderFrg;

/**
 * 等待应答页面
 */
public class PassengerWaitingFrg extends MyOrderFrg implements OrderActionListener, OrderStatusListener, BackPressHandler {

    /**
     * 计时间隔
     */
    private static final int TICK_INTERVAL = 1000;

    /**
     * 轮询间隔
     */
    private static final int POLL_INTERVAL = 5000;

    /**
     * 推送间隔
     */
    private static final int PUSH_INTERVAL = 40 * 1000;

    WaitingViewHolder waitingView;

    int surcharge;
    String remarks = "";
    /**
     * Reduced by 1000 each tick; set again by bindOrder from the order.
     */
    long countdown;

    /**
     * 是否需要推送前台订单
     */
    boolean needPush;

    /**
     * 是否已发电召
     */
    boolean callPushed;

    /**
     * 是否已加载到了订单信息
     */
    boolean orderLoaded;



    /**
     * Built in a field initializer, so it uses the looper of the thread that creates the fragment.
     * All four tasks and message 50 run through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 50 comes only from cancelTask; it cancels the wait and closes the dispatch
            // dialog.
            if (msg.what == 50) {
                callback.sendCommand("CANCEL_WAITING", null);
                DialogUtil.dismiss();
            }
        }
    };

    Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                LogUtil.debug("PassengerWaitingFrg --- 触发定时请求");
                callback.requestOrder();
                // Reschedules itself only while a callback exists, so the polling chain stops once
                // callback is null.
                handler.postDelayed(pollTask, POLL_INTERVAL);
            }
        }
    };

    Runnable pushTask = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                LogUtil.debug("PassengerWaitingFrg --- 推送订单");
                // The first push after creation or after a RECALL event carries needPush; the flag
                // is then cleared, so later pushes send false.
                callback.sendCommand("PUSH", needPush);
                needPush = false;
                handler.postDelayed(pushTask, PUSH_INTERVAL);
            }
        }
    };

    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Counts down by 1000 per TICK_INTERVAL: 30000 becomes 27000 after three ticks. It
            // reschedules unconditionally until onDestroyView removes it.
            countdown -= 1000;
            boolean keepWaiting = waitingView.isCountdownOver(countdown);
            updateWaitingState(keepWaiting, false);
            waitingView.updateCountdownTip(countdown, surcharge);
            handler.postDelayed(countdownTask, TICK_INTERVAL);
        }
    };

    final Runnable cancelTask = new Runnable() {
        @Override
        public void run() {
            // Posted 5 s after the dispatch dialog opens. CANCELCALL, RECALL and WAIT remove it.
            handler.sendEmptyMessage(50);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_passenger_waiting, null);
        waitingView = new WaitingViewHolder(rootView);
        waitingView.tvTopRight.setOnClickListener(this);
        waitingView.laySurcharge.setOnClickListener(this);
        waitingView.layWords.setOnClickListener(this);
        OrderInfo orderInfo = callback.getOrder();
        bindOrder(orderInfo);
        // First poll waits one interval, the first push is posted with no delay, and the countdown
        // ticks after one second.
        handler.postDelayed(pollTask, POLL_INTERVAL);
        // needPush must be set before pushTask is posted, or the first push would send false.
        needPush = isPushRequested();
        handler.postDelayed(pushTask, 0);
        handler.postDelayed(countdownTask, TICK_INTERVAL);
        EventBus.getInstance().register(this);
        return rootView;
    }

    /**
     * 判断是否应该推送订单
     */
    private boolean isPushRequested() {
        Bundle b = getArguments();
        if (b != null) {
            // Without arguments or the NEEDJPUSH key, no push is requested.
            return b.getBoolean("NEEDJPUSH", false);
        } else {
            return false;
        }
    }

    public void bindOrder(OrderInfo orderInfo) {
        // 更新倒计时
        this.countdown = orderInfo.getCountdown();

        // freshState is true, so the view is reset when the dispatch state does not apply.
        updateWaitingState(waitingView.isCountdownOver(countdown), true);

        // 更新电召
        int dispatch = ConfigHelper.getDispatchMode(context);
        // Dispatch mode comes from local config, not from the order.
        waitingView.setDispatchMode(dispatch, countdown);

        // 更新加价
        surcharge = orderInfo.getIntSurcharge();
        waitingView.setSurcharge(String.valueOf(surcharge));

        // 更新备注
        remarks = orderInfo.getStrRemarks();
        waitingView.setRemarks(remarks);
        waitingView.updateCountdownTip(countdown, surcharge);
    }

    /**
     * 更新等待状态
     *
     * @param freshState 是否要刷新等待的状态
     */
    private void updateWaitingState(boolean doWaiting, boolean freshState) {
        // Status 1 is the only status treated as dispatched here.
        boolean isDispatched = callback.getOrderStatus() == 1;
        // 发电召+等待应答，则弹出提示框
        if (doWaiting && isDispatched) {
            // callPushed limits the dialog and its 5 s auto-cancel to one showing until a RECALL
            // event clears it.
            if (!callPushed) {
                callPushed = true;
                OrderDialogHelper.showDispatchDialog(context, this);
                handler.postDelayed(cancelTask, 1000 * 5);
            }
            waitingView.showDispatchState();
        } else {
            // 不发电召，复原等待应答状态
            if (freshState) {
                // Countdown ticks pass freshState false, so they never reset the view; only
                // bindOrder does.
                waitingView.resetWaitingState();
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
        waitingView.release();
        // All four tasks are removed, so no pending tick, poll, push or auto-cancel runs after the
        // view is gone.
        handler.removeCallbacks(countdownTask);
        handler.removeCallbacks(pushTask);
        handler.removeCallbacks(pollTask);
        handler.removeCallbacks(cancelTask);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while a request is loading.
        if (isLoading()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tvTopRight) {
            // 点击弹出取消订单对话框
            OrderDialogHelper.showCancelDialog(getContext(), this);
        } else if (id == R.id.laySurcharge) {
            // 点击选择加价
            SelectSurchargeAty.start(context, surcharge);
            // The surcharge screen opens with the current value before the holder's click handling
            // runs.
            waitingView.onSurchargeClicked();
        } else if (id == R.id.layWords) {
            // 点击填写备注
            WordAty.start(context, remarks);
        }
    }

    @Override
    public void onAction(String event, Object data) {
        // Each answer removes the pending auto-cancel before acting.
        if ("CANCELCALL".equals(event)) {
            handler.removeCallbacks(cancelTask);
            callback.sendCommand("CANCEL_WAITING", null);
        } else if ("RECALL".equals(event)) {
            handler.removeCallbacks(cancelTask);
            callback.sendCommand("RECALL", null);
        } else if ("WAIT".equals(event)) {
            handler.removeCallbacks(cancelTask);
        }
        // The dialog is dismissed for every event, including ones not listed above.
        DialogUtil.dismiss();
    }

    @Override
    public void handleEvent(String event, Object data) {
        switch (event) {
            case "SET_SURCHARGE":
                // Surcharge arrives as a String; parseSurcharge turns bad input into 0.
                surcharge = parseSurcharge(data);
                waitingView.setSurcharge(String.valueOf(surcharge));
                break;
            case "SET_WORDS":
                remarks = (String) data;
                waitingView.setRemarks(remarks);
                break;
            case "RECALL":
                // A re-sent order asks for a fresh push and binds the new order; callPushed is
                // cleared only after bindOrder, so the dialog can show again from the next
                // countdown tick. Clearing orderLoaded lets the next updateOrder bind again.
                needPush = true;
                OrderInfo orderInfo = (OrderInfo) data;
                bindOrder(orderInfo);
                callPushed = false;
                orderLoaded = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void updateOrder(OrderInfo orderInfo) {
        super.updateOrder(orderInfo);
        // Only the first update after creation or RECALL rebinds, so later polls do not reset the
        // countdown.
        if (!orderLoaded) {
            orderLoaded = true;
            bindOrder(orderInfo);
        }
    }

    private int parseSurcharge(Object data) {
        int o = 0;
        try {
            // "15" gives 15; null, a non-String or a non-numeric value hits the catch and gives 0.
            o = Integer.valueOf((String) data);
        } catch (Exception e) {

        }
        return o;
    }

    @Override
    public boolean handleBackPressed() {
        return true;
    }

    @Override
    public void onBackHandled() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 113 returns the chosen surcharge as an int in PARAMS (0 if absent) and sends it
        // as a String, the form parseSurcharge reads. Request 106 returns remarks. Cancelled
        // results are ignored.
        if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            int surcharge = data.getIntExtra("PARAMS", 0);
            callback.sendCommand("SET_SURCHARGE", String.valueOf(surcharge));
        } else if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            String remarks = data.getStringExtra("PARAMS");
            callback.sendCommand("SET_WORDS", remarks);
        }
    }

    //================================================================================
    // OrderStatusListener
    //================================================================================

    @Override
    public void onOrderStatusChanged(String orderId, int what, Bundle b) {
        // orderId must be non-null. When the status becomes 2 for this order, the order in the
        // bundle's PARAMS is passed to the host.
        if (orderId.equals(callback.getOrderId())) {
            if (what == 2) {
                OrderInfo orderInfo = (OrderInfo) b.getSerializable("PARAMS");
                callback.setOrder(orderInfo);
            }
        }
    }

}
