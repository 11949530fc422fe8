package com.cynemex.passengercommon.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cynemex.passenger.module.order.PassengerOngoingFragment2;
import com.cynemex.passenger.module.order.PassengerWaitingFragment;
import com.cynemex.passengercommon.data.entity.OrderInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Jobs;
import testing.Orders;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailAtyTest {

    @Rule
    public final Orders.World world = new Orders.World();

    /** Call a taxi now: the waiting screen shows, and the server holds the order, waiting. */
    @Test
    public void newOrderShowsTheWaitingScreen() throws Exception {
        OrderInfo order = Orders.callTaxi();
        OrderDetailAty aty = Orders.open(order);

        assertTrue(aty.getSupportFragmentManager().findFragmentById(szaz.taxi.passenger.R.id.layFrg) instanceof PassengerWaitingFragment);
        assertNotNull(Screens.withText(aty.getWindow().getDecorView(), "等待司机接单"));
        assertEquals(1, world.server.store.order(order.getId()).status);
        // How many times the order went out to drivers, as the server counts them.
        android.widget.TextView drivers = aty.findViewById(szaz.taxi.passenger.R.id.tvTime);
        Jobs.await(() -> drivers.getText().toString().equals(String.valueOf(world.server.store.order(order.getId()).pushCount)));
    }

    /** A one-key call (it ends where it starts) goes on the trip screen without a destination once accepted. */
    @Test
    public void acceptedOneKeyCallShowsTheOtherTripScreen() throws Exception {
        OrderInfo order = Orders.oneKeyCall();
        OrderDetailAty aty = Orders.open(order);
        Orders.acceptOnScreen(world.server, order);

        Jobs.await(() -> aty.getSupportFragmentManager().findFragmentById(szaz.taxi.passenger.R.id.layFrg) instanceof PassengerOngoingFragment2);
    }

    /** The same one-key call opened by its id alone, as a push opens it: the other trip screen too. */
    @Test
    public void acceptedOneKeyCallOpenedByIdShowsTheOtherTripScreen() throws Exception {
        OrderInfo order = Orders.oneKeyCall();
        world.server.accept(order.getId());
        android.app.Activity caller = Screens.caller();
        OrderDetailAty.launchWithConfig(caller, order.getId());
        OrderDetailAty aty = Orders.started(caller, OrderDetailAty.class);

        Jobs.await(() -> aty.getSupportFragmentManager().findFragmentById(szaz.taxi.passenger.R.id.layFrg) instanceof PassengerOngoingFragment2);
    }

    /** An order the server does not know (opened by id, as a push opens it): its error shows. */
    @Test
    public void failedOrderRequestShowsItsError() throws Exception {
        android.app.Activity caller = Screens.caller();
        OrderDetailAty.launchWithConfig(caller, "99999");
        OrderDetailAty aty = Orders.started(caller, OrderDetailAty.class);

        Jobs.await(() -> "订单不存在".equals(Screens.toastText()));
        assertEquals(null, aty.getSupportFragmentManager().findFragmentById(szaz.taxi.passenger.R.id.layFrg));
    }
}
