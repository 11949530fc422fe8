/*
 * Hosts the order detail flow and acts as the OrderDetailCallback for the order fragments it
 * shows. An order arrives either as a full OrderInfo or as an id alone. While the activity is
 * resumed, a timer re-fetches the order every five seconds. Each fetched order goes through
 * dispatchStatus, which picks the fragment class for the status and role. showFrg either swaps in
 * that fragment or pushes the new data into the current one. Fragments send actions through
 * handleEvent; each action becomes a tagged POST request, and onResponse matches the tag to update
 * state, play voice prompts or pass results back to currentFrg.
 */
package com.cynemex.taxicommon.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.cynemex.base.BaseAty;
import com.cynemex.base.BaseFrg;
import com.cynemex.base.http.BaseResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestOptions;
import com.cynemex.base.voice.VoiceUtil;
import com.cynemex.base.utils.ConvertUtils;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.NetworkUtil;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.pay.PayFrg;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.BackPressHandler;
import com.cynemex.taxicommon.api.ApiUrls;
import com.cynemex.taxicommon.utils.OrderPageUtil;
import com.cynemex.taxicommon.utils.SoundPlayer;
import com.cynemex.taxicommon.data.bean.OrderBean;
import com.cynemex.taxicommon.data.bean.OrderPriceBean;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.data.entity.OrderPrice;
import com.cynemex.taxicommon.view.CommonAty;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的订单页面包含的fragment
 * 1.等待
 * 2.乘客接单
 * 3.司机接单
 * 4.订单完成评价支付
 *
 *该页面主要完成的工作是
 * 1. 网络请求：刷新订单信息，进行各种订单相关请求
 * 2. 分发订单信息处理：一般为对订单状态进行跳转处理，
 * 3. 对fragment的事件传递进行响应及调用相应的网络请求方法
 */
public class OrderDetailAty extends BaseAty implements OrderDetailCallback {

    /**
     * These static slots are filled by the set* methods before any order is opened. If a slot is
     * null when its status comes up, showFrg only logs an error.
     */
    public static Class<? extends MyOrderFrg> waitingFrgClass;
    public static Class<? extends MyOrderFrg> passengerFrgClass;
    public static Class<? extends MyOrderFrg> driverFrgClass;
    public static Class<? extends MyOrderFrg> sameRouteFrgClass;
    public static Class<? extends BaseFrg> payFrgClass;
    public static Class<? extends BaseFrg> extraFrgClass;

    /**
     * Kept so that showFrg can tell a real fragment change from a plain data refresh.
     */
    Class currentFrgClass;
    MyOrderFrg currentFrg;
    /**
     * This same Bundle goes to every fragment created, and it carries the NEEDJPUSH flag read in
     * onCreate.
     */
    Bundle frgArgs = new Bundle();
    PowerManager.WakeLock wakeLock;
    private Timer refreshTimer;

    OrderInfo orderInfo;
    String orderId;
    boolean isStopped;
    boolean isDriver;
    boolean isPassenger;
    /**
     * Set when the activity was started with an id only. It chooses request over requestRaw for
     * the refresh, and the first successful REQUEST response clears it.
     */
    boolean isOrderIdOnly;
    /**
     * Set when the destination address equals the origin or is empty. Passengers are then routed
     * to sameRouteFrgClass instead of passengerFrgClass.
     */
    Boolean isSameAddress=false;

    public static void setFrgClasses(Class<? extends MyOrderFrg> waitingFrgClass,
                                     Class<? extends MyOrderFrg> passengerFrgClass,
                                     Class<? extends MyOrderFrg> sameRouteFrgClass) {
        OrderDetailAty.waitingFrgClass = waitingFrgClass;
        OrderDetailAty.passengerFrgClass = passengerFrgClass;
        OrderDetailAty.sameRouteFrgClass = sameRouteFrgClass;
    }

    public static void setDriverFrgClass(Class<? extends MyOrderFrg> driverFrgClass) {
        OrderDetailAty.driverFrgClass = driverFrgClass;
    }

    public static void setPayFrgClass(Class<? extends BaseFrg> payFrgClass) {
        OrderDetailAty.payFrgClass = payFrgClass;
    }

