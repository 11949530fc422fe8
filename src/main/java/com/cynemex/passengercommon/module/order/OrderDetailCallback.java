/*
 * Lets an order fragment read, refresh or replace its host's order and send the host named events
 * with data.
 */
package com.cynemex.passengercommon.module.order;

import com.cynemex.passengercommon.data.entity.OrderInfo;

public interface OrderDetailCallback {
    String getOrderId();
    void refreshOrder();
    void updateOrder(OrderInfo info);


    void handleEvent(String category, Object data);
    OrderInfo getOrderInfo();
    int getOrderStatus();
}
