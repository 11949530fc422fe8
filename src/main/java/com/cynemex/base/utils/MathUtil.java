/*
 * Number helpers for rounding to an int, adding a currency suffix, formatting, and picking a
 * random float in a range. The keepDecimal pair only check the digit count and convert the value
 * without rounding it.
 */
package com.cynemex.base.utils;

import java.math.BigDecimal;
import java.util.Random;

public class MathUtil {

    private static final String TAG = "MathUtil";

    private static final Random random = new Random();

    /**
     * Rounds the exact binary value half up, which moves ties away from zero: 2.5 gives 3 and -2.5
     * gives -3.
     */
    public static int roundToInt(double value) {
        int result = 0;
        BigDecimal b = new BigDecimal(value);
        result = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        return result;
    }

    public static String roundToString(double value) {
        return String.valueOf(roundToInt(value));
    }

    /**
     * The float is not rounded to DecimalCount, so 12.5 gives "12.5元".
     */
    public static String formatYuan(double value, int DecimalCount) {
        double FormatLimit = value;
        String LimitValue = keepDecimalFloat(FormatLimit, DecimalCount) + "元";
        return LimitValue;
    }

    public static String formatNumber(double value, int DecimalCount) {
        String LimitValue = NumberFormatter.formatTwoDecimalsFloor(value);
        return LimitValue;
    }

    // DecimalCount 只做校验，数值不做截取
    public static double keepDecimal(double value, int DecimalCount) {
        double result = 0;
        // A negative count logs a warning and returns 0.
        if (DecimalCount < 0) {

            LogUtils2.warn(TAG, "MathUtil --- 传入的digit不能小于0");
            return result;
        }

        java.math.BigDecimal b = new java.math.BigDecimal(value);

        result = b.doubleValue();
        return result;
    }

    // DecimalCount 只做校验，数值不做截取
    public static float keepDecimalFloat(double value, int DecimalCount) {
        float result = 0;
        if (DecimalCount < 0) {
            LogUtils2.warn(TAG, "MathUtil --- 传入的digit不能小于0");
            return result;
        }
        java.math.BigDecimal b = new java.math.BigDecimal(value);
        result = b.floatValue();
        return result;
    }

    /**
     * nextFloat lies in [0, 1), so results lie in [min, max). An empty or reversed range returns
     * min.
     */
    public static float randomInRange(float min, float max) {
        if (min >= max) {
            return min;
        }
        return min + random.nextFloat() * (max - min);
    }

}
