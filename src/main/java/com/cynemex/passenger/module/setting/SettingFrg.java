/*
 * Settings screen with three rows and one switch. The rows open common addresses (only after a
 * login check), run a manual version check, or open the about page, with the pages started through
 * CommonAty. The switch mirrors PassengerSettings' enabled flag. Its saved value is loaded when
 * the view is built, and every toggle writes the flag back and swaps which of the yes and no
 * labels is visible.
 */
package com.cynemex.passenger.module.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.net.RequestParams;
import com.cynemex.base.util.AppUtils;
import com.cynemex.base.util.LoginUtils;
import com.cynemex.base.util.update.UpdateManager;
import com.cynemex.passenger.R;
import com.cynemex.passenger.config.PassengerSettings;
import com.cynemex.passenger.module.commonaddr.CommonAddrFrg;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.api.ApiUrls;
import com.cynemex.taxicommon.module.about.AboutFrg;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;

/**
 * 设置页面
 */
public class SettingFrg extends BaseFrg implements CompoundButton.OnCheckedChangeListener {

    HeaderView headerView;

    Switch switchItem;

    TextView yesLabel;

    TextView noLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_setting, container, false);
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        switchItem = (Switch) rootView.findViewById(R.id.swItem);
        yesLabel = (TextView) rootView.findViewById(R.id.tvYes);
        noLabel = (TextView) rootView.findViewById(R.id.tvNo);
        // The fragment is its own click listener, and onClick tells these three rows apart by view
        // id.
        rootView.findViewById(R.id.setting_common_address).setOnClickListener(this);
        rootView.findViewById(R.id.setting_version_update).setOnClickListener(this);
        rootView.findViewById(R.id.setting_about_us).setOnClickListener(this);
        headerView.setTitle(R.string.str_setting);

        headerView.setListener(this);

        // The labels and switch state are set before the listener is attached, so restoring the
        // saved value does not fire onCheckedChanged and write the same value back.
        boolean isBcLive = PassengerSettings.getInstance().isEnabled();
        updateLabels(isBcLive);
        switchItem.setChecked(isBcLive);
        switchItem.setOnCheckedChangeListener(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_common_address) {
            // When checkLogin returns false, the address page is not opened here.
            if (LoginUtils.checkLogin(getActivity())) {
                CommonAty.start(getContext(), CommonAddrFrg.class);
            }
        } else if (id == R.id.setting_version_update) {
            // Both flags are set on the shared UpdateManager instance before checkUpdate, so this
            // check runs in manual mode with tips shown. The request carries the platform, the
            // driver flag and the installed version name.
            UpdateManager.getInstance().setManual(true);
            UpdateManager.getInstance().setShowTip(true);
            UpdateManager.getInstance().checkUpdate(getContext(), ApiUrls.getVersionUrl(), AppUserUtils.isDriver(), new RequestParams.Builder()
                    .put("platform", "android")
                    .put("isDriver", AppUserUtils.isDriver())
                    .put("versionNo", AppUtils.getVersionName(getContext()))
                    .build());
        } else if (id == R.id.setting_about_us) {
            CommonAty.start(getContext(), AboutFrg.class);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PassengerSettings.getInstance().setEnabled(isChecked);
        updateLabels(isChecked);
    }

    private void updateLabels(boolean isYes) {
        if (isYes) {
            // INVISIBLE, unlike GONE, keeps the hidden label's space, so swapping the labels does
            // not shift the layout.
            yesLabel.setVisibility(View.VISIBLE);
            noLabel.setVisibility(View.INVISIBLE);
        } else {
            yesLabel.setVisibility(View.INVISIBLE);

            noLabel.setVisibility(View.VISIBLE);
        }

    }
}
