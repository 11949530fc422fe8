package d.h.a.f.map;

import android.app.Activity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.cynemex.base.utils.LatLngConverter;
import com.cynemex.passengercommon.data.entity.AddressInfo;

/**
 * Map helpers of the home and trip screens: the camera's start position and the driving distance
 * between two addresses. (The map view itself comes from MapViewFactory.createMapViewWithHandler.)
 */
public class MapRouteUtil {

    /**
     * Where the camera starts before the first location fix (Shenzhen city centre).
     */
    public static final LatLng DEFAULT_LATLNG = new LatLng(22.543099, 114.057868);

    public interface DistanceCallback {
        void onDistance(int distance);
    }

    /**
     * Searches a driving route from start to end and reports its length in metres. A failed
     * search, or one without a path, reports nothing.
     */
    public static void calculateDistance(Activity activity, AddressInfo start, AddressInfo end,
                                         final DistanceCallback callback) {
        RouteSearch routeSearch = new RouteSearch(activity);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int code) {
                if (code == AMapException.CODE_AMAP_SUCCESS && result != null
                        && result.getPaths() != null && result.getPaths().size() > 0) {
                    callback.onDistance((int) result.getPaths().get(0).getDistance());
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
            }
        });
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                LatLngConverter.toLatLonPoint(start.getLatLng()),
                LatLngConverter.toLatLonPoint(end.getLatLng()));
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(
                fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, ""));
    }
}
