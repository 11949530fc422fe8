/*
 * Runs asynchronous AMap keyword searches for points of interest in the current city through one
 * shared instance. setContext must be called before searchPoi, because each search builds a new
 * PoiSearch from the stored context. The shared listener delivers a result to whichever callback
 * the latest searchPoi call stored. clear drops the query and search objects but keeps the
 * callback and context.
 */
package app.driver.location;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cynemex.base.utils.GeocodeUtils;
import com.cynemex.base.utils.LogUtils2;

public class PoiSearchUtils {
    private static final String TAG = "AMapSearchUtils";

    private static PoiSearchUtils sInstance;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private Context context;
    private String keyword;
    private SearchCallback callback;
    private String city;

    private PoiSearchUtils() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 单例模式获取对象
     */
    public static PoiSearchUtils getInstance() {
        // Lazily creates the single instance, checking again under the lock so two threads that
        // both pass the first check still create only one.
        if (sInstance == null) {
            synchronized (PoiSearchUtils2.class) {
                if (sInstance == null) {
                    sInstance = new PoiSearchUtils();
                }
            }
        }
        return sInstance;
    }

    public void clear() {
        if (poiSearch != null) {
            poiSearch = null;
        }
        if (query != null) {
            query = null;
        }
    }

    public void searchPoi(String search_str, SearchCallback callback) {
        this.callback = callback;
        String city = GeocodeUtils.getInstance().getCity();
        // A missing city is logged and replaced so the query can still be built.
        if (TextUtils.isEmpty(city)) {
            LogUtils2.error(TAG, "SearchUtil --- 没有获取到当前所在的城市");
            city = "";
        }
        this.city = city;
        this.keyword = search_str;
        query = new PoiSearch.Query(search_str, "", city);
        // Requests page number 0 with 20 results per page.
        query.setPageSize(20);
        query.setPageNum(0);
        LogUtils2.debug(TAG, "city = " + city + " | keyWord = " + keyword);
        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        poiSearch.searchPOIAsyn();
    }

    PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {

        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            // Only result code 1000 reaches the callback, always with isLoadMore false. Other
            // codes are only logged, so the caller gets no call on failure.
            if (rCode == 1000) {
                callback.onSearchResult(poiResult, false);
            } else {
                LogUtils2.error(TAG, String.valueOf(rCode));
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rCode) {

        }
    };

    public interface SearchCallback {
        public void onSearchResult(PoiResult poiResult, boolean isLoadMore);
    }
}
