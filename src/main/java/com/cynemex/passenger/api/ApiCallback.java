package com.cynemex.passenger.api;

/**
 * Result of a Retrofit call made through {@link ApiSubscriber}.
 */
public interface ApiCallback<T> {

    void onSuccess(T data);

    void onFailure(String code, String msg);
}
