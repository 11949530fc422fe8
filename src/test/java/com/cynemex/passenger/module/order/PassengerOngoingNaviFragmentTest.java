package com.cynemex.passenger.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.passenger.helper.OrderEventBroadcaster;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.module.order.OrderDetailAty;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Orders;
import testing.Screens;

/** The trip: the driver accepts, arrives and starts; cancelling with a reason before the start. */
@RunWith(RobolectricTestRunner.class)
public class PassengerOngoingNaviFragmentTest {

    @Rule
    public final Orders.World world = new Orders.World();
    OrderInfo order;
    OrderDetailAty aty;

    @Before
    public void setUp() throws Exception {
        order = Orders.callTaxi();
        aty = Orders.open(order);
        Orders.acceptOnScreen(world.server, order);
        Jobs.await(() -> trip() != null);
        Orders.settle();
    }

    private PassengerOngoingNaviFragment trip() {
        Object f = aty.getSupportFragmentManager().findFragmentById(R.id.layFrg);
        return f instanceof PassengerOngoingNaviFragment && ((PassengerOngoingNaviFragment) f).getView() != null
                ? (PassengerOngoingNaviFragment) f : null;
    }

    private String text(int id) {
        return ((TextView) trip().getView().findViewById(id)).getText().toString();
    }

    /** The poll the order screen runs every 5 s, until the title reads title. */
    private void pollUntilTitle(String title) throws InterruptedException {
        aty.refreshOrder();
        Jobs.await(() -> title.equals(text(R.id.tvTitle)));
    }

    /** Accepted, arrived, started: the trip screen follows each step. */
    @Test
    public void driverAcceptsArrivesAndStarts() throws Exception {
        assertEquals("粤B12345", text(R.id.tv1));
        assertEquals("司机正在赶来", text(R.id.tvTitle));

        world.server.arrive(order.getId());
        OrderEventBroadcaster.getInstance().notifyOrderEvent(order.getId(), 3, new Bundle());
        assertEquals("司机到达上车地点", text(R.id.ongoing_info));
        pollUntilTitle("司机已到达上车地点");

        world.server.start(order.getId());
        OrderEventBroadcaster.getInstance().notifyOrderEvent(order.getId(), 4, new Bundle());
        pollUntilTitle("行程中");
        assertEquals(View.GONE, trip().getView().findViewById(R.id.tvTopRight).getVisibility());
    }

    /** The screen's own fit of the route to the pickup is not taken for the passenger moving the map. */
    @Test
    public void theRouteFitIsNotTakenForAMoveOfTheMap() {
        assertTrue(trip().routeFitted);
        assertFalse(trip().cameraMoved);
    }

    private void openReasons() {
        trip().getView().findViewById(R.id.tvTopRight).performClick();
        Orders.tapInDialog(R.id.tvBtn1);
    }

    /** Cancel with a reason: the reason chosen reaches the server with the cancel, and the screen closes. */
    @Test
    public void cancelWithAReason() throws Exception {
        openReasons();
        RecyclerView reasons = ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.rvReasons);
        reasons.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        reasons.layout(0, 0, 600, reasons.getMeasuredHeight());
        String reason = aty.getResources().getStringArray(R.array.reason_cancel)[3];
        assertEquals(reason, ((TextView) Screens.withText(reasons.getChildAt(3), reason)).getText().toString());
        reasons.getChildAt(3).performClick();
        Orders.tapInDialog(R.id.tvBtn1);

        Jobs.await(() -> aty.isFinishing());
        assertEquals(22, world.server.store.order(order.getId()).status);
        assertEquals(reason, world.server.store.order(order.getId()).cancelmsg);
    }

    /** Without a reason nothing is sent: a hint shows and the order stays with the driver. */
    @Test
    public void cancelWithoutAReasonIsRefused() throws Exception {
        openReasons();
        Orders.tapInDialog(R.id.tvBtn1);

        assertEquals("请选择取消原因", Screens.toastText());
        assertFalse(aty.isFinishing());
        assertEquals(2, world.server.store.order(order.getId()).status);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
