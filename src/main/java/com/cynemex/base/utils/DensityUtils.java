/*
 * Converts between dp, sp and pixels using the current display metrics, and sizes views as a
 * percentage of the default display's width or height. Each method reads the metrics again from
 * the given Context and keeps no cached state, so results follow density, font-scale or rotation
 * changes.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 尺寸转换工具类
 */
public final class DensityUtils {
    /**
     * Used by dpToPx and pxToDp when the reported density is 0, which keeps pxToDp from dividing
     * by zero.
     */
    private static float defaultDensity = 1.5f;

    private DensityUtils() {
    }

    public static int dpToPx(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density == 0.0f) density = defaultDensity;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dp * density + 0.5f);
    }

    public static int pxToDp(float px, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density == 0.0f) density = defaultDensity;
        return (int) (px / density + 0.5f);
    }

    public static int pxToSp(Context context, float pxValue) {
        // scaledDensity includes the user's font-size setting, so sp results change with that
        // setting while dp results do not.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int screenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }


    public static int screenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }

    //获取占屏幕宽度指定百分比的像素
    public static int widthPercent(Context context, int percent) {
        //获取屏幕宽度
        int width = screenWidth(context);
        // Integer math truncates: a 1080px screen at 33 percent gives 35640 / 100 = 356.
        int viewWidth = width * percent / 100;
        return viewWidth;
    }

    //获取占屏幕高度指定百分比的像素
    public static int heightPercent(Context context, int percent) {
        //获取屏幕高度
        int height = screenHeight(context);
        int height2 = height * percent / 100;
        return height2;
    }


    public static LinearLayout.LayoutParams widthPercentLayoutParams(Context context, int percent) {

        int width = screenWidth(context);

        int height = LinearLayout.LayoutParams.WRAP_CONTENT;

        // The width is a percentage of the screen width, the height wraps content, and the gravity
        // asks the parent LinearLayout to centre the view horizontally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * percent / 100, height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        return layoutParams;

    }


    public static LinearLayout.LayoutParams heightPercentLayoutParams(Context context, int percent) {

        int width = LinearLayout.LayoutParams.MATCH_PARENT;

        int height = screenHeight(context);

        // The width fills the parent, and only the height is a screen percentage, using the same
        // truncating integer math.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height * percent / 100);

        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        return layoutParams;
    }


}
