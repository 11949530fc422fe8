/*
 * Checks the voucher picker that the pay page opens. A PayPage subscriber on the default EventBus
 * records what the picker posts: a voucher id as a String when a row is tapped, or a VourcherEven
 * when the passenger goes on without one. The screen closes in both cases. Each test logs in a
 * user on a fresh stub server, and the order amount passed to open decides whether any voucher
 * fits.
 */
package com.cynemex.passengercommon.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.passengercommon.data.bean.VourcherEven;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class SelectVoucherActivityTest {
    private StubServer server;

    /** The pay page's side: it hears the pick on the event bus. */
    public static class PayPage {
        /**
         * Holds both kinds of pick in arrival order, so a test can check which kind came first.
         */
        final List<Object> picks = new ArrayList<>();

        /**
         * EventBus routes by parameter type, so only String posts land here.
         */
        @Subscribe
        public void onVoucherId(String id) {
            picks.add(id);
        }

        @Subscribe
        public void onNoVoucher(VourcherEven none) {
            picks.add(none);
        }
    }

    private final PayPage payPage = new PayPage();

    @Before
    public void start() throws Exception {
        server = Jobs.startServer();
        // Registered before the screen opens so no post is missed; stop unregisters it, since the
        // default bus outlives the test.
        EventBus.getDefault().register(payPage);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(payPage);
        Jobs.stopServer(server);
    }

    /**
     * Logs in, then starts the picker for the given amount; "30" yields a usable voucher, "5"
     * none.
     */
    private SelectVoucherActivity open(String money) throws Exception {
        Screens.logIn(server, "13800138301");
        Activity caller = Screens.caller();
        SelectVoucherActivity.start(caller, money, "1");
        return Screens.openStarted(caller, SelectVoucherActivity.class);
    }

    @Test
    public void pickingAVoucherGivesItsIdToThePayPage() throws Exception {
        SelectVoucherActivity screen = open("30");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list fills from the stub server off the main flow, so the test waits for the rows.
        Jobs.await(() -> list.getChildCount() == 2);
        assertEquals("新用户专享券", VoucherActivityTest.rowText(screen, 0, R.id.voucher_name));

        list.getChildAt(0).performClick();
        assertEquals(1, payPage.picks.size());
        // Asks the server for the usable list again to learn the first voucher's id, which the
        // pick must match.
        String serverId = ((JSONObject) Screens.post("/api/passenger/getCouponUsingList", "nowPage", "1"))
                .getJSONArray("usingList").getJSONObject(0).getString("id");
        assertEquals(serverId, payPage.picks.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAmountNoVoucherFitsShowsNoneAndLetsThePassengerGoOnWithout() throws Exception {
        SelectVoucherActivity screen = open("5");
        TextView empty = screen.findViewById(R.id.empty_tv);
        // Empty text only appears once loading has finished.
        Jobs.await(() -> empty.getText().length() > 0);
        assertEquals("暂无代金券", empty.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout).getVisibility());

        // Going on without a voucher posts a VourcherEven instead of an id.
        screen.findViewById(R.id.unuser_voucher).performClick();
        assertTrue(payPage.picks.get(0) instanceof VourcherEven);
        assertTrue(screen.isFinishing());
    }
}
