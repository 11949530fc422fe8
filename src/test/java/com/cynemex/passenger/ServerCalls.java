package com.cynemex.passenger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passengercommon.data.bean.PassengerBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.config.ApiUrls;

/**
 * Calls to the server stand-in made outside the screens under test: a form POST as the app sends it, and a
 * passenger logged in the way LoginFrg leaves the app (token saved, passenger held).
 */
public final class ServerCalls {

    private ServerCalls() {
    }

    /** POSTs the form to url with the token header (if any); the reply's JSON. */
    public static JSONObject post(String url, String token, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        if (token != null) {
            conn.setRequestProperty("token", token);
        }
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            in.transferTo(body);
        }
        return JSON.parseObject(body.toString("UTF-8"));
    }

    /** Logs mobile in by SMS code on the server and keeps it in the app as LoginFrg does; the passenger's token. */
    public static String logIn(stubserver.StubServer server, String mobile) throws Exception {
        post(ApiUrls.identifyUrl(), null, "mobile", mobile);
        JSONObject reply = post(ApiUrls.loginUrl(), null, "mobile", mobile, "identifyCode", server.smsCode(mobile));
        PassengerBean bean = JSON.parseObject(reply.toJSONString(), PassengerBean.class);
        bean.beanJson = reply.toJSONString();
        AppPrefs.getInstance().setToken(bean.getData().getUserToken());
        PassengerManager.getInstance().setPassenger(bean.getData(), bean);
        return bean.getData().getUserToken();
    }
}
