// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch: the real search asks AMap's
// servers, which can't be reached here. Reverse geocoding answers with the nearest place in
// com/amap/api/places.tsv (its city, district, township and address; it is the area of interest
// when it lies within the query radius), on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public final class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public final void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public final void getFromLocationAsyn(RegeocodeQuery query) {
        double lat = query.point.getLatitude();
        double lng = query.point.getLongitude();
        Places.Place place = Places.nearest(lat, lng);
        RegeocodeAddress address = new RegeocodeAddress();
        address.city = place.city;
        address.district = place.district;
        address.township = place.township;
        address.formatAddress = place.city + place.district + place.township + place.address + place.name;
        address.aois = new ArrayList<>();
        if (Places.distance(lat, lng, place.lat, place.lng) <= query.radius) {
            address.aois.add(new AoiItem(place.name));
        }
        final RegeocodeResult result = new RegeocodeResult(address);
        handler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
