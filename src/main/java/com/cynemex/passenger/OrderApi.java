/*
 * API for fetching an order's detail and status and for checking whether a coordinate is inside
 * the service area, with results sent to callbacks. It is destroyable, so pending requests can be
 * released.
 */
package com.cynemex.passenger;

import com.cynemex.base.rx.Destroyable;
import com.cynemex.passenger.api.ApiCallback;

public interface OrderApi extends Destroyable {

    /**
     * 获取订单详情
     */
    void getOrderDetail(String orderId, ApiCallback<String> callback);

    /**
     * 获取订单状态
     */
    void getOrderStatus(String orderId, ApiCallback<String> callback);

    /**
     * check区域
     */
    void checkServiceArea(double lng, double lat, ApiCallback<Boolean> callback);
}
