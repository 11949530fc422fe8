/*
 * Shows an about screen with the header title, the installed app version and a contact line with
 * the support phone number. Tapping the contact line opens the dialer with that number. Tapping
 * the other row copies a fixed ID string to the clipboard and shows a toast. The fragment itself
 * is the click listener for the back button and both rows, so onClick routes by view id.
 */
package com.cynemex.taxicommon.module.about;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.PhoneUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.view.HeaderView;

public class AboutFrg extends BaseFrg {
    private HeaderView headerView;
    private TextView versionText;
    private TextView callUsText;
    private TextView wechatText;
    private View wechatBottomLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up right after inflation and before initViews, which uses them, so
        // this order must be kept.
        rootView = inflater.inflate(R.layout.frg_about, container, false);
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        versionText = (TextView) rootView.findViewById(R.id.about_version);
        callUsText = (TextView) rootView.findViewById(R.id.about_call_us);
        wechatText = (TextView) rootView.findViewById(R.id.about_wechat);
        wechatBottomLine = rootView.findViewById(R.id.about_wechat_bottom_line);
        initViews();
        return rootView;
    }

    private void initViews() {
        headerView.setTitle("关于");
        headerView.setOnBackClickListener(this);
        // An empty result from getVersionName still gives the label "v " instead of failing.
        versionText.setText("v " + getVersionName(getContext()));
        callUsText.setText("联系我们 " + AppUserUtils.getPhone());
        callUsText.setOnClickListener(this);
        wechatText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super gets every click first; only the two row ids are handled here.
        super.onClick(v);
        if (v.getId() == R.id.about_call_us) {
            PhoneUtil.dial(getContext(), AppUserUtils.getPhone());
        } else if (v.getId() == R.id.about_wechat) {
            // copy the WeChat ID to the clipboard
            ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText("ExampleRide");
            ToastUtil.getInstance().show("微信ID已经复制到剪贴板");
        }
    }

    /**
     * Reads the versionName of this app's own package through PackageManager. It returns an empty
     * string when the context is null, as before the fragment is attached, or when the package
     * lookup throws, which is only logged.
     */
    private static String getVersionName(Context context) {
        String versionName = "";
        if (context == null) return versionName;
        try {
            String pkName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("bin-->", "AboutFrg#getVerName(): " + e);
        }
        return versionName;
    }
}
