/*
 * Checks the reward popup: once shown over a caller activity, it states the voucher amount in its
 * note. Tapping its play button calls the confirm listener once and dismisses the popup.
 */
package com.cynemex.passengercommon.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cynemex.passengercommon.module.ad.popup.RewardPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import szaz.taxi.passenger.R;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class RewardPopupTest {

    @Test
    public void showsTheRewardAndItsButtonStartsTheAd() {
        Activity trip = Screens.caller();
        RewardPopup popup = new RewardPopup(trip, R.layout.reword_pop_layout, false);
        popup.show(trip);
        // The amount is set after show and still reaches the note; 5.0 appears as "5.0元" in the
        // text.
        popup.setMoney(5.0);
        // Counts how many times the confirm listener runs.
        AtomicInteger confirmed = new AtomicInteger();
        popup.setConfirmListener(v -> confirmed.incrementAndGet());

        assertTrue(popup.getPopupWindow().isShowing());
        assertEquals("获得一张 5.0元 乘车\n代金券",
                ((TextView) popup.getContentView().findViewById(R.id.note)).getText().toString());

        // One tap must run the listener exactly once and close the window.
        popup.getContentView().findViewById(R.id.player).performClick();
        assertEquals(1, confirmed.get());
        assertFalse(popup.getPopupWindow().isShowing());
    }
}
