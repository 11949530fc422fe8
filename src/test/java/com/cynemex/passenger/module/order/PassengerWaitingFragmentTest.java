package com.cynemex.passenger.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cynemex.passenger.helper.OrderDialogs;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.module.order.OrderDetailAty;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Orders;

/** Waiting for a driver: cancel the call, or call again. */
@RunWith(RobolectricTestRunner.class)
public class PassengerWaitingFragmentTest {

    @Rule
    public final Orders.World world = new Orders.World();
    OrderInfo order;
    OrderDetailAty aty;

    @Before
    public void setUp() throws Exception {
        order = Orders.callTaxi();
        aty = Orders.open(order);
    }

    private PassengerWaitingFragment waiting() {
        return (PassengerWaitingFragment) aty.getSupportFragmentManager().findFragmentById(R.id.layFrg);
    }

    /** Cancel while waiting: the cancel button asks, "取消叫车" cancels the order on the server and closes the screen. */
    @Test
    public void cancelWhileWaiting() throws Exception {
        waiting().getView().findViewById(R.id.tvTopRight).performClick();
        Orders.tapInDialog(R.id.tvBtn1);

        Jobs.await(() -> aty.isFinishing());
        assertEquals(21, world.server.store.order(order.getId()).status);
    }

    /** Recall: the recall dialog's "重新叫车" closes the waiting order on the server and waits on the new one. */
    @Test
    public void recallWhileWaiting() throws Exception {
        OrderDialogs.showRecallDialog(aty, waiting());
        Orders.tapInDialog(R.id.tvBtn0);

        Jobs.await(() -> !order.getId().equals(aty.getOrderId()));
        assertEquals(23, world.server.store.order(order.getId()).status);
        assertEquals(1, world.server.store.order(aty.getOrderId()).status);
        assertTrue(aty.getSupportFragmentManager().findFragmentById(R.id.layFrg) instanceof PassengerWaitingFragment);
        assertNotEquals(order.getId(), aty.getOrderInfo().getId());
    }
}
