/*
 * Runs the end-of-trip payment screen for one order, passed in the arguments under "info", and
 * moves on to the evaluation screen once payment is settled. initViews registers the fragment with
 * EventBus and installs resultHandler in MessageDispatcher, and onResume reloads the order. Each
 * onSuccess reply is routed by its request tag: order detail, then pay method, then best coupon,
 * then the discounted amount, or the WeChat trade data handed to WxPayHelper. The methods share
 * orderInfo, couponId, couponChosen and useVoucher, and every request and event handler reads or
 * rewrites them.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.OnValueListener;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.CallUtils;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.passenger.view.TripDialogEvent;
import com.cynemex.passenger.wxpay.WxPayHelper;
import com.cynemex.passengercommon.data.bean.OrderBean;
import com.cynemex.passengercommon.data.bean.PayBean;
import com.cynemex.passengercommon.data.bean.PayInfo;
import com.cynemex.passengercommon.data.bean.VoucherBean;
import com.cynemex.passengercommon.data.bean.VoucherBest;
import com.cynemex.passengercommon.data.bean.VourcherEven;
import com.cynemex.passengercommon.data.bean.WxpayBean;
import com.cynemex.passengercommon.data.entity.OnlinePayInfo;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.data.entity.WxpayInfo;
import com.cynemex.passengercommon.module.ad.SelectVoucherActivity;
import com.cynemex.passengercommon.module.order.PayDetailFragment;
import com.cynemex.passengercommon.view.CommonAty;
import com.cynemex.passengercommon.view.HeaderView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.ApiUrls;
import app.driver.location.DialogUtils;
import app.driver.location.MessageDispatcher;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import szaz.taxi.passenger.R;

/**
 * 支付页面
 * 
 */
public class PayFragment2 extends BaseFragment {

	OrderInfo orderInfo;

	HeaderView headerView;

	TextView driverTip;
	TextView priceText;
	TextView payButton;


	CheckBox alipayCheck;
	CheckBox wxCheck;
	CheckBox cashCheck;

	private IWXAPI wxApi;

	public View wxLayout;
	public View cashLayout;
	public TextView voucherButton;

