package d.h.a.f.map;

/**
 * Names the video cache's files.
 */
public class VideoCacheUtil {

    /**
     * A file name made from a URL path: every character that is not a letter, digit, dot, dash or
     * underscore becomes an underscore (a null path gives "").
     */
    public static String sanitize(String path) {
        if (path == null) {
            return "";
        }
        return path.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
