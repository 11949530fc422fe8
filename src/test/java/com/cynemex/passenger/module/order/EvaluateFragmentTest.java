/*
 * Robolectric test of EvaluateFragment on a finished order. The Orders.World rule provides the
 * server; an order is called and driven to its destination, and OrderUtils opens the rating page
 * from a caller activity with five stars. Once the page reports submitReady, it shows the driver's
 * name and the tags for those stars. The rating is then changed to three and submitted, and the
 * test waits for the server's comment before reading the score back through Orders.fetch.
 */
package com.cynemex.passenger.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cynemex.passengercommon.data.entity.OrderInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.driver.location.OrderUtils;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Orders;
import testing.Screens;

/** The rating page the pay page opens after a cash payment. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateFragmentTest {

    /**
     * JUnit applies this rule around each test, and the test reaches the server through
     * world.server.
     */
    @Rule
    public final Orders.World world = new Orders.World();

    /** The page shows the tags for the stars it opened with; the stars reach the server with the order, and the page closes. */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void ratingReachesTheServer() throws Exception {
        OrderInfo order = Orders.driveToDestination(world.server, Orders.callTaxi());
        Activity payPage = Screens.caller();
        OrderUtils.openEvaluationPage(payPage, order.getId(), 5f);
        EvaluateFragment rate = (EvaluateFragment) Orders.openScreen(payPage);
        // Polled until the page sets submitReady, before any of its views are read.
        Jobs.await(() -> rate.submitReady);
        assertTrue(((TextView) rate.getView().findViewById(R.id.car_driver_name)).getText().toString().contains("张"));
        View tags = rate.getView().findViewById(R.id.rcvTagList);
        assertNotNull(Screens.withText(tags, "服务热情"));
        assertNotNull(Screens.withText(tags, "路线熟悉"));

        ((RatingBar) rate.getView().findViewById(R.id.ratingBar)).setRating(3);
        rate.getView().findViewById(R.id.tvSumbitEvaluate).performClick();

        // The order's comment becomes non-null once the rating reaches the server.
        Jobs.await(() -> world.server.store.order(order.getId()).comment != null);
        // The score comes back as a string and is parsed to compare with the three stars set.
        assertEquals(3.0, Double.parseDouble(Orders.fetch(order.getId()).getComment().getScore()), 0.001);
        assertTrue(rate.getActivity().isFinishing());
    }
}
