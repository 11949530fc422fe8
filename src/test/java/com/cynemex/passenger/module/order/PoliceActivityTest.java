/*
 * Checks the police page against a local stub server: before each test a passenger logs in by SMS
 * code, gets one emergency contact in the server's store, and the location helper is left to
 * resolve an address. Each test then opens the page the way the safety menu does and waits until
 * the contact's name is shown. With an order id, tapping 110 dials at once and the server records
 * a help request and texts the contact. With no order, a confirm dialog must come first and
 * nothing is reported. The server is started before each test and stopped after it.
 */
package com.cynemex.passenger.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.button.RequestHelper;
import com.cynemex.base.button.ResultCallback;
import com.cynemex.base.utils.AMapLocationUtils;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.passenger.api.passenger.PassengerApi;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passengercommon.data.bean.OrderBean;
import com.cynemex.passengercommon.data.bean.PassengerBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

import app.config.ApiUrls;
import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;

/**
 * The police page, opened as the safety menu opens it (PoliceActivity.start with the order), against
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PoliceActivityTest {

    /**
     * The login number, and also the key under which the contact is attached to the server's user
     * record.
     */
    private static final String MOBILE = "13800138222";

    private StubServer server;
    private Application app;

    @Before
    public void logInAndLocate() throws Exception {
        // Started first, because the login request below is sent to it.
        server = Jobs.startServer();
        app = RuntimeEnvironment.getApplication();
        String code = server.store.sendCode(MOBILE);
        // The code comes from the store for this same number, and toBlocking().first() waits for
        // the reply, so the token exists before any later request is made.
        PassengerBean bean = PassengerApi.getService()
                .login(MOBILE, code, "", "android", "", "", "", null, null).toBlocking().first();
        // Token and passenger are both stored so that the order call and the page's own requests
        // run as this passenger.
        AppPrefs.getInstance().setToken(bean.getData().getUserToken());
        PassengerManager.getInstance().setPassenger(bean.getData(), bean);
        JSONObject contact = new JSONObject();
        contact.put("id", 1);
        contact.put("contacts", "李四");
        contact.put("contactsmobile", "13900001111");
        contact.put("passengermobile", MOBILE);
        // The contact goes straight into the store; openPolice expects its name on the page, and
        // the 110 test expects an SMS sent to its number.
        server.store.userByMobile(MOBILE).contacts.add(contact);
        // The home map locates the passenger; the police page reports that place.
        AMap map = new MapView(app, null).getMap();
        // Attaching the map and then enabling my-location is what makes the helper fill address;
        // the wait below blocks until it has.
        AMapLocationUtils.getInstance().attachMap(app, map);
        map.setMyLocationEnabled(true);
        Jobs.await(() -> AMapLocationUtils.getInstance().address != null);
    }

    @After
    public void stop() {
        // Stopped after every test so the next one starts a fresh server.
        Jobs.stopServer(server);
    }

    /** Calls a taxi as the home screen does; returns the order's id. */
    private String callTaxi() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("origin", "深圳市民中心");
        params.put("originLat", "22.543099");
        params.put("originLng", "114.057868");
        params.put("dest", "深圳北站");
        params.put("destLat", "22.609725");
        params.put("destLng", "114.029113");
        params.put("type", "0");
        // One-element array, so the anonymous callback can hand the reply back; onFailure and
        // onRawResult leave it null, so the wait only ends on success.
        final OrderBean[] reply = new OrderBean[1];
        RequestHelper.sendRequest(Volley.newRequestQueue(app), "CALL_TAXI", ApiUrls.createOrderUrl(), HttpMethod.POST,
                OrderBean.class, params, new ResultCallback() {
                    @Override
                    public void onSuccess(BaseResponse response, RequestConfig config) {
                        reply[0] = (OrderBean) response;
                    }

                    @Override
                    public void onFailure(BaseResponse response, RequestConfig config) {
                    }

                    @Override
                    public void onRawResult(String json, RequestConfig config) {
                    }
                });
        Jobs.await(() -> reply[0] != null);
        return reply[0].getData().getId();
    }

    private PoliceActivity openPolice(String orderId) throws Exception {
        // A bare Activity launches the page; start only records the intent, which is read back and
        // used to build the real page.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PoliceActivity.start(home, orderId);
        Intent intent = shadowOf(home).getNextStartedActivity();
        PoliceActivity page = Robolectric.buildActivity(PoliceActivity.class, intent).setup().get();
        TextView told = page.findViewById(R.id.tvName);
        // The contact's name is loaded asynchronously, so the assertion waits until the text is
        // non-empty.
        Jobs.await(() -> told.getText().length() > 0);
        assertEquals("通知紧急联系人 李四", told.getText().toString());
        return page;
    }

    @Test
    public void the110ButtonDialsAndReportsHelpForTheOrder() throws Exception {
        String orderId = callTaxi();
        PoliceActivity page = openPolice(orderId);
        String address = AMapLocationUtils.getInstance().address;
        // The page shows the same address the location helper resolved in setup.
        assertEquals(address, ((TextView) page.findViewById(R.id.currentAddr)).getText().toString());

        page.findViewById(R.id.call_110).performClick();

        // The dial intent is already there right after the click, while the help request reaches
        // the server later, hence the wait below.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());
        List<JSONObject> helps = server.store.seekHelps;
        Jobs.await(() -> !helps.isEmpty());
        assertEquals(orderId, helps.get(0).getString("orderId"));
        assertEquals(address, helps.get(0).getString("position"));
        // The last SMS sent goes to the contact's number followed by the help text.
        assertTrue(server.store.smsLog.get(server.store.smsLog.size() - 1).startsWith("13900001111 紧急求助"));
    }

    @Test
    public void withoutATripThePageAsksBeforeDialling() throws Exception {
        // A null order id means no trip is in progress.
        PoliceActivity page = openPolice(null);

        page.findViewById(R.id.call_110).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您当前还未乘车出行, 是否拨打110报警",
                ((TextView) dialog.findViewById(com.cynemex.base.R.id.alert_content)).getText().toString());
        // Nothing is dialled while the dialog is still open.
        assertNull(shadowOf(page).getNextStartedActivity());

        dialog.findViewById(com.cynemex.base.R.id.comfirm_btn).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals("tel:110", dial.getDataString());
        // Even after dialling, no help request is sent when there is no order.
        assertTrue(server.store.seekHelps.isEmpty());
    }
}
