/*
 * Lists help topics for the user's driver flag and keeps the last list in a local cache. On
 * creation the cached JSON, if it parses, is shown at once. In every case a GET to the helps URL
 * is then sent, tagged with HELPS_KEY, and a successful reply replaces the list and rewrites the
 * cache. The refresh view serves only as a loading indicator, since pull-to-refresh is turned off.
 */
package com.cynemex.taxicommon.module.help;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.base.request.BaseResponse;
import com.cynemex.base.request.HttpMethod;
import com.cynemex.base.request.RequestOptions;
import com.cynemex.base.utils.CacheUtil;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.api.ApiUrls;
import com.cynemex.taxicommon.data.bean.HelpListBean;
import com.cynemex.taxicommon.data.entity.HelpInfo;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpFrg extends BaseRefreshFrg {
    /**
     * Serves both as the cache key for the stored JSON and as the request tag that onSuccess
     * matches on.
     */
    public final static String HELPS_KEY = "helps";

    HelpAdapter adapter;

    List<HelpInfo> helpList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_help, null);

        HeaderView headerView = (HeaderView) rootView.findViewById(R.id.header);
        headerView.setBackListener(this);
        headerView.setTitle("帮助中心");

        initRefreshView();
        refreshView.setEnabled(false);
        adapter = new HelpAdapter(hostActivity);
        refreshView.setAdapter(adapter);

        initData();
        return rootView;
    }

    private void initData() {
        // With a cache hit, the old list stays on screen while the request runs. Without one, the
        // spinner starts; requestHelps starts it again in either case.
        if (readCache()) {
            adapter.setData(helpList);
        } else {
            refreshView.setRefreshing(true);
        }
    
        requestHelps();
    }

    /**
     * Returns true only when a non-empty string was stored and fastjson parsed it. A parse error
     * is printed and treated as a miss, leaving helpList as it was.
     */
    private boolean readCache() {
        String helpJson = CacheUtil.getInstance().getString(HELPS_KEY);
        if (!TextUtils.isEmpty(helpJson)) {
            try {
                helpList = JSON.parseArray(helpJson, HelpInfo.class);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void fillSampleData() {
        helpList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            HelpInfo helpInfo = new HelpInfo();
            helpInfo.setTitle("帮助 － " + i);
            helpInfo.setUrl("https://www.baidu.com");
            helpList.add(helpInfo);
        }
        adapter.setData(helpList);
    }

    private void requestHelps() {
        String url = ApiUrls.getHelpsUrl();
        HashMap<String, String> map = new HashMap<>();
        map.put("isDriver", AppUserUtils.getIsDriver());

        refreshView.setRefreshing(true);
        requestWithMap(HELPS_KEY, url, HttpMethod.GET, HelpListBean.class, map);
    }

    @Override
    public void onSuccess(BaseResponse bean, RequestOptions requestOptions) {
        super.onSuccess(bean, requestOptions);
        // Only the helps reply is applied to the list; any other tag gets nothing beyond the base
        // handling.
        if (HELPS_KEY.equals(bean.getRequestTag())) {
            refreshView.setRefreshing(false);
            helpList = ((HelpListBean) bean).getData();
            adapter.setData(helpList);
            saveCache(helpList);
        }
    }

    @Override
    public void onFailure(BaseResponse response, RequestOptions options) {
        super.onFailure(response, options);
        // Only the spinner is stopped; whatever list is shown, cached or empty, stays.
        refreshView.setRefreshing(false);
    }

    /**
     * A null list is not written, so a reply without data leaves the previous cache in place.
     */
    private void saveCache(List<HelpInfo> helpList) {
        if (helpList != null) {
            CacheUtil.getInstance().putString(HELPS_KEY, JSON.toJSONString(helpList));
        }
    }
}
