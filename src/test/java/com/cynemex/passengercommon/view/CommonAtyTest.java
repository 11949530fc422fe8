/*
 * Opens TextFragment through CommonAty.start from a bare Robolectric activity and builds CommonAty
 * from the intent that start fired. It checks that "CONFIG" lands in the header title and "PARAMS"
 * in the content view. It then checks that the header's left image finishes the page.
 */
package com.cynemex.passengercommon.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.text.TextFragment;
import szaz.taxi.passenger.R;

/**
 * The fragment host: a fragment opened through CommonAty.start shows, and its header's back button closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonAtyTest {

    @Test
    public void startedFragmentShowsItsArgumentsAndBackClosesThePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("CONFIG", "用户协议");
        bundle.putString("PARAMS", "协议正文");
        CommonAty.start(host, TextFragment.class, bundle);

        // start only fires an intent, so the test builds the activity itself from the captured
        // intent and the bundle arrives as its extras.
        Intent started = shadowOf(host).getNextStartedActivity();
        CommonAty aty = Robolectric.buildActivity(CommonAty.class, started).setup().get();

        assertEquals("用户协议", ((TextView) aty.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("协议正文", ((TextView) aty.findViewById(R.id.tvContent)).getText().toString());

        aty.findViewById(R.id.imgTopLeft).performClick();
        // performClick runs the listener at once, so finishing shows without idling the looper.
        assertTrue(aty.isFinishing());
    }
}
