/*
 * Starts activities of a separately installed plugin package for payment and recharge, but only
 * after a background update check of that plugin. Each public launch method stores the Activity in
 * appContext and its intent-building step in the shared static pendingLaunch, then hands the
 * shared instance a callback that runs pendingLaunch. runUpdateCheck asks UpdateChecker on a
 * worker thread with its own Looper. When the check finds no newer version, the callback runs at
 * once. When a newer version exists, showUpdateDialog offers a download, or on cancel may still
 * launch. A failed check launches nothing. Because appContext and pendingLaunch are static, a
 * later launch call replaces an earlier one still waiting on its check.
 */
package app.payment.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.util.ApkUtil;
import app.util.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Hashtable;

/**
 * 插件启动类
 */
public class PluginLauncher {

	/** 日志输出标识 */
	public static final String LOG_TAG = "Plugin";

	/** SDK版本号 */
	public static final int SDK_VERSION_CODE = 1;
	/** SDK_VERSION_CODE的key */
	public static final String KEY_SDK_VERSION_CODE = "SDKVERSIONCODE";
	/**
	 * Highest order amount in yuan accepted when PAYTYPE is "1"; an amount equal to it still
	 * passes, since the test is strictly greater.
	 */
	private static final float AMOUNT_LIMIT = 50;
	/**
	 * PAYTYPE value that routes the order to the bill-pay activity and turns on the amount limit.
	 */
	private static final String PAY_TYPE_BILL = "1";
	private static final String KEY_ORD_AMOUNT = "ORDAMOUNT";
	/**
	 * Error field name handed to the check-failed screen when a bill amount is over the limit.
	 */
	private static final String KEY_ORD_AMOUNT_LIMIT = "ORDAMOUNT_LIMIT";
	public static final String KEY_PAY_TYPE = "PAYTYPE";

	/** 插件版本号 */
	public static final String PLUGIN_VERSION = "3.1.0";

    /**
     * Holds the last value returned by UpdateChecker.checkUpdate. False means the check succeeded
     * and found no newer plugin, which is the only case in which runUpdateCheck launches right
     * away. True covers both a pending update and a failed check.
     */
    public static boolean canProceed = true;
    /**
     * Context of the latest launch call; showUpdateDialog builds its dialog on it and reads the
     * package manager from it, and the launch Runnables cast it to Activity, so callers must pass
     * an Activity.
     */
    public static Context appContext;
    public final int MSG_DISMISS = 1;
    public final int retryLimit = 5;
    /**
     * Bound to the main Looper, so MSG_DISMISS closes updateDialog on the UI thread from whatever
     * thread sends it; updateDialog must already have been set by showUpdateDialog.
     */
    Handler dismissHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_DISMISS:
				updateDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Intent-building step of the most recent launch call, run either by the update-check callback
	 * or by the dialog's cancel button; each launch method overwrites it before starting its
	 * check.
	 */
	static Runnable pendingLaunch;

	/** 支付请求code */
	public static final int REQUEST_PAYMENT = 1000;

	/** 充值主页面请求code */
	public static final int REQUEST_RECHARGE_MAIN = 1001;

	/** 充值登录页面请求code */
	public static final int REQUEST_RECHARGE_LOGIN = 1002;

	/** 账户号 */
	public static final String KEY_ACCOUNT_ID = "ACCOUNTID";

	/** 商户拓展域 */
	public static final String KEY_ATTACH = "ATTACH";
	/** 附加金额 */
	public static final String KEY_ATTACH_AMOUNT = "ATTACHAMOUNT";
	/** 商户后台url */
	public static final String KEY_BACK_MERCHANT_URL = "BACKMERCHANTURL";
	/** 币种 */
	public static final String KEY_CUR_TYPE = "CURTYPE";
	/** 用户id */
	public static final String KEY_CUSTOMER_ID = "CUSTOMERID";

	/** "DivDetails",选填 */
	public static final String KEY_DIV_DETAILS = "DIVDETAILS";
	/** 业务类型 */
	public static final String KEY_BUSI_TYPE = "BUSITYPE";

	/** MAC签名 */
	public static final String KEY_MAC = "MAC";

