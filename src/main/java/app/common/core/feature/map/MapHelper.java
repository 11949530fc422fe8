package app.common.core.feature.map;

import com.cynemex.base.utils.AMapLocationUtils;

/**
 * Refreshes the map's position: starts the location client, so the callbacks registered with
 * AMapLocationUtils get a new fix.
 */
public class MapHelper {
    private static MapHelper instance;

    private MapHelper() {
    }

    public static MapHelper getInstance() {
        if (instance == null) {
            instance = new MapHelper();
        }
        return instance;
    }

    public void refresh() {
        AMapLocationUtils.getInstance().startLocating();
    }
}
