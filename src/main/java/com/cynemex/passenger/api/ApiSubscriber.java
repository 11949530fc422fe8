package com.cynemex.passenger.api;

import rx.Subscriber;

/**
 * Hands each value of a Retrofit observable to an {@link ApiCallback}. A reply that is not a
 * success envelope arrives as an {@link ApiException} and goes to onFailure with its code and
 * message; any other error is a network failure.
 */
public class ApiSubscriber<T> extends Subscriber<T> {

    private final ApiCallback<T> callback;

    public ApiSubscriber(ApiCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            callback.onFailure(((ApiException) e).code, e.getMessage());
        } else {
            callback.onFailure("-1", "网络异常,请检查网络");
        }
    }

    @Override
    public void onNext(T t) {
        callback.onSuccess(t);
    }

    /**
     * A reply whose errCode is not 0 or whose status is not "0".
     */
    public static class ApiException extends RuntimeException {
        public final String code;

        public ApiException(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
