/*
 * Holds the notification on/off switch in a lazily created singleton. The value is read from
 * AppPrefs under "ifNotice" on first use and then cached. setEnabled updates the cache and writes
 * "true" or "false" back under the same key.
 */
package com.cynemex.passenger.helper;

import com.cynemex.base.utils.AppPrefs;

/**
 * 消息通知的设置存储类，是否开启通知的开关。
 * 默认是true
 */
public class NoticeSettings {
    private static NoticeSettings instance;
    /**
     * Null until the first isEnabled or setEnabled call; after that it holds the cached value and
     * AppPrefs is not read again.
     */
    Boolean enabled;
    private NoticeSettings() {
    }

    public static NoticeSettings getInstance() {
        if (instance == null) {
            instance = new NoticeSettings();
        }
        return  instance;
    }

    private boolean loadEnabled() {
        AppPrefs prefs = AppPrefs.getInstance();
        String ifNotice = prefs.getString("ifNotice");
        // Any stored string other than exactly "false" counts as enabled, so the switch stays on
        // until it is turned off.
        boolean enabled1 = !ifNotice.equals("false");
        return enabled1;
    }

    public boolean isEnabled() {
        if (enabled == null)
            enabled = loadEnabled();
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        String item;
        if (enabled)
            item = "true";
        else 
            item = "false";
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.putString("ifNotice", item);
    }
}
