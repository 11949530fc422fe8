/*
 * Launches a WeChat payment through the open SDK. Each getInstance call stores the context in
 * static fields, creates a fresh IWXAPI and an empty PayReq, and registers the app id. pay then
 * copies the fields of the given WxpayInfo into that shared PayReq in populatePayReq and sends it.
 * Because the API and the request are static and are replaced on every getInstance call,
 * getInstance must run before pay.
 */
package com.cynemex.passenger.wxpay;

import android.content.Context;

import com.cynemex.base.BaseConfig;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.passengercommon.data.entity.WxpayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信支付工具类
 */
public class WxPayHelper {
	private static WxPayHelper instance;
	private static IWXAPI wxApi;
	private static final String TAG = "WxPayUtils";
	Map<String, String> params;
	static PayReq payReq;
	private static Context context;

	/**
	 * 初始化微信支付信息
	 * 
	 * @param context1
	 *            上下文
	 * @return 单例
	 */

	public static WxPayHelper getInstance(Context context1) {
		// 声明变量
		context = context1;
		wxApi = WXAPIFactory.createWXAPI(context, null);
		payReq = new PayReq();
		wxApi.registerApp(BaseConfig.WX_APP_ID);
		// Double-checked locking creates the helper only once, but the static API and request
		// above are reset on every call.
		if (instance == null) {
			synchronized (WxPayHelper.class) {
				if (instance == null) {
					instance = new WxPayHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * 发送支付请求
	 */
	private void sendPayRequest() {
		wxApi.registerApp(BaseConfig.WX_APP_ID);
		wxApi.sendReq(payReq);
	}

	private WxpayInfo wxpayInfo;

	/**
	 * 支付
	 */
	public void pay(WxpayInfo data) {
		// A null input is only logged, so no request is filled or sent.
		if (data == null) {
			LogUtils2.log(TAG, "WxPayUtils--传入的WxpayInfo为空");
			return;
		}

		wxpayInfo = data;
		populatePayReq();
	}

	/**
	 *
	 * 填充PayReq对象并发送支付请求
	 *
	 */
	private void populatePayReq() {
		payReq.appId = wxpayInfo.getAppid();
		payReq.partnerId = wxpayInfo.getPartnerid();
		payReq.prepayId = wxpayInfo.getPrepayid();
		payReq.packageValue = wxpayInfo.getPkg();
		payReq.nonceStr = wxpayInfo.getNoncestr();
		payReq.timeStamp = wxpayInfo.getTimestamp();
		payReq.sign = wxpayInfo.getSign();
		wxApi.sendReq(payReq);
	}
}
