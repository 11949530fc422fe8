/*
 * Opens the rating pop-up on a bare activity, moves the stars and checks the hint text each rating
 * sets, then submits and checks which rating reached the listener.
 */
package com.cynemex.passenger.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import szaz.taxi.passenger.R;

/**
 * Rating the driver from the trip detail (TripDetailFragment opens this pop-up): the stars set the
 * hint, and submit hands the rating to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    @Test
    public void submitHandsTheStarsToThePage() {
        Activity trip = Robolectric.buildActivity(Activity.class).setup().get();
        RatingDialog dialog = new RatingDialog(trip, R.layout.values_pop_windows_layout, false);
        dialog.showAtBottom(trip);
        List<Object> submitted = new ArrayList<>();
        // The listener records the clicked view's tag, which is where the submitted rating is read
        // from.
        dialog.setItemListener(v -> submitted.add(v.getTag()));
        RatingBar stars = dialog.getContentView().findViewById(R.id.rEvalScore);
        TextView hint = dialog.getContentView().findViewById(R.id.label);

        // Each setRating call updates the hint at once, with no click needed.
        stars.setRating(5f);
        assertEquals("非常满意，无可挑剔", hint.getText().toString());
        stars.setRating(3f);
        assertEquals("您的评价会让司机做的更好", hint.getText().toString());

        dialog.getContentView().findViewById(R.id.tvSubmit).performClick();
        // Exactly one submission, carrying the last rating (3f) as a Float, not the earlier 5f.
        assertEquals(List.of(3f), submitted);
        // Submitting does not dismiss the pop-up.
        assertTrue(dialog.getPopupWindow().isShowing());
    }
}
