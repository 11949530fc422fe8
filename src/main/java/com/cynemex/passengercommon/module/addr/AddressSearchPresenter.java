/*
 * Drives the address search screen. It keeps the user's home and work addresses, a history list
 * that is loaded once, and the results of keyword searches from the POI search singleton. search()
 * either restores the history list (empty keyword) or checks the network and starts an
 * asynchronous POI search. The callback turns the found POIs into AddressInfo items and posts a UI
 * refresh. The searching flag is shared between the request side and the callback, so results that
 * arrive after the keyword is cleared are not shown. setView must run before search, because it
 * gives PoiSearchUtils its context.
 */
package com.cynemex.passengercommon.module.addr;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.cynemex.base.utils.AppUtil;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passengercommon.data.entity.AddressInfo;
import com.cynemex.passengercommon.data.entity.AddressType;

import app.driver.location.AddressUtils;
import app.driver.location.PoiSearchUtils;
import app.driver.location.PoiSearchUtils2;
import app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchPresenter extends BasePresenter<AddressFragment> {

    /**
     * With no stored work address, a logged-out user is sent to login and a logged-in one to the
     * workplace editor. Otherwise the stored address goes straight to the view. workAddress is
     * filled only by updateSelectedState, so call that first.
     */
    public void openWorkplace() {
        if (workAddress == null) {
            if (!LoginUtil.isLogin()) {
                LoginUtil.startLoginActivity();
            } else {
                AddressAty.start(view.getContext(), AddressType.Workplace);
            }
        } else {
            view.saveOrReturn(null, workAddress, false);
        }
    }

    /**
     * Same rule as openWorkplace, for the home slot.
     */
    public void openHome() {
        if (homeAddress == null) {
            if (!LoginUtil.isLogin()) {
                LoginUtil.startLoginActivity();
            } else {
                AddressAty.start(view.getContext(), AddressType.Home);
            }
        } else {
            view.saveOrReturn(null, homeAddress, false);
        }
    }

    /**
     * History is read from AddressUtils only on the first call. Later calls reuse the cached list,
     * so entries added afterwards are not picked up by this presenter.
     */
    public void loadSavedAddresses() {
        if (savedAddresses == null) {
            savedAddresses = new ArrayList<>();
            List<AddressInfo> histories = AddressUtils.getHistoryAddresses();
            savedAddresses.addAll(histories);
        }
        view.adapter.setItems(savedAddresses);
    }

    @Override
    public void onDestroy() {
        PoiSearchUtils2.getInstance().release();
        PoiSearchUtils.getInstance().clear();
    }

    @Override
    public void setView(AddressFragment view) {
        super.setView(view);
        PoiSearchUtils.getInstance().setContext(view.getContext());
    }

    /**
     * True while a non-empty keyword is active. The callback and refreshResults check it so that
     * late results do not replace the history list.
     */
    boolean searching;
    List<AddressInfo> savedAddresses;
    AddressInfo homeAddress;
    AddressInfo workAddress;

    /**
     * When logged out, both addresses are cleared so nothing stays from an earlier session. The
     * selected state of each text marks which shortcut already has an address.
     */
    public void updateSelectedState(TextView homeText, TextView workText) {
        if (LoginUtil.isLogin()) {
            homeAddress = AddressUtils.getType2Address();
            workAddress = AddressUtils.getType3Address();
        } else {
            workAddress = homeAddress = null;
        }
        homeText.setSelected(homeAddress != null);
        workText.setSelected(workAddress != null);
    }

    String keyword;
    List<AddressInfo> searchResults = new ArrayList<>();

    public void search(String keyword) {
        this.keyword = keyword;
        // TextUtils.isEmpty also accepts null, so a null keyword returns to the history list as
        // well.
        if (TextUtils.isEmpty(keyword)) {
            searching = false;
            view.inputView.hideLoading();
            loadSavedAddresses();
        } else {
            searching = true;
            // With no network the search is skipped but searching stays true, so the adapter keeps
            // whatever it showed last.
            if (!AppUtil.isNetworkAvailable(view.getContext())) {
                ToastUtil.getInstance().showShort("网络异常,请检查网络");
                view.inputView.hideLoading();
                return;
            } else {
                view.inputView.showLoading();
            }

            // The result comes back through poiSearchCallback, which may run off the UI thread;
            // refreshResults moves the work onto it.
            PoiSearchUtils.getInstance().searchPoi(keyword, poiSearchCallback);
        }
    }

    PoiSearchUtils.SearchCallback poiSearchCallback = new PoiSearchUtils.SearchCallback() {

        @Override
        public void onSearchResult(PoiResult poiResult, boolean noResult) {
            if(searching){
                if (!noResult) {
                    parsePois(poiResult);
                } else {
                    searchResults.clear();
                }
            }

            refreshResults();
        }
    };

    /**
     * Returns early when the view or its activity is gone. The posted runnable checks view again
     * because it can be detached between posting and running. Results are pushed to
     * setCompanyItems only in search mode.
     */
    private void refreshResults() {
        if (view == null) {
            return;
        }
        Activity ctx = view.getActivity();
        if (ctx == null) {
            return;
        }
        ctx.runOnUiThread(() -> {
            if(view==null){
                return;
            }
            view.inputView.hideLoading();
            if (searching) {
                if (searchResults.isEmpty()) {
                    ToastUtil.getInstance().showShort("没有搜索到结果");
                }
                view.adapter.setCompanyItems(searchResults);
            }
        });
    }

    /**
     * 将poiResult中的POI转换为地址信息，存入searchResults
     */
    private void parsePois(PoiResult poiResult) {
        // A null POI list leaves the previous searchResults in place. The detail line joins the
        // city and the snippet with no separator: city "A" and snippet "B" give "AB".
        List<PoiItem> poiItems = poiResult.getPois();
        if (poiItems == null) {
            return;
        }
        searchResults.clear();
        for (int i = 0; i < poiItems.size(); i++) {
            PoiItem poiItem = poiItems.get(i);
            AddressInfo addressInfo = new AddressInfo();
            addressInfo.setUid(poiItem.getPoiId());
            addressInfo.setAddress(poiItem.toString());
            addressInfo.setDetail(poiItem.getCityName() + poiItem.getSnippet());
            addressInfo.setCity(poiItem.getCityName());
            LatLng targetLatLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            addressInfo.setLat(targetLatLng.latitude);
            addressInfo.setLng(targetLatLng.longitude);
            searchResults.add(addressInfo);
        }
    }
}
