/*
 * Checks that the order error page reloads the order through its host and stops offering retries.
 * OrderHost is a minimal activity that hosts OrderErrorFragment and implements
 * OrderDetailCallback, the interface the page calls. It counts refreshOrder calls, and the other
 * methods return fixed values or do nothing. The test taps retry three times, running the main
 * looper for a second between taps. It expects one refresh per tap and the button invisible after
 * the third.
 */
package com.cynemex.passengercommon.module.order;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.cynemex.base.BaseAty;
import com.cynemex.passengercommon.data.entity.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import szaz.taxi.passenger.R;

@RunWith(RobolectricTestRunner.class)
public class OrderErrorFragmentTest {

    /** An order page as the order host is one: the error page reaches it through OrderDetailCallback. */
    public static class OrderHost extends BaseAty implements OrderDetailCallback {
        /**
         * Number of refreshOrder calls the error page has made.
         */
        int refreshes;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout layout = new FrameLayout(this);
            // The page is added to this container id, which the layout must carry.
            layout.setId(R.id.frgContainer);
            setContentView(layout);
            // commitNow makes the page's views exist once setup returns, so the test can find the
            // retry button.
            getSupportFragmentManager().beginTransaction().add(R.id.frgContainer, new OrderErrorFragment()).commitNow();
        }

        @Override
        public String getOrderId() {
            return "1";
        }

        @Override
        public void refreshOrder() {
            refreshes++;
        }

        @Override
        public void updateOrder(OrderInfo info) {
        }

        @Override
        public void handleEvent(String category, Object data) {
        }

        @Override
        public OrderInfo getOrderInfo() {
            return null;
        }

        @Override
        public int getOrderStatus() {
            return 0;
        }
    }

    @Test
    public void retryReloadsTheOrderThroughItsHostAndHidesAfterThreeTries() {
        OrderHost host = Robolectric.buildActivity(OrderHost.class).setup().get();
        View retry = host.findViewById(R.id.btnAgain);

        // Three taps, each expected to add exactly one refresh.
        for (int i = 1; i <= 3; i++) {
            retry.performClick();
            // The page ignores taps while the host's click lock holds.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            // After tap i the host has seen exactly i refreshes: one per tap, none dropped or
            // doubled.
            assertEquals(i, host.refreshes);
        }
        // INVISIBLE, not GONE: the button keeps its space once retries run out.
        assertEquals(View.INVISIBLE, retry.getVisibility());
    }
}
