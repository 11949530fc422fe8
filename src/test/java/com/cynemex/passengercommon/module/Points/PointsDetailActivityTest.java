/*
 * Checks under Robolectric that the points detail screen, opened from a bare caller activity,
 * fills its load-more list and shows the list's end footer. Unlike the other screen tests here it
 * starts no stub server and logs no one in.
 */
package com.cynemex.passengercommon.module.Points;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cynemex.passengercommon.module.common.LoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import szaz.taxi.passenger.R;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class PointsDetailActivityTest {

    @Test
    public void listsTheEntriesAndEndsTheList() {
        Activity caller = Screens.caller();
        PointsDetailActivity.start(caller);
        PointsDetailActivity screen = Screens.openStarted(caller, PointsDetailActivity.class);
        LoadMoreRecyclerView list = screen.findViewById(R.id.recyclerView);

        // Reads the score text of the first row the list has laid out.
        assertEquals("+0", ((TextView) list.getChildAt(0).findViewById(R.id.score)).getText().toString());
        // The adapter count covers every entry held, not only the rows on screen.
        assertEquals(16, list.getAdapter().getItemCount());
        // A visible footer is how the list shows it has reached its end.
        assertEquals(View.VISIBLE, list.getLoadMoreWrapper().getFooterView().getVisibility());
    }
}
