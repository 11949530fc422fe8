package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.passenger.helper.OrderEventBroadcaster;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.module.order.OrderDetailAty;
import com.cynemex.passengercommon.view.CommonAty;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.ApiUrls;
import stubserver.StubServer;
import szaz.taxi.passenger.R;

/**
 * What the order tests share: a logged-in passenger with a car nearby, an order created as the home screen
 * creates it, and the order screen opened as its callers open it.
 */
public final class Orders {

    public static final String MOBILE = "13800138000";

    private Orders() {
    }

    /**
     * Each order test's world: a fresh server stand-in with a driver near the start and the passenger logged in;
     * after the test, the screens it opened are closed and the server stopped.
     */
    public static class World extends ExternalResource {
        public StubServer server;

        @Override
        protected void before() throws Exception {
            server = Jobs.startServer();
            server.addDriver("张师傅", "13900002222", "粤B12345", 22.5431, 114.0579);
            Screens.logIn(server, MOBILE);
        }

        @Override
        protected void after() {
            try {
                closeAll();
            } finally {
                Jobs.stopServer(server);
            }
        }
    }

    /** Calls a taxi now from the start to a different destination, as HomeFragment does. */
    public static OrderInfo callTaxi() throws Exception {
        return order(post(ApiUrls.createOrderUrl(), "origin", "深圳市民中心", "originLat", "22.5431", "originLng", "114.0579",
                "dest", "深圳北站", "destLat", "22.6093", "destLng", "114.0295", "type", "0", "departTime", "0"));
    }

    /** One-key call, as HomeFragment sends it: the destination is the start. */
    public static OrderInfo oneKeyCall() throws Exception {
        return order(post(ApiUrls.createOrderUrl(), "origin", "深圳市民中心", "originLat", "22.5431", "originLng", "114.0579",
                "dest", "深圳市民中心", "destLat", "22.5431", "destLng", "114.0579", "type", "0", "departTime", "0"));
    }

    /** An order of the logged-in passenger that a driver has brought to the end and priced at fare; its id. */
    public static String pricedOrder(StubServer server, double fare) throws Exception {
        String orderId = ((JSONObject) Screens.post("/api/order/create", "origin", "起点", "originLat", "22.8170",
                "originLng", "108.3665", "dest", "终点", "destLat", "22.8400", "destLng", "108.3200", "type", "0"))
                .getString("id");
        server.addDriver("张师傅", "13900002222", "桂A12345", 22.8170, 108.3665);
        server.accept(orderId);
        server.arrive(orderId);
        server.start(orderId);
        server.finish(orderId);
        server.price(orderId, fare);
        return orderId;
    }

    /** The order as the server has it now. */
    public static OrderInfo fetch(String orderId) throws Exception {
        return order(post(ApiUrls.orderDetailUrl(), "orderId", orderId));
    }

    /** Posts to the app's URL on the server stand-in with the passenger's token; the reply's data. */
    public static Object post(String url, String... pairs) throws Exception {
        return Screens.post(url.substring(ApiUrls.baseUrl.length()), pairs);
    }

    private static OrderInfo order(Object data) {
        return JSON.parseObject(((JSONObject) data).toJSONString(), OrderInfo.class);
    }

    /** The driver takes the order; the socket's "3" reaches the open order screen as the home screen's handler passes it on. */
    public static void acceptOnScreen(StubServer server, OrderInfo order) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PARAMS", order(server.accept(order.getId())));
        OrderEventBroadcaster.getInstance().notifyOrderEvent(order.getId(), 2, bundle);
    }

    /** Opens the order screen for the order as the home screen does after calling (launchFull). */
    public static OrderDetailAty open(OrderInfo order) throws InterruptedException {
        Activity caller = Screens.caller();
        OrderDetailAty.launchFull(caller, order, false, true);
        OrderDetailAty aty = started(caller, OrderDetailAty.class);
        // The screen asks the server for the order at once (then every 5 s): let that first answer land, so
        // that it does not arrive after what the test does next.
        Jobs.await(() -> aty.isFinishing() || aty.getOrderInfo() != order);
        settle();
        return aty;
    }

    /**
     * Lets the answers to what the screens asked land (for a moment, as the main thread would). The waiting
     * screen's turning circle makes Robolectric move its clock 10 s on when it starts, which lets the screens'
     * timed polls go out; their answers must not arrive after what the test does next.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until caller has started an activity; the class of the screen it opened in CommonAty. */
    public static Class<?> awaitScreen(Activity caller) throws InterruptedException {
        Jobs.await(() -> shadowOf(caller).peekNextStartedActivity() != null);
        return (Class<?>) shadowOf(caller).peekNextStartedActivity().getSerializableExtra(CommonAty.SHOW_TYPE_KEY);
    }

    /** Builds the CommonAty caller started last; its fragment. */
    public static Fragment openScreen(Activity caller) {
        return started(caller, CommonAty.class).getSupportFragmentManager().findFragmentById(R.id.frg_container);
    }

    /** Passes the order through a whole trip on the driver's side: accepted, arrived, started, at the destination. */
    public static OrderInfo driveToDestination(StubServer server, OrderInfo order) throws Exception {
        server.accept(order.getId());
        server.arrive(order.getId());
        server.start(order.getId());
        server.finish(order.getId());
        return fetch(order.getId());
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Builds the activity of class cls that caller started last. */
    public static <T extends Activity> T started(Activity caller, Class<T> cls) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + cls.getSimpleName() + " (" + intent + ")");
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /**
     * Closes the screens a test opened, so that what they registered (order listeners) goes with them and
     * the next test's orders, which get the same ids on a fresh server, reach only its own screens.
     */
    public static void closeAll() {
        // What the screens posted for later (the trip screen's voice tip after 2.5 s) runs while they are open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Taps the view with this id in the dialog shown last. */
    public static void tapInDialog(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.getWindow().findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
