/*
 * Checks the ad video screen shown for a trip. Playing the ad to its end posts a VoucherBean on
 * the default EventBus to the trip page, adds a reward voucher to the user's usable list, and
 * reports play acts to the stub server. start logs a user in and creates a priced order whose id
 * the screen is opened with. A second full play for the same order gives no second reward.
 */
package com.cynemex.passengercommon.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.passenger.module.video.VideoPlayView;
import com.cynemex.passengercommon.data.bean.VoucherBean;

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
import testing.Orders;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private StubServer server;
    /**
     * Id of the priced order made in start; every open of the screen uses it.
     */
    private String orderId;

    /** The trip page's side: it hears the reward on the event bus. */
    public static class TripPage {
        /**
         * Every VoucherBean posted while registered, in order.
         */
        final List<VoucherBean> rewards = new ArrayList<>();

        @Subscribe
        public void onReward(VoucherBean voucher) {
            rewards.add(voucher);
        }
    }

    private final TripPage tripPage = new TripPage();

    @Before
    public void start() throws Exception {
        server = Jobs.startServer();
        // Registered before any play; unregistered in stop so the default bus does not keep it.
        EventBus.getDefault().register(tripPage);
        Screens.logIn(server, "13800138401");
        orderId = Orders.pricedOrder(server, 20);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(tripPage);
        Jobs.stopServer(server);
    }

    /** Opens the ad for the order and plays it to the end. */
    private VideoActivity watchToTheEnd() throws Exception {
        Activity caller = Screens.caller();
        VideoActivity.start(caller, orderId);
        VideoActivity screen = Screens.openStarted(caller, VideoActivity.class);
        TextView title = screen.findViewById(R.id.title_1);
        // A non-empty title shows the ad's details have loaded, so ending playback is meaningful.
        Jobs.await(() -> title.getText().length() > 0);

        ((VideoPlayView) screen.findViewById(R.id.video_view)).onAutoCompletion();
        // The screen finishes itself once the ad is done; waiting here also means a second call
        // starts only after the first screen has closed.
        Jobs.await(screen::isFinishing);
        return screen;
    }

    /**
     * Collects the act codes of the ad plays the stub server recorded, in recorded order, skipping
     * plays that carry none.
     */
    private List<String> reportedActs() {
        List<String> acts = new ArrayList<>();
        for (JSONObject play : server.store.adPlays) {
            if (play.get("act_code") != null) {
                acts.add(play.getString("act_code"));
            }
        }
        return acts;
    }

    @Test
    public void watchingTheAdToTheEndEarnsAVoucherForTheTrip() throws Exception {
        VideoActivity screen = watchToTheEnd();

        assertEquals("出行安全提示", ((TextView) screen.findViewById(R.id.title_1)).getText().toString());
        assertEquals(1, tripPage.rewards.size());
        assertEquals("5", tripPage.rewards.get(0).getMoney());
        JSONObject vouchers = (JSONObject) Screens.post("/api/passenger/getCouponUsingList", "nowPage", "1");
        assertTrue(vouchers.getJSONArray("usingList").toString().contains("视频奖励券"));
        // Reports reach the server asynchronously, so the test waits for all three before checking
        // their order.
        Jobs.await(() -> reportedActs().size() == 3);
        assertEquals(List.of("3", "1", "5"), reportedActs());
    }

    @Test
    public void aSecondAdForTheSameTripEarnsNothing() throws Exception {
        watchToTheEnd();
        watchToTheEnd();

        // Two full plays for one order still yield a single reward post.
        assertEquals(1, tripPage.rewards.size());
    }
}
