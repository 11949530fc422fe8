/*
 * Runs an Alipay payment off the main thread and turns its status into app-wide messages. pay
 * starts a thread that calls the SDK's blocking payV2, then posts the result map to resultHandler.
 * That handler parses the map: success sends a stop message through MessageDispatcher, the pending
 * status shows a toast, and any other status sends a start message.
 */
package app.presenter.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import app.driver.location.MessageDispatcher;

import java.util.Map;

public class PaymentManager {

	private static final int MSG_PAY_RESULT = 1;
	private static final int MSG_CHECK_RESULT = 2;

	private static Context appContext;

	private static PaymentManager instance;

	private Handler handler = new Handler();
	private Runnable pollTask = new Runnable() {
		@Override
		public void run() {
			try {
				poll();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that first
	 * calls getInstance, which must therefore be a looper thread such as the main thread.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_PAY_RESULT:
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					payResult.parse();
					String resultStatus = payResult.getResultStatus();
					// resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						MessageDispatcher.getInstance().sendStopMessage();
					} else {
						// “8000”代表支付结果确认中
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(appContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							// 其他值视为支付失败
							MessageDispatcher.getInstance().sendStartMessage();
						}
					}
					break;
				case MSG_CHECK_RESULT:
					Toast.makeText(appContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	private void payOrder(final String orderInfo) {

		final Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity) appContext);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = MSG_PAY_RESULT;
				msg.obj = result;
				resultHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public static PaymentManager getInstance(Context context) {
		// Overwritten on every call, even when the instance already exists; payOrder casts it to
		// Activity, so the latest context passed in must be an Activity.
		appContext = context;
		if (instance == null) {
			synchronized (PaymentManager.class) {
				if (instance == null) {
					instance = new PaymentManager();
				}
			}
		}
		return instance;
	}

	public void pay(String orderInfo) {
		payOrder(orderInfo);
	}

	private void poll() {

	}

}
