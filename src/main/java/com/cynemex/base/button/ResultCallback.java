/*
 * Receives VolleyListener outcomes; onRawResult is handed the request tag, not a JSON body.
 */
package com.cynemex.base.button;

public interface ResultCallback {
    void onSuccess(BaseResponse baseResponse, RequestConfig config);

    void onFailure(BaseResponse baseResponse, RequestConfig config);

    void onRawResult(String json, RequestConfig config);
}
