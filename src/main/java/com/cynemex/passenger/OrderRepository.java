/*
 * Implements `OrderApi` over the passenger Retrofit-style service. Each call runs its network
 * request on the Rx IO scheduler and delivers the result on the Android main thread through an
 * `ApiSubscriber`, which forwards it to the given callback. Every subscription is recorded in the
 * inherited manager, so calling `destroy` unsubscribes all pending requests. Callers should call
 * `destroy` when their screen goes away, so no callback fires after that.
 */
package com.cynemex.passenger;

import com.cynemex.base.rx.SubscriptionManager;
import com.cynemex.passenger.api.ApiCallback;
import com.cynemex.passenger.api.ApiSubscriber;
import com.cynemex.passenger.api.passenger.PassengerApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderRepository extends SubscriptionManager implements OrderApi {


    @Override
    public void getOrderDetail(String orderId, ApiCallback<String> callback) {
        // `subscribeOn` moves the request off the main thread, and `observeOn` brings the callback
        // back onto it so UI code can run there.
        addSubscription(PassengerApi.getService()
                .getOrderDetail(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(callback)));
    }

    @Override
    public void getOrderStatus(String orderId, ApiCallback<String> callback) {
        addSubscription(PassengerApi.getService()
                .getOrderStatus(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(callback)));
    }

    @Override
    public void checkServiceArea(double lng, double lat, ApiCallback<Boolean> callback) {
        addSubscription(PassengerApi.getService()
                .checkServiceArea(lng, lat)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(callback)));
    }
}
