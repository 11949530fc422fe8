package com.cynemex.passenger.module.pay;

import static org.junit.Assert.assertEquals;

import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.module.order.OrderDetailAty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import szaz.taxi.passenger.R;
import testing.Orders;

/** Paying the fare typed on the trip screen. */
@RunWith(RobolectricTestRunner.class)
public class PayFragmentTest {

    @Rule
    public final Orders.World world = new Orders.World();

    /** Pay in cash: the typed fare is saved, cash settles the order on the server and the rating page opens. */
    @Test
    public void cashSettlesTheOrder() throws Exception {
        OrderInfo order = Orders.driveToDestination(world.server, Orders.callTaxi());
        OrderDetailAty aty = Orders.open(order);
        // The trip screen's "下一步" after the fare is typed.
        aty.handleEvent("SAVE_PRICE", 36.5f);
        assertEquals(PayFragment.class, Orders.awaitScreen(aty));
        PayFragment pay = (PayFragment) Orders.openScreen(aty);

        pay.getView().findViewById(R.id.tvCash).performClick();

        assertEquals(com.cynemex.passenger.module.order.EvaluateFragment.class, Orders.awaitScreen(pay.getActivity()));
        assertEquals(10, world.server.store.order(order.getId()).status);
        assertEquals("0", world.server.store.order(order.getId()).payType);
        assertEquals(36.5, world.server.store.order(order.getId()).price, 0.001);
    }
}
