package app.util.map;

import com.cynemex.passengercommon.data.entity.MyConfig;

/**
 * Holds the share page's config (MyConfig). No request of the app brings one (the property the
 * app fetches at start holds the pay and privacy-number switches), so it stays null and sharing
 * goes through the system share sheet.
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
}
