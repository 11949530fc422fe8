/*
 * Stand-in for the analytics SDK's page and event tracker analytics.page.tracking.PageTracker
 * (the app also called its onEvent under an obfuscated name in ClickEvents).
 * The SDK is not served by the package registries here, and the real one sends what it records
 * to its servers. This stand-in records page starts/ends and events in the log only.
 */
package analytics.page.tracking;

import android.content.Context;
import android.util.Log;

public class PageTracker {

    private static final String TAG = "PageTracker";

    public static void onResume(Context context) {
        Log.d(TAG, "page start " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "page end " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }
}
