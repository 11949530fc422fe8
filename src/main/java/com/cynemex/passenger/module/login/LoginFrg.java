/*
 * Drives the phone-number login form: it requests an SMS code, runs a 60-second resend countdown
 * on the code button, enables the login button only when phone, code and the agreement checkbox
 * are all filled in, and submits the login as an Rx call through PassengerApi. On success it
 * stores the token and passenger session, starts fetching common addresses, opens the home screen,
 * adds the info page when the name is empty, and finishes the host activity. Requests sent through
 * sendRequestWithLoading report back to onSuccess and onFailure, where the error code picks a
 * dialog, a toast or a server-timed lockout of the login button. onDestroyView cancels pending
 * requests, the lockout timer and the login subscription.
 */
package com.cynemex.passenger.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.model.LatLng;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.loading.LoadingView;
import com.cynemex.base.utils.AMapLocationUtils;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.base.utils.AppInfoUtils;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.CallUtils;
import com.cynemex.base.utils.JsonUtils;
import com.cynemex.base.utils.KeyboardUtils;
import com.cynemex.base.utils.LoadingUtils;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.widget.MyCheckBox;
import com.cynemex.passenger.api.ApiCallback;
import com.cynemex.passenger.api.ApiSubscriber;
import com.cynemex.passenger.api.passenger.PassengerApi;
import com.cynemex.passenger.ui.info.InfoFragment;
import com.cynemex.passenger.module.home.HomeAty;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passengercommon.data.bean.PassengerBean;
import com.cynemex.passengercommon.data.entity.Passenger;
import com.cynemex.passengercommon.module.common.WebAty;
import com.cynemex.passengercommon.view.CommonAty;

import app.state.RoleState;
import app.config.ApiUrls;
import app.driver.location.SignUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import szaz.taxi.passenger.R;

/**
 * 登录
 */
public class LoginFrg extends BaseFragment implements MyCheckBox.CheckedChangedListener {

    EditText phoneInput;
    EditText verifyInput;
    TextView verifyButton;
    TextView loginButton;
    MyCheckBox agreeCheckBox;
    TextView privacyText;
    ImageView clearIcon;
    LoadingView loadingView;
    View phoneLine;
    View verifyLine;
    private View rootView2;
    /**
     * False while a code-100 lockout is running; during that time it also stops the code field's
     * watcher from recolouring the lines or re-evaluating the login button.
     */
    boolean resendEnabled = true;
    /**
     * Created on the thread that builds the fragment and used for the lockout timer, so
     * onDestroyView can remove the pending runnable.
     */
    final Handler handler = new Handler();

    /**
     * Ends a lockout by restoring resendEnabled and the login button's enabled, selected and
     * highlighted state.
     */
    Runnable enableResendRunnable = new Runnable() {
        @Override
        public void run() {
            resendEnabled = true;
            loginButton.setEnabled(true);
            loginButton.setSelected(true);
            loginButton.setTextColor(getActivity().getResources().getColor(R.color.color_FFFFD940));
        }
    };

    /**
     * Seconds left before another code can be requested; at 0 the code button is enabled again.
     */
    private int countdown = 0;

    /**
     * Kept so onDestroyView can unsubscribe, which stops onLoginSuccess from running after the
     * view is gone.
     */
    private Subscription loginSubscription;

