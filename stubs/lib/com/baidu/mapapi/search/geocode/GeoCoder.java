/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder (reverse geocoding).
 * The Baidu map SDK is not served by the package registries here, and the real one asks Baidu's
 * servers. This stand-in asks the device's own geocoder (android.location.Geocoder, with the
 * context given to SDKInitializer.initialize) on a background thread and reports on the main
 * thread: the city, the first address line and the place name of the first address found, or a
 * result without address detail when the device knows none.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng location = option.location;
        if (location == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = lookUp(location);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }, "GeoCoder").start();
        return true;
    }

    private static ReverseGeoCodeResult lookUp(LatLng location) {
        List<Address> addresses = null;
        try {
            addresses = new Geocoder(SDKInitializer.getContext())
                    .getFromLocation(location.latitude, location.longitude, 1);
        } catch (IOException e) {
            // the device's geocoder is not available: no address
        }
        if (addresses == null || addresses.isEmpty()) {
            return new ReverseGeoCodeResult(null, null, null);
        }
        Address address = addresses.get(0);
        ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
        component.city = address.getLocality();
        List<PoiInfo> pois = new ArrayList<>();
        if (address.getFeatureName() != null) {
            PoiInfo poi = new PoiInfo();
            poi.name = address.getFeatureName();
            pois.add(poi);
        }
        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        return new ReverseGeoCodeResult(line, component, pois);
    }
}
