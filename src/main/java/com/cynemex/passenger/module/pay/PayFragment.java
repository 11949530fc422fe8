/*
 * Starts the payment for one order and reacts to its outcome. onCreateView reads the order
 * ("PARAMS") and the optional online price data ("PARAMS2"), binds prices and click handlers
 * through PayHolder, registers the Handler with MessageDispatcher and creates the WeChat API.
 * onResume fetches the order detail again each time the screen comes back, so a status change that
 * happened while an external payment app was in front gets seen. Each tap sets payType and sends a
 * tagged request; onSuccess routes the reply by tag to the matching payment helper, or, for
 * offline payment, straight to the evaluation page. A Handler message of 57 or an accepted offline
 * payment opens the evaluation page and closes the activity.
 */
package com.cynemex.passenger.module.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passenger.bestpay.BestPayHelper;
import com.cynemex.passenger.beibuwang.BbwpayLauncher;
import com.cynemex.passenger.wxpay.WxPayHelper;
import com.cynemex.passengercommon.data.bean.AlipayInfo;
import com.cynemex.passengercommon.data.bean.BestPayBean;
import com.cynemex.passengercommon.data.bean.OrderBean;
import com.cynemex.passengercommon.data.bean.WxpayBean;
import com.cynemex.passengercommon.data.bean.YiwangtongBean;
import com.cynemex.passengercommon.data.entity.BestPayInfo;
import com.cynemex.passengercommon.data.entity.OnlinePayInfo;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.data.entity.WxpayInfo;
import com.cynemex.passengercommon.view.HeaderView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import app.config.ApiUrls;
import app.driver.location.MessageDispatcher;
import app.driver.location.OrderUtils;
import app.presenter.pay.PaymentManager;

import java.net.URLDecoder;
import java.util.HashMap;

import szaz.taxi.passenger.R;

/**
 * Payment method selection for one order. Each option starts its payment as soon as it is tapped
 * (Wechat and Alipay directly, the others through startPay). Payment outcomes come back through
 * the Handler registered with MessageDispatcher.
 */
public class PayFragment extends BaseFragment implements HeaderView.HeaderListener {

    private static final String TAG10 = "PayFrg";
    /**
     * Compared against the return value of UPPayAssistEx.startPay in startUnionPay.
     */
    public static final int PAY_RESULT_CANCEL = 2;
    public static final int PAY_RESULT_ERROR = -1;

