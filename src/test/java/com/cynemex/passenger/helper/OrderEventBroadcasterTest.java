/*
 * Registers a listener with the shared OrderEventBroadcaster, sends order events through it, and
 * checks that each event reaches the listener once and that nothing arrives after removal.
 */
package com.cynemex.passenger.helper;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The socket's order events reach the order screens that registered, once each, and none after
 * they left.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderEventBroadcasterTest {

    @Test
    public void aRegisteredScreenGetsEachEventOnceAndNoneAfterRemoval() {
        List<String> got = new ArrayList<>();
        OrderListener screen = (topic, optCode, data) -> got.add(topic + ":" + optCode + ":" + data.getString("msg"));
        // A single shared instance, so the test removes its listener before ending.
        OrderEventBroadcaster broadcaster = OrderEventBroadcaster.getInstance();
        broadcaster.add(screen);
        // Adding the same listener twice must not make it receive events twice.
        broadcaster.add(screen);

        Bundle bundle = new Bundle();
        bundle.putString("msg", "arrived");
        broadcaster.notifyOrderEvent("42", 3, bundle);
        // One entry, built as topic:optCode:msg from the arguments passed to notifyOrderEvent.
        assertEquals(List.of("42:3:arrived"), got);

        broadcaster.remove(screen);
        broadcaster.notifyOrderEvent("42", 4, bundle);
        // The event sent after remove adds nothing, so the list still holds the one earlier entry.
        assertEquals(1, got.size());
    }
}
