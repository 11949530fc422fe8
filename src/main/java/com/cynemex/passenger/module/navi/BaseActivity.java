/*
 * Base for navigation screens. It takes the AMap navigation singleton, registers itself for
 * navigation events and view events, and puts a default start point and end point into the route
 * lists. Most listener callbacks are empty, so a subclass overrides only the ones it needs. The
 * lifecycle methods pass pause, resume and destroy to mapView, so a subclass must assign mapView
 * in its own onCreate. On destroy it stops navigation and destroys the singleton.
 */
package com.cynemex.passenger.module.navi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * It implements both the route listener and the view listener, so one subclass instance can
 * receive events from both.
 */
public class BaseActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {
    //导航View
    protected AMapNaviView mapView;
    //单例模式
    protected AMapNavi navi;
    //经过的点
    protected List<NaviLatLng> wayPoints;
    //开始点
    protected final List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
    //结束点
    protected final List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
    //结束点
    protected NaviLatLng endPoint = new NaviLatLng(40.084894, 116.603039);
    //开始点
    protected NaviLatLng startPoint = new NaviLatLng(39.825934, 116.342972);

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void hideModeCross() {

    }

    /**
     * Only the values 0, 1 and 2 produce a toast and a log line, for the transition between main
     * and side road, the main road and the side road. Any other value does nothing.
     */
    @Override
    public void notifyParallelRoad(int type) {
        if (type == 0) {
            Toast.makeText(this, "当前在主辅路过渡", Toast.LENGTH_SHORT).show();
            Log.d("wlx", "当前在主辅路过渡");
            return;
        }
        if (type == 1) {
            Toast.makeText(this, "当前在主路", Toast.LENGTH_SHORT).show();
            Log.d("wlx", "当前在主路");
            return;
        }
        if (type == 2) {
            Toast.makeText(this, "当前在辅路", Toast.LENGTH_SHORT).show();
            Log.d("wlx", "当前在辅路");
        }
    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArrivedWayPoint(int index) {

    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onGetNavigationText(String text) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onGpsSignalWeak(boolean weak) {

    }

    @Override
    public void onInitNaviFailure() {
        Toast.makeText(this, "init navi Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onLockMap(boolean locked) {

    }

    @Override
    public void onMapTypeChanged(int mapType) {

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    /**
     * Cancelling from the navigation view closes the screen, and onDestroy then releases
     * navigation.
     */
    @Override
    public void onNaviCancel() {
        finish();
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onNaviMapMode(int mode) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData data) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNaviViewLoaded() {
        Log.d("wlx", "导航页面加载成功");
        Log.d("wlx", "请不要使用AMapNaviView.getMap().setOnMapLoadedListener();会overwrite导航SDK内部画线逻辑");
    }

    @Override
    public void onNaviViewShowMode(int mode) {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onPlayRing(int type) {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onScanViewButtonClick() {
        Log.d("D", "全览");
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {

    }

    @Override
    public void onStartNavi(int type) {

    }

    /**
     * Subclasses call this first and set their layout afterwards, so the singleton and the filled
     * start and end lists are ready before any navigation callback can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any setContentView, which subclasses call only after this method
        // returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 单例模式
        navi = AMapNavi.getInstance(getApplicationContext());
        // 路线规划监听
        navi.addAMapNaviListener(this);
        // 模拟导航速度
        navi.setEmulatorNaviSpeed(75);
        // 增加开始点
        startList.add(startPoint);
        // 增加结束点
        endList.add(endPoint);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mapView is assigned only by a subclass, so this line, onPause and onResume all depend on
        // the subclass setting it in onCreate.
        mapView.onDestroy();
// 停止导航
        navi.stopNavi();
// 摧毁导航
        AMapNavi.destroy();
    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void showCross(AMapNaviCross cross) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo info) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] infos, byte[] laneBackground, byte[] laneRecommended) {

    }

    @Override
    public void showModeCross(AMapModelCross cross) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] infos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo startCamera, AMapNaviCameraInfo endCamera, int status) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
