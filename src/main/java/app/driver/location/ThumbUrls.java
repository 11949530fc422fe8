/*
 * Appends a thumb=1 query parameter to an image URL, using "&" when a query is already present and
 * "?" otherwise.
 */
package app.driver.location;

/**
 * 图片缩略图地址
 */
public class ThumbUrls {

    /**
     * 原图地址加上缩略图参数；空地址原样返回
     */
    public static String toThumbUrl(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "thumb=1";
    }
}
