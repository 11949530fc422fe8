/*
 * Singleton that runs AMap keyword POI searches in the current city and reports the first page of
 * results to a caller's callback. setContext must be called before searchPoi, because every
 * PoiSearch is built with the stored context. Results arrive asynchronously in onPoiSearched. That
 * method forwards them to whichever callback the most recent searchPoi call stored.
 */
package app.driver.location;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cynemex.base.utils.GeoUtils;
import com.cynemex.base.utils.LogUtils2;

/**
 * 地址搜索工具类
 */
public class PoiSearchUtils2 implements PoiSearch.OnPoiSearchListener {

    private static final String TAG = "SearchUtils";

    private static PoiSearchUtils2 instance;

    private PoiSearchUtils2() {
    }

    public static PoiSearchUtils2 getInstance() {
        if (instance == null) {
            synchronized (PoiSearchUtils2.class) {
                if (instance == null) {
                    instance = new PoiSearchUtils2();
                }
            }
        }
        return instance;
    }

    private static Context appContext;

    public void setContext(Context context) {
        appContext = context;
    }

    // 属性
    private int pageNo;
    private PoiSearch poiSearch;
    private String city;
    private String keyword;
    private PoiSearchCallback resultCallback;

    // 搜索结果的回调接口，failed为true表示搜索失败
    public interface PoiSearchCallback {
        void onSearchResult(PoiResult poiResult, boolean failed);
    }

    /**
     * 寻找某地，成功后请到resultCallback中获取数据
     *
     * @param keyWord
     * @param resultCallback
     */
    public void searchPoi(String keyWord, PoiSearchCallback resultCallback) {
        // Overwrites any earlier callback, so if two searches overlap, both results go to the
        // latest caller.
        this.resultCallback = resultCallback;

        String cityName = GeoUtils.getInstance().getCity();
        if (TextUtils.isEmpty(cityName)) {
            LogUtils2.e(TAG, "SearchUtil --- 没有获取到当前所在的城市");
            // When no current city is known, the search uses this fixed city name instead.
            cityName = "南宁";
        }
        this.city = cityName;
        this.keyword = keyWord;
        LogUtils2.d(TAG, "city = " + cityName + " | keyWord = " + keyWord);

        // The empty category string means the search is by keyword only; it asks for page 0 with
        // at most 10 items.
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", cityName);
        query.setPageSize(10);
        query.setPageNum(0);

        PoiSearch search = new PoiSearch(appContext, query);
        search.setOnPoiSearchListener(this);
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Any result code other than 1000 is reported as failed; poiResult is handed over
        // unchanged in both cases.
        boolean failed = rCode != 1000;
        if (resultCallback != null) {
            resultCallback.onSearchResult(poiResult, failed);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    public void release() {

    }
}
