/*
 * Base fragment that hosts AMap turn-by-turn navigation and receives the SDK's navigation
 * callbacks. onCreateView obtains the shared AMapNavi engine through the application context and
 * registers this fragment as its listener. The fragment's pause, resume and destroy calls are
 * forwarded to naviView, which this class never assigns, so they only take effect once a subclass
 * sets it. Almost every callback is an empty hook for subclasses to override. The exceptions are
 * route failure, which shows a toast, and cancel, which finishes the host activity.
 */
package com.cynemex.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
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
import com.cynemex.base.utils.LatLngConverter;
import com.cynemex.base.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the engine registration happens here. A subclass that creates naviView must register this
 * fragment as the view listener before the view callbacks below will arrive.
 */
public class AmapNaviFragment extends BaseFragment implements AMapNaviListener, AMapNaviViewListener {

    // 导航View
    protected AMapNaviView naviView;
    // 导航引擎
    protected AMapNavi naviEngine;

    /**
     * Not assigned in this class; it stays null unless a subclass sets it.
     */
    protected AMap aMap;// 地图元素
    /**
     * Two empty point lists that subclasses can fill, for example through addNaviPoint.
     */
    protected List<NaviLatLng> routePoints = new ArrayList<>();
    protected List<NaviLatLng> routeCoords=new ArrayList<>();

    /**
     * Needs an attached fragment, because getContext() returns null once the fragment is detached.
     */
    public LatLng convertCoordinate(LatLng point) {
        return LatLngConverter.convert(point, getContext());
    }

    @Override
    public void notifyParallelRoad(int roadType) {
        // Logs which road the vehicle is on for codes 0, 1 and 2; any other code is ignored.
        if (roadType == 0) {
            Log.d("navi_log", "当前在主辅路过渡");
        } else if (roadType == 1) {
            Log.d("navi_log", "当前在主路");
        } else if (roadType == 2) {
            Log.d("navi_log", "当前在辅路");
        }
    }

    /**
     * Integer-code variant of route failure: logs a banner and shows the raw error code in a short
     * toast, so the user sees, for example, "errorInfo：2".
     */
    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        Log.e("dm", "--------------------------------------------");
        Log.i("dm", "错误码详细链接见：http://lbs.amap.com/api/android-navi-sdk/guide/tools/errorcode/");
        Log.e("dm", "--------------------------------------------");

        ToastUtil.getInstance().showShort("路线规划获取失败，errorInfo：" + errorInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is used so that the engine does not hold a reference to the host
        // activity. Adding the listener before the base call means the callbacks are wired before
        // the view is returned.
        naviEngine = AMapNavi.getInstance(getContext().getApplicationContext());
        naviEngine.addAMapNaviListener(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // naviView is destroyed before the engine, so the view is released while the engine still
        // exists.
        super.onDestroy();
        if (null != naviView) {
            naviView.onDestroy();
        }
        if (null != naviEngine) {
            // Navigation is stopped before the engine is destroyed. AMapNavi.destroy() tears down
            // the shared instance, so any other holder of getInstance must obtain it again
            // afterwards.
            naviEngine.stopNavi();
            AMapNavi.destroy();
        }
    }

    @Override
    public void onInitNaviFailure() {
        ToastUtil.getInstance().showShort("导航初始化失败");
    }

    @Override
    public void onInitNaviSuccess() {
    }

    /**
     * Cancelling navigation closes the whole host activity. getActivity() is null if this runs
     * after the fragment has detached.
     */
    @Override
    public void onNaviCancel() {
        getActivity().finish();
    }

    @Override
    public void onNaviViewLoaded() {
        // 导航页面加载成功
        Log.d("navi_log", "导航页面加载成功");
        // Setting a load listener on the navigation view's map replaces the SDK's own route
        // drawing, so map-load work belongs in this callback instead.
        Log.d("navi_log", "请不要使用AMapNaviView.getMap().setOnMapLoadedListener();会overwrite导航SDK内部画线逻辑");
    }

    @Override
    public void onPause() {
        // The map view needs the fragment's lifecycle passed on by hand; the null check covers
        // subclasses that never create naviView.
        super.onPause();
        // 地图的生命周期管理接口
        if (null != naviView) {
            naviView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 地图的生命周期管理接口
        if (null != naviView) {
            naviView.onResume();
        }
    }


    /**
     * 界面元素回调
     */

    @Override
    public void onLockMap(boolean b) {

    }

    /**
     * Returns false and does nothing else; subclasses override it to act on the view's back
     * button.
     */
    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviMapMode(int i) {
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void onMapTypeChanged(int i) {
    }

    /**
     * 路径规划相关的回调
     */

    // 路径规划结果回调
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
    }

    /**
     * This and the route and guidance callbacks that follow have empty bodies, so subclasses can
     * override them without calling super.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    // 计算路径失败的回调
    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    // 出现偏航时，GPS模块回调的需要重新计算路径
    @Override
    public void onReCalculateRouteForYaw() {
    }

    // 前方路况拥挤时候的回调，需要重新规划路径
    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    /**
     * 实时导航相关的回调
     */

    @Override
    public void onGpsOpenStatus(boolean b) {
    }

    @Override
    public void onGpsSignalWeak(boolean b) {
    }

    // 语音播报的回调
    @Override
    public void onPlayRing(int i) {
    }

    // 导航过程中绘制分岔路口
    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {
    }

    // 导航过程中隐藏分岔路口
    @Override
    public void hideModeCross() {
    }

    // 导航过程中绘制转向路口
    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    // 导航过程中隐藏转向路口
    @Override
    public void hideCross() {
    }

    // 导航过程中绘制车道
    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
    }

    // 导航过程中隐藏车道
    @Override
    public void hideLaneInfo() {

    }

    // 导航位置变化的回调
    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    // 当前剩余总路程，时间发生变化
    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    // 开始导航的回调
    @Override
    public void onStartNavi(int i) {

    }

    // 模拟导航结束的回调
    @Override
    public void onEndEmulatorNavi() {

    }

    // 到达目的地
    @Override
    public void onArriveDestination() {

    }

    // 到达途径地
    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onNaviViewShowMode(int i) {
    }

    /**
     * Copies only latitude and longitude into a new NaviLatLng and appends it to the list the
     * caller passes, so the same helper fills routePoints, routeCoords or any other list.
     */
    public void addNaviPoint(@NonNull LatLng latLng, List<NaviLatLng> points) {
        NaviLatLng route = new NaviLatLng(latLng.latitude, latLng.longitude);
        points.add(route);
    }

}
