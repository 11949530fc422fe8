/*
 * End-to-end Robolectric tests of HomeAty against a StubServer. Before each test the server
 * starts, a passenger logs in and one driver is added near the test position, and only then does
 * StartSteps open the home screen; teardown closes any order screen first, then the home screen,
 * then stops the server. Tests tap home view ids and feed the home screen the results it asked for
 * through its shadow. They then check the order in the server's Store (type, status, depart time),
 * or follow the opened OrderDetailAty as server.accept, arrive and start change its status.
 */
package com.cynemex.passenger.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cynemex.passenger.StartSteps;
import com.cynemex.passenger.module.order.PassengerWaitingFragment;
import com.cynemex.passengercommon.data.entity.AddressInfo;
import com.cynemex.passengercommon.module.addr.AddressAty;
import com.cynemex.passengercommon.module.order.OrderDetailAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;
import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

/**
 * The home screen the launch and log-in open, against the server stand-in: it locates the
 * passenger, fills the start address and shows the cars nearby; a taxi is called now, booked for
 * later or called with one key, and the order screen that opens follows the driver.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAtyTest {

    private static final String MOBILE = "13800138666";
    private static final String HERE = StartSteps.HERE;

    private StubServer server;
    private ActivityController<HomeAty> controller;
    private HomeAty home;
    /**
     * Set only by orderScreen, so teardown destroys an order screen only when a test opened one.
     */
    private ActivityController<OrderDetailAty> order;

    @Before
    public void openHome() throws Exception {
        server = Jobs.startServer();
        Screens.logIn(server, MOBILE, "王");
        server.addDriver("张师傅", "13900002222", "粤B12345", 22.5440, 114.0585);
        controller = StartSteps.openHome();
        home = controller.get();
    }

    @After
    public void stop() {
        // The order screen is torn down before the home screen and the server it talks to.
        if (order != null) {
            order.pause().stop().destroy();
        }
        if (controller != null) {
            StartSteps.closeHome(controller);
        }
        Jobs.stopServer(server);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        StartSteps.tap(home.findViewById(id));
    }

    /**
     * Returns the first order in the store's map, or null when there is none; the callers expect
     * exactly one order.
     */
    private Store.Order serverOrder() {
        for (Store.Order o : server.store.orders.values()) {
            return o;
        }
        return null;
    }

    /** The end address is picked on the address screen, which hands it back. */
    private void pickEnd(String name, double lat, double lng) {
        // The tap must start AddressAty for a result; the picked address is then handed back as
        // that result.
        click(R.id.end_place);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AddressAty.class.getName(), pick.intent.getComponent().getClassName());
        AddressInfo end = new AddressInfo();
        end.setAddress(name);
        end.setDetail(name);
        end.setLat(lat);
        end.setLng(lng);
        // Clearing the recorded starts keeps the address screen's intent from being mistaken later
        // for the order screen.
        shadowOf(home).clearNextStartedActivities();
        // The result goes to the request the home screen made, with the AddressInfo under PARAMS.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("PARAMS", end));
    }

    /** The order screen the home screen opened once the server took the order. */
    private OrderDetailAty orderScreen() throws InterruptedException {
        Intent next = StartSteps.nextStarted(home);
        // The first screen started once the order is placed must be OrderDetailAty; it is then
        // opened and kept in order for teardown.
        assertEquals(OrderDetailAty.class.getName(), next.getComponent().getClassName());
        order = StartSteps.open(OrderDetailAty.class, next);
        return order.get();
    }

    @Test
    public void locatesFillsTheStartAndShowsTheCarsNearby() throws Exception {
        assertTrue(text(R.id.tvCarTo).contains(HERE));
        // The car count updates asynchronously, so it is polled until it shows one car, the single
        // driver added in setup.
        Jobs.await(() -> "1辆".equals(text(R.id.tv_carNum)));
    }

    @Test
    public void aClosedHomeScreenIsToldOfNoMoreFixes() throws Exception {
        // The first home screen is closed and its location cleared before a second one opens.
        StartSteps.closeHome(controller);
        home.location = null;
        controller = StartSteps.openHome();
        HomeAty reopened = controller.get();
        Jobs.await(() -> reopened.location != null);
        // The new screen gets a fix while the closed one's location stays null, so the closed
        // screen received no further fixes.
        assertNull(home.location);
    }

    @Test
    public void callsATaxiNowAndTheWaitingScreenShows() throws Exception {
        pickEnd("莲花山公园", 22.554810, 114.058630);
        assertEquals("莲花山公园", text(R.id.end_place));
        click(R.id.call_taxi);

        OrderDetailAty order = orderScreen();
        Store.Order taken = serverOrder();
        // An order placed for now is stored with type "0" and status 1.
        assertEquals("0", taken.type);
        assertEquals(1, taken.status);
        // The waiting fragment replaces layFrg asynchronously, so it is polled.
        Jobs.await(() -> order.getSupportFragmentManager().findFragmentById(R.id.layFrg) instanceof PassengerWaitingFragment);
        assertEquals(taken.id, order.getOrderInfo().getId());
    }

    @Test
    public void booksATaxiForLater() throws Exception {
        pickEnd("莲花山公园", 22.554810, 114.058630);
        // The more menu exposes the booking entry, which starts the time picker with request code
        // 101.
        click(R.id.btn_more);
        click(R.id.tvOnekeyLin);
        ShadowActivity.IntentForResult time = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(101, time.requestCode);
        shadowOf(home).clearNextStartedActivities();
        // One hour ahead; this same millisecond value must come back as the order's departTime.
        long departTime = System.currentTimeMillis() + 3600_000L;
        // The time goes under PARAMS with CONFIG true as the picker's result extras.
        shadowOf(home).receiveResult(time.intent, Activity.RESULT_OK,
                new Intent().putExtra("PARAMS", departTime).putExtra("CONFIG", true));
        // tvSuKey then submits the booking.
        click(R.id.tvSuKey);

        orderScreen();
        Store.Order booked = serverOrder();
        // A booked order is stored with type "1".
        assertEquals("1", booked.type);
        assertEquals(departTime, booked.departTime);
    }

    @Test
    public void oneKeyCallsATaxiFromHere() throws Exception {
        // One-key calls with no end address picked.
        click(R.id.tvOnekey);

        orderScreen();
        Store.Order taken = serverOrder();
        assertEquals("0", taken.type);
    }

    @Test
    public void aRefusedOrderOpensNoOrderScreen() throws Exception {
        click(R.id.tvOnekey);
        // The first one-key order succeeds and its started screen is consumed, so only the second
        // tap's outcome is checked below.
        orderScreen();

        click(R.id.tvOnekey);
        Jobs.await(() -> "您还有未完成的订单".equals(Screens.toastText()));
        assertNull(shadowOf(home).getNextStartedActivity());
        // The store still holds only the first order.
        assertEquals(1, server.store.orders.size());
    }

    @Test
    public void theOrderScreenFollowsTheDriverThroughTheSocket() throws Exception {
        click(R.id.tvOnekey);
        OrderDetailAty order = orderScreen();
        String orderId = serverOrder().id;

        server.accept(orderId);
        // Each server step is awaited on the order screen: accept gives status 2, arrive 3 and
        // start 4; this first wait also waits for the order info to load.
        Jobs.await(() -> order.getOrderInfo() != null && order.getOrderInfo().getStatus() == 2);
        server.arrive(orderId);
        Jobs.await(() -> order.getOrderInfo().getStatus() == 3);
        server.start(orderId);
        Jobs.await(() -> order.getOrderInfo().getStatus() == 4);
    }
}