	/**
	 * Coupon sent with a WeChat payment; the default 0 means no coupon, and startWxPay then leaves
	 * the parameter out.
	 */
	public int couponId;
	/**
	 * Set once the user picks a voucher, so a later best-coupon reply cannot overwrite that pick.
	 */
	private boolean couponChosen;
	/**
	 * Starts true; it turns false only through unUserVoucher and back to true through
	 * selectOtherVoucher(String).
	 */
	boolean useVoucher = true;
	@SuppressLint("HandlerLeak")
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int type = msg.what;
			if (type == 57) {
				showToast("支付成功");
				Bundle bd = new Bundle();
				bd.putSerializable("info", orderInfo);
				CommonAty.start(getContext(), EvaluateFragment.class, bd);
				getActivity().finish();
			} else if (type == 56) {
				showToast("支付失败");
			}
		}
	};

	@Subscribe
	public void onUiEvent(TripDialogEvent event) {
		// Only events of type 20 close the screen, and only while an order is loaded.
		if (event.type == 20) {
			if (orderInfo == null)
				return;
			Handler handler = new Handler();
			// Opening evaluation is delayed 800 ms; by then the fragment may be detached, so
			// getActivity is checked again inside the runnable.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (getActivity() == null)
						return;
					Bundle bd = new Bundle();
					bd.putSerializable("info", orderInfo);
					CommonAty.start(getActivity(), EvaluateFragment.class, bd);
					getActivity().finish();
				}
			}, 800);

		}
	}

	/**
	 * 微信支付
	 */
	private void startWxPay() {
		// Stops early if the WeChat app is missing, so no trade request is sent.
		if (!wxApi.isWXAppInstalled()) {
			showToast("未安装微信");
			return;
		}
		HashMap<String,String> map = new HashMap<>();
		map.put("orderId",orderInfo.getId());
		map.put("spbillCreateIp",getLocalIp());
		// A coupon goes with the payment only while vouchers are in use and one has been set;
		// after unUserVoucher the fare is paid without it.
		if (useVoucher && couponId != 0)
			map.put("couponId",String.valueOf(couponId));
		// The reply arrives in onSuccess under "PAY_WEIXIN", which passes the trade data to
		// WxPayHelper.
		sendRequestWithLoading("PAY_WEIXIN",ApiUrls.wxTradeUrl(),HttpMethod.POST,WxpayBean.class,map,true);
	}

	/**
	 * 获取最优代金券
	 */
	private void requestBestCoupon() {
		HashMap<String,String> map = new HashMap<>();
		// The reply comes back under "GETBESTCOUPON"; onSuccess then either computes the discount
		// or shows the full price.
		map.put("money",String.valueOf(orderInfo.getPrice()));
		map.put("orderId",orderInfo.getId());
		sendRequestWithLoading("GETBESTCOUPON",ApiUrls.bestCouponUrl(),HttpMethod.GET,VoucherBest.class,map,true);

	}

	/**
	 * 获取本地ip
	 */
	private String getLocalIp() {
		WifiManager wifiManager = (WifiManager) activity
				.getApplicationContext().getSystemService(
						Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// WifiInfo gives the IPv4 address as an int with the first octet in the lowest byte, and 0
		// when there is none.
		int ipAddress = wifiInfo.getIpAddress();
		if (ipAddress == 0)
			return "127.0.0.1";
		// Each octet is masked with 0xff, so the sign kept by >> 24 does no harm; for example
		// 0x0100A8C0 gives 192.168.0.1.
		return ((ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "."
				+ (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff));

	}
	private void showPayMethod() {

		// Pay way "2" selects WeChat, and its amount is filled in later by the coupon requests;
		// any other or empty value falls to cash, which shows the plain order price at once.
		if ( !TextUtils.isEmpty( orderInfo.getPayWayChoosed() ) && "2".equals( orderInfo.getPayWayChoosed() ) ) {
			wxCheck.setChecked( true );
			// The preselected method is made unclickable, so the user cannot clear it with a tap.
			wxCheck.setClickable( false );

			wxLayout.setVisibility( View.VISIBLE );
			cashLayout.setVisibility( View.GONE );
			voucherButton.setVisibility(View.VISIBLE);


			requestBestCoupon();

		}else {
			cashCheck.setChecked( true );
			cashCheck.setClickable( false );

			cashLayout.setVisibility( View.VISIBLE );
			wxLayout.setVisibility( View.GONE );
			voucherButton.setVisibility(View.GONE);

			driverTip.setText( "向 " + orderInfo.getDriver().getName() + " 支付车费" );
			priceText.setText(orderInfo.getPrice() + "");
			payButton.setText( "确认支付" + orderInfo.getPrice() + "元" );
		}

	}



	private void initListeners() {
		headerView.setListener(new HeaderView.HeaderListener() {
			@Override
			public void onLeftClick() {
			}

			@Override
			public void onRightClick() {
				// The help dialog's callback dials a fixed number, whatever key or value it
				// passes.
				DialogUtils.showCommMoreNoTitleDialog( getActivity() , new OnValueListener() {
					@Override
					public void onValue(String key, Object value) {
						CallUtils.callPhone( getActivity() , "95128" );
					}
				} );
			}
		});

		alipayCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These three listeners keep the boxes exclusive: checking one clears the other
				// two, and unchecking one changes nothing else.
				if( alipayCheck.isChecked() ){
					wxCheck.setChecked(false);
					cashCheck.setChecked(false);
				}
			}
		});

		wxCheck.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( wxCheck.isChecked() ){
					alipayCheck.setChecked(false);
					cashCheck.setChecked(false);
				}
			}
		} );

		cashCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( cashCheck.isChecked() ){
					alipayCheck.setChecked(false);
					wxCheck.setChecked(false);
				}
			}
		});

	}

	/**
	 * 计算使用代金券
	 */
	private void computeMoney() {
		HashMap<String,String> map = new HashMap<>();
		map.put("money",String.valueOf(orderInfo.getPrice()));
		// couponId is sent as it stands, so the best coupon or the user's pick must be set before
		// this call; the reply is handled under "ORDERMONEYCOMPUTE".
		map.put("couponId",String.valueOf(couponId));
		sendRequestWithLoading("ORDERMONEYCOMPUTE",ApiUrls.orderMoneyComputeUrl(),HttpMethod.POST,PayBean.class,map,true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the exact result string "支付成功" sends the stop message; any other string, or no data
		// at all, sends the start message.
		if (data != null) {
			String resMsg = data.getStringExtra("result");
			LogUtils2.log("yy55gg", "resMsg = "+resMsg);
			if ("支付成功".equals(resMsg)) {
				MessageDispatcher.getInstance().sendStopMessage();
			} else {

				MessageDispatcher.getInstance().sendStartMessage();
			}

		} else {
			MessageDispatcher.getInstance().sendStartMessage();
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.btn_pay:
				// The check reads the shown amount, which may be the full price, the fare or the
				// discounted payMoney, so it reflects whatever was displayed last.
				if (Double.valueOf(priceText.getText().toString())<=0){
					showToast("支付金额必须大于0");
					return;
				}
				// With cash, no request is made and the screen moves straight to evaluation.
				if (cashCheck.isChecked()) {
					Bundle bd = new Bundle();
					bd.putSerializable("info", orderInfo);
					CommonAty.start(getContext(), EvaluateFragment.class, bd);
					getActivity().finish();
				}
				if (wxCheck.isChecked()) {
					startWxPay();
				}


				break;
			case R.id.detail:
				Bundle bundle = new Bundle();
				bundle.putSerializable("PARAMS",orderInfo);
				CommonAty.start(getActivity(), PayDetailFragment.class, bundle);
				break;
			case R.id.voucher_btn:
				// The chosen voucher comes back as a String event, handled by
				// selectOtherVoucher(String).
				SelectVoucherActivity.start( getActivity() , String.valueOf(orderInfo.getPrice()) , orderInfo.getId());
				break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.passener_pay_layout, container, false);
		initViews(view);
		initListeners();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the register call made in initViews during onCreateView.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading is skipped once vouchers are turned off, since a reload runs showPayMethod and
		// the coupon requests again and would replace the fare shown by unUserVoucher.
		if (useVoucher )
			requestOrder();
	}
	@Subscribe
	public void unUserVoucher(VourcherEven even){
		useVoucher = false;
		// 不使用代金券时的支付显示
		driverTip.setText( "向 " + orderInfo.getDriver().getName() + " 支付车费" );
		priceText.setText(orderInfo.getFare() + "");
		payButton.setText( "确认支付" + orderInfo.getFare() + "元" );
	}
	@Subscribe
	public void selectOtherVoucher(String voucherId){
		useVoucher = true;
		// voucherId must be a decimal integer string, because Integer.parseInt throws on anything
		// else.
		couponId = Integer.parseInt(voucherId);
		couponChosen = true;
		computeMoney();
	}
	@Subscribe
	public void selectOtherVoucher(OnlinePayInfo info){
		// This event reloads the order even when vouchers are turned off.
		requestOrder();
	}


	public void requestOrder(){
		// No order request is sent after logout, so the screen keeps its current state.
		if (LoginUtil.isLogout())
			return;
		HashMap<String,String> map = new HashMap<>();
		map.put("orderId",orderInfo.getId());
		sendRequest("REQUEST",ApiUrls.orderDetailUrl(),HttpMethod.POST,OrderBean.class,map);
	}
	public void initViews(View view) {
		// Registration is placed here because the @Subscribe handlers write to views that exist
		// only after inflation.
		EventBus.getDefault().register(this);
		// The order may be replaced later by each "REQUEST" reply in onSuccess.
		orderInfo = (OrderInfo) getArguments().getSerializable("info");
		// The dispatcher holds this fragment's handler, so the payment flow can report back here.
		MessageDispatcher.getInstance().setHandler(resultHandler);
		headerView = (HeaderView) view.findViewById(R.id.header);
		driverTip = (TextView) view.findViewById(R.id.driver_tip);
		priceText = (TextView) view.findViewById(R.id.price);
		payButton = (TextView) view.findViewById(R.id.btn_pay);
		alipayCheck = (CheckBox) view.findViewById(R.id.cb_alipay);
		wxCheck = (CheckBox) view.findViewById(R.id.cb_wx);
		cashCheck = (CheckBox) view.findViewById(R.id.cb_cash);
		wxLayout = view.findViewById(R.id.wx_layout);
		cashLayout = view.findViewById(R.id.cash_layout);
		voucherButton = (TextView) view.findViewById(R.id.voucher_btn);
		voucherButton.setOnClickListener( this );
		view.findViewById(R.id.detail).setOnClickListener( this );
		ViewUtils.applyStatusBarPadding( headerView , false );
		headerView.hideLeftImage();
		headerView.setTitle("行程结束");
		headerView.setRightImage( R.mipmap.trip_icon_service );
		// Created with a null app id; startWxPay only uses it to check that WeChat is installed.
		wxApi = WXAPIFactory.createWXAPI(activity, null);
		payButton.setOnClickListener(this);
	}

	@Override
	public void onFailure(BaseResponse response, RequestConfig config) {
		super.onFailure(response, config);
		showToast(response.getMessage());
	}

	@Override
	public void onSuccess(BaseResponse response, RequestConfig config) {
		super.onSuccess(response, config);
		if ("PAY_WEIXIN".equals(response.getRequestTag())){
			WxpayInfo info = ((WxpayBean) response).getData();
			WxPayHelper.getInstance(getActivity()).pay(info);
		}
		if ("GETBESTCOUPON".equals(response.getRequestTag())){
			VoucherBean voucherBean =((VoucherBest) response).getData();

			// With no coupon the full order price is shown; otherwise its id is kept, unless the
			// user chose another coupon, and the discounted amount is computed.
			if (voucherBean != null){
				if (!couponChosen)
					couponId = voucherBean.getId();
				computeMoney();

			}else {
				driverTip.setText( "向 " + orderInfo.getDriver().getName() + " 支付车费" );
				priceText.setText(orderInfo.getPrice() + "");
				payButton.setText( "确认支付" + orderInfo.getPrice() + "元" );

			}
		}
		if ("ORDERMONEYCOMPUTE".equals(response.getRequestTag())){
			PayInfo payInfo = ((PayBean) response).getData();
			driverTip.setText( "向 " + orderInfo.getDriver().getName() + " 支付车费" );
			priceText.setText(payInfo.getPayMoney() + "");
			payButton.setText( "确认支付" + payInfo.getPayMoney() + "元" );
			voucherButton.setText("代金券已优惠￥"+payInfo.getSaveMoney()+",查看其他代金券");
		}
		if ("REQUEST".equals(response.getRequestTag())){

			orderInfo =  ((OrderBean) response).getData();
			// Status 10 skips payment and opens evaluation at once; any other status shows the pay
			// method.
			if (orderInfo.getStatus() == 10){
				if (orderInfo != null){
					Bundle bd = new Bundle();
					bd.putSerializable("info", orderInfo);
					CommonAty.start(getActivity(), EvaluateFragment.class, bd);
					getActivity().finish();
				}

			}else {
				showPayMethod();

			}
		}
	}
}
