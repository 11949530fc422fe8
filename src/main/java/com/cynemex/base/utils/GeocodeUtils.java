/*
 * Reverse-geocodes a point with the AMap search SDK and caches the city, a short address and a
 * full address in a process-wide singleton. init must run first to create the search object and
 * its listener; until then requestAddress does nothing. Queries are asynchronous: the listener
 * fills the cached fields and fires, once, the callback stored by the latest reverseGeocode call.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

public class GeocodeUtils {

    public interface AddressCallback {
        void onAddress(String address, String fullAddress);
    }

    private static GeocodeUtils instance;

    private GeocodeSearch geocodeSearch;
    private RegeocodeQuery query;
    private String address = "";
    private String fullAddress = "";
    /**
     * A single slot that is cleared after one answer. A newer reverseGeocode replaces a pending
     * one.
     */
    private AddressCallback callback;

    private String city;

    private GeocodeUtils() {

    }

    public static GeocodeUtils getInstance() {
        if (instance == null) {
            synchronized (GeocodeUtils.class) {
                if (instance == null) {
                    instance = new GeocodeUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "" rather than null before the first result.
     */
    public String getCity() {
        if (TextUtils.isEmpty(city)) {
            return "";
        }
        return city;
    }

    public String getAddress() {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        return address;
    }

    public void showAddress(TextView tv) {
        if (address != null) {
            tv.setText(address);
        } else {
            tv.setText("");
        }
    }

    /**
     * Only the first call has effect; later calls keep the first context and listener.
     */
    public void init(final Context context) {
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(context);
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

                    if (rCode == 1000) {
                        if (result != null && result.getRegeocodeAddress() != null) {
                            String mAddress = result.getRegeocodeAddress().getFormatAddress();
                        }
                    }
                    // A null result or address leaves every cached field unchanged and keeps any
                    // pending callback.
                    if (result == null || result.getRegeocodeAddress() == null) {
                        return;
                    }
                    RegeocodeAddress addressResult = result.getRegeocodeAddress();
                    // This sets the field, while the local city below shadows it when the short
                    // address is built.
                    city = addressResult.getCity();
                    String city = addressResult.getCity();
                    String district = addressResult.getDistrict();
                    String township = addressResult.getTownship();
                    fullAddress = addressResult.getFormatAddress();
                    // For example, city A, district B and township C give ABC; a non-empty first
                    // AOI name then replaces it.
                    address = city + district + township;

                    List<AoiItem> aoiList = addressResult.getAois();
                    if (aoiList != null && aoiList.size() > 0 && !aoiList.get(0).getAoiName().isEmpty()) {
                        address = aoiList.get(0).getAoiName();
                    }
                    if (callback != null) {
                        callback.onAddress(address, fullAddress);
                        callback = null;
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult result, int rCode) {

                }
            });
        }
    }

    public void reverseGeocode(LatLng latLng, AddressCallback callback) {
        if (latLng == null) {
            return;
        }
        this.callback = callback;
        requestAddress(latLng);
    }

    /**
     * Called directly, this only refreshes the cached fields, though it can still answer a pending
     * callback. latLng must be non-null, and the query uses a radius of 200 around the point.
     */
    public void requestAddress(LatLng latLng) {
        if (geocodeSearch == null) {
            return;
        }
        // 获取当地位置信息
        LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
        query = new RegeocodeQuery(point, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }
}
