package com.cynemex.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

/**
 * Status-bar helpers for screens that draw under a transparent status bar; BaseAty and
 * BaseFragment use them for their own views.
 */
public class ViewUtils {

    /**
     * Lays the activity out under the status bar and makes the bar transparent (API 21+).
     */
    public static void setStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Sets the view's top padding to the status-bar height; with adjustHeight its fixed height
     * grows by the same amount. A null view is skipped.
     */
    public static void applyStatusBarPadding(View view, boolean adjustHeight) {
        if (view == null) {
            return;
        }
        int statusBarHeight = 0;
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBarHeight = view.getResources().getDimensionPixelSize(id);
        }
        if (adjustHeight) {
            view.getLayoutParams().height = view.getLayoutParams().height + statusBarHeight;
        }
        view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
    }
}
