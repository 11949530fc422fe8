/*
 * Resets a forgotten password by phone. The user enters a phone number, asks for a verification
 * code, then submits that code with a new password. Every text edit re-runs the form checks that
 * enable the send and submit buttons. The countdown field is shared by the send button, the
 * one-second timer and updateButtons, and keeps sending locked after a code goes out. Requests go
 * through the base fragment with a string tag, and onSuccess and onFailure act on the reply by
 * that tag or by its error code.
 */
package com.cynemex.passenger.module.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.base.utils.CallUtils;
import com.cynemex.base.utils.KeyboardUtils;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.passengercommon.data.entity.VerBean;
import com.cynemex.passengercommon.data.entity.VerCodeBean;
import com.cynemex.passengercommon.view.HeaderView;

import app.state.RoleState;
import app.config.ApiUrls;
import app.driver.location.SignUtils;

import szaz.taxi.passenger.R;

public class ChangePasswordFragment extends BaseFragment implements TextWatcher {

    HeaderView header;
    TextView hintView;
    EditText phoneEdit, verifyCodeEdit;
    EditText passwordEdit;
    EditText confirmEdit;
    TextView sendCodeButton;
    TextView submitButton;
    /**
     * Its visibility decides whether isFormValid applies the length and pattern rules to the new
     * password.
     */
    View passwordLayout;
    /**
     * Its visibility decides whether isFormValid requires the confirmation to be at least 6
     * characters.
     */
    View confirmLayout;
    View clearLine;
    /**
     * Seconds left before another code may be requested; 0 or less means sending is allowed.
     * startCountdown and the 101 failure path set it, and tickCountdown lowers it by one each
     * second.
     */
    private int countdown = 0;
    boolean sendEnabled = true;
    /**
     * The whole string must be ASCII letters and digits with at least one of each, since one group
     * must come before the other. For example "1a2b" matches ("1" then "a", with "2b" as the
     * tail), while "123456" and "abcdef" both fail.
     */
    public final static String PASSWORD_PATTERN = "([0-9]+[a-zA-Z]+|[a-zA-Z]+[0-9]+)[0-9a-zA-Z]*";

    private String getVerifyCode() {
        return verifyCodeEdit.getText().toString().trim();
    }

    private void showPasswordMismatch() {
        ToastUtil.getInstance().showShort("密码不一致");
    }

    /**
     * Called only after a code request succeeds, so the 60-second lock starts from the server's
     * confirmation, not from the tap.
     */
    private void startCountdown() {
        countdown = 60;
        tickCountdown();
    }

    /**
     * At 0 or below the button reads "重发" and is enabled again, which is how the lock ends.
     */
    private void setCountdownText(int time) {
        if (time > 0) {
            sendCodeButton.setText(time + "s");
            sendCodeButton.setEnabled(false);
        } else {
            sendCodeButton.setText("重发");
            sendCodeButton.setEnabled(true);
        }
    }

