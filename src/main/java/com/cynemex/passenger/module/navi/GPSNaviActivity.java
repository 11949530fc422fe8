/*
 * Shows the navigation view and runs a fixed chain of steps. onCreate binds the view. Navigation
 * init success starts driving-route planning from the base class's start and end lists. Route
 * success starts navigation.
 */
package com.cynemex.passenger.module.navi;

import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;

import szaz.taxi.passenger.R;

/**
 * GPS 导航页面
 */
public class GPSNaviActivity extends BaseActivity {

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        super.onCalculateRouteSuccess(ids);
        // Navigation starts only after route planning reports success.
        navi.startNavi(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_navi);
        mapView = (AMapNaviView) findViewById(R.id.navi_view);
        // 创建导航视图
        mapView.onCreate(savedInstanceState);
        // 加监听
        mapView.setAMapNaviViewListener(this);
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        int strategy = 0;
        try {
            // If the conversion throws, strategy stays 0 and route planning still runs with it.
            strategy = navi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        navi.calculateDriveRoute(startList, endList, wayPoints, strategy);
    }
}