	/** KEY */
	public static final String KEY_KEY = "KEY";

	/** 商户代码 */
	public static final String KEY_MERCHANT_ID = "MERCHANTID";
	/** 商户手机号码，选填 */
	public static final String KEY_MERCHANT_PHONE = "MERCHANTPHONE";
	/** 商户密码 */
	public static final String KEY_MERCHANT_PWD = "MERCHANTPWD";

	/** 订单金额，单位：元，小数点后保留两位 */
	public static final String KEY_ORDER_AMOUNT = "ORDERAMOUNT";
	/** 商户订单序列号 */
	public static final String KEY_ORDER_SEQ = "ORDERSEQ";
	/** 商户订单请求流水号 */
	public static final String KEY_ORDER_REQ_TRANS_SEQ = "ORDERREQTRANSEQ";
	/** 商户订单交易时间 */
	public static final String KEY_ORDER_TIME = "ORDERTIME";
	/** 商户订单有效期 */
	public static final String KEY_ORDER_VALIDITY_TIME = "ORDERVALIDITYTIME";
	
	/** 商户提交的订单描述 */
	public static final String KEY_PRODUCT_DESC = "PRODUCTDESC";

	/**
	 * Further bundle keys; launchPaymentFromMap copies SUBMERCHANTID, PRODUCTID, PRODUCTAMOUNT,
	 * USERIP, USERACCOUNT, SESSIONKEY and OTHERFLOW from the caller's table under these same
	 * names.
	 */
	public static final String KEY_SUB_MERCHANT_ID = "SUBMERCHANTID";
	public static final String KEY_PRODUCT_ID = "PRODUCTID";
	public static final String KEY_PRODUCT_AMOUNT = "PRODUCTAMOUNT";
	public static final String KEY_USER_IP = "USERIP";
	public static final String KEY_SERVICE = "SERVICE";
	public static final String KEY_SIGN_TYPE = "SIGNTYPE";
	public static final String KEY_USER_ACCOUNT = "USERACCOUNT";
	public static final String KEY_SESSION_KEY = "SESSIONKEY";
	public static final String KEY_OTHER_FLOW = "OTHERFLOW";
	/** 最后一次请求的RequestCode */
	public static int lastRequestCode = -1;

