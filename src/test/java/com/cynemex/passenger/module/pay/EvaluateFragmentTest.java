/*
 * Drives an order to its destination and opens EvaluateFragment through CommonAty.start with the
 * order under "info". It checks the driver's name, sets the rating bar to 4 and submits. The
 * server must then store a score of 4 in the order's comment.
 */
package com.cynemex.passenger.module.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.view.CommonAty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Orders;
import testing.Screens;

/** Rating the driver after the trip. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateFragmentTest {

    @Rule
    public final Orders.World world = new Orders.World();

    /** Rate the driver: the stars given reach the server with the order, and the page closes. */
    @Test
    public void ratingReachesTheServer() throws Exception {
        // The returned order carries the driver details that the rating page shows.
        OrderInfo order = Orders.driveToDestination(world.server, Orders.callTaxi());
        Activity payPage = Screens.caller();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", order);
        CommonAty.start(payPage, EvaluateFragment.class, bundle);
        EvaluateFragment rate = (EvaluateFragment) Orders.openScreen(payPage);
        assertEquals("张师傅", ((TextView) rate.getView().findViewById(R.id.tvDriverName)).getText().toString());

        ((RatingBar) rate.getView().findViewById(R.id.rEvalScore)).setRating(4);
        // Submit is tapped only after the fragment has set canSubmit in response to the rating
        // change.
        Jobs.await(() -> rate.canSubmit);
        rate.getView().findViewById(R.id.tvSubmit).performClick();

        Jobs.await(() -> rate.getActivity().isFinishing());
        // The score comes back as a string, so it is parsed and compared with a tolerance.
        assertEquals(4.0, Double.parseDouble(Orders.fetch(order.getId()).getComment().getScore()), 0.001);
    }
}
