/*
 * Holds app-wide static login state and the two screen classes used to move between the home and
 * login flows. Callers register homeActivity and loginActivity through the setters before any
 * navigation, and also assign context before using the no-argument start methods. Each start
 * method logs and returns without navigating if its class is still null. Login status comes from
 * the token persisted in AppPrefs, while the token and loginFlag fields here are separate
 * in-memory values that only their accessors touch.
 */
package com.cynemex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class LoginUtil {
    private static final String TAG = "LoginUtil";
    /**
     * Used as the Intent source and launcher by the no-argument start methods, so it must be set
     * before they run or context.startActivity throws a NullPointerException.
     */
    public static Context context;
    public static Class homeActivity;
    public static Class loginActivity;
    private static String token;
    private static boolean loginFlag;

    public static void setHomeActivity(final Class homeActivity) {
        LoginUtil.homeActivity = homeActivity;
    }

    public static void setLoginActivity(final Class loginActivity) {
        LoginUtil.loginActivity = loginActivity;
    }

    /**
     * Logged in means the AppPrefs token is neither null nor empty, and isLogout is its exact
     * negation.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(AppPrefs.getInstance().getToken());
    }

    public static boolean isLogout() {
        return TextUtils.isEmpty(AppPrefs.getInstance().getToken());
    }

    public static void startHomeActivity() {
        if (LoginUtil.homeActivity == null) {
            LogUtils2.log("LoginUtil", "LoginUtil --- homeAty\u6ca1\u6709\u521d\u59cb\u5316");
            return;
        }
        final Intent intent = new Intent(LoginUtil.context, LoginUtil.homeActivity);
        LoginUtil.context.startActivity(intent);
    }

    public static void startLoginActivity() {
        if (LoginUtil.loginActivity == null) {
            LogUtils2.log("LoginUtil", "LoginUtil --- loginAty\u6ca1\u6709\u521d\u59cb\u5316");
            return;
        }
        final Intent intent = new Intent(LoginUtil.context, LoginUtil.loginActivity);
        LoginUtil.context.startActivity(intent);
    }

    /**
     * The login screen's result comes back to this activity's onActivityResult with the same
     * requestCode.
     */
    public static void startLoginActivityForResult(final Activity activity, final int requestCode) {
        if (LoginUtil.loginActivity == null) {
            LogUtils2.log("LoginUtil", "LoginUtil --- loginAty\u6ca1\u6709\u521d\u59cb\u5316");
            return;
        }
        activity.startActivityForResult(new Intent(activity, LoginUtil.loginActivity), requestCode);
    }

    public static void startHomeActivity(final Activity activity) {
        if (LoginUtil.homeActivity == null) {
            LogUtils2.log("LoginUtil", "LoginUtil --- homeAty\u6ca1\u6709\u521d\u59cb\u5316");
            return;
        }
        activity.startActivity(new Intent(activity, LoginUtil.homeActivity));
    }

    public static void startLoginActivity(final Activity activity) {
        if (LoginUtil.loginActivity == null) {
            LogUtils2.log("LoginUtil", "LoginUtil --- loginAty\u6ca1\u6709\u521d\u59cb\u5316");
            return;
        }
        activity.startActivity(new Intent(activity, LoginUtil.loginActivity));
    }

    /**
     * Only sets the in-memory field, and isLogin still reads AppPrefs, so this alone does not
     * change login status.
     */
    public static void setToken(final String token) {
        LoginUtil.token = token;
    }

    public static String getToken() {
        return LoginUtil.token;
    }

    /**
     * Returns the status read before any navigation: false means the login screen was started and
     * any dialog that AlertDialogHelper reports as current was cancelled, while true means nothing
     * was done.
     */
    public static boolean checkLogin(final Activity activity) {
        final boolean login = isLogin();
        if (!login) {
            startLoginActivity(activity);
            if (AlertDialogHelper.getCurrentDialog() != null) {
                AlertDialogHelper.getCurrentDialog().cancel();
            }
        }
        return login;
    }

    public static boolean isLoginFlag() {
        return LoginUtil.loginFlag;
    }

    public static void setLoginFlag(final boolean loginFlag) {
        LoginUtil.loginFlag = loginFlag;
    }
}
