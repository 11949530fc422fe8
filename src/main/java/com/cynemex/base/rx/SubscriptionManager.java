/*
 * Collects Rx subscriptions so that one `destroy` call can unsubscribe all of them together. The
 * list is created on first use, and null subscriptions are ignored.
 */
package com.cynemex.base.rx;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionManager {
    private List<Subscription> subscriptions;

    public void addSubscription(Subscription subscription) {
        if (null == subscriptions) subscriptions = new ArrayList<>();
        if (null != subscription) subscriptions.add(subscription);
    }

    /**
     * Unsubscribes the subscriptions in the order they were added, and does nothing if none were
     * ever added.
     */
    public void destroy() {
        if (null != subscriptions && subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                subscriptions.get(i).unsubscribe();
            }
        }
    }
}
