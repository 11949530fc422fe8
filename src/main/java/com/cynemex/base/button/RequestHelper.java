/*
 * Builds Volley string or JSON requests, adds the saved token header to each, and queues them. The
 * string path wraps the caller's callback and response class in one VolleyListener that serves as
 * both success and error listener, and tags the request; the JSON path is untagged and uses the
 * caller's listeners directly.
 */
package com.cynemex.base.button;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.cynemex.base.utils.AppPrefs;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts the app's requests on a Volley queue. Replies go through VolleyListener to the
 * ResultCallback. Each request carries the saved login token (header "token") and is tagged with
 * its request tag, so it can be cancelled by tag or by URL.
 */
public class RequestHelper {

    public static void sendRequest(RequestQueue queue, String tag, String url, HttpMethod method,
                                   Class<? extends BaseResponse> responseClass, HashMap<String, String> params,
                                   ResultCallback callback) {
        // Same as the full overload with a freshly constructed default RequestConfig.
        sendRequest(queue, tag, url, method, responseClass, params, callback, new RequestConfig());
    }

    /**
     * GET puts params into the URL's query, POST sends them form-encoded.
     */
    public static void sendRequest(RequestQueue queue, String tag, String url, HttpMethod method,
                                   Class<? extends BaseResponse> responseClass, final HashMap<String, String> params,
                                   ResultCallback callback, RequestConfig config) {
        VolleyListener listener = new VolleyListener();
        // Configured before the request is queued, since Volley can deliver the reply or error to
        // this listener any time after add.
        listener.initWithConfig(tag, responseClass, callback, config);
        StringRequest request;
        // Every method other than GET, null included, goes to the POST branch.
        if (method == HttpMethod.GET) {
            request = new StringRequest(Request.Method.GET, withQuery(url, params), listener, listener) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers are built when Volley executes the request, so the token sent is the
                    // one saved at that moment, not when the request was created.
                    return tokenHeaders();
                }
            };
        } else {
            request = new StringRequest(Request.Method.POST, url, listener, listener) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return tokenHeaders();
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley form-encodes this map as the POST body; a null or empty map sends no
                    // body.
                    return params;
                }
            };
        }
        request.setTag(tag);
        queue.add(request);
    }

    /**
     * POSTs body as JSON; the reply's JSON goes to listener.
     */
    public static void sendJsonRequest(RequestQueue queue, String url, JSONObject body,
                                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        queue.add(new JsonObjectRequest(Request.Method.POST, url, body, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return tokenHeaders();
            }
        });
    }

    private static String withQuery(String url, Map<String, String> params) {
        // With no params the URL is returned untouched; otherwise each pair is URL-encoded and
        // appended, so "/a" with {k=v} gives "/a?k=v" and "/a?x=1" gives "/a?x=1&k=v". Pair order
        // follows HashMap iteration.
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    private static Map<String, String> tokenHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = AppPrefs.getInstance().getToken();
        // An empty token, which AppPrefs returns when none is saved, sends no token header at all
        // rather than an empty one.
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }
        return headers;
    }
}
