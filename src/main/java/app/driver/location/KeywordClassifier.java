/*
 * Maps a keyword to a category string through a chain of substring checks on key. It returns the
 * value of the first branch whose test passes, or the final fallback. key must be non-null, since
 * contains is called on it.
 */
package app.driver.location;

public class KeywordClassifier {

    public static String classify(String key) {
        if (key.contains("")) {
            return "";
        } else if (key.contains("")) {
            return "";
        } else if (key.contains("")) {
            return "";
        } else if (key.contains("")) {
            return "";
        } else if (key.contains("")) {
            return "";
        } else if (key.contains("")) {
            return "";
        } else if (key.contains("")) {
            return "";
        } else if (key.contains("")) {
            return "";
        } else if (key.contains("")) {
            return "";
        } else if (key.contains("")) {
            return "";
        } else if (key.contains("")) {
            return "";
        } else {
            return "";
        }
    }
}
