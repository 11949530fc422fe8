/*
 * Robolectric tests of LoginAty against a StubServer. logInWith types the phone, asks for a code
 * and waits until the server holds one for that number, then types it or a given other code, ticks
 * the agreement and taps log in. The first test follows a successful log-in: it checks the two
 * screens started, the stored token and session passenger, then fills in the info page and checks
 * the surname and gender written to the server. The other tests check that a wrong code starts
 * nothing and stores no token, and that an empty phone sends no SMS.
 */
package com.cynemex.passenger.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cynemex.base.utils.AppPrefs;
import com.cynemex.passenger.StartSteps;
import com.cynemex.passenger.module.home.HomeAty;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passenger.ui.info.InfoFragment;
import com.cynemex.passengercommon.view.CommonAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

/**
 * Log-in by phone and SMS code, on the log-in screen the launch screen opens, against the server
 * stand-in; a first log-in then asks the passenger's surname and gender.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String MOBILE = "13800138555";

    private StubServer server;
    private LoginAty login;

    @Before
    public void open() throws Exception {
        server = Jobs.startServer();
        login = Robolectric.buildActivity(LoginAty.class).setup().get();
    }

    @After
    public void stop() {
        Jobs.stopServer(server);
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        StartSteps.tap(login.findViewById(id));
    }

    /** Phone, "get code", then the code the server sent (or another), the agreement, "log in". */
    private void logInWith(String codeOrNull) throws Exception {
        type(R.id.et_login_phone, MOBILE);
        click(R.id.tx_login_verify_btn);
        // The code is sent asynchronously; waiting here also ensures the smsCode read on the next
        // line is not null.
        Jobs.await(() -> server.smsCode(MOBILE) != null);
        type(R.id.et_login_verify, codeOrNull != null ? codeOrNull : server.smsCode(MOBILE));
        click(R.id.cb_login_agree);
        // Checked before tapping, so a disabled button cannot let the tap pass unnoticed.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        click(R.id.btn_login);
    }

    @Test
    public void firstLogInWithTheSmsCodeGoesHomeAndAsksSurnameAndGender() throws Exception {
        logInWith(null);

        // The info page opens on top of the home screen.
        Intent info = StartSteps.nextStarted(login);
        assertEquals(InfoFragment.class, info.getSerializableExtra(CommonAty.SHOW_TYPE_KEY));
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeAty.class.getName(), home.getComponent().getClassName());
        // The store's user is read before the page submits, so the later assertions rely on the
        // store updating this same object.
        Store.User user = server.store.userByMobile(MOBILE);
        assertFalse(AppPrefs.getInstance().getToken().isEmpty());
        assertEquals(MOBILE, PassengerManager.getInstance().getPassenger().getMobile());
        assertTrue(login.isFinishing());

        CommonAty page = StartSteps.open(CommonAty.class, info).get();
        ((EditText) page.findViewById(R.id.et_first_name)).setText("王");
        // Female is stored on the server as sex "0".
        page.findViewById(R.id.tx_call_setting_female).performClick();
        page.findViewById(R.id.btn_ok).performClick();
        Jobs.await(page::isFinishing);
        assertEquals("王", user.name);
        assertEquals("0", user.sex);
    }

    @Test
    public void aWrongCodeKeepsThePassengerHere() throws Exception {
        logInWith("0000".equals(server.smsCode(MOBILE)) ? "1111" : "0000");
        Jobs.await(() -> "验证码不正确".equals(Screens.toastText()));

        assertNull(shadowOf(login).getNextStartedActivity());
        // The token stays the empty string, not null.
        assertEquals("", AppPrefs.getInstance().getToken());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyPhoneGetsNoCode() {
        // Tapping send with no phone typed.
        click(R.id.tx_login_verify_btn);

        assertEquals("手机号码不正确", Screens.toastText());
        // The server's SMS log stays empty, so no request reached it.
        assertTrue(server.store.smsLog.isEmpty());
    }
}
