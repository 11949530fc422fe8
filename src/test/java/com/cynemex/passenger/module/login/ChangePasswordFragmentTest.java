/*
 * Robolectric tests of ChangePasswordFragment in CommonAty, run against a StubServer with a
 * logged-in passenger. requestCode types the phone, taps send and waits for the 60 s countdown
 * before reading the code the server recorded. The tests then fill in a code and two equal
 * passwords and submit. passwordAccepted calls the server's password check directly, so each test
 * shows whether the new password was stored and whether the screen finished; for an empty code it
 * also shows that no code was ever requested.
 */
package com.cynemex.passenger.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.passengercommon.view.CommonAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

/**
 * Forgot password, opened as the password screen's reset button opens it: phone, SMS code, new password twice.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {

    private static final String MOBILE = "13800138101";

    private StubServer server;
    private CommonAty screen;

    @Before
    public void open() throws Exception {
        server = Jobs.startServer();
        Screens.logIn(server, MOBILE);
        Activity caller = Screens.caller();
        CommonAty.start(caller, ChangePasswordFragment.class);
        screen = Screens.openStarted(caller);
    }

    @After
    public void close() {
        Jobs.stopServer(server);
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void click(int id) {
        Screens.userPause();
        screen.findViewById(id).performClick();
    }

    private String requestCode() throws Exception {
        type(R.id.et_phone, MOBILE);
        click(R.id.tx_verify_btn);
        TextView sendButton = screen.findViewById(R.id.tx_verify_btn);
        // The countdown text appears only after the send succeeded, so the code is read from the
        // server after that.
        Jobs.await(() -> "60s".equals(sendButton.getText().toString()));
        return server.smsCode(MOBILE);
    }

    private boolean passwordAccepted(String password) throws Exception {
        try {
            // Boolean.TRUE.equals turns a null or non-Boolean reply into false.
            return Boolean.TRUE.equals(Screens.post("/api/common/passengerCheckPwd", "password", password));
        } catch (IllegalStateException refused) {
            return false;
        }
    }

    @Test
    public void newPasswordIsSetAndThenChecksOutOnTheServer() throws Exception {
        String code = requestCode();
        type(R.id.et_verify, code);
        type(R.id.et_pwd, "abc123");
        type(R.id.et_conf_pwd, "abc123");
        // Submit is enabled once all four fields are filled.
        assertTrue(screen.findViewById(R.id.btn_submit).isEnabled());
        click(R.id.btn_submit);

        Jobs.await(() -> screen.isFinishing());
        assertTrue(passwordAccepted("abc123"));
        // A password one character off is refused, so the check does not accept everything.
        assertFalse(passwordAccepted("abc124"));
    }

    @Test
    public void wrongCodeIsRefusedAndTheScreenStays() throws Exception {
        String code = requestCode();
        // Picks a code that is sure to differ from the one sent.
        type(R.id.et_verify, code.equals("0000") ? "1111" : "0000");
        type(R.id.et_pwd, "abc123");
        type(R.id.et_conf_pwd, "abc123");
        click(R.id.btn_submit);

        Jobs.await(() -> "验证码不正确".equals(Screens.toastText()));
        assertFalse(screen.isFinishing());
        assertFalse(passwordAccepted("abc123"));
    }

    @Test
    public void emptyCodeIsCaughtBeforeAnyRequest() throws Exception {
        type(R.id.et_phone, MOBILE);
        type(R.id.et_pwd, "abc123");
        type(R.id.et_conf_pwd, "abc123");
        click(R.id.btn_submit);

        assertEquals("验证码不能为空", Screens.toastText());
        // Null means no code was ever sent for this phone.
        assertNull(server.smsCode(MOBILE));
        // The empty code is caught on the screen, which stays open.
        assertFalse(screen.isFinishing());
    }
}