    /**
     * Decides only whether the submit button is enabled. It does not check that the two passwords
     * are equal; onClick checks that when submit is tapped.
     */
    private boolean isFormValid() {
        if (!CallUtils.isMobileNumber(getPhone())) {
            return false;
        }
        if (getVerifyCode().length() < 4) {
            return false;
        }
        if (passwordLayout.getVisibility() == View.VISIBLE) {
            if (getPassword().length() < 6) {
                return false;
            }
            if (!getPassword().matches(PASSWORD_PATTERN)) {
                return false;
            }
        }
        if (confirmLayout.getVisibility() == View.VISIBLE) {
            if (getConfirmPassword().length() < 6) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each call paints the current value and, while it is above 0, posts a decrement and another
     * call one second later. For example, starting from 3 the button shows "3s", "2s" and "1s",
     * then the call at 0 shows "重发" and posts nothing more. The null check stops the chain once
     * the view is gone.
     */
    private void tickCountdown() {
        if (sendCodeButton == null) {
            return;
        }
        setCountdownText(countdown);
        if (countdown > 0) {
            sendCodeButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    --countdown;
                    tickCountdown();
                }
            }, 1000);
        }
    }

    private String getConfirmPassword() {
        return confirmEdit.getText().toString().trim();
    }


    private String getPassword() {
        return passwordEdit.getText().toString().trim();
    }

    private String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit in the four watched fields re-evaluates both buttons, so they follow the input
        // as it is typed.
        updateButtons();

    }

    @Override
    public void onClick(View v) {
        // Ignores taps while a request's loading indicator is up, so a second request cannot be
        // sent on top of one in flight.
        if (isLoadingShowing()) {
            return;
        }
        switch (v.getId()) {
            //获取验证码
            case R.id.tx_verify_btn:
                String phone = getPhone();
                if (!CallUtils.isMobileNumber(phone)) {
                    ToastUtil.getInstance().showShort("手机号码不正确");
                    return;
                }
                // The current time in milliseconds is sent as the nonce, and the signature is
                // built from the phone and that same value, so the two must stay paired.
                String timestamp = "" + System.currentTimeMillis();
                String sign = SignUtils.sign(phone, timestamp);
                ParamMap map = new ParamMap.ParamMapBuilder()
                        .withString("mobile", phone)
                        .withString("noncestr", timestamp)
                        .withString("sign", sign)
                        .build();
                // The IDENTIFY tag is what onSuccess matches to start the countdown, and VerBean
                // is the reply class that the 101 failure path casts to.
                sendRequestWithLoading(IDENTIFY, ApiUrls.identifyUrl(), HttpMethod.POST, VerBean.class, map, true);
                break;
            case R.id.btn_submit:
                // Each failed check shows a toast and returns, so the keyboard stays open for a
                // correction. Only a request that was sent falls through to hide it.
                if (CallUtils.isMobileNumber(getPhone())) {
                    if (!TextUtils.isEmpty(getVerifyCode())) {
                        if (getConfirmPassword().equals(getPassword())) {
                            // The tag "resetPwd" must match the literal in onSuccess, or the
                            // activity will not close after a successful reset. The confirmation
                            // is sent as the password because the check above has just made it
                            // equal to the password.
                            sendRequestWithLoading("resetPwd",
                                    ApiUrls.resetPwdUrl(),
                                    HttpMethod.POST,
                                    BaseResponse.class,
                                    new ParamMap.ParamMapBuilder()
                                            .withString("mobile", getPhone())
                                            .withString("identifyCode", getVerifyCode())
                                            .withString("password", getConfirmPassword())
                                            .build(),
                                    false);
                        } else {
                            showPasswordMismatch();
                            return;
                        }
                    } else {
                        ToastUtil.getInstance().showShort("验证码不能为空");
                        return;
                    }

                } else {
                    ToastUtil.getInstance().showShort("请输入正确的11位手机号码");
                    return;
                }
                break;

        }

        // Taps on lay_root match neither case and reach this line directly, so tapping the
        // background just hides the keyboard.
        KeyboardUtils.hideKeyboard(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_change_password, container, false);
        header = (HeaderView) rootView.findViewById(R.id.header);
        hintView = (TextView) rootView.findViewById(R.id.tx_hint);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);

        sendCodeButton = (TextView) rootView.findViewById(R.id.tx_verify_btn);
        verifyCodeEdit = (EditText) rootView.findViewById(R.id.et_verify);
        passwordEdit = (EditText) rootView.findViewById(R.id.et_pwd);
        confirmEdit = (EditText) rootView.findViewById(R.id.et_conf_pwd);

        submitButton = (TextView) rootView.findViewById(R.id.btn_submit);
        passwordLayout = rootView.findViewById(R.id.pwd_layout);
        confirmLayout = rootView.findViewById(R.id.conf_pwd_layout);
        clearLine = rootView.findViewById(R.id.clr_line);
        // All three views share this fragment as their click handler, and onClick tells them apart
        // by view id.
        rootView.findViewById(R.id.tx_verify_btn).setOnClickListener(this);
        rootView.findViewById(R.id.btn_submit).setOnClickListener(this);
        rootView.findViewById(R.id.lay_root).setOnClickListener(this);
        // The same watcher is on all four inputs, so a change in any of them refreshes the
        // buttons.
        confirmEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        verifyCodeEdit.addTextChangedListener(this);
        ViewUtils.applyStatusBarPadding(header, false);
        header.setListener(this);
        header.setTitle("忘记密码");
        phoneEdit.setEnabled(true);
        hintView.setText("请验证您的手机号并重置密码！");
        passwordEdit.setHint("设置新密码（6-16位数字、字母）");
        confirmEdit.setHint("确认新密码");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    void updateButtons() {
        submitButton.setEnabled(isFormValid());
        // The send button is enabled only for a valid mobile number while no countdown is running,
        // so typing cannot unlock it during the lock.
        sendCodeButton.setEnabled(CallUtils.isMobileNumber(getPhone()) && countdown <= 0);
    }


    static final String IDENTIFY = "IDENTIFY";

    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        super.onSuccess(response, config);
        switch (response.getRequestTag()) {
            case IDENTIFY:
                ToastUtil.getInstance().showLong("发送验证码成功");
                startCountdown();
                break;
            case "resetPwd":
                ToastUtil.getInstance().showShort("密码成功");
                // A successful reset closes the hosting activity rather than going back within it.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onFailure(BaseResponse response, RequestConfig config) {
        super.onFailure(response, config);
        ToastUtil.getInstance().showShort(response.getMessage());
        // 2001 shows a dialog saying the phone number has not been verified by the company. 2004
        // shows a banned-account dialog whose first button places a call. 101 restarts the send
        // lock from the server's value. Any other code shows only the toast above.
        if (2001 == response.getErrCode()) {
            AlertDialogHelper.showConfirmMessageDialog(getContext(), "您的手机号未经过公司验证", "请检查输入是否正确，或者联系所属公司进行验证。", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogHelper.dismissCurrentDialog();
                }
            });
            ToastUtil.getInstance().showShort(response.getMessage());
        } else if (response.getErrCode() == 2004) {
            AlertDialogHelper.showDoubleButtonDialog(getContext(), "账号已被封", "您的账号已被封，如有疑问请联系客服", "联系客服", "我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallUtils.callPhone(getContext(), RoleState.getBuildTag());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogHelper.dismissCurrentDialog();
                }
            });
        } else if (response.getErrCode() == 101) {
            // Code 101 comes on the code request, made with VerBean. The server's remaining wait,
            // in seconds, becomes the countdown.
            VerCodeBean bean = ((VerBean) response).getData();
            sendEnabled = false;
            sendCodeButton.setEnabled(sendEnabled);
            sendCodeButton.setText(bean.getTime() + "s");
            // For example, a server time of 45 shows "45s", and 45 ticks later the button reads
            // "重发" and is enabled again.
            countdown = bean.getTime();
            tickCountdown();
            ToastUtil.getInstance().showShort(response.getMessage());
        }
    }

}
