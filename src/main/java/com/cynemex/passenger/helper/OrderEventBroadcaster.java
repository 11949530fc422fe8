/*
 * Fans each order event out to every OrderListener in the inherited items list of this BaseUtils
 * singleton. Listeners are called in list order with the topic, code and bundle unchanged.
 */
package com.cynemex.passenger.helper;

import android.os.Bundle;

import com.cynemex.base.utils.singleton.BaseUtils;

/**
 * 订单相关事件的通知
 */

public class OrderEventBroadcaster extends BaseUtils<OrderListener> {
    public static OrderEventBroadcaster getInstance() {
        return (OrderEventBroadcaster) getInstance(OrderEventBroadcaster.class);
    }

    public void notifyOrderEvent(String topic, int optCode, Bundle data) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).onOrderEvent(topic, optCode, data);
        }
    }
}
