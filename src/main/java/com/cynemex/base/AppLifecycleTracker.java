/*
 * Tracks whether the app as a whole is in the foreground by counting started activities across all
 * lifecycle callbacks. It records how long the last foreground and background periods lasted. The
 * state lives in public fields that callers read directly; only isInBackground is static.
 */
package com.cynemex.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifecycleListener";
    /**
     * Number of activities between onStart and onStop. Because the new activity starts before the
     * old one stops, switching from A to B goes 1 → 2 → 1 and never reaches 0.
     */
    private int activityCount = 0;
    /**
     * Stays null until the first activity starts, so readers must handle "unknown" as well as true
     * and false.
     */
    public static Boolean isInBackground = null;

    public long lastForegroundDuration = 0;
    public long lastBackgroundDuration = 0;
    public long foregroundStartTime = 0;
    public long lastStopTime = 0;

    public AppLifecycleTracker() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        isInBackground = false;
        // 从一个页面跳到新页面，新activity先执行onStart，旧activity再执行onStop
        if (activityCount <= 0) {
            foregroundStartTime = System.currentTimeMillis();
            // On the first launch lastStopTime is still 0, so no background duration is computed.
            // For example, stopping at 1000 and restarting at 4000 gives 3000 ms.
            if (lastStopTime != 0) {
                lastBackgroundDuration = foregroundStartTime - lastStopTime;
            }
        }
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // Reaching 0 means the last visible activity stopped. The foreground span runs from
        // foregroundStartTime to now; for example, a start at 5000 and a stop at 9000 gives 4000
        // ms.
        if (activityCount <= 0) {
            isInBackground = true;

            lastStopTime = System.currentTimeMillis();
            lastForegroundDuration = lastStopTime - foregroundStartTime;

            "szaz.taxi.driver".equals(activity.getPackageName());
            "szaz.taxi.passenger".equals(activity.getPackageName());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
