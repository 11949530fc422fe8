/*
 * Exposes one shared Retrofit Service for four form-encoded POST routes under api/, resolved
 * against ApiUrls.baseUrl. getService builds the Service lazily and rebuilds it when the base URL
 * changes. An interceptor adds the stored token to each request, and EnvelopeConverterFactory
 * unwraps the server's reply envelope before RxJava hands the value on. ApiSubscriber turns the
 * ApiException thrown here into onFailure.
 */
package com.cynemex.passenger.api.passenger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.passenger.api.ApiSubscriber;
import com.cynemex.passengercommon.data.bean.PassengerBean;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import app.config.ApiUrls;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Retrofit side of the passenger API. The routes are the ApiUrls paths (loginUrl, shareUrl,
 * bindingRelationUrl) relative to ApiUrls.baseUrl, which is read at call time. The header token
 * carries the stored token, as the Volley requests do.
 */
public class PassengerApi {

    /**
     * This is the cached Service, and serviceBaseUrl is the base URL it was built for; the
     * synchronized getService guards both.
     */
    private static Service service;
    private static String serviceBaseUrl;

    public interface Service {

        @FormUrlEncoded
        @POST("api/common/login")
        Observable<PassengerBean> login(@Field("mobile") String mobile, @Field("identifyCode") String identifyCode,
                                        @Field("registrationId") String registrationId, @Field("os") String os,
                                        @Field("devToken") String devToken, @Field("osVersion") String osVersion,
                                        @Field("appVer") String appVer, @Field("lng") Double lng, @Field("lat") Double lat);

        /**
         * 行程分享链接
         */
        @FormUrlEncoded
        @POST("api/common/getShareUrl")
        Observable<String> getOrderDetail(@Field("orderId") String orderId);

        /**
         * 隐私号（绑定关系）
         */
        @FormUrlEncoded
        @POST("api/BaiduPnsApi/getBindingRelation")
        Observable<String> getOrderStatus(@Field("orderId") String orderId);

        /**
         * 是否开通服务区域
         */
        @FormUrlEncoded
        @POST("api/common/checkServiceArea")
        Observable<Boolean> checkServiceArea(@Field("lng") double lng, @Field("lat") double lat);
    }

    public static synchronized Service getService() {
        // Retrofit requires a base URL that ends in "/", and the route paths are relative to it.
        String base = ApiUrls.baseUrl + "/";
        // Because of the comparison with serviceBaseUrl, a change to ApiUrls.baseUrl gives a new
        // Service on the next call, while calls already made on the old one keep its URL.
        if (service == null || !base.equals(serviceBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder builder = chain.request().newBuilder();
                // The token is read for every request, so a new token is used without a rebuild; a
                // null or empty token sends no header.
                String token = AppPrefs.getInstance().getToken();
                if (token != null && token.length() > 0) {
                    builder.header("token", token);
                }
                return chain.proceed(builder.build());
            }).build();
            service = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(client)
                    .addConverterFactory(new EnvelopeConverterFactory())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(Service.class);
            serviceBaseUrl = base;
        }
        return service;
    }

    /**
     * A BaseResponse type takes the whole reply; any other type takes the reply's data, and a
     * reply that is not a success (errCode 0, status "0") throws an ApiException.
     */
    static class EnvelopeConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return (Converter<ResponseBody, Object>) body -> {
                String text = body.string();
                // Only a plain class type is checked here, and a BaseResponse subclass gets the
                // whole reply parsed into it with no success check.
                if (type instanceof Class && BaseResponse.class.isAssignableFrom((Class<?>) type)) {
                    return JSON.parseObject(text, type);
                }
                JSONObject reply = JSON.parseObject(text);
                Integer errCode = reply.getInteger("errCode");
                // For example, {"errCode":0,"status":"1","message":"x"} gives ApiException("0",
                // "x"), and a reply with no errCode gives the code "null".
                if (errCode == null || errCode != 0 || !"0".equals(reply.getString("status"))) {
                    throw new ApiSubscriber.ApiException(String.valueOf(errCode), reply.getString("message"));
                }
                // The data field is cast to the declared type:
                // {"errCode":0,"status":"0","data":true} gives Boolean true for checkServiceArea.
                return TypeUtils.cast(reply.get("data"), type, ParserConfig.getGlobalInstance());
            };
        }
    }
}