	/**
	 * 启动支付界面的方法
	 *
	 * @param ctx
	 *            上下文对象，须为Activity
	 * @param processData
	 *            以“ORDERPARAMS”为key传递给插件的参数数据
	 */
	public static void launchPayment(final Context ctx, final String processData) {
		// Stored for showUpdateDialog, which runs later on the update-check thread rather than
		// inside this call.
		appContext = ctx;
		// Building the intent is deferred: nothing starts until the update check, or the dialog's
		// cancel button, runs this Runnable, so this method returns before the plugin opens.
		pendingLaunch = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("ORDERPARAMS", processData);
				intent.putExtras(bundle);
				intent.setComponent(new ComponentName(
						"com.chinatelecom.bestpayplugin",
						"com.chinatelecom.bestpayplugin.PaymentActivity"));
				// startActivityForResult needs ctx to be an Activity; a ClassCastException from
				// another Context type, or an activity-not-found error when the plugin is absent,
				// is caught and only logged, so the caller gets no result.
				try {
					((Activity) ctx).startActivityForResult(intent,
							REQUEST_PAYMENT);
				} catch (Exception e) {
					Log.e(LOG_TAG, "lunch error message:" + e.getMessage());
				}
			}
		};
		// The callback runs the static pendingLaunch rather than the local Runnable, so it starts
		// whichever launch was stored most recently; runUpdateCheck ignores its return value.
		instance.runUpdateCheck(ctx, new BooleanAction() {

			@Override
			public boolean execute() {
				if (pendingLaunch != null) {
					pendingLaunch.run();
				}
				return canProceed;
			}
		});
	}

	/**
	 * 启动充值登录界面的方法
	 *
	 * @param ctx
	 *            上下文对象，须为Activity
	 * @param rechargeParams
	 *            以“RECHARGEPARAMS”为key传递给插件的参数数据
	 */
	public static void launchRecharge(final Context ctx,
			final String rechargeParams) {
		appContext = ctx;
		// Same deferred pattern as launchPayment, targeting the recharge login activity with
		// REQUEST_RECHARGE_LOGIN; here a failed start is swallowed without any log line.
		pendingLaunch = new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("RECHARGEPARAMS", rechargeParams);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setComponent(new ComponentName(
						"com.chinatelecom.bestpayplugin",
						"com.chinatelecom.bestpayplugin.RechargeLoginActivity"));
				try {
					((Activity) ctx).startActivityForResult(intent,
							REQUEST_RECHARGE_LOGIN);
				} catch (Exception e) {
				}
			}
		};
		instance.runUpdateCheck(ctx, new BooleanAction() {

			@Override
			public boolean execute() {
				if (pendingLaunch != null) {
					pendingLaunch.run();
				}
				return canProceed;
			}
		});
	}

	/**
	 * 启动充值主页面的方法
	 *
	 * @param ctx
	 *            上下文对象，须为Activity
	 * @param rechargeParams
	 *            以“RECHARGEPARAMS”为key传递给插件的参数数据
	 */
	public static void launchRechargeMain(final Context ctx,
			final String rechargeParams) {
		appContext = ctx;
		// Same pattern again with REQUEST_RECHARGE_MAIN, so the caller's result handler can tell
		// the three launch kinds apart by request code.
		pendingLaunch = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("RECHARGEPARAMS", rechargeParams);
				ComponentName name = new ComponentName(
						"com.chinatelecom.bestpayplugin",
						"com.chinatelecom.bestpayplugin.RechargeMainActivity");
				intent.putExtras(bundle);
				intent.setComponent(name);
				try {
					((Activity) ctx).startActivityForResult(intent,
							REQUEST_RECHARGE_MAIN);
				} catch (Exception e) {
					Log.e(LOG_TAG, "lunch error message:" + e.getMessage());
				}
			}
		};
		instance.runUpdateCheck(ctx, new BooleanAction() {

			@Override
			public boolean execute() {
				if (pendingLaunch != null) {
					pendingLaunch.run();
				}
				return canProceed;
			}
		});
	}

	/**
	 * Shared instance that owns the update dialogs; it is created during class initialization,
	 * which also builds dismissHandler on the main Looper.
	 */
	static PluginLauncher instance = new PluginLauncher();

    /**
     * Builder and dialog of the most recent update prompt; each showUpdateDialog call replaces
     * both, and updateDialog is what dismissHandler closes.
     */
    AlertDialog.Builder updateDialogBuilder = null;
    Dialog updateDialog = null;

    /**
	 * 
	 * 根据传递的“Hashtable<String, String>”对象直接启动支付界面的方法
	 * 
	 * @param ctx
	 *            上下文对象，须为Activity
	 * @param params
	 *            <table border="1">
	 *            <tr>
	 *            <td width="30%">参数名</td>
	 *            <td width="30%">字段名</td>
	 *            <td width="40%">类型</td>
	 *            </tr>
	 *            <tr>
	 *            <td>商户id</td>
	 *            <td>MERCHANTID</td>
	 *            <td>String</td>
	 *            </tr>
	 *            <tr>
	 *            <td>子商户id</td>
	 *            <td>SUBMERCHANTID</td>
	 *            <td>String，可选，不填则为""</td>
	 *            </tr>
	 *            <tr>
	 *            <td>业务类型</td>
	 *            <td>BUSITYPE</td>
	 *            <td>String</td>
	 *            </tr>
	 *            <tr>
	 *            <td>消息认证码</td>
	 *            <td>MAC</td>
	 *            <td>String</td>
	 *            </tr>
	 *            <tr>
	 *            <td>密码</td>
	 *            <td>MERCHANTPWD</td>
	 *            <td>String</td>
	 *            </tr>
	 *            <tr>
	 *            <td>订单序号</td>
	 *            <td>ORDERSEQ</td>
	 *            <td>String</td>
	 *            </tr>
	 *            <tr>
	 *            <td>订单请求流水号</td>
	 *            <td>ORDERREQTRANSEQ</td>
	 *            <td>String</td>
	 *            </tr>
	 *            <tr>
	 *            <td>订单时间</td>
	 *            <td>ORDERTIME</td>
	 *            <td>String</td>
	 *            </tr>
	 *            <tr>
	 *            <td>订单金额</td>
	 *            <td>ORDERAMOUNT</td>
	 *            <td>String,单位:元,小数点后保留两位</td>
	 *            </tr>
	 *            <tr>
	 *            <td>订单有效性时间</td>
	 *            <td>ORDERVALIDITYTIME</td>
	 *            <td>String</td>
	 *            </tr>
	 *            <tr>
	 *            <td>产品描述</td>
	 *            <td>PRODUCTDESC</td>
	 *            <td>String</td>
	 *            </tr>
	 *            <tr>
	 *            <td>Session Key</td>
	 *            <td>SESSIONKEY</td>
	 *            <td>String</td>
	 *            </tr>
	 *            <tr>
	 *            <td>其他支付方式</td>
	 *            <td>OTHERFLOW</td>
	 *            <td>String，可选，不填则为""</td>
	 *            </tr>
	 *            <tr>
	 *            <td>用户id</td>
	 *            <td>CUSTOMERID</td>
	 *            <td>String， 可选，不填则为""</td>
	 *            </tr>
	 *            <tr>
	 *            <td>交易金额</td>
	 *            <td>PRODUCTAMOUNT</td>
	 *            <td>String， 可选，不填则为""</td>
	 *            </tr>
	 *            <tr>
	 *            <td>扩展域</td>
	 *            <td>ATTACHAMOUNT</td>
	 *            <td>String， 可选，不填则为""</td>
	 *            </tr>
	 *            <tr>
	 *            <td>币种</td>
	 *            <td>CURTYPE</td>
	 *            <td>String</td>
	 *            </tr>
	 *            <tr>
	 *            <td>商户地址</td>
	 *            <td>BACKMERCHANTURL</td>
	 *            <td>String</td>
	 *            </tr>
	 *            <tr>
	 *            <td>商户拓展域</td>
	 *            <td>ATTACH</td>
	 *            <td>String，可选，不填则为""</td>
	 *            </tr>
	 *            <tr>
	 *            <td>商品编号</td>
	 *            <td>PRODUCTID</td>
	 *            <td>String， 可选，不填则为""</td>
	 *            </tr>
	 *            <tr>
	 *            <td>用户ip</td>
	 *            <td>USERIP</td>
	 *            <td>String</td>
	 *            </tr>
	 *            <tr>
	 *            <td>商户支付DIV</td>
	 *            <td>DIVDETAILS</td>
	 *            <td>String， 可选，不填则为""</td>
	 *            </tr>
	 *            <tr>
	 *            <td>支付账号</td>
	 *            <td>ACCOUNTID</td>
	 *            <td>String</td>
	 *            </tr>
	 *            <tr>
	 *            <td>数字签名</td>
	 *            <td>KEY</td>
	 *            <td>String</td>
	 *            </tr>
	 *            <tr>
	 *            <td>用户账号</td>
	 *            <td>USERACCOUNT</td>
	 *            <td>String，可选，不填则为""</td>
	 *            </tr>
	 *            <tr>
	 *            <td>商户手机号码</td>
	 *            <td>MERCHANTPHONE</td>
	 *            <td>String，可选，不填则为""</td>
	 *            </tr>
	 *            <tr>
	 *            <td>支付类型</td>
	 *            <td>PAYTYPE</td>
	 *            <td>String，为"1"时订单金额不得超过50元</td>
	 *            </tr>
	 *            </table>
	 */
	public static void launchPaymentFromMap(final Context ctx,
			final Hashtable<String, String> params) {
		appContext = ctx;
		// All validation happens inside the Runnable, so a bad amount is reported only when the
		// launch actually runs after the update check, not when this method is called.
		pendingLaunch = new Runnable() {
			@Override
			public void run() {

				// Required fields are copied as given, so a missing key puts null. Optional ones
				// are normalised so that null or empty becomes "", matching the table above.
				Bundle bundle = new Bundle();
				bundle.putString(KEY_MERCHANT_ID,
						params.get(KEY_MERCHANT_ID));
				if (TextUtils.isEmpty(params.get(KEY_SUB_MERCHANT_ID))) {
					bundle.putString(KEY_SUB_MERCHANT_ID, "");
				} else {
					bundle.putString(KEY_SUB_MERCHANT_ID,
							params.get(KEY_SUB_MERCHANT_ID));
				}
				bundle.putString(KEY_BUSI_TYPE,
						params.get(KEY_BUSI_TYPE));
				bundle.putString(KEY_MAC, params.get(KEY_MAC));
				bundle.putString(KEY_MERCHANT_PWD,
						params.get(KEY_MERCHANT_PWD));
				bundle.putString(KEY_ORDER_SEQ,
						params.get(KEY_ORDER_SEQ));

				bundle.putString(KEY_ORDER_REQ_TRANS_SEQ,
						params.get(KEY_ORDER_REQ_TRANS_SEQ));
				bundle.putString(KEY_ORDER_TIME,
						params.get(KEY_ORDER_TIME));

				bundle.putString(KEY_ORDER_VALIDITY_TIME,
						params.get(KEY_ORDER_VALIDITY_TIME));
				bundle.putString(KEY_PRODUCT_DESC,
						params.get(KEY_PRODUCT_DESC));

				// The SDK version goes in as an int, unlike every other value here, which is a
				// String.
				bundle.putInt(KEY_SDK_VERSION_CODE, SDK_VERSION_CODE);
				bundle.putString(KEY_SESSION_KEY,
						params.get(KEY_SESSION_KEY));
				if (TextUtils.isEmpty(params.get(KEY_OTHER_FLOW))) {
					bundle.putString(KEY_OTHER_FLOW, "");
				} else {
					bundle.putString(KEY_OTHER_FLOW,
							params.get(KEY_OTHER_FLOW));
				}

				if (TextUtils.isEmpty(params.get(KEY_CUSTOMER_ID))) {
					bundle.putString(KEY_CUSTOMER_ID, "");
				} else {
					bundle.putString(KEY_CUSTOMER_ID,
							params.get(KEY_CUSTOMER_ID));
				}

				if (TextUtils.isEmpty(params.get(KEY_PRODUCT_AMOUNT))) {
					bundle.putString(KEY_PRODUCT_AMOUNT, "");
				} else {
					bundle.putString(KEY_PRODUCT_AMOUNT,
							params.get(KEY_PRODUCT_AMOUNT));
				}

				if (TextUtils.isEmpty(params.get(KEY_ATTACH_AMOUNT))) {
					bundle.putString(KEY_ATTACH_AMOUNT, "");
				} else {
					bundle.putString(KEY_ATTACH_AMOUNT,
							params.get(KEY_ATTACH_AMOUNT));
				}
				bundle.putString(KEY_CUR_TYPE, params.get(KEY_CUR_TYPE));
				bundle.putString(KEY_BACK_MERCHANT_URL,
						params.get(KEY_BACK_MERCHANT_URL));

				if (TextUtils.isEmpty(params.get(KEY_ATTACH))) {
					bundle.putString(KEY_ATTACH, "");
				} else {
					bundle.putString(KEY_ATTACH,
							params.get(KEY_ATTACH));
				}

				if (TextUtils.isEmpty(params.get(KEY_PRODUCT_ID))) {
					bundle.putString(KEY_PRODUCT_ID, "");
				} else {
					bundle.putString(KEY_PRODUCT_ID,
							params.get(KEY_PRODUCT_ID));
				}

				bundle.putString(KEY_USER_IP, params.get(KEY_USER_IP));

				if (TextUtils.isEmpty(params.get(KEY_DIV_DETAILS))) {
					bundle.putString(KEY_DIV_DETAILS, "");
				} else {
					bundle.putString(KEY_DIV_DETAILS,
							params.get(KEY_DIV_DETAILS));
				}

				bundle.putString(KEY_ACCOUNT_ID,
						params.get(KEY_ACCOUNT_ID));
				bundle.putString(KEY_KEY,
						params.get(KEY_KEY));

				if (TextUtils.isEmpty(params.get(KEY_USER_ACCOUNT))) {
					bundle.putString(KEY_USER_ACCOUNT, "");
				} else {
					bundle.putString(KEY_USER_ACCOUNT,
							params.get(KEY_USER_ACCOUNT));
				}

				if (TextUtils.isEmpty(params.get(KEY_MERCHANT_PHONE))) {
					bundle.putString(KEY_MERCHANT_PHONE, "");

				} else {
					bundle.putString(KEY_MERCHANT_PHONE,
							params.get(KEY_MERCHANT_PHONE));
				}

				// One Intent is filled by exactly one of three branches below: the check-failed
				// screen, bill pay, or the general payment activity.
				Intent intent = new Intent();

				String orderAmount = params
						.get(KEY_ORDER_AMOUNT);
				String payType = params.get(KEY_PAY_TYPE);

				// amountIsRight starts true and is cleared by any failed rule; a null or
				// non-numeric ORDERAMOUNT makes parseDouble throw, which clears it here.
				boolean amountIsRight = true;
				double amount = 0;
				try {
					amount = Double.parseDouble(orderAmount);
				} catch (Exception e) {
					amountIsRight = false;
				}

				if (amountIsRight) {
					// A positive amount containing a dot passes only with at most two digits after
					// the last dot: "12.5" and "12.50" pass, "12.345" fails.
					if (amount > 0 && orderAmount.contains(".")) {
						int dotIndex = orderAmount.lastIndexOf(".");
						if (orderAmount.substring(dotIndex + 1).length() > 2) {
							amountIsRight = false;
						}
					} else if (!orderAmount.contains(".")) {
						// With no dot the value is rounded to two places through BigDecimal, e.g.
						// "12" gives "12.00" and amount 12.0.
						BigDecimal bigDecimal = new BigDecimal(orderAmount);
						amount = Double.parseDouble(bigDecimal.setScale(2,
								BigDecimal.ROUND_HALF_UP).toString());
					} else {
						// Reached for a dot with a non-positive amount, such as "0.00", which is
						// rejected.
						amountIsRight = false;
					}
				}

				// Invalid amounts stop here with a short toast; no activity starts and the caller
				// receives no result.
				if (!amountIsRight) {
					Toast.makeText(ctx, "金额输入不正确,单位是元,小数点后两位",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Re-formats the parsed double so ORDERAMOUNT reaches the plugin with two
				// decimals, e.g. 12.5 becomes "12.50".
				DecimalFormat df = new DecimalFormat("0.00");

				// For PAYTYPE "1" the 50-yuan cap applies: "50.00" still goes to bill pay, "50.01"
				// goes to the check-failed screen; any other PAYTYPE, including null, skips the
				// cap.
				if (PAY_TYPE_BILL.equals(payType)) {
					if (amount > AMOUNT_LIMIT) { // 订单金额超出标准,进入错误提示页面
						// In this branch the bundle of order fields is never attached; the intent
						// carries only the error extra set by launchCheckFailed.
						launchCheckFailed(intent, KEY_ORD_AMOUNT_LIMIT);
					} else {
						bundle.putString(KEY_ORDER_AMOUNT,
								df.format(amount));

						intent.putExtras(bundle);
						ComponentName componentName = new ComponentName(
								"com.chinatelecom.bestpayplugin",
								"com.chinatelecom.bestpayplugin.BillPayActivity");
						intent.setComponent(componentName);
					}
				} else {
					bundle.putString(KEY_ORDER_AMOUNT, df.format(amount));
					intent.putExtras(bundle);
					intent.setComponent(new ComponentName(
							"com.chinatelecom.bestpayplugin",
							"com.chinatelecom.bestpayplugin.PaymentActivity"));
				}
				// All three branches start with REQUEST_PAYMENT, so the caller sees the
				// check-failed screen's result under the same code as a payment; start failures
				// are ignored.
				try {
					((Activity) ctx).startActivityForResult(intent,
							REQUEST_PAYMENT);
				} catch (Exception e) {
				}

			}
		};
		instance.runUpdateCheck(ctx, new BooleanAction() {

			@Override
			public boolean execute() {
				if (pendingLaunch != null) {
					pendingLaunch.run();
				}
				return canProceed;
			}
		});
	}

	/**
	 * 
	 * 金额检查失败时，将intent指向错误提示页面
	 */
	private static void launchCheckFailed(Intent intent, String error_field) {
		Bundle bundle = new Bundle();
		// The key is spelled "error_feild", so the receiving screen must read that exact name; the
		// intent passed in is fresh, so this is its only extra.
		bundle.putString("error_feild", error_field);
		intent.putExtras(bundle);

		ComponentName componentName = new ComponentName(
				"com.chinatelecom.bestpayplugin",
				"com.chinatelecom.bestpayplugin.widget.CheckFailedActivity");
		intent.setComponent(componentName);
	}

    /**
     * Builds a non-cancelable update prompt on appContext and keeps it in updateDialog. It runs on
     * the update-check worker thread, and dialog construction there needs the Looper that
     * runUpdateCheck prepares first.
     */
    public void showUpdateDialog(final BooleanAction action){
		updateDialogBuilder = new AlertDialog.Builder(appContext);
		updateDialogBuilder.setTitle("版本更新");
		updateDialogBuilder.setMessage("发现新版本，是否要更新？");
		updateDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirm proceeds only while external storage is mounted. There, action starts
				// the download thread, and the pending launch is not run. Otherwise the user gets
				// a toast and nothing is downloaded or launched.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						dialog.dismiss();
						// The action's return value is ignored; any exception it throws is printed
						// and the dialog closed again.
						action.execute();
					} catch (Exception e) {
						e.printStackTrace();
						dialog.dismiss();
					}

				} else {
					dialog.dismiss();
					Toast.makeText(appContext, "SD卡不存在",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		updateDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
                // Cancel still launches when the installed plugin's versionName is above
                // PLUGIN_VERSION by plain String comparison: "3.2.0" passes, "3.1.0" does not, and
                // no installed plugin (null info) blocks the launch.
                if (pendingLaunch != null) {
                    PackageInfo packageInfo = ApkUtil.getPackageInfo(
                            appContext.getPackageManager(),
                            "com.chinatelecom.bestpayplugin");
                    if (packageInfo != null
                            && packageInfo.versionName.compareTo(PLUGIN_VERSION) > 0) {
                        pendingLaunch.run();
                    }
                }
			}
		});
		// With cancel disabled, back press and outside touches do not close the prompt, so it ends
		// only through one of the two buttons.
		updateDialogBuilder.setCancelable(false);
		updateDialog = updateDialogBuilder.show();
	}

    /**
     * Runs the check off the calling thread because UpdateChecker does blocking network I/O. The
     * thread prepares a Looper first so showUpdateDialog can build its dialog there. It then loops
     * so the dialog's events keep being handled.
     */
    private void runUpdateCheck(final Context context,
			final BooleanAction callback) {
		final UpdateChecker updater = new UpdateChecker(context);
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				// The nested actions run in order. checkUpdate calls the outer one only when a
				// newer version exists, which shows the dialog. Confirming calls the inner one,
				// which downloads on yet another thread so this thread's Looper stays free.
				canProceed = updater.checkUpdate(context, new BooleanAction() {
					
					@Override
					public boolean execute() {
						showUpdateDialog(new BooleanAction() {
							
							@Override
							public boolean execute() {
								Thread th = new Thread(new Runnable() {
									
									@Override
									public void run() {
										updater.downloadApk();
									}
								});
								th.start();
								// Both false return values are ignored by their callers; they do
								// not affect canProceed.
								return false;
							}
						});
						return false;
					}
				});
                // Only when the check succeeded and found nothing newer does the callback start
                // the pending launch right away, still on this worker thread.
                if (!canProceed) {
                    Logger logger = null;
                    logger.debug("geek2", "bool2:"+canProceed);
					callback.execute(); // run pendingLaunch
				}
				// Keeps this thread processing messages, such as the update dialog's button
				// clicks, after the check has returned.
				Looper.loop();
			}
		});
		th.start();
	}
}
