/*
 * Checks the payment detail screen hosted in CommonAty against a fresh StubServer started before
 * each test and stopped after it. Each test logs a passenger in, opens PayDetailFragment with an
 * order that carries only its id, and then runs the main looper until the screen's own request has
 * filled its views. Failures reach the user as a toast.
 */
package com.cynemex.passengercommon.module.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.view.CommonAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Orders;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class PayDetailFragmentTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = Jobs.startServer();
    }

    @After
    public void stop() {
        Jobs.stopServer(server);
    }

    /**
     * Only the id is set on the OrderInfo, so the fragment has to fetch the rest of the order
     * itself. Screens.openStarted throws an AssertionError if the caller's next started intent is
     * not for CommonAty.
     */
    private CommonAty open(String orderId) {
        OrderInfo info = new OrderInfo();
        info.setId(orderId);
        Bundle args = new Bundle();
        args.putSerializable("PARAMS", info);
        Activity caller = Screens.caller();
        CommonAty.start(caller, PayDetailFragment.class, args);
        return Screens.openStarted(caller, CommonAty.class);
    }

    @Test
    public void showsTheFareTheServerSettledAndHowItWasPaid() throws Exception {
        Screens.logIn(server, "13800138101");
        String orderId = Orders.pricedOrder(server, 30);
        // This posts to the coupon route before the screen opens, so the order's settlement exists
        // when the fragment asks for it. The assertions below expect a deduction line of zero.
        Screens.post("/api/pay/coupon", "orderId", orderId, "type", "0");

        CommonAty screen = open(orderId);
        TextView realPay = screen.findViewById(R.id.real_pay);
        // real_pay stays empty until the server's reply arrives, so this waits for text.
        // Jobs.await fails after 15 s.
        Jobs.await(() -> realPay.getText().length() > 0);

        // The fare of 30 passed to pricedOrder is a double, so it shows as "30.0" followed by the
        // currency sign.
        assertEquals("30.0元", ((TextView) screen.findViewById(R.id.dcf_p)).getText().toString());
        assertEquals("0.0元", ((TextView) screen.findViewById(R.id.ddf_p)).getText().toString());
        assertEquals("-0.0元", ((TextView) screen.findViewById(R.id.djq_p)).getText().toString());
        assertEquals("实付金额 30.0 元 现金支付", realPay.getText().toString());
    }

    @Test
    public void anOrderTheServerDoesNotKnowShowsItsMessage() throws Exception {
        Screens.logIn(server, "13800138102");

        CommonAty screen = open("999999");
        // No order has the id 999999, so the server's error message comes back as a toast.
        // real_pay is never filled.
        Jobs.await(() -> "订单不存在".equals(Screens.toastText()));
        assertEquals("", ((TextView) screen.findViewById(R.id.real_pay)).getText().toString());
    }
}
