/*
 * Checks the common-address screen: AddressFragment is opened in CommonAty from a caller activity,
 * and its home and company rows each start AddressAty for a result. The pick helper plays the
 * picker by hand. It builds AddressAty from the requested intent, types a keyword, waits for
 * matching search rows, taps the first row and feeds the picker's result code and intent back to
 * the screen. The test then reads the saved addresses from the server and reopens the screen to
 * see them loaded again.
 */
package com.cynemex.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.passenger.ui.address.AddressFragment;
import com.cynemex.passengercommon.module.addr.AddressAty;
import com.cynemex.passengercommon.view.CommonAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

/**
 * Common addresses, opened as the settings screen opens them: home and company are picked, saved on the server
 * and shown in their rows, also when the screen opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressFragmentTest {

    private StubServer server;

    @Before
    public void logIn() throws Exception {
        server = Jobs.startServer();
        Screens.logIn(server, "13800138105");
    }

    @After
    public void close() {
        Jobs.stopServer(server);
    }

    /**
     * Starts a new CommonAty on each call, so the second call in the test loads the rows from the
     * server, not from the first screen's state.
     */
    private static CommonAty open() {
        Activity caller = Screens.caller();
        CommonAty.start(caller, AddressFragment.class);
        return Screens.openStarted(caller);
    }

    /**
     * Reads the address text inside a row layout. Both rows share the tvAddr id, so the row's own
     * layout id picks which one is read.
     */
    private static String row(CommonAty screen, int rowId) {
        return ((TextView) screen.findViewById(rowId).findViewById(R.id.tvAddr)).getText().toString();
    }

    /** Taps the row, finds the keyword in the picker it opens, taps the first place, and hands the result back. */
    private static void pick(CommonAty screen, int rowId, String keyword) throws Exception {
        Screens.userPause();
        screen.findViewById(rowId).performClick();
        // The row starts the picker for a result, so the request's intent is kept to hand the
        // result back against it.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        AddressAty picker = Robolectric.buildActivity(AddressAty.class, request.intent).setup().get();
        ((EditText) picker.findViewById(R.id.edInput)).setText(keyword);
        RecyclerView places = picker.findViewById(R.id.recyclerView);
        // The search replaces the places picked before.
        Jobs.await(() -> places.getChildCount() > 0
                && ((TextView) places.getChildAt(0).findViewById(R.id.tvAddr)).getText().toString().contains(keyword));
        places.getChildAt(0).performClick();
        Jobs.await(picker::isFinishing);
        Intent result = shadowOf(picker).getResultIntent();
        // The result goes back with the request's own intent, so the screen's result handling sees
        // the request it made.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), result);
    }

    @Test
    public void homeAndCompanyAreSavedOnTheServerAndShown() throws Exception {
        CommonAty screen = open();
        // An unset home row shows its prompt text.
        assertEquals("家：点击设置", row(screen, R.id.layHome));

        pick(screen, R.id.layHome, "市民中心");
        pick(screen, R.id.layCompany, "莲花山");

        assertTrue(row(screen, R.id.layHome).contains("深圳市民中心"));
        assertTrue(row(screen, R.id.layCompany).contains("莲花山公园"));
        // One saved entry per picked row, read back from the server with the logged-in session.
        JSONArray saved = (JSONArray) Screens.post("/api/common/getAddress");
        assertEquals(2, saved.size());
        for (int i = 0; i < saved.size(); i++) {
            JSONObject address = saved.getJSONObject(i);
            // Type 0 is the home entry and any other type is the company entry, so each title must
            // match the place picked for its row.
            assertEquals(address.getIntValue("type") == 0 ? "深圳市民中心" : "莲花山公园", address.getString("title"));
        }

        CommonAty again = open();
        assertTrue(row(again, R.id.layHome).contains("深圳市民中心"));
        assertTrue(row(again, R.id.layCompany).contains("莲花山公园"));
    }
}
