/*
 * Tests the driver profile screen after a full trip on the StubServer, so the driver has exactly
 * one finished, rated order. Setup logs in, creates an order, walks it through accept, arrive,
 * start and finish, pays it with a coupon and posts a 4-point comment. Each test then opens the
 * screen through CommonAty, as the order screens do, and reads its views. Setup switches RoleState
 * to driver, and teardown stops the server and restores passenger. The offline test stops the
 * server itself and nulls the field, so teardown is handed null rather than the stopped server.
 */
package app.driverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.passengercommon.view.CommonAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.state.RoleState;
import stubserver.Store;
import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

/**
 * The driver's profile and comments, opened as the order screens open it
 * (OrderUtils.openDriverDetail: CommonAty.start with DriverInfoFragment.newArguments), against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DriverInfoFragmentTest {

    private static final String MOBILE = "13800138301";

    private StubServer server;
    private String driverId;

    @Before
    public void rideAndComment() throws Exception {
        RoleState.setDriver(); // as AndroidApplication sets it
        server = Jobs.startServer();
        Screens.logIn(server, MOBILE);
        // The driver stands at the same coordinates later used as the order's origin. The name and
        // plate given here are what the first test expects in the header.
        Store.Driver driver = server.addDriver("张师傅", "13900002222", "粤B12345", 22.5431, 114.0579);
        driverId = driver.id;
        // The create route replies with the order as JSON. Its id drives every server-side state
        // step below.
        JSONObject order = (JSONObject) Screens.post("/api/order/create", "origin", "市民中心", "originLat", "22.5431",
                "originLng", "114.0579", "dest", "深圳北站", "destLat", "22.6093", "destLng", "114.0291");
        String orderId = order.getString("id");
        // The steps follow a trip's order, from accept through finish, so the payment and comment
        // posts below act on a finished trip.
        server.accept(orderId, driverId);
        server.arrive(orderId);
        server.start(orderId);
        server.finish(orderId);
        Screens.post("/api/pay/coupon", "orderId", orderId, "type", "0");
        // Score 4 is what the rating bar must show, and this text is what the comment row must
        // show.
        Screens.post("/api/userinfo/comment", "orderId", orderId, "score", "4", "comment", "驾驶平稳,车内整洁");
    }

    @After
    public void stop() {
        Jobs.stopServer(server);
        RoleState.setPassenger();
    }

    private CommonAty open() {
        Activity caller = Screens.caller();
        CommonAty.start(caller, DriverInfoFragment.class, DriverInfoFragment.newArguments(driverId));
        return Screens.openStarted(caller);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDriverAndTheComments() throws Exception {
        CommonAty screen = open();
        // The comment row exists only once the loaded data has been bound, so the assertions read
        // the views straight after this wait.
        Jobs.await(() -> screen.findViewById(R.id.driver_info_eval_desc) != null);

        assertEquals("张师傅", text(screen, R.id.tx_driver_info_head_name));
        assertEquals("粤B12345", text(screen, R.id.tx_driver_info_head_car_num));
        assertEquals("出租车公司", text(screen, R.id.tx_driver_info_head_group));
        // One finished order gives the count text 1单.
        assertEquals("1单", text(screen, R.id.tx_driver_info_head_order_count));
        assertEquals(4f, ((RatingBar) screen.findViewById(R.id.rb_driver_info_stars)).getRating(), 0.01);
        assertNotNull(Screens.withText(screen.getWindow().getDecorView(), "驾驶平稳\u30001"));
        assertEquals("驾驶平稳,车内整洁", text(screen, R.id.driver_info_eval_desc));
        // The commenter's number is masked: for 13800138301 only the leading 138 and four
        // asterisks are shown.
        assertEquals("138****", text(screen, R.id.driver_info_eval_phone));
    }

    @Test
    public void withTheServerDownTheLastFirstPageShows() throws Exception {
        CommonAty first = open();
        Jobs.await(() -> first.findViewById(R.id.driver_info_eval_desc) != null);
        // Finishing the first screen makes the second open a fresh screen, so what it shows must
        // come from what the first load kept.
        first.finish();

        Jobs.stopServer(server);
        // Nulled so teardown does not stop the already stopped server again.
        server = null;
        CommonAty screen = open();
        Jobs.await(() -> screen.findViewById(R.id.driver_info_eval_desc) != null);
        assertEquals("张师傅", text(screen, R.id.tx_driver_info_head_name));
        assertEquals("驾驶平稳,车内整洁", text(screen, R.id.driver_info_eval_desc));
    }
}
