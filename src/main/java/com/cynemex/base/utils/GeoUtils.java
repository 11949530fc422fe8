/*
 * Process-wide holder for the result of the latest Baidu reverse-geocoding request. reverseGeocode
 * passes the coordinate through AMapLocationUtils.transform and starts an asynchronous request on
 * a lazily created GeoCoder. GeoReverseListener then writes city, poiName and fullAddress into the
 * singleton's fields and hands them once to a pending GeoCallback. getCity, getPoiName and
 * showPoiName read whatever the last completed request stored, so they give empty text until one
 * finishes.
 */
package com.cynemex.base.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

public class GeoUtils {

    private static final String logTag = "GeoUtils";

    private static GeoUtils instance;

    private LatLng latLng;
    private String poiName;
    private String city;

    private LatLonPoint point;
    private String fullAddress;

    private GeoUtils() {
    }

    /**
     * Double-checked lazy creation under the class lock; later calls return the same object.
     */
    public static GeoUtils getInstance() {
        if (instance == null) {
            synchronized (GeoUtils.class) {
                if (instance == null) {
                    instance = new GeoUtils();
                }
            }
        }
        return instance;
    }


    //-------- 地址编码 ---------

    private GeoCoder geoCoder;


    // 百度地理反编码
    private void initGeoCoder() {
        // Created on the first request and reused afterwards, so one listener serves every
        // request.
        geoCoder = GeoCoder.newInstance();

        // 地址，逆地址编码
        OnGetGeoCoderResultListener resultListener = new GeoReverseListener();
        geoCoder.setOnGetGeoCodeResultListener(resultListener);
    }

    /**
     * 获取城市
     */
    public String getCity() {
        if (TextUtils.isEmpty(city)) {
            return "";
        } else {
            return city;
        }
    }

    /**
     * 获取latLng
     */
    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * 获取第一个poiName
     */
    public String getPoiName() {
        if (TextUtils.isEmpty(poiName)) {
            return "";
        } else {
            return poiName;
        }
    }

    /**
     * 展示地址名
     */
    public void showPoiName(TextView pickupTxt) {
        if (poiName != null) {
            pickupTxt.setText(poiName);
        } else {
            pickupTxt.setText("");
        }
    }


    private GeoCallback callback;

    /**
     * 异步逆地理编码，结果通过回调返回一次
     */
    public void reverseGeocode(LatLng latLng, final GeoCallback callback) {
        if (latLng == null)
            return;
        // Only one callback is held: a second request made before the first result arrives
        // replaces it, and the first caller is not notified.
        this.callback = callback;

        reverseGeocode(latLng);
    }

    /**
     * 地理反编码-获取地址
     */
    public void reverseGeocode(LatLng latLng) {
        if (geoCoder == null)
            initGeoCoder();

        double latitude = latLng.latitude;
        double longtitude = latLng.longitude;
        // The coordinate is converted before Baidu sees it. The result arrives later on
        // GeoReverseListener, not as a return value.
        LatLng transform = AMapLocationUtils.getInstance().transform(latitude, longtitude);

        ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(new com.baidu.mapapi.model.LatLng(transform.latitude, transform.longitude));
        geoCoder.reverseGeoCode(option);
    }

    class GeoReverseListener implements OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult geoCodeResult) {
            ReverseGeoCodeResult.AddressComponent component = geoCodeResult.getAddressDetail();
            // With no address detail, the fields are blanked and the method returns before the
            // callback step, leaving city at its previous value.
            if (component == null) {
                poiName = "";
                fullAddress = "";
                return;
            }

            city = component.city;
            List<PoiInfo> poiList = geoCodeResult.getPoiList();
            // Only the first POI's name is kept. fullAddress is taken from the result only when at
            // least one POI exists; otherwise both are blanked.
            if (poiList != null && poiList.size() > 0) {
                PoiInfo poiInfo = poiList.get(0);
                poiName = poiInfo.name;
                fullAddress = geoCodeResult.getAddress(); // 完整地址
            } else {
                poiName = "";
                fullAddress = "";
            }

            if (callback != null) {
                callback.onAddressResolved(poiName, fullAddress, null);
                // Clearing the field makes each callback fire at most once, even if more results
                // arrive later.
                callback = null;
            }
        }
    }

    public interface GeoCallback {
        /**
         * GeoReverseListener always passes point as null.
         */
        void onAddressResolved(String poiName, String fullAddress, LatLonPoint point);
    }

}
