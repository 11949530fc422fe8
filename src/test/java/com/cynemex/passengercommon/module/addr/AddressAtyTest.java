/*
 * Checks the address search screen. open starts it for a result from a shared caller and builds it
 * from the captured intent; pick types a keyword, waits for a matching first row, taps it, and
 * reads the AddressInfo returned under "PARAMS". A picked destination goes into the local address
 * history, a picked home address is also saved on the stub server, and a keyword with no match
 * only shows a toast.
 */
package com.cynemex.passengercommon.module.addr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.passengercommon.data.entity.AddressInfo;
import com.cynemex.passengercommon.data.entity.AddressType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.driver.location.AddressUtils;
import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class AddressAtyTest {
    private StubServer server;
    /**
     * Made once per test so open can read the intent it started.
     */
    private Activity caller;

    @Before
    public void start() throws Exception {
        server = Jobs.startServer();
        caller = Screens.caller();
    }

    @After
    public void stop() {
        Jobs.stopServer(server);
    }

    /**
     * AddressAty is started for a result, so its intent is taken from the caller's
     * started-for-result record and the activity is built from it directly.
     */
    private AddressAty open(AddressType type) {
        AddressAty.start(caller, type, 1);
        return Robolectric.buildActivity(AddressAty.class, shadowOf(caller).getNextStartedActivityForResult().intent)
                .setup().get();
    }

    /** Types the keyword and taps the first place found. */
    private AddressInfo pick(AddressAty screen, String keyword) throws Exception {
        ((EditText) screen.findViewById(R.id.edInput)).setText(keyword);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Also checks the first row contains the keyword, so a row left from earlier input is
        // never tapped.
        Jobs.await(() -> list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(R.id.tvAddr)).getText().toString().contains(keyword));
        list.getChildAt(0).performClick();
        Jobs.await(screen::isFinishing);
        // The screen must close with RESULT_OK; the picked place rides in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return (AddressInfo) shadowOf(screen).getResultIntent().getSerializableExtra("PARAMS");
    }

    @Test
    public void aPlaceFoundByKeywordGoesBackToTheCallerAndIntoTheHistory() throws Exception {
        AddressInfo picked = pick(open(AddressType.EndAddr), "莲花山");

        assertEquals("莲花山公园", picked.getAddress());
        // Coordinates are compared within 1e-6 degrees.
        assertEquals(22.554810, picked.getLat(), 1e-6);
        assertEquals(114.058630, picked.getLng(), 1e-6);
        // The newest pick is first in the history.
        assertEquals("莲花山公园", AddressUtils.getHistoryAddresses().get(0).getAddress());
    }

    @Test
    public void theHomeAddressIsSavedOnTheServerAndReturned() throws Exception {
        // Saving a home address goes to the server, so a user must be logged in.
        Screens.logIn(server, "13800138701");
        AddressInfo picked = pick(open(AddressType.Home), "市民中心");

        assertEquals("深圳市民中心", picked.getAddress());
        assertEquals("深圳市民中心", AddressUtils.getType2Address().getAddress());
        // Reads the saved addresses back from the server; the home address is stored with type 0
        // and the place name as its title.
        JSONObject saved = ((JSONArray) Screens.post("/api/common/getAddress")).getJSONObject(0);
        assertEquals(0, saved.getIntValue("type"));
        assertEquals("深圳市民中心", saved.getString("title"));
    }

    @Test
    public void aKeywordWithNoPlaceSaysSo() throws Exception {
        AddressAty screen = open(AddressType.StartAddr);
        ((EditText) screen.findViewById(R.id.edInput)).setText("无此地点");
        Jobs.await(() -> "没有搜索到结果".equals(Screens.toastText()));
        // A search with no result leaves the screen open for another try.
        assertTrue(!screen.isFinishing());
    }
}
