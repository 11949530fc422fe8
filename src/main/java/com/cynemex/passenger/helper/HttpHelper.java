/*
 * Central point for the passenger app's server calls. A lazily created singleton holds one Volley
 * RequestQueue, built on the first sendRequest or sendRequestWithOptions call from the context
 * supplied and reused afterwards. The feature methods build parameter maps and go through
 * sendRequest, which turns off error toasts. Several of them do nothing when the user is not
 * logged in, so their callbacks are not invoked in that case. Calling a driver either dials
 * directly or, when privacy numbers are switched on, goes through a confirm dialog and an order
 * lookup whose returned number is dialed.
 */
package com.cynemex.passenger.helper;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.model.LatLng;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.NetworkInitializer;
import com.cynemex.base.axb.ConfirmDialog;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.button.RequestHelper;
import com.cynemex.base.button.ResultCallback;
import com.cynemex.base.utils.AMapLocationUtils;
import com.cynemex.base.utils.AppInfoUtils;
import com.cynemex.base.utils.CallUtils;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passenger.AndroidApplication;
import com.cynemex.passenger.OrderRepository;
import com.cynemex.passenger.api.ApiCallback;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passengercommon.data.bean.CanScanPayBean;
import com.cynemex.passengercommon.data.bean.PassengerBean;
import com.cynemex.passengercommon.data.entity.ContactMode;
import com.cynemex.passengercommon.data.entity.OrderInfo;

import app.config.ApiUrls;
import app.common.core.device.DeviceUtils;

import java.util.HashMap;

import szaz.taxi.passenger.R;

/**
 * http帮助类
 *  单例
 */
public class HttpHelper {
    public final static String logTag = "HttpUtil";

    //单例变量
    public static volatile HttpHelper instance = null;

    /**
     * The unsynchronized first check keeps the common path free of locking; the second check
     * inside the lock stops two racing threads from both creating an instance.
     */
    public static HttpHelper getInstance() {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Created lazily in the send methods from whichever context arrives first, then shared by all
     * later requests.
     */
    RequestQueue requestQueue;


    //获取推送次数
    public void getPushCount(Context context, String orderId, ResultCallback resultCallback) {
        if (LoginUtil.isLogin()) {
            ParamMap paramMap = new ParamMap.ParamMapBuilder().withString("orderId",orderId).build();
            sendRequest(context, "GET_PUSH_COUNT", ApiUrls.pushCountUrl(), HttpMethod.POST, PassengerBean.class, paramMap, resultCallback);
        }

    }


    //乘客上报设备信息
    public void reportVersion(Context context, ResultCallback resultCallback) {
        if (LoginUtil.isLogin()) {
            ParamMap paramMap = new ParamMap.ParamMapBuilder().withString("registrationId", JPushInterface.getRegistrationID(context)).withString("userId", PassengerManager.getInstance().getPassenger().getId())
                    .withString("os", "1").withString("devToken", DeviceUtils.getDeviceToken(context)).withString("osVersion", AppInfoUtils.getSystemVersion())
                    .withString("appVer", AppInfoUtils.getVersionName(context)).build();

            // The cast to LocationCallback picks that overload for the null argument; lng and lat
            // are added only when a point comes back, otherwise the report is sent without them.
            LatLng locationLatLng = AMapLocationUtils.getInstance().getLocation((AMapLocationUtils.LocationCallback) null);
            if (locationLatLng != null) {
                paramMap.addDouble("lng", locationLatLng.longitude);
                paramMap.addDouble("lat", locationLatLng.latitude);
            }
            sendRequest(context, "passengerVersion", ApiUrls.passengerVersionUrl(), HttpMethod.POST, PassengerBean.class, paramMap, resultCallback);
        }

    }

    //获取支付属性
    public void fetchProperty(Context context, ResultCallback resultCallback) {
        ParamMap paramMap = new ParamMap.ParamMapBuilder().build();
        sendRequest(context, "getProperty", ApiUrls.getPropertyUrl(), HttpMethod.GET, CanScanPayBean.class, paramMap, resultCallback);
    }

    /**
     * The application-level switch decides whether the call goes through a privacy number; when it
     * is off, the driver's mobile from the order is dialed directly.
     */
    public void callDriver(Activity activity, OrderInfo order, ResultCallback callback) {
        AndroidApplication application = (AndroidApplication) activity.getApplication();
        if (application.getSwitchPrivacyNumber()) {
            showCallConfirmDialog(activity, order.getId(), callback);
        } else {
            CallUtils.callPhone(activity, order.getDriver().getMobile());
        }
    }


    public void showCallConfirmDialog(Activity activity, String orderId, final ResultCallback callback) {
        //提示dialog
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, R.layout.phone_pop_layout);
        confirmDialog.showVerticalCenter(activity);
        // The lookup runs only after the user confirms, and the dialog is dismissed before it
        // starts.
        confirmDialog.fadeOutStep().setOnClickListener(view -> {
            confirmDialog.dismiss();
            sendOrderRequest(activity, orderId, callback);
        });
    }


    public void sendOrderRequest(Context context, String orderId, ResultCallback callback) {
        if (LoginUtil.isLogin()) {
            // The string returned on success is dialed as a phone number; a failure only shows the
            // server message as a toast.
            new OrderRepository().getOrderStatus(orderId, new ApiCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    CallUtils.callPhone(context, data);
                }

                @Override
                public void onFailure(String code, String msg) {
                    ToastUtil.getInstance().showShort(msg);
                }
            });
        }
    }


    //获取紧急联系人
    public void fetchEmergencyContacts(Context context, ResultCallback callback) {
        HashMap<String, String> requestParamMap = new HashMap<>();
        // Unlike the login-guarded methods, this reads the passenger's mobile directly, so a
        // passenger must already be set; parameters go in a plain HashMap, with type sent as the
        // string "1".
        requestParamMap.put("passengerMobile", PassengerManager.getInstance().getPassenger().getMobile());
        requestParamMap.put("type", String.valueOf(1));
        sendRequest(context, "emergencycontact", ApiUrls.emergencyContactUrl(), HttpMethod.GET, ContactMode.class, requestParamMap, callback);

    }

    //网络请求
    public void sendRequest(Context context, String requestTag, String requestUrl, HttpMethod httpMethod, Class<? extends BaseResponse> clazz, HashMap<String, String> requestParamMap, ResultCallback callback) {
        // NetworkInitializer.init runs just before the shared queue is first built; later calls
        // skip both steps.
        if (requestQueue == null) {
            NetworkInitializer.init();
            requestQueue = Volley.newRequestQueue(context);
        }
        // Error toasts are turned off for every request sent this way; callers that want them use
        // sendRequestWithOptions with their own config.
        RequestHelper.sendRequest(requestQueue, requestTag, requestUrl, httpMethod, clazz, requestParamMap, callback, new RequestConfig().setShowErrorToast(false));
    }

    //网络请求，支持配置
    public void sendRequestWithOptions(Context context, String requestTag, String requestUrl, HttpMethod httpMethod, Class<? extends BaseResponse> clazz, HashMap<String, String> requestParamMap, RequestConfig requestConfig, ResultCallback callback) {
        // A null context is only logged, and the request is dropped without calling back, because
        // the queue may need the context to be built.
        if (context == null) {
            LogUtils2.error(logTag, "--- mContext为空！");
        } else {
            if (requestQueue == null) {
                NetworkInitializer.init();
                requestQueue = Volley.newRequestQueue(context);
            }
            RequestHelper.sendRequest(requestQueue, requestTag, requestUrl, httpMethod, clazz, requestParamMap, callback, requestConfig);
        }
    }

}
