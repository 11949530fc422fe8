/*
 * Turns the switch_ad_display property on in the server store, calls a taxi, opens the order
 * screen and has the driver accept. It then waits for a dialog that holds the player view and taps
 * it, which starts VideoActivity. Calling onAutoCompletion on the player stands for watching to
 * the end, and the activity then finishes. After that, the server's voucher list must hold the
 * video reward voucher, and a popup must show its note.
 */
package com.cynemex.passenger.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.passenger.module.video.VideoPlayView;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.module.ad.VideoActivity;
import com.cynemex.passengercommon.module.order.OrderDetailAty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Orders;
import testing.Screens;

/** With the server's ad switch on, the trip screen offers the reward video; watched to its end, it earns a voucher. */
@RunWith(RobolectricTestRunner.class)
public class TripRewardVideoTest {

    @Rule
    public final Orders.World world = new Orders.World();

    @Test
    public void theTripOffersTheVideoAndItsEndShowsTheVoucher() throws Exception {
        // Set before the order is called, so the switch is already on when the trip screen starts.
        world.server.store.property.put("switch_ad_display", true);
        OrderInfo order = Orders.callTaxi();
        OrderDetailAty aty = Orders.open(order);
        Orders.acceptOnScreen(world.server, order);

        // The offer shows up some time after acceptance; checking for the player view tells it
        // apart from other dialogs.
        Jobs.await(() -> {
            Dialog offer = ShadowDialog.getLatestDialog();
            return offer != null && offer.isShowing() && offer.getWindow().findViewById(R.id.player) != null;
        });
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.player).performClick();
        VideoActivity video = Orders.started(aty, VideoActivity.class);
        TextView title = video.findViewById(R.id.title_1);
        // Waits until the title is filled, so the video page has loaded before completion is
        // triggered.
        Jobs.await(() -> title.getText().length() > 0);
        ((VideoPlayView) video.findViewById(R.id.video_view)).onAutoCompletion();
        Jobs.await(video::isFinishing);

        // Read straight from the server, so it does not rely on what the screen shows.
        JSONObject vouchers = (JSONObject) Screens.post("/api/passenger/getCouponUsingList", "nowPage", "1");
        assertTrue(vouchers.getJSONArray("usingList").toString().contains("视频奖励券"));
        PopupWindow reward = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(reward.isShowing());
        assertEquals("获得一张 5.0元 乘车\n代金券",
                ((TextView) reward.getContentView().findViewById(R.id.note)).getText().toString());
    }
}
