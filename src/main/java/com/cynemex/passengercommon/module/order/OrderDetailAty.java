/*
 * Hosts one order's detail screen. It reads the order from the launching intent, or only an order
 * id for a config-only launch, and polls the order-detail endpoint every five seconds while
 * resumed. It then routes by order status, either to an OrderFragment shown in layFrg or to a
 * separate pay or evaluation screen. Child fragments call back through
 * OrderDetailCallback.handleEvent, which turns each category into a POST whose tag picks the
 * branch in onSuccess. Results go back to the current fragment through its handleEvent or
 * updateOrder.
 */
package com.cynemex.passengercommon.module.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cynemex.base.BaseAty;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.axb.AxbBinder;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.speech.SpeechUtil;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.passenger.helper.CommentHelper;
import com.cynemex.passenger.module.pay.EvaluateFragment;
import com.cynemex.passenger.module.pay.PayFragment2;
import com.cynemex.passengercommon.data.bean.OrderBean;
import com.cynemex.passengercommon.data.bean.OrderPriceBean;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.data.entity.OrderPrice;
import com.cynemex.passengercommon.view.CommonAty;

import app.state.RoleState;
import app.state.StateListener;
import app.config.ApiUrls;
import app.driver.location.OrderUtils;
import app.driver.location.SoundUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import szaz.taxi.passenger.R;

public class OrderDetailAty extends BaseAty implements OrderDetailCallback {
    public static Class<? extends OrderFragment> pendingFragmentClass;
    /**
     * payFragmentClass must be set before showPayFragment runs; otherwise showPayFragment logs an
     * error and opens nothing.
     */
    public static Class<? extends BaseFragment> detailFragmentClass,payFragmentClass ;
    private static final String TAG15 = "OrderDetailAty";
    /**
     * Static and shared by every instance. It is passed as the "time" argument to the waiting
     * fragment for status 1 and reset to 180 whenever status 2 to 5 stays on an in-app fragment.
     */
    public static long countdownSeconds = 180;

    /**
     * Filled by setFragmentClasses and read by routeByStatus; a null class leaves layFrg unchanged
     * when switchFragment is asked for it.
     */
    public static Class<? extends OrderFragment> waitingFragmentClass,orderFragmentClass,extraFragmentClass;
    /**
     * The fragment shown in layFrg. switchFragment sets it, or onAttachFragment does when it is
     * still null, and request results are forwarded to it.
     */
    OrderFragment currentFragment2;
    /**
     * One Bundle shared as the arguments of every fragment this activity creates; it carries
     * NEEDJPUSH and, for the waiting fragment, time.
     */
    Bundle fragmentArgs = new Bundle();
    public boolean isResumed;
    /**
     * isStopped blocks fragment replacement between onStop and the next onResume. isConfigOnly
     * marks a launch carrying only an order id, so the first detail fetch uses sendRequest rather
     * than sendRequestSilently.
     */
    boolean isGuest,isStopped,isConfigOnly;
    /**
     * Non-null only between onResume and onPause; onSuccess re-routes a polled order only while it
     * exists.
     */
    private Timer refreshTimer;
    String orderId;
    OrderInfo orderInfo;
    /**
     * Compared by identity in switchFragment to choose between updating the current fragment and
     * replacing it. onStop clears it when the app leaves the foreground, so the next switch builds
     * a new fragment.
     */
    Class currentFragmentClass;
    PowerManager.WakeLock wakeLock;
    /**
     * Only ever set to true here; for statuses 2 to 5 it selects extraFragmentClass over
     * orderFragmentClass.
     */
    Boolean isSameDestination=false;//目的地和起点一样；
    boolean needsRedirect;

