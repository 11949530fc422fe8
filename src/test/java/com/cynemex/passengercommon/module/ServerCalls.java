package com.cynemex.passengercommon.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.utils.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.config.ApiUrls;
import stubserver.StubServer;

/**
 * What the screens' tests do on the server stand-in outside the screen under test: log in with an SMS code and call
 * the app's routes as that passenger.
 */
public final class ServerCalls {

    private ServerCalls() {
    }

    /** Logs the mobile in and saves its token where the app reads it; returns the token. */
    public static String logIn(StubServer server, String mobile) throws Exception {
        call(null, "/api/common/newIdentify", "mobile", mobile);
        String token = call(null, "/api/common/login", "mobile", mobile, "identifyCode", server.smsCode(mobile))
                .getJSONObject("data").getString("userToken");
        AppPrefs.getInstance().setToken(token);
        return token;
    }

    /** POSTs the form to the route as the passenger with this token; returns the whole reply. */
    public static JSONObject call(String token, String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.baseUrl + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(reply);
        }
        return JSON.parseObject(reply.toString("UTF-8"));
    }

    /** An order of the passenger that the driver has brought to the end and priced at fare; returns its id. */
    public static String pricedOrder(StubServer server, String token, double fare) throws Exception {
        String orderId = call(token, "/api/order/create", "origin", "起点", "originLat", "22.8170", "originLng", "108.3665",
                "dest", "终点", "destLat", "22.8400", "destLng", "108.3200", "type", "0").getJSONObject("data").getString("id");
        server.addDriver("张师傅", "13900002222", "桂A12345", 22.8170, 108.3665);
        server.accept(orderId);
        server.arrive(orderId);
        server.start(orderId);
        server.finish(orderId);
        server.price(orderId, fare);
        return orderId;
    }
}
