/*
 * Runs the splash screen: it first makes sure the user has agreed to the privacy policy, then
 * loads the splash image and version label, picks the next screen, requests location, phone-state
 * and storage permissions, and moves on after a fixed delay whatever the permission outcome.
 * Agreement is stored in AppPrefs, so onCreate shows the dialog only while that flag is false.
 * Declining opens a second confirm dialog that either reopens the policy or closes the activity,
 * so the two dialogs can alternate until the user decides. Permission results reach the
 * PermissionUtil request through onActivityResult and onRequestPermissionsResult, which both use
 * the checker created in initSplash.
 */
package com.cynemex.passenger.module.launch;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.AppInfoUtils;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.PermissionUtil;
import com.cynemex.base.utils.ShortcutHelper;
import com.cynemex.passenger.dialog.ConfirmDialog;
import com.cynemex.passenger.dialog.PrivacyPolicyDialog;
import com.cynemex.passenger.module.guide.GuideAty;
import com.cynemex.passenger.module.home.HomeAty;
import com.cynemex.passenger.module.login.LoginAty;
import com.cynemex.passengercommon.module.common.WebAty;

import com.bumptech.glide.Glide;

import szaz.taxi.passenger.R;

/**
 * 启动页
 */
public class LaunchAty extends BaseAty {

    ImageView launchBg;
    TextView versionText;

    /**
     * Created in initSplash; both result callbacks below forward to it, so it has to exist before
     * the permission flow reports back.
     */
    private PermissionUtil.PermissionRequest permissionChecker;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionChecker.onActivityResult(this, requestCode, resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_launch);

        launchBg = (ImageView) findViewById(R.id.launch_bg);
        versionText = (TextView) findViewById(R.id.launch_version);

        // Users who agreed on an earlier launch go straight to the splash flow; otherwise the
        // policy dialog is posted 1500 ms later on the content view.
        if (AppPrefs.getInstance().isPrivacyAgreed()) {
            initSplash();
        } else {
            // 展示用户隐私政策
            getContentView().postDelayed(() -> {
                showPrivacyPolicy();
            }, 1500);
        }

    }

    private void showPrivacyPolicy() {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this, R.layout.privary_pop_layout, false);
        dialog.show(this);
        // Agreeing stores the flag before initSplash runs, so later launches skip the dialog.
        dialog.fadeInStep().setOnClickListener(view -> {
            AppPrefs.getInstance().setPrivacyAgreed(true);
            initSplash();
            dialog.dismiss();
        });
        // Declining clears the flag and hands over to the follow-up confirm dialog instead of
        // continuing.
        dialog.fadeOutStep().setOnClickListener(view -> {
            showUserAgreement();
            AppPrefs.getInstance().setPrivacyAgreed(false);
            dialog.dismiss();
        });

        // Tapping either the title or the body opens the policy page in WebAty without closing the
        // dialog.
        dialog.getTitle().setOnClickListener(view -> {
            WebAty.startWithTitle(this, passengerAgreementUrl, "隐私政策");
        });
        dialog.getContent().setOnClickListener(view -> {
            WebAty.startWithTitle(this, passengerAgreementUrl, "隐私政策");
        });
    }

    public void showUserAgreement() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, R.layout.warm_layout);
        confirmDialog.show(this);
        confirmDialog.getCommitButton().setText("查看协议");
        confirmDialog.fadeInStep().setText("仍不同意");
        // Removes any compound drawables from the title view so only the HTML text is shown.
        confirmDialog.getTitleView()
                .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        confirmDialog.getTitleView().setText(Html
                .fromHtml("您需要同意示例打车乘客端的<font  color='#ffd940' >《隐私政策》</font>。才能继续使用我们的产品和服务"));

        // Refusing a second time closes the launch screen without ever reaching initSplash.
        confirmDialog.fadeInStep().setOnClickListener(view -> {
            confirmDialog.dismiss();
            finish();
        });
        // Viewing the agreement reopens the policy dialog, where the user can still agree.
        confirmDialog.getCommitButton().setOnClickListener(v -> {
            showPrivacyPolicy();
            confirmDialog.dismiss();
        });
        confirmDialog.getTitleView().setOnClickListener(view -> {
            WebAty.startWithTitle(this, passengerAgreementUrl, "隐私政策");
        });
    }

    /**
     * Waits 2000 ms so the splash stays visible, starts the target with no transition animation,
     * and finishes this activity so Back does not return to the splash.
     */
    private void navigateTo(Class nextPage) {
        getContentView().postDelayed(() -> {
            startActivity(new Intent(this, nextPage));
            overridePendingTransition(0,0);
            finish();
        }, 2000);
    }

    private void initSplash() {
        Glide.with(this).load(Integer.valueOf(R.mipmap.splash_bg)).into(launchBg);
        versionText.setText("v" + AppInfoUtils.getVersionName(this));

        Class nextPage;
        // An empty "first-open" preference marks a first launch and routes to the guide; otherwise
        // a logged-out user goes to login and anyone else goes home.
        if ("".equals(AppPrefs.getInstance().getString("first-open"))) {
            // 第一次启动
            nextPage = GuideAty.class;
        } else if (LoginUtil.isLogout()) {
            // 未登录
            nextPage = LoginAty.class;
        } else {
            // 已登录
            nextPage = HomeAty.class;
        }

        // 检测权限
        permissionChecker = PermissionUtil.create(new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                navigateTo(nextPage);
            }

            @Override
            public void onDenied(String... permission) {
                navigateTo(nextPage);
            }
        });
        // Both callbacks call navigateTo with the same target, so a refused permission never
        // blocks the launch; the 2000 ms delay starts only once PermissionUtil reports a result.
        permissionChecker.requestPermissions(this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The shortcut is created while the new-version flag is set, and the flag is cleared right
        // after, so later launches skip it until something sets it again.
        if (AppPrefs.getInstance().isNewVersion()) {
            // 创建桌面快捷方式
            ShortcutHelper.createShortcut(this, LaunchAty.class, R.drawable.ic_launcher, R.string.app_name);
            AppPrefs.getInstance().setNewVersion(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionChecker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
