/*
 * Decides whether the package whose activity is on top is this app or a system package.
 * isTopActivityOwnedByApp first gathers system package names from the installed applications into
 * the static systemPackages list. It then finds the top package, through getForegroundProcessName
 * on SDK 21 and later or through the first running task before that. The result is true if that
 * name equals the app's own package name or any entry in the list.
 */
package com.cynemex.base.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForegroundAppUtil {
    private static PackageManager packageManager = null;
    private List<ApplicationInfo> appList = null;
    /**
     * Static, so it is shared by every call; isTopActivityOwnedByApp only ever adds to it.
     */
    private static List<String> systemPackages;
    public static final String TAG = "AntiHijackingUtil";
    static {
        systemPackages = new ArrayList<>();
    }

    public static boolean isTopActivityOwnedByApp(Context context) {
        //判断是否是白名单
        boolean isWhite = false;
        packageManager = context.getPackageManager();
        List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(packageManager));
        List<ApplicationInfo> appList = new ArrayList<>();

        for (ApplicationInfo app : installedApplications) {
            //系统程序
            if ((app.flags & app.FLAG_SYSTEM) != 0) {
                systemPackages.add(app.packageName);
            }

        }
        ActivityManager manager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        String topActivityPackageName = null;
        int version = 0;
        try {
            // Build.VERSION.SDK is a string; if it cannot be parsed, version stays 0 and the
            // running-tasks path is taken.
            version = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        if (version >= 21) {
            topActivityPackageName = getForegroundProcessName(context);
        } else {
            ComponentName topActivity = manager.getRunningTasks(1).get(0).topActivity;
            topActivityPackageName = topActivity.getPackageName();
        }
        if (topActivityPackageName != null) {
            // A null top package gives false; otherwise a match with the app's own package or with
            // any system package gives true.
            isWhite = topActivityPackageName.equals(context.getPackageName());

            for (String pkn : systemPackages) {
                if (pkn.equals(topActivityPackageName)) {
                    isWhite = true;
                }
            }
        }
        return isWhite;
    }

    public static String getForegroundProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        Field field = null;
        try {
            // processState is read by reflection. If the lookup fails, field stays null, getInt
            // then throws inside the catch, state stays null and no process is chosen.
            field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo currentAppInfo = null;
        for (int i = 0; i < appList.size(); i++) {
            ActivityManager.RunningAppProcessInfo app = appList.get(i);
            if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                //前台程序
                Integer state = null;
                try {
                    state = field.getInt(app);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The first process with foreground importance whose processState equals 2 is
                // taken; if there is none, null is returned.
                if (state != null && state == 2) {
                    currentAppInfo = app;
                    break;
                }
            }
        }
        String processName = null;
        if (currentAppInfo != null) {
            processName = currentAppInfo.processName;
        }
        return processName;

    }

    public static void setSystemPackages(List<String> systemPackages) {
    }
}
