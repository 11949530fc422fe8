package com.cynemex.passenger;

import com.cynemex.base.rx.SubscriptionManager;
import com.cynemex.passenger.api.ApiCallback;
import com.cynemex.passenger.api.ApiSubscriber;
import com.cynemex.passenger.api.passenger.PassengerApi;

public class OrderRepository extends SubscriptionManager implements OrderApi {


    @Override
    public void getOrderDetail(String orderId, ApiCallback<String> callback) {
        addSubscription(PassengerApi.getService()
                .getOrderDetail(orderId)
                .d(i.v.c_2.f())
                .a(rx.android.d.a_2.b())
                .b(new ApiSubscriber(callback)));
    }

    @Override
    public void getOrderStatus(String orderId, ApiCallback<String> callback) {
        addSubscription(PassengerApi.getService()
                .getOrderStatus(orderId)
                .d(i.v.c_2.f())
                .a(rx.android.d.a_2.b())
                .b(new ApiSubscriber(callback)));
    }

    @Override
    public void checkServiceArea(double lng, double lat, ApiCallback<Boolean> callback) {
        addSubscription(PassengerApi.getService()
                .checkServiceArea(lng, lat)
                .d(i.v.c_2.f())
                .a(rx.android.d.a_2.b())
                .b(new ApiSubscriber(callback)));
    }
}
