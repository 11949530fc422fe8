/*
 * Shows the about screen: a version line, a content panel and an introduction text that replace
 * each other on tap, plus a share entry. onCreateView inflates the layout, routes clicks to this
 * fragment's onClick and fills the version from the package manager. Sharing opens a configured
 * web page inside the app when the user is logged in and the share config is switched on;
 * otherwise it falls back to a system share of the store link from ApiUrls.
 */
package app.presenter.about;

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

import com.cynemex.base.BaseFragment;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.passengercommon.data.entity.MyConfig;
import com.cynemex.passengercommon.module.common.WebAty;
import com.cynemex.passengercommon.view.HeaderView;
import com.cynemex.passenger.session.PassengerManager;

import app.state.RoleState;
import app.config.ApiUrls;
import app.driver.location.ShareUtil;
import app.util.map.ShareConfigManager;

import szaz.taxi.passenger.R;

/**
 * 关于页面
 */
public class AboutFragment extends BaseFragment {

	private static final String logTag = "AboutFrg";

	private HeaderView header;
	private RelativeLayout introduceLayout;
	private RelativeLayout shareLayout;
	private TextView versionText;
	private LinearLayout contentLayout;
	private TextView introduceText;

	/**
	 * 获取应用版本
	 */
	private static String getVersionName(Context context) {
		// Stays empty when the lookup throws, so the result can go straight into a TextView.
		String versionName = "";
		if (context == null) return "";

		try {
			String packageName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			// Flags value 0 asks only for basic package data, which already includes versionName.
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The error is logged and swallowed; the method then returns the empty initial value.
			LogUtils2.error(logTag, "bin--> AboutFrg#getVerName(): " + e);
		}
		return versionName;
	}

	/**
	 * showContent and showIntroduce always set the two views to opposite visibility, so exactly
	 * one of the panel and the introduction is shown.
	 */
	private void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		introduceText.setVisibility(View.GONE);
	}

	private void setupHeader() {
		header.setTitle("关于我们");
		header.setListener(this);
	}

	private void showIntroduce() {
		contentLayout.setVisibility(View.GONE);
		introduceText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The base fragment sees the click first; the switch then handles only this screen's three
		// ids.
		super.onClick(v);
		switch (v.getId()) {
			// Tapping the introduce row hides the panel; tapping the introduction text itself
			// brings the panel back.
			case R.id.rel_introduce:
				showIntroduce();
				break;
			case R.id.rel_share: {
				final MyConfig shareConfig = ShareConfigManager.getInstance().getConfig();
				// All three conditions must hold: the URL needs the logged-in passenger's mobile
				// number, and only getOpen() equal to 1 selects the web page; a missing config or
				// any other value takes the system share.
				if (LoginUtil.isLogin()
						&& shareConfig != null
						&& shareConfig.getOpen() == 1) {
					// In this app the result is host + "?isDriver=0&mobile=" + the mobile number:
					// the role code is "0", the server's code for passengers.
					final String url = shareConfig.getHost() + "?isDriver=" +
							RoleState.getRoleCode() + "&mobile=" + PassengerManager
							.getInstance().getPassenger().getMobile();

					// The page title comes from the same config that supplied the host.
					WebAty.startWithTitle(getContext(), url, shareConfig.getTitle());
				} else {
					// The fallback shares fixed string resources, the store link and the login
					// logo through ShareUtil.
					final String shareTitle = getString(R.string.str_share_app_title);
					final String shareContent = getString(R.string.str_share_app_content);
					ShareUtil.shareResource(getContext(),
							shareTitle,
							shareContent,
							ApiUrls.appStoreUrl,
							R.drawable.login_logo);
				}
				break;
			}
			case R.id.tv_introduce:
				showContent();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_about, container, false);
		header = (HeaderView) rootView.findViewById(R.id.head);
		ViewUtils.applyStatusBarPadding(header, false);
		rootView.findViewById(R.id.rel_introduce).setOnClickListener(this);
		rootView.findViewById(R.id.rel_share).setOnClickListener(this);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.lin_con);
		versionText = (TextView) rootView.findViewById(R.id.app_version);
		introduceText = (TextView) rootView.findViewById(R.id.tv_introduce);
		introduceText.setOnClickListener(this);
		// Runs after the views are found; if getActivity() returns null, the version text is empty
		// rather than an exception being thrown.
		versionText.setText(getVersionName(getActivity()));

		// Must run after header is assigned above, since setupHeader dereferences it.
		setupHeader();
		return rootView;
	}
}
