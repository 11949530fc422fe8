// Stand-in for AMap's com.amap.api.services.poisearch.PoiSearch: the real search asks AMap's
// servers, which can't be reached here. This one matches the keyword against the name and address
// of the places in com/amap/api/places.tsv (limited to the query's city when it names one) and
// returns the requested page, on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageNum = 1;
        int pageSize = 20;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        /** Pages count from 1; less than 1 means 1, as the real one. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum > 0 ? pageNum : 1;
        }

        /** Less than 1 means 20, as the real one. */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize > 0 ? pageSize : 20;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(search(query));
        handler.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static ArrayList<PoiItem> search(Query query) {
        String keyword = query.keyword == null ? "" : query.keyword.trim().toLowerCase(Locale.ROOT);
        String city = query.city == null ? "" : query.city.trim();
        List<Places.Place> matches = new ArrayList<>();
        for (Places.Place place : Places.all()) {
            boolean inCity = city.isEmpty() || place.city.contains(city) || city.contains(place.city);
            boolean named = !keyword.isEmpty() && (place.name.toLowerCase(Locale.ROOT).contains(keyword)
                    || place.address.toLowerCase(Locale.ROOT).contains(keyword));
            if (inCity && named) {
                matches.add(place);
            }
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        int from = (query.pageNum - 1) * query.pageSize;
        for (int i = from; i < matches.size() && i < from + query.pageSize; i++) {
            Places.Place place = matches.get(i);
            PoiItem item = new PoiItem(place.id, new LatLonPoint(place.lat, place.lng), place.name,
                    place.district + place.address);
            item.setCityName(place.city);
            page.add(item);
        }
        return page;
    }
}
