/*
 * Runs the order socket end to end against a StubServer. The test logs in with raw HTTPS form
 * posts and registers a main-looper handler that keeps only messages with what 41. It then starts
 * the heartbeat and advances Robolectric's clock until a "1001" reply arrives. Finally the server
 * accepts a new order, and the test waits for a type "3" message carrying that order and its
 * driver. SocketManager is a singleton, so tear-down removes the handler and disconnects before
 * stopping the server.
 */
package com.cynemex.passengercommon.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.passengercommon.data.bean.MsgBaseBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;

import app.config.ApiUrls;
import app.state.RoleState;
import stubserver.StubServer;
import testing.Jobs;

/**
 * The order socket: started as the home screen starts it, it connects to the server stand-in and hands order messages
 * to the registered handler.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {

    private StubServer server;
    /**
     * A copy-on-write list lets message() iterate over a snapshot while the handler appends.
     */
    private final List<MsgBaseBean> received = new CopyOnWriteArrayList<>();
    /**
     * This handler keeps only what 41 and casts msg.obj to MsgBaseBean. Any other message is
     * dropped.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 41) {
                received.add((MsgBaseBean) msg.obj);
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        RoleState.setDriver();
        server = Jobs.startServer();
    }

    @After
    public void tearDown() {
        SocketManager.getInstance().removeHandler(handler);
        SocketManager.getInstance().disconnect();
        Jobs.stopServer(server);
    }

    /** A form post to the server stand-in, as the app's requests send it; the reply's JSON. */
    private static JSONObject post(String url, String token, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            // Each value is URL-encoded and every pair after the first gets a leading "&". For
            // example, ("mobile", "13800138777", "identifyCode", code) becomes
            // "mobile=13800138777&identifyCode=" plus the code.
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * This returns the first collected message of that type, or null.
     */
    private MsgBaseBean message(String type) {
        for (MsgBaseBean bean : received) {
            if (type.equals(bean.getType())) {
                return bean;
            }
        }
        return null;
    }

    @Test
    public void orderMessagesReachTheRegisteredHandler() throws Exception {
        String mobile = "13800138777";
        // The identify call makes the server issue a code, which server.smsCode then reads back
        // for the login.
        post(ApiUrls.identifyUrl(), null, "mobile", mobile);
        String token = post(ApiUrls.loginUrl(), null, "mobile", mobile, "identifyCode", server.smsCode(mobile))
                .getJSONObject("data").getString("userToken");
        AppPrefs.getInstance().setToken(token);

        SocketManager.getInstance().addHandler(handler);
        SocketManager.getInstance().startHeartbeat();
        // A heartbeat every 10 s: the first connects, a later one on the open socket is answered by the server.
        for (int tick = 0; tick < 10 && message("1001") == null; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // After each 10 s jump, the loop polls in real time for up to 1 s, idling the looper
            // every 20 ms so that socket replies are delivered. It makes at most 10 jumps, which
            // is 100 s of looper time.
            long until = System.currentTimeMillis() + 1000;
            while (message("1001") == null && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        assertNotNull("no heartbeat answer", message("1001"));

        // The driver is placed at the order's origin coordinates so that server.accept has a
        // driver to assign.
        server.addDriver("张师傅", "13900002222", "B12345", 22.5431, 114.0579);
        String orderId = post(ApiUrls.createOrderUrl(), token, "origin", "市民中心", "originLat", "22.5431",
                "originLng", "114.0579", "dest", "深圳北站", "destLat", "22.6093", "destLng", "114.0291", "type", "0")
                .getJSONObject("data").getString("id");
        server.accept(orderId);

        // server.accept is what makes the server push the type "3" message over the open socket.
        Jobs.await(() -> message("3") != null);
        assertEquals(orderId, message("3").orderInfo.getId());
        assertEquals("张师傅", message("3").orderInfo.getDriver().getName());
    }
}
