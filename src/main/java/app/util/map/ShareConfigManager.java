package app.util.map;

import com.cynemex.passengercommon.data.entity.MyConfig;

/**
 * Holds the share page's config (MyConfig), which the home screen loads (ConfigLoader); null until
 * then, and sharing goes through the system share sheet.
 */
public class ShareConfigManager {

    private static final ShareConfigManager instance = new ShareConfigManager();

    private MyConfig config;

    private ShareConfigManager() {
    }

    public static ShareConfigManager getInstance() {
        return instance;
    }

    public MyConfig getConfig() {
        return config;
    }

    public void setConfig(MyConfig config) {
        this.config = config;
    }
}
