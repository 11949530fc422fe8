/*
 * Shows an about screen with the app version, an introduction text and a share entry. onCreateView
 * inflates the layout, registers this fragment for clicks, fills in the version and sets the
 * header. onClick sends each click by view id. The introduction row and the introduction text
 * switch between two views, one of them shown at a time, and the share row either opens a
 * configured web page or falls back to the system share helper.
 */
package com.cynemex.passengercommon.module.about;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.utils.Logger;
import com.cynemex.base.utils.NetworkUtils;
import com.cynemex.passenger.user.UserManager;
import com.cynemex.passengercommon.AppRole;
import com.cynemex.passengercommon.utils.ShareHelper;
import com.cynemex.passengercommon.utils.config.ConfigManager;
import com.cynemex.passengercommon.data.entity.MyConfig;
import com.cynemex.passengercommon.module.common.WebAty;
import com.cynemex.passengercommon.view.HeaderView;

import szaz.taxi.passenger.R;

public class AboutFrg extends BaseFrg {

    private HeaderView headerView;
    private RelativeLayout shareLayout;
    private RelativeLayout introduceLayout;
    private TextView versionText;
    private LinearLayout contentLayout;
    private TextView introduceText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_about, container, false);
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);

        rootView.findViewById(R.id.rel_introduce).setOnClickListener(this);
        rootView.findViewById(R.id.rel_share).setOnClickListener(this);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.lin_con);
        versionText = (TextView) rootView.findViewById(R.id.app_version);
        introduceText = (TextView) rootView.findViewById(R.id.tv_introduce);
        introduceText.setOnClickListener(this);
        // getActivity() may be null here, in which case getVersionName returns an empty string and
        // the version text stays blank.
        versionText.setText(getVersionName(getActivity()));

        initHeader();

        return rootView;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();

        // Tapping the introduction row shows the introduction text, and tapping that text brings
        // the content back.
        if (id == R.id.rel_introduce) {
            showIntroduce();
        } else if (id == R.id.rel_share) {
            MyConfig config = ConfigManager.getInstance().getConfig();
            // The web share page is used only when all three hold: network is up, a config has
            // been loaded, and its open flag equals 1. Anything else falls through to the local
            // share below.
            if (NetworkUtils.isNetworkAvailable() && config != null && config.getOpen() == 1) {
                // The URL appends two query parameters to the configured host: isDriver, from
                // AppRole.isDriver(), and the current user's mobile number.
                String url = config.getHost() + "?isDriver=" + AppRole.isDriver() + "&mobile="
                        + UserManager.getInstance().getUser().getMobile();
                WebAty.a(getContext(), url, config.getTitle());
            } else {
                // The fallback shares fixed title and content strings, a fixed download link and
                // the login logo drawable.
                ShareHelper.share(getContext(),
                        getString(R.string.str_share_app_title),
                        getString(R.string.str_share_app_content),
                        "http://a.app.qq.com/o/simple.jsp?pkgname=szaz.taxi.passenger&channel=YOUR_CHANNEL_ID&fromcase=60001",
                        R.drawable.login_logo);
            }

        } else if (id == R.id.tv_introduce) {
            showContent();
        }
    }

    /**
     * showIntroduce and showContent set the two views to opposite visibility, so at most one is
     * shown at a time.
     */
    private void showIntroduce(){
        contentLayout.setVisibility(View.GONE);
        introduceText.setVisibility(View.VISIBLE);
    }

    private void showContent(){
        contentLayout.setVisibility(View.VISIBLE);
        introduceText.setVisibility(View.GONE);
    }

    /**
     * Returns "" for a null context or when the package lookup throws NameNotFoundException; flag
     * 0 asks PackageManager for no extra package details.
     */
    private static String getVersionName(Context context) {
        if (context == null) return "";

        String packageName = context.getPackageName();
        String versionName = "";

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("dev-->", "AboutFrg#getVerName(): " + e);
        }

        return versionName;
    }


    private void initHeader() {
        // A fixed literal title, unlike the points screen, which uses a string resource.
        headerView.setTitle("关于");
        headerView.bindFragment(this);
    }


}
