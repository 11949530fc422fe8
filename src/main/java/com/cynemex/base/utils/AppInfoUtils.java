/*
 * Reads the running app's PackageInfo for its version name and code, falling back to "" or "0"
 * when the package lookup fails, and reports the OS release string.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The installed app's version and the device's Android version.
 */
public class AppInfoUtils {

    /**
     * Flags 0 fetches only the basic package fields; null tells both callers to use their fallback
     * value.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * "" when the package is not found.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A package found with no versionName also gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is returned as text, so 42 becomes "42".
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    /**
     * E.g. "10".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
