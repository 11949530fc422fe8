/*
 * Robolectric test of BookFragment hosted in CommonAty. The test starts CommonAty for the fragment
 * from a caller activity, builds the host from the recorded intent and takes the fragment from the
 * fragment manager. It checks three steps in order: tapping the end address with no time set
 * toasts and starts nothing; tapping the time starts SelectStartTimeAty; and once showBookTime has
 * set a time, the same end address tap starts AddressAty for the end address.
 */
package com.cynemex.passenger.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cynemex.passenger.module.time.SelectStartTimeAty;
import com.cynemex.passengercommon.data.entity.AddressType;
import com.cynemex.passengercommon.module.addr.AddressAty;
import com.cynemex.passengercommon.view.CommonAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import szaz.taxi.passenger.R;
import testing.Screens;

/**
 * The booking tab: the time is picked first; only then does the end address open.
 */
@RunWith(RobolectricTestRunner.class)
public class BookFragmentTest {

    @Test
    public void theEndAddressWaitsForABookingTime() {
        Activity caller = Screens.caller();
        CommonAty.start(caller, BookFragment.class);
        // CommonAty.start only records the intent on the caller's shadow, so the host is built
        // from that recorded intent and its extras select the fragment.
        CommonAty home = Robolectric.buildActivity(CommonAty.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // get(0) relies on the booking fragment being the first fragment the host holds.
        BookFragment book = (BookFragment) home.getSupportFragmentManager().getFragments().get(0);

        home.findViewById(R.id.end_place).performClick();
        assertEquals("请先选择时间", Screens.toastText());
        // Null here proves the tap opened no screen.
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.book_time).performClick();
        // Only the start of the picker is checked; its result is not fed back, so the time is set
        // directly below.
        assertEquals(SelectStartTimeAty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // One hour ahead (3,600,000 ms), so the booking time lies in the future.
        book.showBookTime(System.currentTimeMillis() + 3600_000L);
        home.findViewById(R.id.end_place).performClick();
        Intent address = shadowOf(home).getNextStartedActivity();
        assertEquals(AddressAty.class.getName(), address.getComponent().getClassName());
        // The address type travels as a serializable extra under PARAMS.
        assertEquals(AddressType.EndAddr, address.getSerializableExtra("PARAMS"));
    }
}