    PayHolder holder;
    private IWXAPI wxApi;
    private int selectedType = 0;
    /**
     * Set by onClick just before startPay, which uses it as a String switch key.
     */
    String payType;
    OrderInfo orderInfo;
    private OnlinePayInfo onlinePayInfo;
    private double price;
    private double surcharge;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 57: payment succeeded, 56: payment failed
            if (msg.what == 57) {
                showToast("支付成功");
                // Reads orderInfo; the handler is registered in onCreateView only after orderInfo
                // has been read from the arguments.
                OrderUtils.openEvaluationPage(activity, orderInfo.getId(), 0.0F);
                closeActivity();
            } else if (msg.what == 56) {
                showToast("支付失败");
            }
        }
    };

    /**
     * Skipped when the user is logged out. Because onResume calls it, the order is read again on
     * first show and on every return to this screen; the reply is handled under the REQUEST tag.
     */
    private void refreshOrder() {
        if (LoginUtil.isLogout()) return;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderInfo.getId());
        sendRequest("REQUEST", ApiUrls.orderDetailUrl(), HttpMethod.POST, OrderBean.class, params);
    }

    /**
     * payType must be non-null, because a switch on a null String throws NullPointerException;
     * onClick always assigns it first. The first switch maps the string to a branch code and the
     * second sends the request. For example, tvCash sets "0", which maps to 3 and sends
     * PAY_OFFLINE with type "0". An unmapped payType leaves the code at -1, which only logs.
     */
    private void startPay() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderInfo.getId());
        // map the selected pay type to its request branch
        int payTypeCode = -1;
        switch (payType) {
            case "0":
                payTypeCode = 3;
                break;
            case "1":
                payTypeCode = 2;
                break;
            case "2":
                payTypeCode = 1;
                break;
            case "3":
                payTypeCode = 0;
                break;
            case "6":
                payTypeCode = 5;
                break;
            case "7":
                payTypeCode = 4;
                break;
            default:
                break;
        }
        switch (payTypeCode) {
            case 2:
                sendRequestWithLoading("PAY_ALIPAY", ApiUrls.alipayTradeUrl(),
                        HttpMethod.POST, AlipayInfo.class, params, true);
                break;
            case 3:
                params.put("type", "0");
                sendRequestWithLoading("PAY_OFFLINE", ApiUrls.couponPayUrl(),
                        HttpMethod.POST, BaseResponse.class, params, true);
                break;
            case 1:
                // Same install check as payByWechat: without the app no request is sent.
                if (!wxApi.isWXAppInstalled()) {
                    showToast("未安装微信");
                    return;
                }
                params.put("spbillCreateIp", getIpAddress2());
                sendRequestWithLoading("PAY_WEIXIN", ApiUrls.wxTradeUrl(),
                        HttpMethod.POST, WxpayBean.class, params, true);
                break;
            case 0:
                sendRequestWithLoading("PAY_YIZHIFU", ApiUrls.bestpayTradeUrl(),HttpMethod.POST, BestPayBean.class, params, true);
                break;
            case 4:
                break;
            case 5:
                sendRequestWithLoading("PAY_YIWANGTONG", ApiUrls.bankPayTradeUrl(),
                        HttpMethod.POST, YiwangtongBean.class, params, true);
                break;
            default:
                LogUtils2.log(TAG10, "PayFrg --- 支付类型异常");
                break;
        }
    }

    /**
     * WifiInfo.getIpAddress packs the address with the low byte first, so the low byte becomes the
     * first octet; for example, 0x0101A8C0 gives 192.168.1.1. A value of zero, as when Wi-Fi has
     * no address, falls back to the loopback string. The & 0xFF on each part keeps bytes of 128
     * and above positive after the sign-extending shift.
     */
    private String getIpAddress2() {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipInt = wifiInfo.getIpAddress();
        if (ipInt == 0) {
            return "127.0.0.1";
        } else {
            return (ipInt & 0xFF) + "." +
                    ((ipInt >> 8) & 0xFF) + "." +
                    ((ipInt >> 16) & 0xFF) + "." +
                    (ipInt >> 24 & 0xFF);
        }
    }

    /**
     * Creates a new Volley queue on each call. The body of the POST reply is passed unchanged to
     * UPPayAssistEx.startPay as the transaction argument; if startPay returns PAY_RESULT_CANCEL or
     * PAY_RESULT_ERROR, a toast shows that code.
     */
    private void startUnionPay() {
        ToastUtil.getInstance().showShort("正在获取订单");
        RequestQueue queue = Volley.newRequestQueue(getContext());
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://101.231.204.84:8091/sim/getacptn",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        int payResult = UPPayAssistEx.startPay(
                                getContext(), null, null, response, "01");
                        if (payResult == PAY_RESULT_CANCEL || payResult == PAY_RESULT_ERROR) {
                            ToastUtil.getInstance().showShort("完成购买需要安装银联支付控件:错误代码" + payResult);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.getInstance().showShort("获取失败");
                    }
                }
        );
        queue.add(request);
    }

    /**
     * Needs rootView and orderInfo, so onCreateView calls it only after inflating the layout and
     * reading the arguments. The yinglian layout gets its click listener here.
     */
    private void initHolder() {
        holder = new PayHolder(rootView);
        holder.header.setTitle("确认订单");
        holder.header.setLeftImage(R.drawable.sel_topleft);
        holder.header.setListener(this);
        holder.couponLayout.setOnClickListener(this);
        holder.yizhifuLayout.setOnClickListener(this);
        holder.wechatLayout.setOnClickListener(this);
        holder.alipayLayout.setOnClickListener(this);
        holder.cashText.setOnClickListener(this);
        holder.yiwangtongText.setOnClickListener(this);
        holder.yinglianLayout.setOnClickListener(this);
        holder.bindPrices(orderInfo, onlinePayInfo);

        // Uses the same source order as PayHolder.bindPrices: the online pay data first, otherwise
        // the order. The order's surcharge is an integer, with null treated as 0.
        if (onlinePayInfo != null) {
            price = NullUtil.doubleOrZero(onlinePayInfo.getPrice());
            surcharge = NullUtil.doubleOrZero(onlinePayInfo.getSurcharge());
        } else {
            price = NullUtil.doubleOrZero(orderInfo.getPrice());
            surcharge = NullUtil.unboxIntOrZero(orderInfo.getSurcharge());
        }
    }

    /**
     * Bypasses startPay. The reply, under PAY_ALIPAY, hands the server's string to PaymentManager
     * in onSuccess.
     */
    private void payByAlipay() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderInfo.getId());
        sendRequestWithLoading("PAY_ALIPAY", ApiUrls.alipayTradeUrl(), HttpMethod.POST, AlipayInfo.class, params, true);
    }

    /**
     * Checks that the app is installed and sends the device's Wi-Fi address; the reply, under
     * PAY_WEIXIN, goes to WxPayHelper in onSuccess.
     */
    private void payByWechat() {
        if (!wxApi.isWXAppInstalled()) {
            showToast("未安装微信");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderInfo.getId());
        params.put("spbillCreateIp", getIpAddress2());
        sendRequestWithLoading("PAY_WEIXIN", ApiUrls.wxTradeUrl(), HttpMethod.POST, WxpayBean.class, params, true);
    }


    private void showComingSoon() {
        Toast.makeText(this.getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLeftClick() {
        closeActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 112) {
            if (data == null) {
                return;
            }
            String dec = data.getStringExtra("dec");
            String faceValue = data.getStringExtra("price");
            String type = data.getStringExtra("type");
        } else {
            // Any request code other than 112 is treated as a result from a payment app. A
            // "result" extra equal to the success text makes MessageDispatcher send its stop
            // message; other values are only logged, and exceptions thrown while reading are
            // dropped.
            if (data != null) {
                try {
                    String str = data.getStringExtra("result");
                    LogUtils2.log(TAG10, "resMsg = " + str);
                    if ("支付成功".equals(str)) {
                        MessageDispatcher.getInstance().sendStopMessage();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first; after that, taps are ignored while a loading
        // indicator is showing, so a payment request cannot be sent twice.
        super.onClick(v);
        if (isLoadingShowing()) return;
        switch (v.getId()) {
            case R.id.laySelectCoupon:
                break;
            case R.id.layYizhifu:
                payType = "3";
                startPay();
                break;
            case R.id.tvWechat:
                payType = "2";
                payByWechat();
                break;
            case R.id.tvAlipay:
                payType = "1";
                payByAlipay();
                break;
            case R.id.tvCash:
                payType = "0";
                startPay();
                break;
            case R.id.tvYiwangtong:
                payType = "6";
                startPay();
                break;
            case R.id.tvYinglian:
                payType = "7";
                // Sets payType but only shows a toast; no request is sent.
                showComingSoon();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_order_pay_select, null);
        orderInfo = (OrderInfo) getArguments().getSerializable("PARAMS");
        onlinePayInfo = (OnlinePayInfo) getArguments().getSerializable("PARAMS2");
        initHolder();
        // Done on each creation of the view, so MessageDispatcher delivers the 57 and 56 results
        // to this fragment's handler.
        MessageDispatcher.getInstance().setHandler(handler);
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOrder();
    }

    @Override
    public void onRightClick() {
        OrderUtils.openPageWithParams(getContext(), orderInfo.getId());
    }


    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        super.onSuccess(response, config);
        if ("PAY_YIZHIFU".equals(response.getRequestTag())) {
            BestPayBean bestPayBean = (BestPayBean) response;
            BestPayInfo result = bestPayBean.getData();
            BestPayHelper.pay(activity, result);

        } else if ("PAY_WEIXIN".equals(response.getRequestTag())) {
            WxpayBean wxpayBean = (WxpayBean) response;
            WxpayInfo result = wxpayBean.getData();
            WxPayHelper.getInstance(activity).pay(result);

        } else if ("PAY_ALIPAY".equals(response.getRequestTag())) {
            String result = ((AlipayInfo) response).getData();
            PaymentManager.getInstance(activity).pay(result);

        } else if ("PAY_YINLIAN".equals(response.getRequestTag())) {
            // nothing to do for this tag
        } else if ("PAY_OFFLINE".equals(response.getRequestTag())) {
            // Offline and coupon payments are settled by this reply itself, so the flow ends here
            // without going through the Handler.
            showToast(response.getMessage());
            OrderUtils.openEvaluationPage(activity, orderInfo.getId(), 0.0F);
            closeActivity();
        } else if ("PAY_COUPON".equals(response.getRequestTag())) {
            showToast(response.getMessage());
            OrderUtils.openEvaluationPage(activity, orderInfo.getId(), 0.0F);
            closeActivity();
        } else if ("PAY_YIWANGTONG".equals(response.getRequestTag())) {

            YiwangtongBean bankBean = (YiwangtongBean) response;
            // The same data string is stored in MessageDispatcher, logged in URL-decoded form, and
            // passed to the launcher undecoded.
            MessageDispatcher.getInstance().setPayload(bankBean.getData());

            LogUtils2.log(TAG10, URLDecoder.decode(bankBean.getData()));

            BbwpayLauncher.getInstance(activity).launch(bankBean.getData());

        } else if ("REQUEST".equals(response.getRequestTag())) {
            OrderBean bean = (OrderBean) response;
            OrderInfo receivedOrder = bean.getData();
            // getStatus() is unboxed to an int here. A status of 10 makes MessageDispatcher send
            // its stop message; any other status changes nothing.
            int status = receivedOrder.getStatus();
            if (status == 10) {
                MessageDispatcher.getInstance().sendStopMessage();
            }
        }
    }
}
