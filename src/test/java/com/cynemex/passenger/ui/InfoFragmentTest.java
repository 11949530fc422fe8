/*
 * Checks the surname-and-gender screen, opened from a caller with
 * InfoFragment.buildArguments(false) for a passenger logged in without a name. Saving sends the
 * surname and gender to the server, which the test reads back from the store by mobile, and
 * updates the app's cached passenger. A blank surname is stopped on the screen.
 */
package com.cynemex.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passenger.ui.info.InfoFragment;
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
 * Surname and gender, opened as the log-in screen opens it for a passenger with no name yet.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

    private static final String MOBILE = "13800138104";

    private StubServer server;
    private CommonAty screen;

    @Before
    public void open() throws Exception {
        server = Jobs.startServer();
        Screens.logIn(server, MOBILE);
        Activity caller = Screens.caller();
        CommonAty.start(caller, InfoFragment.class, InfoFragment.buildArguments(false));
        screen = Screens.openStarted(caller);
        Screens.userPause();
    }

    @After
    public void close() {
        Jobs.stopServer(server);
    }

    @Test
    public void surnameAndGenderAreSavedOnTheServerAndKept() throws Exception {
        ((EditText) screen.findViewById(R.id.et_first_name)).setText("张");
        screen.findViewById(R.id.tx_call_setting_female).performClick();
        Screens.userPause();
        screen.findViewById(R.id.btn_ok).performClick();

        Jobs.await(() -> screen.isFinishing());
        assertEquals("张", server.store.userByMobile(MOBILE).name);
        // The female option is stored as sex "0", and the nick name joins the surname with the
        // female title.
        assertEquals("0", server.store.userByMobile(MOBILE).sex);
        assertEquals("张女士", PassengerManager.getInstance().getPassenger().getNickName());
    }

    @Test
    public void blankSurnameIsRefused() {
        ((EditText) screen.findViewById(R.id.et_first_name)).setText("  ");
        // The button stays enabled for whitespace, so the check happens on click, and whitespace
        // alone counts as empty.
        assertTrue(screen.findViewById(R.id.btn_ok).isEnabled());
        screen.findViewById(R.id.btn_ok).performClick();

        assertEquals("姓氏不能为空", Screens.toastText());
        assertFalse(screen.isFinishing());
        // The name in the store stays the empty string the passenger was created with.
        assertEquals("", server.store.userByMobile(MOBILE).name);
    }
}
