/*
 * Per-request switches that VolleyListener passes back with every ResultCallback call. By default
 * progress and error toasts are shown, and caching and retry are off. Setters return this for
 * chaining.
 */
package com.cynemex.base.button;

import android.content.Intent;

public class RequestConfig {

    private boolean showProgress = true;

    private boolean showErrorToast = true;

    private boolean cacheable = false;

    private boolean retryOnFail = false;

    private Intent intent;

    /**
     * The argument order is the error-toast flag first, then the progress flag.
     */
    public RequestConfig(boolean showErrorToast,boolean showProgress){
        this.showErrorToast = showErrorToast;
        this.showProgress = showProgress;
    }

    public RequestConfig(){

    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Returns this, so calls can be chained, as in new
     * RequestConfig().setShowErrorToast(false).setShowProgress(false).
     */
    public RequestConfig setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
        return this;
    }

    public RequestConfig setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public RequestConfig setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public boolean isRetryOnFail() {
        return retryOnFail;
    }

    public boolean isShowErrorToast() {
        return showErrorToast;
    }

    public RequestConfig setRetryOnFail(boolean retryOnFail) {
        this.retryOnFail = retryOnFail;
        return this;
    }
}
