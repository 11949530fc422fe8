/*
 * Settings screen for the passenger. It inflates the settings layout, routes every row and the
 * logout button to one click handler, and shows the push-notice flag in a switch whose changes are
 * written straight back to NoticeSettings. Logout takes two steps: a confirm dialog starts a POST
 * tagged "LOGOUT" through the base fragment, and the session is cleared only when onSuccess later
 * receives a response carrying that tag.
 */
package com.cynemex.passenger.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.base.utils.AppInfoUtils;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.base.utils.progress.UpgradeManager;
import com.cynemex.passenger.helper.NoticeSettings;
import com.cynemex.passenger.module.fontsize.SetingFontSizeAty;
import com.cynemex.passenger.module.login.SettingPwdActivity;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passenger.ui.address.AddressFragment;
import com.cynemex.passenger.ui.mine.MyInfoFragment;
import app.state.RoleState;
import app.config.ApiUrls;
import app.presenter.about.AboutFragment;
import com.cynemex.passengercommon.module.common.WebAty;
import com.cynemex.passengercommon.view.CommonAty;
import com.cynemex.passengercommon.view.HeaderView;

import szaz.taxi.passenger.R;

public class SettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    HeaderView header;
    Switch pushSwitch;
    TextView versionText;

    private void logout() {
        // The request tag must match the case in onSuccess, or a successful logout would leave the
        // token and passenger in place.
        sendRequestWithLoading("LOGOUT", ApiUrls.logoutUrl(), HttpMethod.POST, BaseResponse.class, new ParamMap.ParamMapBuilder().build(), true);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Stores the new state at once, with no confirmation or server call.
        NoticeSettings.getInstance().setEnabled(b);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_common_address: {
                if (LoginUtil.checkLogin(getActivity())) {
                    CommonAty.start(getContext(), AddressFragment.class);
                }
            }
            break;
            case R.id.setting_version_update: {
                // The flags on the shared UpgradeManager are set before checkUpgrade runs; the
                // role code goes both as an argument and as the isDriver parameter.
                UpgradeManager.getInstance().setForceUpgrade(true);
                UpgradeManager.getInstance().setManualCheck(true);
                UpgradeManager.getInstance().checkUpgrade(getContext(), ApiUrls.versionUrl(), RoleState.getRoleCode(), new ParamMap.ParamMapBuilder()
                        .withString("platform", "android").withString("isDriver", RoleState.getRoleCode())
                        .withString("versionNo", AppInfoUtils.getVersionCode(getContext())).build());
            }
            break;
            case R.id.setting_about_us: {
                CommonAty.start(getContext(), AboutFragment.class);
            }
            break;
            case R.id.setting_common_font: {
                startActivity(new Intent(getActivity(), SetingFontSizeAty.class));
            }
            break;
            case R.id.my_info:
                //我的信息
                CommonAty.start(getContext(), MyInfoFragment.class);
                break;
            case R.id.update_pwd:
                //修改密码
                showToast("修改密码");
                break;
            case R.id.layoutPrivate:
                WebAty.startWithTitle(getContext(), passengerAgreementUrl, "隐私政策");
                break;
            case R.id.btn_logout: {
                // Both buttons close the dialog through AlertDialogHelper's current-dialog handle;
                // confirming also starts the logout request, whose result arrives later in
                // onSuccess.
                AlertDialogHelper.showDoubleButtonDialog(getContext(), "提示", "确定退出登录？", "确定", "取消",
                        confirmView -> {
                            logout();
                            AlertDialogHelper.dismissCurrentDialog();
                        },
                        cancelView -> {
                            AlertDialogHelper.dismissCurrentDialog();
                        });
            }
            break;
            case R.id.setting_pwd:
                // A logged-in user opens the password screen with false; otherwise checkLogin
                // handles the not-logged-in case.
                if (LoginUtil.isLogin()) {
                    SettingPwdActivity.start(getContext(), false);
                } else {
                    LoginUtil.checkLogin(getActivity());
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigns the base-class rootView field rather than a local.
        rootView = inflater.inflate(R.layout.lay_setting, container, false);

        header = rootView.findViewById(R.id.hdView);
        ViewUtils.applyStatusBarPadding(header, false);
        pushSwitch = rootView.findViewById(R.id.swItem);
        versionText = rootView.findViewById(R.id.version_name);

        rootView.findViewById(R.id.setting_common_address).setOnClickListener(this);
        rootView.findViewById(R.id.setting_version_update).setOnClickListener(this);
        rootView.findViewById(R.id.setting_about_us).setOnClickListener(this);
        rootView.findViewById(R.id.setting_common_font).setOnClickListener(this);
        rootView.findViewById(R.id.my_info).setOnClickListener(this);
        rootView.findViewById(R.id.update_pwd).setOnClickListener(this);
        rootView.findViewById(R.id.layoutPrivate).setOnClickListener(this);
        rootView.findViewById(R.id.btn_logout).setOnClickListener(this);
        rootView.findViewById(R.id.setting_pwd).setOnClickListener(this);

        header.setTitle(R.string.str_setting);
        header.setListener(this);
        boolean isOpen = NoticeSettings.getInstance().isEnabled();
        // The initial state is set before the listener is attached, so opening the screen does not
        // write the flag back.
        pushSwitch.setChecked(isOpen);
        pushSwitch.setOnCheckedChangeListener(this);
        // Prefixes the version name with "v", so a version name of 2.3.1 shows as v2.3.1.
        versionText.setText("v" + AppInfoUtils.getVersionName(getContext()));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSuccess(BaseResponse baseResponse, RequestConfig requestConfig) {
        super.onSuccess(baseResponse, requestConfig);

        // Only the "LOGOUT" tag is handled here; responses with other tags get just the base
        // handling from super.onSuccess.
        switch (baseResponse.getRequestTag()) {
            case "LOGOUT": {
                // Clearing the stored token and the in-memory passenger ends the session on the
                // device before the screen closes; getActivity() must still be attached when the
                // response arrives.
                AppPrefs.getInstance().setToken("");
                PassengerManager.getInstance().setPassenger(null, null);
                ToastUtil.getInstance().showShort("退出成功");
                getActivity().finish();
            }
            break;
        }
    }


}