    /**
     * 获取deviceId，取不到时使用ANDROID_ID
     */
    private String getDeviceId() {
        String newId = "";
        try {
            TelephonyManager telephonyManager = (android.telephony.TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // Falls back to ANDROID_ID when the telephony id is null; without the phone-state
            // permission getDeviceId throws SecurityException, which is caught so the method
            // returns its initial empty value.
            newId = telephonyManager.getDeviceId() != null ? telephonyManager.getDeviceId() : Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return newId;
    }

    /**
     * 手机号
     */
    private String getPhone() {
        // Leading and trailing spaces are dropped before the number is checked or sent.
        return phoneInput.getText().toString().trim();
    }

    /**
     * 验证码
     */
    private String getVerifyCode() {
        return verifyInput.getText().toString().trim();
    }

    /**
     * 请求手机验证码
     */
    private void requestVerifyCode() {
        String phone = getPhone();
        if (!CallUtils.isMobileNumber(phone)) {
            ToastUtil.getInstance().showShort("手机号码不正确");
            return;
        }
        LoadingUtils.INSTANCE.show(loadingView);
        // The current time in milliseconds serves as the nonce, and SignUtils signs it together
        // with the phone, so the request carries mobile, noncestr and sign.
        String noncestr = System.currentTimeMillis() + "";
        String sign = SignUtils.sign(phone, noncestr);
        ParamMap paramMap = new ParamMap.ParamMapBuilder()
                .withString("mobile", phone)
                .withString("noncestr", noncestr)
                .withString("sign", sign)
                .build();
        // The reply comes back to onSuccess under the "IDENTIFY" tag, which hides the loading view
        // and starts the countdown.
        sendRequestWithLoading("IDENTIFY", ApiUrls.identifyUrl(), HttpMethod.POST, BaseResponse.class, paramMap, true);
    }

    /**
     * 提交登录请求
     */
    private void submitLogin() {
        String phone = getPhone();
        String verify = getVerifyCode();

        if (!CallUtils.isMobileNumber(phone)) {
            showPhoneError();
            return;
        }

        // Codes shorter than 4 characters are rejected before any request is sent; for example
        // "123" shows the code error.
        if(TextUtils.isEmpty(verify)||verify.length()<4){
            showCodeError();
            return;
        }

        LatLng latLng = AMapLocationUtils.getInstance().getLocation(null);
        String registrationId = NullUtil.nullToEmpty(JPushInterface.getRegistrationID(activity));

        ParamMap paramMap = new ParamMap.ParamMapBuilder()
                .withString("mobile", getPhone())
                .withString("identifyCode", getVerifyCode())
                .withString("registrationId", registrationId)
                .withString("os", "1")
                .withString("devToken", getDeviceId())
                .withString("osVersion", AppInfoUtils.getSystemVersion())
                .withString("appVer", AppInfoUtils.getVersionName(getContext()))
                .build();
        // Coordinates are added only when AMapLocationUtils already has a location.
        if (latLng != null) {
            paramMap.addDouble("lng", latLng.longitude);
            paramMap.addDouble("lat", latLng.latitude);
        }

        // Sent under the "LOGIN" tag, so the result reaches onSuccess or onFailure below.
        sendRequestWithLoading("LOGIN", ApiUrls.loginUrl(), HttpMethod.POST, PassengerBean.class, paramMap, true);
    }

    /**
     * 错误提示-电话号码
     */
    private void showPhoneError() {
        ToastUtil.getInstance().showShort("手机号不正确");
    }

    /**
     * 错误提示-验证码
     */
    private void showCodeError() {
        ToastUtil.getInstance().showShort("验证码不正确");
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Starting at 60 gives 60 one-second ticks: the button shows 60s, 59s and so on down to
        // 1s, then the resend text once countdown reaches 0.
        countdown = 60;
        refreshCountdown();
    }

    /**
     * 刷新计时
     */
    private void updateCountdownText(int counder) {
        if (verifyButton == null) {
            return;
        }
        // The button is clickable only when no seconds remain.
        verifyButton.setEnabled(counder <= 0);
        if (counder > 0) {
            verifyButton.setText(counder + "s");
        } else {
            verifyButton.setText(R.string.str_login_resend);
        }
    }

    /**
     * 刷新计时
     */
    private void refreshCountdown() {
        if (verifyButton == null) {
            return;
        }
        updateCountdownText(countdown);

        // Each tick reschedules itself on the button's message queue until countdown reaches 0,
        // when the chain stops.
        if (countdown > 0) {
            verifyButton.postDelayed(() -> {
                countdown--;
                refreshCountdown();
            }, 1000);
        }
    }

    /**
     * 登录成功
     */
    public void onLoginSuccess(PassengerBean body) {
        LoadingUtils.INSTANCE.hide(loadingView);
        // Status "0" means success; any other status only shows the server message, and the
        // loading view has already been hidden either way.
        if ("0".equals(body.getStatus())) {
            Passenger passenger = body.getData();
            // The token is saved before the session is set, and the whole response is serialised
            // into beanJson so PassengerManager receives it together with the passenger.
            AppPrefs.getInstance().setToken(passenger.getUserToken());
            body.beanJson = JsonUtils.toJson(body);
            PassengerManager.getInstance().setPassenger(passenger, body);
            //请求常用地址，并且给全局位置type2/3赋值。
            CommonAddressHelper addressHelper = new CommonAddressHelper();
            // Both address calls run asynchronously on one helper, so the default addresses may be
            // filled in after this activity has finished.
            addressHelper.requestCommonAddresses(this.getContext().getApplicationContext());

            addressHelper.refreshAddresses(this.getActivity());

            AppPrefs.getInstance().setNeedCheckPwd(passenger.isNeedCheckPwd());
            // Home first, so the info page opens on top of it and returns to it.
            startActivity(new Intent(this.getContext(), HomeAty.class));
            //判断是否补填信息
            if (TextUtils.isEmpty(passenger.getName())) {
                // An empty name opens the info page with arguments from
                // InfoFragment.buildArguments(false), stacked above the home screen.
                Bundle bundle = InfoFragment.buildArguments(false);
                CommonAty.start(this.getContext(), InfoFragment.class, bundle);
            }
            // Finishing the host removes LoginAty from the back stack, so Back from home does not
            // return to login.
            this.getActivity().finish();


        } else {
            ToastUtil.getInstance().showShort(body.getMessage());
        }
    }

    /**
     * 网络请求失败处理
     */
    @Override
    public void onFailure(BaseResponse e, RequestConfig config) {
        super.onFailure(e, config);
        LoadingUtils.INSTANCE.hide(loadingView);

        // With a missing or empty error code, only the base class handling and the hidden loading
        // view apply.
        if (e.getErrCode() == null || "".equals(e.getErrCode().toString())) {
            return;
        }
        // Codes 2001 and 2004 show the same two-button dialog with different text; the first
        // button dials the number from RoleState.getBuildTag(), and both buttons close the dialog.
        if (e.getErrCode() == 2001) {
            //无效用户
            AlertDialogHelper.showDoubleButtonDialog(getContext(), "登录失败", "无效用户", "联系客服", "我知道了", view -> {
                CallUtils.callPhone(getContext(), RoleState.getBuildTag());
                AlertDialogHelper.dismissCurrentDialog();
            }, view -> {
                AlertDialogHelper.dismissCurrentDialog();
            });
        } else if (e.getErrCode() == 2004) {
            //用户被禁
            AlertDialogHelper.showDoubleButtonDialog(getContext(), "登录失败", "您的账号已被封，如有疑问请联系客服", "联系客服", "我知道了", view -> {
                CallUtils.callPhone(getContext(), RoleState.getBuildTag());
                AlertDialogHelper.dismissCurrentDialog();
            }, view -> {
                AlertDialogHelper.dismissCurrentDialog();
            });
        } else if (e.getErrCode() == 1) {
            //提示错误
            ToastUtil.getInstance().showShort(e.getMessage());
        } else if (e.getErrCode() == 100) {
            // 暂时禁用登录按钮，等待服务端给出的秒数后恢复
            if (!(e instanceof PassengerBean)) {
                ToastUtil.getInstance().showShort(e.getMessage());
                return;
            }
            // Only a PassengerBean carries the lockout length: the login button is greyed out and
            // disabled, and enableResendRunnable is posted after passenger.getTime() seconds, so a
            // time of 30 gives 30 * 1000 = 30000 ms.
            PassengerBean passengerBean = (PassengerBean) e;
            Passenger passenger = passengerBean.getData();
            loginButton.setEnabled(false);
            loginButton.setSelected(false);
            loginButton.setTextColor(getActivity().getResources().getColor(R.color.color_FF666666));
            ToastUtil.getInstance().showShort(e.getMessage());
            resendEnabled = false;
            handler.postDelayed(enableResendRunnable, passenger.getTime() * 1000);
        }
    }

    public void onClick(View v) {
        // Clicks are ignored while the loading view is showing, so a code or login request cannot
        // be sent twice.
        if (isLoadingShowing()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tx_login_verify_btn:
                // 验证码
                requestVerifyCode();
                break;
            // The login button is enabled only by updateLoginButton, when phone, code and the
            // agreement are all present.
            case R.id.btn_login:
                // 登录
                requestLogin();
                break;
            // The root layout has no action of its own; a tap on it only reaches the
            // keyboard-hiding step below.
            case R.id.lay_login_root:
                // 收起键盘
                break;
            case R.id.tvItem:
                WebAty.startWithTitle(getContext(), passengerAgreementUrl, "隐私政策");
                break;
            case R.id.clear_icon:
                phoneInput.setText("");
                break;
            default:
                break;
        }
        // Runs after every click routed here, so tapping the root or any of the buttons closes the
        // soft keyboard.
        KeyboardUtils.hideKeyboard(v);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView2 = inflater.inflate(R.layout.lay_login, container, false);
        loadingView = (LoadingView) rootView2.findViewById(R.id.loadingView);
        phoneInput = (EditText) rootView2.findViewById(R.id.et_login_phone);
        verifyInput = (EditText) rootView2.findViewById(R.id.et_login_verify);
        verifyButton = (TextView) rootView2.findViewById(R.id.tx_login_verify_btn);
        loginButton = (TextView) rootView2.findViewById(R.id.btn_login);
        agreeCheckBox = (MyCheckBox) rootView2.findViewById(R.id.cb_login_agree);
        privacyText = (TextView) rootView2.findViewById(R.id.tvItem);
        clearIcon = (ImageView) rootView2.findViewById(R.id.clear_icon);
        phoneLine = rootView2.findViewById(R.id.line);
        verifyLine = rootView2.findViewById(R.id.line1);

        // Each clickable view routes to onClick, which dispatches on the view id.
        rootView2.findViewById(R.id.tx_login_verify_btn).setOnClickListener(this);
        rootView2.findViewById(R.id.btn_login).setOnClickListener(this);
        rootView2.findViewById(R.id.lay_login_root).setOnClickListener(this);
        rootView2.findViewById(R.id.tvItem).setOnClickListener(this);
        clearIcon.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty phone field hides the clear icon and uses the neutral line colour; any
                // text shows the icon and highlights the line.
                if (TextUtils.isEmpty(editable.toString())) {
                    clearIcon.setVisibility(View.GONE);
                    phoneLine.setBackgroundColor(getActivity().getResources().getColor(R.color.clr_line));

                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                    phoneLine.setBackgroundColor(getActivity().getResources().getColor(R.color.color_FFFFD940));

                }
                onPhoneChanged();
            }
        });
        verifyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skipped during a lockout; with text present, exactly 4 characters returns both
                // lines to the neutral colour and any other length highlights them.
                if (resendEnabled) {
                    if (TextUtils.isEmpty(editable.toString())) {
                        verifyLine.setBackgroundColor(getActivity().getResources().getColor(R.color.clr_line));
                    } else {
                        if (editable.toString().length() == 4) {
                            phoneLine.setBackgroundColor(getActivity().getResources().getColor(R.color.clr_line));
                            verifyLine.setBackgroundColor(getActivity().getResources().getColor(R.color.clr_line));
                        } else {
                            phoneLine.setBackgroundColor(getActivity().getResources().getColor(R.color.color_FFFFD940));
                            verifyLine.setBackgroundColor(getActivity().getResources().getColor(R.color.color_FFFFD940));
                        }
                    }
                    onVerifyChanged();
                }
            }
        });

        // Ticking or unticking the agreement re-runs updateLoginButton through onCheckedChanged.
        agreeCheckBox.setCheckedChangedListener(this);

        return rootView2;
    }

    public void onDestroyView() {
        super.onDestroyView();

        // Cancels the login and code requests by URL, removes any pending lockout timer and
        // unsubscribes the Rx login, so no callback touches the destroyed views.
        cancelRequestByUrl(ApiUrls.loginUrl());
        cancelRequestByUrl(ApiUrls.identifyUrl());

        handler.removeCallbacks(enableResendRunnable);
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
    }

    public void updateLoginButton() {
        // Enabled only when the trimmed phone and code are both non-empty and the checkbox is
        // selected; for example, a filled phone with an empty code keeps the button grey and
        // disabled.
        if (!TextUtils.isEmpty(getPhone()) && !TextUtils.isEmpty(getVerifyCode()) && agreeCheckBox.isSelected()) {
            loginButton.setEnabled(true);
            loginButton.setSelected(true);
            loginButton.setTextColor(getActivity().getResources().getColor(R.color.color_FFFFD940));
        } else {
            loginButton.setEnabled(false);
            loginButton.setSelected(false);
            loginButton.setTextColor(getActivity().getResources().getColor(R.color.color_FF666666));
        }
    }

    // 请求登录
    public void requestLogin() {

        // Loading is shown first; both outcomes of the Rx call hide it again, onLoginSuccess doing
        // so itself.
        LoadingUtils.INSTANCE.show(loadingView);
        // 业务参数
        String registrationId = NullUtil.nullToEmpty(JPushInterface.getRegistrationID(activity));
        LatLng latLng = AMapLocationUtils.getInstance().getLocation(null);
        // Without a location fix, lng and lat are passed as null.
        Double lng = latLng != null ? Double.valueOf(latLng.longitude) : null;
        Double lat = latLng != null ? Double.valueOf(latLng.latitude) : null;
        // The call runs on the IO scheduler and delivers on the main thread, so the callbacks can
        // touch views; the subscription is kept for onDestroyView.
        loginSubscription = PassengerApi.getService().login(getPhone(), getVerifyCode(), registrationId, "1", getDeviceId(),
                AppInfoUtils.getSystemVersion(), AppInfoUtils.getVersionName(getContext()), lng, lat)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(new ApiCallback<PassengerBean>() {
                    @Override
                    public void onSuccess(PassengerBean passengerBean) {
                        onLoginSuccess(passengerBean);
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        // A failure hides the loading view and shows the message; the error code
                        // is not used on this path.
                        LoadingUtils.INSTANCE.hide(loadingView);
                        ToastUtil.getInstance().showShort(message);
                    }
                }));
    }

    public void onPhoneChanged() {
        // Clears any error shown on the field, then re-evaluates the login button.
        phoneInput.setError(null);
        updateLoginButton();
    }

    public void onVerifyChanged() {
        verifyInput.setError(null);
        updateLoginButton();
    }

    @Override
    public void onSuccess(BaseResponse e, RequestConfig config) {
        super.onSuccess(e, config);

        // A LOGIN tag takes no action in this method; only IDENTIFY hides the loading view and
        // starts the countdown.
        switch (e.getRequestTag()) {
            case "LOGIN":
                break;
            case "IDENTIFY":
                // 发送验证码成功
                LoadingUtils.INSTANCE.hide(loadingView);
                startCountdown();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        updateLoginButton();
    }

}
