/*
 * Runs the complaint screen under Robolectric. Setup logs a user in against StubServer, stores an
 * order for that user, opens the screen with the order id, and waits until the server's complaint
 * reasons are saved. One test checks the order id, reasons and remark of a submitted complaint on
 * the server; the other checks that an empty complaint only shows a toast.
 */
package app.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;


import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.passengercommon.view.CommonAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

import app.driver.location.ComplaintUtils;
import app.state.RoleState;
import stubserver.StubServer;
import stubserver.Store;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

/**
 * The complaint about a trip, opened as the trip detail opens it (CommonAty.start with the order
 * id under PARAMS), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ComplaintFragmentTest {

    /**
     * Used both to log in and to look up that user's id, so the order belongs to the logged-in
     * user.
     */
    private static final String MOBILE = "13800138201";

    private StubServer server;
    private CommonAty screen;

    @Before
    public void open() throws Exception {
        RoleState.setDriver(); // as AndroidApplication sets it
        server = Jobs.startServer();
        Screens.logIn(server, MOBILE);
        Store.Order order = new Store.Order();
        order.id = "40001";
        order.userId = server.store.userByMobile(MOBILE).id;
        server.store.orders.put(order.id, order);

        Activity caller = Screens.caller();
        Bundle bundle = new Bundle();
        // The id sent here must come back as the complaint's orderId.
        bundle.putString("PARAMS", order.id);
        CommonAty.start(caller, ComplaintFragment.class, bundle);
        screen = Screens.openStarted(caller);
        // The server's reasons replace the ones shipped with the app, and are kept for next time.
        Jobs.await(() -> AppPrefs.getInstance().getString(ComplaintUtils.PASSENGER_KEY) != null);
    }

    @After
    public void stop() {
        Jobs.stopServer(server);
        // The role is static state, so setting it back to passenger keeps it from leaking into
        // other tests.
        RoleState.setPassenger();
    }

    @Test
    public void aComplaintWithTwoReasonsAndATextReachesTheServer() throws Exception {
        Screens.withText(screen.getWindow().getDecorView(), "司机绕路").performClick();
        Screens.withText(screen.getWindow().getDecorView(), "多收费用").performClick();
        ((EditText) screen.findViewById(R.id.edItem)).setText("态度也不好");
        screen.findViewById(com.cynemex.base.R.id.btnSubmit).performClick();

        // The screen finishes after a successful submit, so waiting for that lets the toast and
        // the stored complaint be checked.
        Jobs.await(() -> screen.isFinishing());
        assertEquals("投诉已提交", Screens.toastText());
        assertEquals(1, server.store.complaints.size());
        JSONObject complaint = server.store.complaints.get(0);
        assertEquals("40001", complaint.getString("orderId"));
        // Compared as sets, because only which reasons are in the comma-joined text is checked,
        // not their order.
        assertEquals(new HashSet<>(Arrays.asList("司机绕路", "多收费用")),
                new HashSet<>(Arrays.asList(complaint.getString("content").split(","))));
        assertEquals("态度也不好", complaint.getString("remark"));
    }

    @Test
    public void noReasonAndNoTextIsNotSent() throws Exception {
        // A reason chosen and then un-chosen counts as none.
        Screens.withText(screen.getWindow().getDecorView(), "司机绕路").performClick();
        Screens.withText(screen.getWindow().getDecorView(), "司机绕路").performClick();
        screen.findViewById(com.cynemex.base.R.id.btnSubmit).performClick();

        assertEquals("请选择投诉原因", Screens.toastText());
        // No request is expected, so there is nothing to await; a short sleep lets a stray request
        // arrive before the store is checked.
        Thread.sleep(300);
        assertTrue(server.store.complaints.isEmpty());
        // The screen is still open, with its text field.
        assertNotNull(screen.findViewById(R.id.edItem));
    }
}
