/*
 * Exercises the settings screen under Robolectric, with a stub server started for each test and a
 * passenger logged in by mobile. Each test opens CommonAty hosting SettingFragment from a plain
 * activity, then taps a row and follows the intent it started. The password page is opened with
 * StartSteps and its server reply is awaited, log-out goes through a confirm dialog, and the
 * version checks depend on what the test publishes in the server's store. The server is stopped
 * after every test.
 */
package com.cynemex.passenger.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.base.button.ParamMap;
import com.cynemex.base.utils.AppInfoUtils;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.progress.UpgradeManager;
import com.cynemex.passenger.StartSteps;
import com.cynemex.passenger.module.fontsize.SetingFontSizeAty;
import com.cynemex.passenger.module.login.SettingPwdActivity;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passengercommon.view.CommonAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.ApiUrls;
import app.state.RoleState;
import stubserver.Store;
import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

/**
 * Settings, opened as the menu opens them: password, font size, log-out and the version check,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /**
     * The mobile the session logs in with; the password tests look the user up in the store by it.
     */
    private static final String MOBILE = "13800138888";

    private StubServer server;
    private CommonAty settings;

    @Before
    public void openSettings() throws Exception {
        server = Jobs.startServer();
        Screens.logIn(server, MOBILE, "王");
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        CommonAty.start(menu, SettingFragment.class);
        // The settings activity is built from the intent the menu activity started, so it gets the
        // same extras that name SettingFragment.
        settings = StartSteps.open(CommonAty.class, shadowOf(menu).getNextStartedActivity()).get();
    }

    @After
    public void stop() {
        Jobs.stopServer(server);
    }

    /**
     * Clicks a settings row and returns the activity it started next, or null if it started none.
     */
    private Intent tap(int row) {
        settings.findViewById(row).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void setsAPassword() throws Exception {
        Intent started = tap(R.id.setting_pwd);
        SettingPwdActivity page = StartSteps.open(SettingPwdActivity.class, started).get();
        Store.User user = server.store.userByMobile(MOBILE);
        // getHasPassword stays null until the server answers, so this await marks the reply. False
        // means the page sets a new password rather than changing one.
        Jobs.await(() -> page.getHasPassword() != null);
        assertFalse(page.getHasPassword());

        ((EditText) page.findViewById(R.id.et_confirm_password)).setText("abc123");
        // Only the confirm field is filled. The success toast and the stored password show that
        // this is enough for a user without a password.
        page.findViewById(R.id.btn_change).performClick();
        Jobs.await(page::isFinishing);
        assertEquals("设置密码成功", Screens.toastText());
        assertNotNull(user.password);
    }

    /** Confirm tapped before the has-password reply: no crash, it asks again, and the next tap sets the password. */
    @Test
    public void aTapBeforeTheHasPasswordReplyDoesNotCrash() throws Exception {
        SettingPwdActivity page;
        synchronized (server.store) { // the server is busy: its has-password reply can't come yet
            page = StartSteps.open(SettingPwdActivity.class, tap(R.id.setting_pwd)).get();
            ((EditText) page.findViewById(R.id.et_confirm_password)).setText("abc123");
            page.findViewById(R.id.btn_change).performClick();
        }
        // After the reply, the early tap must have had no effect: the page stays open and no
        // password is stored.
        Jobs.await(() -> page.getHasPassword() != null);
        assertFalse(page.isFinishing());
        assertNull(server.store.userByMobile(MOBILE).password);

        // The second tap comes after the reply, so this time the password is sent.
        StartSteps.tap(page.findViewById(R.id.btn_change));
        Jobs.await(page::isFinishing);
        assertEquals("设置密码成功", Screens.toastText());
        assertNotNull(server.store.userByMobile(MOBILE).password);
    }

    @Test
    public void aPasswordOfLettersOnlyIsRefused() throws Exception {
        SettingPwdActivity page = StartSteps.open(SettingPwdActivity.class, tap(R.id.setting_pwd)).get();
        Jobs.await(() -> page.getHasPassword() != null);

        ((EditText) page.findViewById(R.id.et_confirm_password)).setText("abcdef");
        // The refusal is checked right after the click with no await, and no password reaches the
        // store.
        page.findViewById(R.id.btn_change).performClick();
        assertEquals("密码必须是数字和字母的组合", Screens.toastText());
        assertNull(server.store.userByMobile(MOBILE).password);
    }

    @Test
    public void opensTheFontSize() {
        // Font size opens its own activity rather than a CommonAty page, so only the started class
        // name is compared.
        assertEquals(SetingFontSizeAty.class.getName(), tap(R.id.setting_common_font).getComponent().getClassName());
    }

    @Test
    public void logsOut() throws Exception {
        settings.findViewById(R.id.btn_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's two buttons are told apart by their text rather than their ids: whichever
        // one reads 确定 is clicked.
        for (int button : new int[]{R.id.cancel_btn, R.id.comfirm_btn}) {
            TextView view = confirm.findViewById(button);
            if ("确定".equals(view.getText().toString())) {
                view.performClick();
            }
        }

        Jobs.await(settings::isFinishing);
        // Log-out leaves an empty string as the stored token and drops the cached passenger.
        assertEquals("", AppPrefs.getInstance().getToken());
        assertNull(PassengerManager.getInstance().getPassenger());
    }

    @Test
    public void theVersionCheckOffersANewerVersion() throws Exception {
        // Publishes a version that is not forced, which the check is expected to offer in the
        // upgrade popup.
        server.store.publishVersion("9.9.9", 999, "修复了一些问题", 12.5, false);
        tap(R.id.setting_version_update);

        // The result is read from the UpgradeManager singleton, not from the settings screen.
        Jobs.await(() -> UpgradeManager.getInstance().upgradeDialog != null
                && UpgradeManager.getInstance().upgradeDialog.getPopupWindow().isShowing());
    }

    /** The home screen's check on each return, after its first prompt: a forced version is still offered. */
    @Test
    public void aForcedVersionIsOfferedOnALaterCheck() throws Exception {
        server.store.publishVersion("9.9.9", 999, "修复了一些问题", 12.5, true);
        // The singleton's dialog and force flag are reset as after a first prompt. The check is
        // then called directly with the version URL, the role code and the platform, role and
        // version parameters.
        UpgradeManager.getInstance().upgradeDialog = null;
        UpgradeManager.getInstance().setForceUpgrade(false);
        UpgradeManager.getInstance().checkUpgrade(settings, ApiUrls.versionUrl(), RoleState.getRoleCode(),
                new ParamMap.ParamMapBuilder().withString("platform", "android").withString("isDriver", RoleState.getRoleCode())
                        .withString("versionNo", AppInfoUtils.getVersionName(settings)).build());

        Jobs.await(() -> UpgradeManager.getInstance().upgradeDialog != null
                && UpgradeManager.getInstance().upgradeDialog.getPopupWindow().isShowing());
    }

    @Test
    public void theVersionCheckSaysWhenThisIsTheLatest() throws Exception {
        tap(R.id.setting_version_update);
        // With no version published, the check ends in the latest-version toast.
        Jobs.await(() -> "已是最新版本".equals(Screens.toastText()));
    }
}