    public static void setExtraFrgClass(Class<? extends BaseFrg> extraFrgClass) {
        OrderDetailAty.extraFrgClass = extraFrgClass;
    }

    public static void startOrder(Context context, OrderInfo orderInfo) {
        OrderDetailAty.startOrderWithAnim(context, orderInfo, false);
    }

    public static void startOrderWithAnim(Context context, OrderInfo orderInfo, boolean needAnim) {
        OrderDetailAty.startOrderFull(context, orderInfo, needAnim, false);
    }

    /**
     * The context must be an Activity when needAnim is true, because of the cast below; the call
     * with (0, 0) turns off the enter and exit transition.
     */
    public static void startOrderFull(Context context, OrderInfo orderInfo, boolean needAnim, boolean needJPush) {
        Intent intent = new Intent(context, OrderDetailAty.class);
        intent.putExtra("PARAMS", orderInfo);
        intent.putExtra("NEEDJPUSH", needJPush);
        context.startActivity(intent);
        if (needAnim)
            ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Opens the pay page with the price returned by SAVE_PRICE; if no pay fragment class was
     * registered, only an error is logged.
     */
    public void showPayFrg(OrderPrice data) {
        if (payFrgClass == null) {
            LogUtil.error("OrderDetailAty --- PayFrg未初始化！");
        } else {
            Bundle params = new Bundle();
            params.putSerializable("PARAMS", data);
            CommonAty.start(this, payFrgClass, params);
        }
    }

    public static void startOrderById(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailAty.class);
        intent.putExtra("CONFIG", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock keeps the screen bright while the page is resumed; it is acquired in
        // onResume and released in onPause.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");
        setContentView(R.layout.aty_order_detail);
        isDriver = AppUserUtils.isDriver();
        boolean needJPush = getIntent().getBooleanExtra("NEEDJPUSH", false);
        frgArgs.putBoolean("NEEDJPUSH", needJPush);
        // A serialized OrderInfo under "PARAMS" takes priority; otherwise the order id under
        // "CONFIG" is used. In both cases an empty id closes the page.
        Object obj = getIntent().getSerializableExtra("PARAMS");

        if (obj == null) {
            orderId = getIntent().getStringExtra("CONFIG");

            if (TextUtils.isEmpty(orderId)) {
                showToast("");
                finish();
            } else {
                isOrderIdOnly = true;
                // With only an id there is no order to dispatch yet. The header is shown, and the
                // first timer refresh fetches the order and then picks the fragment.
                findViewById(R.id.header).setVisibility(View.VISIBLE);
            }
        } else {
            orderInfo = (OrderInfo) obj;
            orderId = orderInfo.getId();

            if (TextUtils.isEmpty(orderId)) {
                showToast("");
                finish();
            } else {
                LogUtil.debug(orderInfo.getDest().getAddress());
                LogUtil.debug(orderInfo.getOrigin().getAddress());
                // The same-address test is repeated in onResponse for each REQUEST result. Once
                // true, it is never reset to false.
                if (orderInfo.getDest().getAddress().equals(orderInfo.getOrigin().getAddress())||orderInfo.getDest().getAddress().equals("")) {
                    isSameAddress=true;
                }
                dispatchStatus(orderInfo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (wakeLock != null)
            wakeLock.acquire();

        isStopped = false;
        // With a delay of 0 and a period of 5000 ms, refreshOrder runs right away and then every
        // five seconds on the Timer's thread, until onPause cancels the timer.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshOrder();
            }
        }, 0, 5 * 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (wakeLock != null)
            wakeLock.release();

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // showFrg checks this flag and does not switch fragments while the activity is stopped.
        isStopped = true;
    }

    private void showErrorStatus(int status) {
        showFrg(OrderErrorFrg.class);
        logErrorCode(status);
    }

    private void logErrorCode(int status) {
        LogUtil.error("" + status);
    }

    /**
     * 分发状态
     */
    private void dispatchStatus(OrderInfo orderInfo) {
        // The status is converted to an int before the switch. For example, status 25 for a
        // passenger whose addresses match sets isPassenger and shows sameRouteFrgClass, while a
        // driver with the same status gets driverFrgClass.
        int status = ConvertUtils.toInt(orderInfo.getStatus());
        switch (status) {
            case 1:
                // Status 1 shows the waiting page only to passengers; for a driver it is treated
                // as an error status.
                if (isDriver) {
                    showErrorStatus(status);
                } else {
                    showFrg(waitingFrgClass);
                }
                break;

            case 2:
            case 3:
            case 4:
            case 25:
                Class frgClass;
                if (isDriver) {
                    isPassenger = false;
                    frgClass = driverFrgClass;
                } else {
                    isPassenger = true;
                    frgClass = passengerFrgClass;
                    if (isSameAddress) {
                        frgClass = sameRouteFrgClass;
                    }
                }
                showFrg(frgClass);
                break;
            case 5:
                // When the chosen pay way is "2", the pay page opens and this activity finishes.
                // The switch still goes on to the showFrg call below.
                if (!TextUtils.isEmpty(orderInfo.getPayWayChoosed()) && orderInfo.getPayWayChoosed().equals("2")) {
                    Bundle params = new Bundle();
                    params.putSerializable("PARAMS", orderInfo);
                    CommonAty.start(this, PayFrg.class, params);
                    finish();
                }
                showFrg(isDriver ? driverFrgClass : isSameAddress ? sameRouteFrgClass : passengerFrgClass);
                break;
            case 10:
            case 11:
            case 22:
            case 23:
                // Statuses 10, 11, 22 and 23 share the completed-order page, which handles payment
                // and rating.
                showFrg(OrderDetailFrg.class);
                break;
            default:
                // Any status not listed here shows OrderErrorFrg and logs the code.
                isPassenger = false;
                showErrorStatus(status);
                break;
        }
    }

    public void showFrg(Class<? extends MyOrderFrg> frgClass) {
        // Because of this check, the 5-second refresh does not re-create the fragment: the same
        // class only receives updateOrder with the latest orderInfo.
        if (currentFrgClass == frgClass) {
            if (orderInfo != null && currentFrg != null) {
                if (orderInfo != null) {
                    currentFrg.updateOrder(orderInfo);
                } else {
                    LogUtil.error("OrderDetailAty --- 订单信息为空！");
                }
            }
            return;
        }

        // The return comes before currentFrgClass is set, so the first dispatch after the page
        // comes back performs the switch that was skipped.
        if (isStopped) return;

        try {
            if (frgClass != null) {
                currentFrgClass = frgClass;
                // Each fragment is built by reflection, so every registered class needs a public
                // no-argument constructor; failures are only printed.
                currentFrg = frgClass.newInstance();
                currentFrg.setArguments(frgArgs);
                switchFragment(R.id.layFrg, currentFrg, "Fragment");
            } else {
                LogUtil.error("OrderDetailAty --- 传递的参数有误！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the first chance to consume Back if it implements
        // BackPressHandler and reports that it can handle it.
        if (currentFrg != null && currentFrg instanceof BackPressHandler) {
            BackPressHandler handler = (BackPressHandler) currentFrg;
            if (handler.canHandleBack()) {
                handler.handleBack();
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // A MyOrderFrg that is attached without going through showFrg is adopted only if no
        // current fragment is set yet.
        if (fragment instanceof MyOrderFrg && currentFrg == null) {
            currentFrg = (MyOrderFrg) fragment;
        }
    }

    @Override
    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    @Override
    public void updateOrder(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        dispatchStatus(orderInfo);
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public int getOrderStatus() {
        // The status is read through OrderPageUtil rather than from orderInfo directly.
        return OrderPageUtil.getOrderStatus(orderInfo);
    }

    @Override
    public void handleEvent(String eventAction, Object param) {
        // Each action expects a specific param type, and the casts throw if it does not match.
        // CHANGE_STATUS takes an Integer, for example 3 becomes "3". SAVE_PRICE and EVALUATE take
        // a Float, for example 12.5f becomes "12.5". PUSH takes a Boolean, and the remaining
        // actions with a param take a String. Unknown actions are ignored.
        switch (eventAction) {
            case "REFRESHDATA":
                refreshOrder();
                break;
            case "CANCEL_WAITING":
                cancelWaiting();
                break;
            case "SET_SURCHARGE":
                setSurcharge((String)param);
                break;
            case "SET_WORDS":
                setWords((String)param);
                break;
            case "CANCEL_ORDER":
                cancelOrder((String)param);
                break;
            case "CHANGE_STATUS":
                changeStatus("" + (Integer)param);
                break;
            case "SAVE_PRICE":
                savePrice("" + (Float)param);
                break;
            case "EVALUATE":
                OrderPageUtil.evaluate(this, orderId, (Float)param);
                break;
            case "PUSH":
                pushOrder((Boolean)param);
                break;
            case "RECALL":
                recall();
                break;
            case "ALREADY_PAY":
                alreadyPay();
                break;
        }
    }

    @Override
    public void refreshOrder() {
        // When no network is available, the refresh is skipped silently and the timer tries again
        // on its next tick.
        if (NetworkUtil.isNetworkAvailable()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            // Requests that start from an id only use request, and later ones use requestRaw; both
            // carry the "REQUEST" tag, which onResponse matches on.
            if (isOrderIdOnly) {
                request("REQUEST", ApiUrls.getOrderDetailUrl(), HttpMethod.POST, OrderBean.class, params);
            } else {
                requestRaw("REQUEST", ApiUrls.getOrderDetailUrl(), HttpMethod.POST, OrderBean.class, params);
            }
        }
    }

    public void cancelWaiting() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("cancelMsg", "");
        params.put("type", "0");
        // Type "0" marks cancelling a waiting order, while cancelOrder sends type "1" with the
        // user's message.
        request("CANCEL_WAITING", ApiUrls.getCancelUrl(), HttpMethod.POST, BaseResponse.class, params, true);
    }

    public void setSurcharge(String surcharge) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("price", surcharge);
        RequestOptions requestOptions = buildParamIntent(surcharge);
        request("SET_SURCHARGE", ApiUrls.getSetSurchargeUrl(), HttpMethod.POST, BaseResponse.class, params, requestOptions);
    }

    /**
     * The sent value is stored in the RequestOptions intent, so onResponse can read back exactly
     * what was sent for this request tag.
     */
    private RequestOptions buildParamIntent(String param) {
        Intent paramIntent = new Intent();
        paramIntent.putExtra("PARAMS", param);
        RequestOptions requestOptions = new RequestOptions().setIntent(paramIntent);
        return requestOptions;
    }

    public void setWords(String words) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("content", words);
        RequestOptions requestOptions = buildParamIntent(words);
        request("SET_WORDS", ApiUrls.getSetWordsUrl(), HttpMethod.POST, BaseResponse.class, params, requestOptions);
    }

    public void cancelOrder(String cancelMsg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("cancelMsg", cancelMsg);
        params.put("type", "1");
        request("CANCEL_ORDER", ApiUrls.getCancelUrl(), HttpMethod.POST, BaseResponse.class, params, true);
    }

    public void changeStatus(String status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("status", status);
        RequestOptions requestOptions = buildParamIntent(status);
        request("CHANGE_STATUS", ApiUrls.getChangeStatusUrl(), HttpMethod.POST, BaseResponse.class, params, requestOptions);
    }

    public void savePrice(String price) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("price", price);
        request("SAVE_PRICE", ApiUrls.getSavePriceUrl(), HttpMethod.POST, OrderPriceBean.class, params);
    }

    public void pushOrder(boolean isFirst) {
        // Only a passenger's order that is still waiting with a countdown above zero is pushed
        // again. The push runs with no loading indicator and no toast.
        if(!isDriver && orderInfo.isWaiting() && orderInfo.getCountdown() > 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            if(isFirst) params.put("isfirst", "1");
            RequestOptions requestOptions = new RequestOptions().setShowLoading(false).setShowToast(false);
            request("PUSH", ApiUrls.getPushOrderUrl(), HttpMethod.POST, BaseResponse.class, params, requestOptions);
        }
    }

    public void recall() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        request("RECALL", ApiUrls.getRecallUrl(), HttpMethod.POST, OrderBean.class, params);
    }

    public void alreadyPay() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        request("ALREADY_PAY", ApiUrls.getAlreadyPayUrl(), HttpMethod.POST, OrderBean.class, params);
    }

    @Override
    public void onResponse(BaseResponse response, RequestOptions options) {
        // Responses are matched by request tag; a tag not listed here only reaches dismissLoading.
        if ("REQUEST".equals(response.getRequestTag())) {
            isOrderIdOnly = false;
            // The response replaces orderInfo as a whole, and the address check and status
            // dispatch run again on the new data.
            orderInfo = ((OrderBean) response).getData();
            if (orderInfo.getDest().getAddress().equals(orderInfo.getOrigin().getAddress())||orderInfo.getDest().getAddress().equals("")) {
                isSameAddress=true;
            }
            dispatchStatus(orderInfo);
        } else if ("CANCEL_WAITING".equals(response.getRequestTag())) {
            showToast("");
            // Both cancel branches close the page and return before dismissLoading.
            finish();
            overridePendingTransition(0, 0);
            return;
        } else if ("SET_WORDS".equals(response.getRequestTag())) {
            String words = options.getIntent().getStringExtra("PARAMS");
            currentFrg.handleEvent("SET_WORDS", words);
        } else if ("SET_SURCHARGE".equals(response.getRequestTag())) {
            String surcharge = options.getIntent().getStringExtra("PARAMS");
            currentFrg.handleEvent("SET_SURCHARGE", surcharge);
            try {
                // Only a positive whole-number surcharge re-pushes the order. For example, "10"
                // pushes, "0" returns, and "5.5" makes Integer.valueOf throw, which the empty
                // catch absorbs, so nothing is pushed.
                if(Integer.valueOf(surcharge) <= 0) {
                    return;
                }
                pushOrder(false);
            } catch (Exception e) { }
        } else if ("CANCEL_ORDER".equals(response.getRequestTag())) {
            showToast("");
            finish();
            return;
        } else if ("CHANGE_STATUS".equals(response.getRequestTag())) {
            // The status is read back from the request options, not from the response body, so the
            // local order and the fragment receive the value that was sent.
            int status = Integer.valueOf(options.getIntent().getStringExtra("PARAMS"));
            notifyStatus(status);
            orderInfo.setStatus(status);
            currentFrg.handleEvent("CHANGE_STATUS", status);
        } else if ("SAVE_PRICE".equals(response.getRequestTag())) {
            OrderPrice data = ((OrderPriceBean)response).getData();
            // The returned price carries no order id, so the current id is set before the pay page
            // opens.
            data.setOrderId(orderId);
            showPayFrg(data);
        } else if ("RECALL".equals(response.getRequestTag())) {
            orderInfo = ((OrderBean) response).getData();
            // The recall response can carry an order id other than the current one, and later
            // requests use the new id.
            orderId = orderInfo.getId();
            dispatchStatus(orderInfo);
            currentFrg.handleEvent("RECALL", orderInfo);
        } else if ("ALREADY_PAY".equals(response.getRequestTag())) {
            orderInfo = ((OrderBean) response).getData();
            dispatchStatus(orderInfo);
        }
        dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(currentFrg != null) {
            // Results are forwarded to the current fragment, so fragments that start activities
            // receive their results here.
            currentFrg.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Status 3 plays a sound. Statuses 4 and 5 speak the destination address, and status 5 adds a
     * closing phrase. If reading the address fails, only the text built so far is spoken. Other
     * statuses are silent.
     */
    private void notifyStatus(int status) {
        switch (status) {
            case 3:
            {
                SoundPlayer.getInstance().play(R.raw.arrive_start);
            }
            break;
            case 4:
            {
                String msg = "";
                try {
                    msg = msg + orderInfo.getDest().getAddress();
                } catch (Exception e) { }
                VoiceUtil.speak(this, msg);
            }
            break;
            case 5:
            {
                String msg = "";
                try {
                    msg = msg + orderInfo.getDest().getAddress() + "，您可继续接单了";
                } catch (Exception e) { }
                VoiceUtil.speak(this, msg);
            }
            break;
        }
    }
}
