/*
 * Draws trip endpoints and driving routes on an AMap view. showRoute clears the map, animates the
 * camera to fit both points and adds start and end markers. The constructor registers this object
 * as the RouteSearch listener, so results of calculateDriveRouteAsyn come back in
 * onDriveRouteSearched, which draws the first returned path with a DriveRouteOverlay.
 * searchDriveRoute converts both points with LatLngConverter.convert before building a
 * single-route driving query. Bus, walk and ride results are ignored.
 */
package com.cynemex.passenger.helper;

import android.app.Activity;
import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.cynemex.base.overlay.DriveRouteOverlay;
import com.cynemex.base.utils.LatLngConverter;

import szaz.taxi.passenger.R;

/**
 * 路线规划辅助类
 */

public class RouteHelper implements RouteSearch.OnRouteSearchListener {


    AMap map;
    Context context;
    RouteSearch routeSearch;

    /**
     * The map is taken from mapView once, so later calls draw on that same AMap. The Activity
     * doubles as the Context for RouteSearch and the overlays.
     */
    public RouteHelper(Activity context, MapView mapView) {
        this.map = mapView.getMap();
        this.context = context;
        routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(this);
    }

    public void showRoute(LatLonPoint x, LatLonPoint y) {
        // Clearing runs before the null check, so passing a null point still removes every marker
        // and overlay and leaves the map empty.
        map.clear();
        if(x==null||y==null)
            return;
        LatLng ta = new LatLng(x.getLatitude(), x.getLongitude());
        LatLng tb = new LatLng(y.getLatitude(), y.getLongitude());
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(ta);
        boundsBuilder.include(tb);
        // Fits both points with a padding of 100, animating over 1000 ms with no completion
        // callback.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100),
                        1000, null);
        map.setMapTextZIndex(2);
        LatLonPoint start = new LatLonPoint(x.getLatitude(), x.getLongitude());
        LatLng s = LatLngConverter.toLatLng(start);
        MarkerOptions options = new MarkerOptions().position(s).icon
                (BitmapDescriptorFactory.fromResource(R.drawable.map_start));
        map.addMarker(options);

        // start and s are reused for the end point; the end marker gets the map_end icon instead
        // of map_start.
        start = new LatLonPoint(y.getLatitude(), y.getLongitude());
        s = LatLngConverter.toLatLng(start);
        MarkerOptions e = new MarkerOptions().position(s).icon
                (BitmapDescriptorFactory.fromResource(R.drawable.map_end));
        map.addMarker(e);

    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        // A route is drawn only on the success code with a non-empty path list. Any error code,
        // null result or empty list leaves the map as it is, without notice.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    // Only the first path is drawn, even when the search returns several.
                    DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(
                            context, map, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setStartIcon(R.drawable.map_start);
                    drivingRouteOverlay.setEndIcon(R.drawable.map_end);
                    // Hides the step node icons and draws the route as a single-coloured line.
                    drivingRouteOverlay.setNodeIconVisible(false);
                    drivingRouteOverlay.setColorfulLine(false);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();

                }

            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * A null endpoint returns before any query is sent. Both points pass through convertCoord
     * first, so the query uses converted coordinates.
     */
    private void searchDriveRoute(LatLng first, LatLng end) {
        if (first == null || end == null)
            return;
        first = convertCoord(first);
        end = convertCoord(end);
        LatLonPoint start = LatLngConverter.toLatLonPoint(first);
        LatLonPoint en = LatLngConverter.toLatLonPoint(end);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start,
                en);


        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The search runs asynchronously; its result arrives later in onDriveRouteSearched.
        if (routeSearch != null) {
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    /**
     * Delegates to LatLngConverter.convert with the context captured in the constructor.
     */
    public LatLng convertCoord(LatLng old) {
        return LatLngConverter.convert(old, context);
    }
}
