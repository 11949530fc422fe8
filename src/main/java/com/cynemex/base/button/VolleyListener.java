/*
 * Receives a Volley string reply or error and turns it into a BaseResponse routed to a
 * ResultCallback. setTargets or initWithConfig must run first to set the tag, the bean class and
 * the callback; without a callback the result is only logged. A reply succeeds only when errCode
 * is 0 and status is "0", and its raw text is then kept in beanJson. Codes 2000 and 410 clear
 * AppPrefs and call onRawResult before the failure call, and 2004 only clears AppPrefs. Parse
 * errors, network errors and every other code end in onFailure.
 */
package com.cynemex.base.button;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.JsonFormatter;
import com.cynemex.base.utils.LogUtils2;

public class VolleyListener implements Response.Listener<String>, Response.ErrorListener {
    private static final String TAG = "RequestListener";
    private String requestTag = "";
    private Class<? extends BaseResponse> beanClass;
    private ResultCallback callback;
    /**
     * Used when initWithConfig receives null or when only setTargets is called.
     */
    private RequestConfig config = new RequestConfig();

    private void notifyFailure(BaseResponse response) {
        if (callback == null) {
            LogUtils2.warn(TAG, "--- callback为空！");
            return;
        }
        attachRequestTag(response);
        callback.onFailure(response, config);
    }

    /**
     * An empty tag is only logged; it is still written to the response.
     */
    private void attachRequestTag(BaseResponse response) {
        if (TextUtils.isEmpty(requestTag)) {
            LogUtils2.warn(TAG, "--- requestTag为空字符串");
        }
        response.setRequestTag(requestTag);
    }

    private void notifySuccess(BaseResponse response) {
        if (callback != null) {
            attachRequestTag(response);

            callback.onSuccess(response, config);
        } else {
            LogUtils2.warn(TAG, "--- callback为空！");
        }
    }

    private void notifyRaw(String json) {
        if (callback != null) {
            callback.onRawResult(json, config);
        } else {
            LogUtils2.warn(TAG, "--- callback为空！");
        }
    }

    public void initWithConfig(String requestTag, Class<? extends BaseResponse> claz, ResultCallback listener, RequestConfig config) {
        this.setTargets(requestTag, claz, listener);
        if (config != null)
            this.config = config;
        else {
            LogUtils2.warn(TAG, "RequestListener --- config为空！");
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        BaseResponse errorResponse = new BaseResponse();
        errorResponse.setMessage("网络异常,请检查网络");
        attachRequestTag(errorResponse);
        notifyFailure(errorResponse);
        LogUtils2.warn(TAG, "请求失败：" + volleyError.toString());
    }

    public void setTargets(String requestTag, Class<? extends BaseResponse> claz, ResultCallback listener) {
        this.requestTag = requestTag;
        this.beanClass = claz;
        this.callback = listener;
    }

    @Override
    public void onResponse(String response) {

        LogUtils2.info(TAG, requestTag + " 请求结果：\n" + JsonFormatter.formatJsonLenient(response));
        BaseResponse baseResponse;
        // Any parse exception or null result becomes a fresh failure response that carries only
        // the server-error message, so the reply's own errCode and status are lost.
        try {
            if (beanClass != null) {
                baseResponse = JSON.parseObject(response, beanClass);
            } else {
                baseResponse = JSON.parseObject(response, BaseResponse.class);
                LogUtils2.warn(TAG, "--- claz为空，返回基础数据模型");
            }
            if (baseResponse == null) throw new IllegalStateException("empty response body");
        } catch (Exception e) {
            BaseResponse errorResponse = new BaseResponse();
            errorResponse.setMessage("服务器出现异常");
            notifyFailure(errorResponse);
            LogUtils2.warn(TAG, "--- 解析数据出现异常！" + e.toString());
            return;
        }
        // getErrCode turns a missing code into -1, so a reply without errCode ends in the final
        // failure call.
        Integer errCode = baseResponse.getErrCode();
        if (errCode == null) {
            notifyFailure(baseResponse);

            LogUtils2.warn(TAG, "--- errCode为空！");
            return;
        }
        if (errCode == 0) {//返回状态码是0
            // errCode 0 with any other status, for example "1" or an absent status, falls through
            // to onFailure.
            if ("0".equals(baseResponse.getStatus())) {//返回状态码是0且status是0，才表示请求成功
                baseResponse.beanJson = response;
                notifySuccess(baseResponse);

                return;
            }

        }else if(errCode == ErrorCodes.CODE_2000 || errCode == ErrorCodes.CODE_410){
            AppPrefs.getInstance().clear();
            notifyRaw(requestTag);
        }else if(errCode == ErrorCodes.CODE_2004){
            AppPrefs.getInstance().clear();

        }
        // Reached by every case except full success.
        notifyFailure(baseResponse);

    }

}
