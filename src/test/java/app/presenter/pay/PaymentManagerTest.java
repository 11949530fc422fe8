/*
 * Checks that an Alipay payment left unpaid is reported through MessageDispatcher. A handler on
 * the main looper records each message's what code. The pay call is then made from a bare Activity
 * with an order string. The test waits for the first message and expects code 56.
 */
package app.presenter.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.driver.location.MessageDispatcher;
import testing.Jobs;

/**
 * Paying with Alipay, as the pay screen starts it (PaymentManager.getInstance(activity).pay).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {

    @Test
    public void anAlipayPaymentLeftUnpaidIsReportedAsFailed() throws Exception {
        List<Integer> results = new ArrayList<>();
        // The handler is installed before pay is called so the first result cannot be missed.
        MessageDispatcher.getInstance().setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.what);
            }
        });
        Activity payScreen = Robolectric.buildActivity(Activity.class).setup().get();

        PaymentManager.getInstance(payScreen).pay("app_id=2021000000000000&biz_content={}&sign=x");

        // The result arrives through the handler at some later point, so the test polls instead of
        // reading at once.
        Jobs.await(() -> !results.isEmpty());
        assertEquals(56, (int) results.get(0));
    }
}
