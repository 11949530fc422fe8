package d.h.a.f.map;

/**
 * File names for the video cache.
 */
public class VideoCacheUtil {

    /**
     * Makes a file name from a URL path: every character but letters, digits, '.', '-' and '_'
     * becomes '_', e.g. "/ad/v1/a b.mp4" gives "_ad_v1_a_b.mp4".
     */
    public static String sanitize(String path) {
        if (path == null) {
            return "";
        }
        return path.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
