/*
 * Tests that a finished trip in the order history opens its detail. An Orders.World rule provides
 * the server. The test drives a called taxi to its destination, pays with a coupon and posts a
 * 5-point comment, then opens the history through CommonAty and taps the first row. It checks that
 * the OrderDetailAty intent carries the same order under PARAMS, and that the detail shows
 * EvaluateFragment with the driver's name and plate.
 */
package app.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.passenger.module.pay.EvaluateFragment;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.module.order.OrderDetailAty;
import com.cynemex.passengercommon.view.CommonAty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ApiUrls;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Orders;
import testing.Screens;

/** Order history (the menu's "my trips"). */
@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {

    /**
     * A JUnit rule set up around each test. Its server is the one the order is driven on.
     */
    @Rule
    public final Orders.World world = new Orders.World();

    /** A finished trip in the history opens its detail: the order screen takes it to the driver and the fare. */
    @Test
    public void historyOpensATripsDetail() throws Exception {
        OrderInfo order = Orders.driveToDestination(world.server, Orders.callTaxi());
        // The coupon payment and the comment are posted before the history opens, so the listed
        // trip is paid and rated.
        Orders.post(ApiUrls.couponPayUrl(), "orderId", order.getId(), "type", "0");
        Orders.post(ApiUrls.commentUrl(), "orderId", order.getId(), "score", "5", "isDriver", "0");

        Activity menu = Screens.caller();
        CommonAty.start(menu, OrderListFragment.class);
        OrderListFragment history = (OrderListFragment) Orders.openScreen(menu);
        RecyclerView list = history.getView().findViewById(R.id.recyclerView);
        // Rows appear only after the history request returns and is bound.
        Jobs.await(() -> list.getChildCount() > 0);

        list.getChildAt(0).performClick();

        // peekNextStartedActivity reads the started intent without taking it off the queue,
        // leaving it for Orders.started below.
        Intent opened = shadowOf(history.getActivity()).peekNextStartedActivity();
        assertEquals(order.getId(), ((OrderInfo) opened.getSerializableExtra("PARAMS")).getId());
        OrderDetailAty aty = Orders.started(history.getActivity(), OrderDetailAty.class);
        // For this paid and rated trip, the detail activity must choose EvaluateFragment as its
        // screen.
        assertEquals(EvaluateFragment.class, Orders.awaitScreen(aty));
        EvaluateFragment detail = (EvaluateFragment) Orders.openScreen(aty);
        assertEquals("张师傅", ((TextView) detail.getView().findViewById(R.id.tvDriverName)).getText().toString());
        assertEquals("粤B12345", ((TextView) detail.getView().findViewById(R.id.tvTaxiNum)).getText().toString());
    }
}
