/*
 * Holds shared static values: secure HTTP and WebSocket scheme prefixes, a default type, a page
 * size and a content base URL.
 */
package com.cynemex.passenger.helper;

/**
 *  应用的常量
 */
public class AppConstants {
    /**
     * http协议前缀
     */
    public static final String httpsPrefix = "https://";
    public static final String wssPrefix = "wss://";
    public static final int defaultType = 1;
    public static final int pageSize = 20;
    public interface CmsUrls {
        String cmsBaseUrl = "https://content-host.example";
    }

}