    // true when this app's process is running in the foreground
    public boolean isAppForeground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not foreground.
        if(processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    /**
     * Posts the order id to the end-order endpoint; onSuccess routes the returned order again by
     * its status.
     */
    public void requestAlreadyPaid(){
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        sendRequest("ALREADY_PAY", ApiUrls.endOrderUrl(), HttpMethod.POST, OrderBean.class, params);
    }

    /**
     * Sends type "0" with an empty message, unlike cancelOrder's type "1" with the user's message.
     * Success finishes the activity with no exit animation.
     */
    public void cancelWaiting() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("cancelMsg", "");
        params.put("type", "0");
        sendRequestWithLoading("CANCEL_WAITING", ApiUrls.cancelOrderUrl(), HttpMethod.POST, BaseResponse.class, params,true);
    }

    /**
     * onSuccess adopts the returned order and its id, so later requests use that id if it differs.
     */
    public void recallOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        sendRequest("RECALL", ApiUrls.refreshOrderUrl(), HttpMethod.POST, OrderBean.class, params);
    }

    public void showPayFragment(OrderPrice price) {
        if (payFragmentClass == null) {
            LogUtils2.e(TAG15, "OrderDetailAty --- PayFrg未初始化！");
            return;
        }
        Bundle args = new Bundle();
        // orderInfo must be non-null here; the saved fare and price are copied into it, and the
        // whole order is passed as PARAMS.
        orderInfo.setFare(price.getFare());
        orderInfo.setPrice(price.getPrice());
        args.putSerializable("PARAMS", orderInfo);
        CommonAty.start(this, payFragmentClass, args);
    }

    public void cancelOrder(String msg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("cancelMsg", msg);
        params.put("type", "1");
        sendRequestWithLoading("CANCEL_ORDER", ApiUrls.cancelOrderUrl(), HttpMethod.POST, BaseResponse.class, params,true);
    }

    @Override
    public String getOrderId() {
        return orderId;
    }


    /**
     * onSuccess attaches the order id to the returned price and hands it to showPayFragment.
     */
    public void savePrice(String price) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("price", price);
        sendRequest("SAVE_PRICE", ApiUrls.insFareUrl(), HttpMethod.POST, OrderPriceBean.class, params);
    }

    /**
     * 轮询获取订单
     */
    @Override
    public void refreshOrder() {
        // When logged out nothing is sent, though the poll timer keeps firing.
        if (LoginUtil.isLogout()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // Only the first fetch of a config-only launch goes through sendRequest. onSuccess clears
        // isConfigOnly, so every later poll is silent.
        if (isConfigOnly) {
            sendRequest("REQUEST", ApiUrls.orderDetailUrl(), HttpMethod.POST, OrderBean.class, params);
        }else {
            sendRequestSilently("REQUEST", ApiUrls.orderDetailUrl(), HttpMethod.POST, OrderBean.class, params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed on to the current fragment, if one exists.
        if(currentFragment2!=null) {
            currentFragment2.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A StateListener fragment that reports isReady takes the back press and refreshes instead
        // of leaving the screen.
        if (currentFragment2!=null && currentFragment2 instanceof StateListener) {
            StateListener stateListener = (StateListener) currentFragment2;
            if (stateListener.isReady()) {
                stateListener.refresh();
                return;
            }
        }
        super.onBackPressed();
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Keeps the screen bright while resumed: onResume acquires the lock and onPause releases
        // it.
        wakeLock = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "");
        setContentView(R.layout.aty_order_detail);
        // True for the passenger role; it turns status 1 into the error fragment and makes
        // pushOrder do nothing.
        isGuest = RoleState.isPassenger();
        ViewUtils.setStatusBarTransparent(this);
        boolean needsJPsuh = getIntent().getBooleanExtra("NEEDJPUSH", false);
        // Stored before any fragment is created, so every fragment built from fragmentArgs sees
        // the flag.
        fragmentArgs.putBoolean("NEEDJPUSH", needsJPsuh);
        Serializable info = getIntent().getSerializableExtra("PARAMS");
        // Without PARAMS the intent must carry an order id under CONFIG, as launchWithConfig sets.
        // The first poll in onResume then loads and routes the order.
        if (info == null) {
            orderId = getIntent().getStringExtra("CONFIG");
            if (TextUtils.isEmpty(orderId)) {
                showToast("");
                finish();
            } else {
                isConfigOnly = true;
                findViewById(R.id.header).setVisibility(View.VISIBLE);
            }
            return;
        }
        orderInfo = (OrderInfo) info;
        orderId = orderInfo.getId();
        if (TextUtils.isEmpty(orderId)) {
            showToast("");
            finish();
        } else {
            //目的地和起点一样
            if(orderInfo.getDest().getAddress().equals(orderInfo.getOrigin().getAddress())||orderInfo.getDest().getAddress().equals("")) {
                isSameDestination=true;
            }
            // Statuses 2, 3 and 4 also get a voice popup 2.5 seconds later, posted through a
            // Handler on the current thread's looper.
            if (orderInfo.getStatus()==2||orderInfo.getStatus()==3||orderInfo.getStatus()==4) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommentHelper.showVoicePopup(OrderDetailAty.this);
                    }
                }, 2500);
            }
            routeByStatus(orderInfo);
        }
    }

    /**
     * 状态跳页
     */
    private void routeByStatus(OrderInfo info) {
        Bundle args;
        // The status is unboxed through NullUtil.unboxIntOrZero; any value not listed in the cases
        // falls into the error fragment.
        int status = NullUtil.unboxIntOrZero(info.getStatus());
        switch (status) {
            case 2:
            case 3:
            case 4:
            case 5:
                // For statuses 2 to 5, payWayChoosed "2" leaves for PayFragment2 and finishes this
                // screen. Example: status 4 with payWayChoosed "1" stays here with
                // orderFragmentClass, or extraFragmentClass when isSameDestination.
                if (info.getPayWayChoosed()!=null&& info.getPayWayChoosed().equals("2")) {
                    //根据状态跳页
                    args = new Bundle();
                    args.putSerializable("info", info);
                    CommonAty.start(this, PayFragment2.class, args);
                    finish();
                    break;
                }else {
                    countdownSeconds = 180;
                    switchFragment(isSameDestination ? extraFragmentClass : orderFragmentClass);
                }
                break;
            // Statuses 11, 22, 23 and 25 open the evaluation screen with the order as "info" and
            // close this one.
            case 11:
            case 22:
            case 23:
            case 25:
                //根据状态跳页
                args = new Bundle();
                args.putSerializable("info", info);
                CommonAty.start(this, EvaluateFragment.class, args);
                finish();
                break;
            // Status 10 always goes to PayFragment2, whatever the pay way.
            case 10:
                LogUtils2.d("","");
                //根据状态跳页
                args = new Bundle();
                args.putSerializable("info", info);
                CommonAty.start(this, PayFragment2.class, args);
                finish();
                break;
            // Status 1 is the waiting state: passengers see the error fragment, other roles the
            // waiting fragment with countdownSeconds as time.
            case 1:
                if (isGuest) {
                    showErrorFragment(status);
                } else {
                    fragmentArgs.putLong("time", countdownSeconds);
                    switchFragment(waitingFragmentClass);
                }
                break;
            default://订单异常
                needsRedirect = false;
                showErrorFragment(status);
                break;
        }

    }

    /**
     * Differs from switchFragment: it adds rather than replaces, and it skips the same-class and
     * stopped checks.
     */
    private void showFragment3(Class<? extends OrderFragment> fragmentClass) {
        try {
            if (fragmentClass != null) {
                currentFragmentClass = fragmentClass;
                currentFragment2 = fragmentClass.newInstance();
                currentFragment2.setArguments(fragmentArgs);
                addFragmentAllowingLoss(R.id.layFrg, currentFragment2, "Fragment");
            } else {
                LogUtils2.e(TAG15, "OrderDetailAty --- 传递的参数有误！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These setters write static fields, so every later instance of this activity sees the
     * classes.
     */
    public static void setPendingFragmentClass(Class<? extends OrderFragment> pendingFragmentClass) {
        OrderDetailAty.pendingFragmentClass = pendingFragmentClass;
    }

    public static void setDetailFragmentClass(Class<? extends BaseFragment> detailFragmentClass) {
        OrderDetailAty.detailFragmentClass = detailFragmentClass;
    }

    public static void setPayFragmentClass(Class<? extends BaseFragment> payFragmentClass) {
        OrderDetailAty.payFragmentClass = payFragmentClass;
    }

    private void logStatus(int orderStatus) {
        LogUtils2.e("OrderDetailAty", orderStatus + "");
    }

    /**
     * Shows OrderErrorFragment through switchFragment and logs the status that led there.
     */
    private void showErrorFragment(int orderStatus) {
        switchFragment(OrderErrorFragment.class);
        logStatus(orderStatus);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the acquire in onResume. Cancelling and nulling the timer stops polling and
        // makes onSuccess stop re-routing polled orders.
        if (wakeLock != null) {
            wakeLock.release();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        isStopped = false;
        // Each resume starts a new Timer that calls refreshOrder at once and then every 5000 ms on
        // the timer's own thread.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshOrder();
            }
        }, 0, 5000);
        if(!isResumed){
            isResumed=true;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        // Only when the whole app has left the foreground is the class cleared, so the next switch
        // builds a fresh fragment even for the same class.
        if (!isAppForeground()) {
            this.isResumed = false;
            currentFragmentClass = null;
        }
    }

    @Override
    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    @Override
    public int getOrderStatus() {
        // Status is derived from orderInfo through OrderUtils rather than read directly.
        return OrderUtils.getOrderStatus(orderInfo);
    }

    /**
     * Runs only for non-passenger roles and only while the order is waiting with a countdown above
     * zero. A true isFase adds isfirst=1, and the request shows neither progress nor error toasts.
     */
    public void pushOrder(boolean isFase) {
        if (isGuest) {
            return;
        }
        if (!orderInfo.isWaiting() || orderInfo.getCountdown() <= 0) {
            return;
        }
        Log.d(TAG15, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        if (isFase) {
            params.put("isfirst", "1");
        }
        RequestConfig config = new RequestConfig().setShowErrorToast(false).setShowProgress(false);
        sendRequestWithOptions("PUSH", ApiUrls.orderStatusByIdUrl(), HttpMethod.POST, BaseResponse.class, params, config);
    }

    public void changeStatus(String status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("status", status);
        // The status rides in the config's intent under PARAMS, so onSuccess can read back which
        // value the server accepted.
        RequestConfig config = buildParamsIntent(status);
        sendRequestWithOptions("CHANGE_STATUS", ApiUrls.setOrderStatusUrl(), HttpMethod.POST, BaseResponse.class, params, config);
    }

    /**
     * On success the price goes to the fragment, and pushOrder(false) runs when it parses as an
     * integer above zero. Example: "5" pushes, while "0" returns early and "2.5" fails to parse,
     * so neither pushes.
     */
    public void setSurcharge(String price) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("price", price);
        RequestConfig config = buildParamsIntent(price);
        sendRequestWithOptions("SET_SURCHARGE", ApiUrls.surchargeUrl(), HttpMethod.POST, BaseResponse.class, params, config);
    }

    /**
     * Carries the sent value from request to response, because onSuccess sees only the response
     * and this config.
     */
    private RequestConfig buildParamsIntent(String key) {
        Intent intent = new Intent();
        intent.putExtra("PARAMS", key);
        return new RequestConfig().setIntent(intent);
    }

    /**
     * Sets the three classes routeByStatus chooses from: waiting for status 1, and order or extra
     * for statuses 2 to 5.
     */
    public static void setFragmentClasses(Class<? extends OrderFragment> waitingFragmentClass,  Class<? extends OrderFragment> orderFragmentClass,Class<? extends OrderFragment> extraFragmentClass) {
        OrderDetailAty.waitingFragmentClass = waitingFragmentClass;
        OrderDetailAty.orderFragmentClass = orderFragmentClass;
        OrderDetailAty.extraFragmentClass = extraFragmentClass;
    }

    /**
     * On success the same words text is handed to the fragment's SET_WORDS event.
     */
    public void setWords(String words) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("content", words);
        RequestConfig config = buildParamsIntent(words);
        sendRequestWithOptions("SET_WORDS", ApiUrls.littleWordsUrl(), HttpMethod.POST, BaseResponse.class, params, config);
    }

    /**
     * launch and launchWithTransition fill in false defaults and end in launchFull.
     */
    public static void launch(Context context, OrderInfo info) {
        launchWithTransition(context, info, false);
    }

    public static void launchWithTransition(Context context, OrderInfo info, boolean onTransition) {
        launchFull(context, info, onTransition, false);
    }

    public static void launchFull(Context context, OrderInfo info, boolean onTransition, boolean isJiguangPush) {
        Intent intent = new Intent(context, OrderDetailAty.class);
        intent.putExtra("PARAMS", info);
        intent.putExtra("NEEDJPUSH", isJiguangPush);
        context.startActivity(intent);
        // Here context is cast to Activity so overridePendingTransition(0, 0) can drop the
        // animation, so a true onTransition needs an Activity context.
        if (onTransition) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Status 3 plays arrive_start, 4 speaks the destination address, and 5 speaks it followed by a
     * fixed suffix. A missing destination is swallowed, leaving the spoken text empty.
     */
    private void notifyStatusChange(int status) {

        String speechText = "";
        switch (status){

            case 3 :
                SoundUtil.getInstance().playSound(R.raw.arrive_start);
                break;
            case 4 :
                try {
                    speechText = speechText + orderInfo.getDest().getAddress() ;
                } catch (Exception e) {}
                SpeechUtil.speak(this, speechText);
                break;
            case 5 :
                try {
                    speechText = speechText + orderInfo.getDest().getAddress() + "，您可继续接单了";
                } catch (Exception e) {}
                SpeechUtil.speak(this, speechText);
                break;
            default:
                break;
        }
    }

    /**
     * Passes only the order id under CONFIG, which onCreate treats as a config-only launch.
     */
    public static void launchWithConfig(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailAty.class);
        intent.putExtra("CONFIG", orderId);
        context.startActivity(intent);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Adopts the first OrderFragment that attaches while no current fragment is set, so events
        // and results still reach it.
        if (fragment instanceof OrderFragment){
            if (this.currentFragment2 == null){
                this.currentFragment2 = (OrderFragment) fragment;
            }
        }
    }

    @Override
    public void updateOrder(OrderInfo info) {
        this.orderInfo = info;
        routeByStatus(info);
    }

    @Override
    public void handleEvent(String category, Object data) {
        switch (category) {
            case "CANCEL_ORDER":
                cancelOrder((String) data);
                break;
            case "RECALL":
                recallOrder();
                break;
            case "CANCEL_WAITING":
                cancelWaiting();
                break;
            case "REFRESHDATA":
                refreshOrder();
                break;
            case "PUSH":
                pushOrder((Boolean) data);
                break;

            case "CHANGE_STATUS":
                changeStatus((int)data+"");
                break;
            case "SET_WORDS":
                setWords((String) data);
                break;
            case "SAVE_PRICE":
                savePrice((Float) data + "");
                break;
            case "EVALUATE":
                OrderUtils.openEvaluationPage(this, orderId, (Float) data);
                break;
            case "SET_SURCHARGE":
                setSurcharge((String) data);
                break;
            case "ALREADY_PAY":
                requestAlreadyPaid();
                break;
            default:
                break;
        }
    }
    public void switchFragment(Class<? extends OrderFragment> fragmentClass) {
        // For the class already shown, the latest orderInfo is passed to the existing fragment, so
        // a poll moving from status 2 to 3 updates orderFragmentClass in place.
        if (currentFragmentClass == fragmentClass) {
            if (orderInfo != null && currentFragment2 != null) {
                if (orderInfo != null){
                    currentFragment2.updateOrder(orderInfo);
                } else {
                    LogUtils2.e("OrderDetailAty", "OrderDetailAty --- 订单信息为空！");
                }
            }
            return;
        }
        // A different class requested while stopped is ignored; otherwise a new instance with
        // fragmentArgs replaces layFrg, allowing state loss.
        if (isStopped) {
            return;
        }
        try {
            if (fragmentClass != null) {
                currentFragmentClass = fragmentClass;
                currentFragment2 = fragmentClass.newInstance();
                currentFragment2.setArguments(fragmentArgs);
                replaceFragmentAllowingLoss(R.id.layFrg, currentFragment2, "Fragment");
            } else {
                LogUtils2.e(TAG15, "OrderDetailAty --- 传递的参数有误！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        // The request tag picks the branch. hideLoading runs at the end except on early returns:
        // both cancels finish the activity, and SET_SURCHARGE returns when the price is zero or
        // less.
        if ("REQUEST".equals(response.getRequestTag())) {
            // Any successful detail fetch ends config-only mode. A response arriving after onPause
            // updates orderInfo but does not switch screens.
            isConfigOnly = false;
            orderInfo = ((OrderBean) response).getData();
            //目的地和起点一样
            if(orderInfo.getDest().getAddress().equals(orderInfo.getOrigin().getAddress())||orderInfo.getDest().getAddress().equals("")) {
                isSameDestination=true;
            }
            if (refreshTimer != null) {
                routeByStatus(orderInfo);
            }
        } else if ("CANCEL_WAITING".equals(response.getRequestTag())) {
            showToast("");
            finish();
            overridePendingTransition(0, 0);
            return;
        } else if ("SET_WORDS".equals(response.getRequestTag())) {
            String str = config.getIntent().getStringExtra("PARAMS");
            currentFragment2.handleEvent("SET_WORDS", str);

        } else if ("SET_SURCHARGE".equals(response.getRequestTag())) {
            String str = config.getIntent().getStringExtra("PARAMS");
            currentFragment2.handleEvent("SET_SURCHARGE", str);
            try {
                if (Integer.valueOf(str) <= 0) {
                    return;
                }
                pushOrder(false);
            } catch (Exception e) {
            }
        } else if ("CANCEL_ORDER".equals(response.getRequestTag())) {
            AxbBinder.doNothing();
            showToast("");
            finish();
            return;
        } else if ("CHANGE_STATUS".equals(response.getRequestTag())) {
            // Reads back the status sent by changeStatus, announces it, stores it in orderInfo,
            // and forwards it to the fragment as an Integer.
            int status = Integer.valueOf(config.getIntent().getStringExtra("PARAMS"));
            notifyStatusChange(status);
            orderInfo.setStatus(status);
            currentFragment2.handleEvent("CHANGE_STATUS", status);

        } else if ("SAVE_PRICE".equals(response.getRequestTag())) {
            OrderPrice price = ((OrderPriceBean) response).getData();
            price.setOrderId(orderId);
            showPayFragment(price);
        } else if ("RECALL".equals(response.getRequestTag())) {
            orderInfo = ((OrderBean) response).getData();
            // The recalled order's id replaces orderId for all later requests, before routing and
            // notifying the fragment.
            orderId=orderInfo.getId();
            routeByStatus(orderInfo);
            currentFragment2.handleEvent("RECALL", orderInfo);
        } else if ("ALREADY_PAY".equals(response.getRequestTag())) {
            orderInfo = ((OrderBean) response).getData();
            routeByStatus(orderInfo);
        }
        hideLoading();
    }
}
