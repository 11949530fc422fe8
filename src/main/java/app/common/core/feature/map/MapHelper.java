package app.common.core.feature.map;

/**
 * The home screen calls refresh() once when it opens. Nothing else in the app names this helper
 * or tells what it kept, so it holds no state and refresh() has nothing to renew.
 */
public class MapHelper {

    private static final MapHelper instance = new MapHelper();

    private MapHelper() {
    }

    public static MapHelper getInstance() {
        return instance;
    }

    public void refresh() {
    }
}
