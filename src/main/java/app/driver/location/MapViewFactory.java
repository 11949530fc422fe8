/*
 * Creates AMap map views and navigation views that fill a given container. createNaviView and
 * replaceWithNaviView empty the container first; the other methods add next to any existing
 * children. The two WithHandler variants also call fetchLocation on the AMapLocationUtils
 * singleton with the caller's Handler, right after the view is added. None of these methods calls
 * the view's lifecycle methods such as onCreate, so callers must do that on the returned view.
 */
package app.driver.location;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.cynemex.base.utils.AMapLocationUtils;

public class MapViewFactory {

    public static MapView createMapView(Context context, ViewGroup container) {
        AMapOptions options = new AMapOptions();

        MapView mapView = new MapView(context, options);
        // Added with match-parent width and height, on top of whatever the container already
        // holds.
        container.addView(mapView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        return mapView;
    }

    public static AMapNaviView createNaviView(Context context, ViewGroup container) {
        // Clearing first leaves the navigation view as the container's only child.
        container.removeAllViews();
        AMapNaviViewOptions options = new AMapNaviViewOptions();
        AMapNaviView view = new AMapNaviView(context, options);
        container.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    public static AMapNaviView createNaviViewWithHandler(Context context, ViewGroup container, Handler handler) {
        AMapNaviViewOptions options = new AMapNaviViewOptions();
        AMapNaviView view = new AMapNaviView(context, options);
        container.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Runs after the view is in the hierarchy; the handler is passed through unchanged.
        AMapLocationUtils.getInstance().fetchLocation(handler);
        return view;
    }

    public static AMapNaviView replaceWithNaviView(Context context, ViewGroup container) {
        container.removeAllViews();
        AMapNaviViewOptions options = new AMapNaviViewOptions();
        AMapNaviView view = new AMapNaviView(context, options);
        container.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    public static MapView createMapViewWithHandler(Context context, ViewGroup container, Handler handler) {
        AMapOptions options = new AMapOptions();

        MapView mapView = new MapView(context, options);
        container.addView(mapView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        AMapLocationUtils.getInstance().fetchLocation(handler);

        return mapView;
    }


    public interface IntCallback {
        void onValue(int value);
    }

}
