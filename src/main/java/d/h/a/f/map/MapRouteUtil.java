package d.h.a.f.map;

import android.app.Activity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.cynemex.passengercommon.data.entity.AddressInfo;

/**
 * The map's default centre and the drive distance between two addresses.
 */
public class MapRouteUtil {

    /** Where the map looks until the first location fix (AMap's own default centre). */
    public static final LatLng DEFAULT_LATLNG = new LatLng(39.90923, 116.397428);

    public interface DistanceCallback {
        void onDistance(int meters);
    }

    /**
     * Searches the drive route from start to end and reports its length in metres; a failed search
     * reports nothing.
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
                new LatLonPoint(start.getLat(), start.getLng()), new LatLonPoint(end.getLat(), end.getLng()));
        routeSearch.calculateDriveRouteAsyn(
                new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, ""));
    }
}
