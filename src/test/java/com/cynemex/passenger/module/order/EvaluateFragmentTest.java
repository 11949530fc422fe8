package com.cynemex.passenger.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cynemex.passengercommon.data.entity.OrderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.driver.location.OrderUtils;
import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Orders;
import testing.Screens;

/** The rating page the pay page opens after a cash payment. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateFragmentTest {

    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Jobs.startServer();
        Orders.passengerAndDriver(server);
    }

    @After
    public void tearDown() {
        try {
            Orders.closeAll();
        } finally {
            Jobs.stopServer(server);
        }
    }

    /** The stars reach the server with the order, and the page closes. */
    @Test
    public void ratingReachesTheServer() throws Exception {
        OrderInfo order = Orders.driveToDestination(server, Orders.callTaxi());
        Activity payPage = Screens.caller();
        OrderUtils.openEvaluationPage(payPage, order.getId(), 5f);
        EvaluateFragment rate = (EvaluateFragment) Orders.openScreen(payPage);
        Jobs.await(() -> rate.submitReady);
        assertTrue(((TextView) rate.getView().findViewById(R.id.car_driver_name)).getText().toString().contains("张"));

        ((RatingBar) rate.getView().findViewById(R.id.ratingBar)).setRating(3);
        rate.getView().findViewById(R.id.tvSumbitEvaluate).performClick();

        Jobs.await(() -> server.store.order(order.getId()).comment != null);
        assertEquals(3.0, Double.parseDouble(Orders.fetch(order.getId()).getComment().getScore()), 0.001);
        assertTrue(rate.getActivity().isFinishing());
    }
}
