/*
 * Checks that tapping the first row of the user's feedback list opens the detail screen, where
 * lines alternate between a question line headed "Q:" and an answer line headed "A:". It needs no
 * stub server.
 */
package com.cynemex.passengercommon.module.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import szaz.taxi.passenger.R;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class MyFeedBackActivityTest {

    @Test
    public void aFeedbackRowOpensItsQuestionsAndAnswers() {
        Activity caller = Screens.caller();
        MyFeedBackActivity.start(caller);
        MyFeedBackActivity mine = Screens.openStarted(caller, MyFeedBackActivity.class);
        RecyclerView rows = mine.findViewById(R.id.recyclerView);
        // The tap starts the detail screen; openStarted builds it from the intent the list screen
        // started.
        rows.getChildAt(0).performClick();

        FeedBackDetailActivity detail = Screens.openStarted(mine, FeedBackDetailActivity.class);
        RecyclerView lines = detail.findViewById(R.id.recyclerView);
        // The question line comes first and its answer follows.
        assertEquals("Q:", ((TextView) lines.getChildAt(0).findViewById(R.id.head)).getText().toString());
        assertEquals("A:", ((TextView) lines.getChildAt(1).findViewById(R.id.head)).getText().toString());
    }
}
