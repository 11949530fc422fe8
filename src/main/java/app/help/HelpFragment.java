/*
 * Shows the help list. Any copy cached in preferences is displayed at once, and a fresh list is
 * always requested from the server, with the spinner shown while it loads. A successful response
 * replaces the adapter's data and is written back to the cache as JSON, so the next opening starts
 * from it. The tag "helps" links the request sent in requestHelps to the branch taken in
 * onSuccess.
 */
package app.help;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.BaseRefreshActivity;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.passengercommon.data.bean.HelpListBean;
import com.cynemex.passengercommon.data.entity.HelpInfo;
import com.cynemex.passengercommon.view.HeaderView;

import app.state.RoleState;
import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import szaz.taxi.passenger.R;

public class HelpFragment extends BaseRefreshActivity {

    List<HelpInfo> helpList;

    HelpAdapter adapter;
    public static final String HELPS_KEY = "helps";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_help, null);
        HeaderView headerView = (HeaderView) rootView.findViewById(R.id.header);
        headerView.setListener(this);
        headerView.setTitle("帮助中心");
        initLinearLayout();
        // Pull-to-refresh is off, so the refresh spinner only signals the load started by
        // loadHelps.
        refreshLayout.setEnabled(false);
        adapter = new HelpAdapter(activity);
        refreshLayout.setAdapter(adapter);
        loadHelps();
        return rootView;
    }

    private void loadHelps() {
        if (readCachedHelps()) {
            adapter.setData(helpList);
        } else {
            refreshLayout.setRefreshing(true);
        }
        requestHelps();
    }

    private void requestHelps() {
        HashMap<String, String> map = new HashMap<>();
        map.put("isDriver", RoleState.getRoleCode());
        refreshLayout.setRefreshing(true);
        // The tag must match the one checked in onSuccess, or the list is not updated from the
        // response.
        sendRequestSilently("helps", ApiUrls.helpUrl(), HttpMethod.GET, HelpListBean.class, map);
    }

    private boolean readCachedHelps() {
        String helpString = AppPrefs.getInstance().getString(HELPS_KEY);
        // An empty or missing entry means nothing is cached, so loadHelps shows the spinner
        // instead of data.
        if (TextUtils.isEmpty(helpString)) {
            return false;
        }
        try {
            helpList = JSON.parseArray(helpString, HelpInfo.class);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void loadMockData() {
        helpList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            HelpInfo helpInfo = new HelpInfo();
            helpInfo.setTitle("帮助 － " + i);
            helpInfo.setUrl("https://www.baidu.com");
            helpList.add(helpInfo);
        }
        adapter.setData(helpList);
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        super.onSuccess(response, config);
        if ("helps".equals(response.getRequestTag())) {
            refreshLayout.setRefreshing(false);
            HelpListBean helpListBean = (HelpListBean) response;
            helpList = helpListBean.getData();
            adapter.setData(helpList);
            // The cache is rewritten after each successful load, so readCachedHelps returns the
            // latest server list next time.
            cacheHelps(helpList);
        }
    }

    @Override
    public void onFailure(BaseResponse response, RequestConfig config) {
        super.onFailure(response, config);
        // Only the spinner is stopped, and any cached list stays on screen.
        refreshLayout.setRefreshing(false);
    }

    private void cacheHelps(List<HelpInfo> helpList) {
        // A null list from the server is not cached, which leaves the previous entry in place.
        if (helpList == null) {
            return;
        }
        String value = JSON.toJSONString(helpList);
        AppPrefs.getInstance().putString(HELPS_KEY, value);
    }
}
