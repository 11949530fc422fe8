/*
 * Vibration helpers. The last Vibrator is kept in a static field so cancel can stop it, and
 * vibrate plays a fixed one-shot pattern through vibratePattern.
 */
package com.cynemex.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

public class VibratorUtils {
    private static Vibrator vibrator;

    public static void vibrate(Context context) {
        cancel();
        final int VIBRATE_DULATION = 500;
        int vibratCount = 2;
        // Builds {500, 500}: wait 500 ms, then vibrate for 500 ms.
        long[] pattern = new long[vibratCount];
        for (int i = 0; i < vibratCount; i++) {
            pattern[i] = (long) (VIBRATE_DULATION * 1.0);
        }
        vibratePattern(context, pattern, false);
    }

    public static void cancel() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * 震动
     *
     * @param context
     * @param patter
     *            数组中的偶数索引值从0开始指示关闭振动器的时间（以毫秒为单位）， 然后指示打开振动器的时间，等等。
     *            第一个值表示关闭振动器的毫秒数，第二个值表示打开振动器的毫秒数，第三个值表示关闭振动器的毫秒数，第四个值表示打开振动器的毫秒数，依此类推。
     * @param repeate
     *            是否重复，重复时从索引1开始，否则只震动一次
     */
    @SuppressLint("NewApi")
    public static void vibratePattern(Context context, long[] patter, boolean repeate) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 判断SDK版本是否支持Vibrator的hasVibrator()方法
            // Devices without a vibrator are skipped silently.
            if (vibrator.hasVibrator()) {
                // When repeating, playback restarts from index 1, the first on period; -1 plays
                // the pattern once.
                vibrator.vibrate(patter, repeate ? 1 : -1);
            }
        } else {
            vibrator.vibrate(patter, repeate ? 1 : -1);
        }
    }

}
