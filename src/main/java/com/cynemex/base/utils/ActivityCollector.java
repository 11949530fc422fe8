/*
 * Keeps a static stack of activities that callers push and pop by hand, and finishes them singly,
 * by class or all at once. It also checks whether the process is in the background and can restart
 * the app. The stack is created on the first pushActivity, so the pop, finish and current methods
 * assume at least one push has happened.
 */
package com.cynemex.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Activity管理类
 */
public class ActivityCollector {

    private static final String TAG = "ActivityCollector";
    /**
     * Static and created lazily, so the stack is shared by the whole process and is null before
     * the first push.
     */
    private static Stack<Activity> activityStack;
    private static ActivityCollector instance = new ActivityCollector();

    private ActivityCollector() {
    }

    /**
     * app是否在后台
     */
    public static boolean isAppInBackground(Context context) {
        // Scans running processes for the one named after the package. Only IMPORTANCE_BACKGROUND
        // counts as background; any other importance, or no matching process, returns false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    LogUtils2.info(TAG, "后台: " + appProcess.processName);
                    return true;
                } else {
                    LogUtils2.info(TAG, "前台: " + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 静态单例方法
     */
    public static ActivityCollector getInstance() {
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 从堆栈中移除Activity
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            // Removes only the first occurrence and does not finish the activity.
            activityStack.remove(activity);
        }
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivities() {
        // The size is read once and the stack is cleared only after the loop, so calls to finish()
        // that pop entries do not shift the indices. Null entries are skipped.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 获取当前Activity
     */
    public Activity currentActivity() {

        // lastElement throws NoSuchElementException on an empty stack, so callers must have pushed
        // at least one activity.
        Activity activity = activityStack.lastElement();
        return activity;
    }

    public void finishActivitiesByClass(Class<?> atyClass) {
        // 遍历副本，结束时会从堆栈中移除
        Iterator<Activity> iter = new ArrayList<>(activityStack).iterator();
        Activity activity;
        while (iter.hasNext()) {
            activity = iter.next();
            // Matches the exact class only, so subclasses of atyClass are left running.
            if (activity.getClass().equals(atyClass)) {
                    finishActivity(activity);
            }
        }
    }

    public void restartApp(Context context) {
        try {
            // Activities in the stack are finished first. CLEAR_TASK together with NEW_TASK then
            // starts the launcher activity in a fresh task. Exceptions are only logged.
            finishAllActivities();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtils2.info(TAG, "restartApp: " + e);
        }
    }

    /**
     * 结束当前Activity
     */
    public void finishCurrentActivity() {
        // Finishes the most recently pushed activity; like currentActivity, this throws when the
        // stack is empty.
        finishActivity(activityStack.lastElement());
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removing before finish keeps the stack accurate even if the activity's own pop on
            // destroy never runs.
            activityStack.remove(activity);
            activity.finish();
        }
    }
}
