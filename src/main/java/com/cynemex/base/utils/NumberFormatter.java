/*
 * Formats doubles with DecimalFormat patterns for two decimals, one decimal or no decimals,
 * rounding toward negative infinity. The Floor variants first pass the value through
 * BigDecimalUtils.roundHalfUp at the matching scale and then apply the same flooring format.
 */
package com.cynemex.base.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatter {

    private static final String TWO_DECIMAL_PATTERN = "#0.00";

    private static final String ONE_DECIMAL_PATTERN = "#0.0";

    private static final String INTEGER_PATTERN = "#";

    public static String formatNumber(double number, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        // FLOOR rounds toward negative infinity: with "#0.00", 3.459 gives "3.45" and -1.231 gives
        // "-1.24".
        format.setRoundingMode(RoundingMode.FLOOR);

        // Zero switches to the integer pattern, so formatTwoDecimals(0) yields "0" rather than
        // "0.00".
        if (number == 0) {
            format = new DecimalFormat(INTEGER_PATTERN);
            format.format(number);
        }

        return format.format(number);
    }

    public static String formatTwoDecimals(double number) {
        return formatNumber(number, TWO_DECIMAL_PATTERN);
    }

    public static String formatInteger(double number) {
        return formatNumber(number, INTEGER_PATTERN);
    }

    public static String formatOneDecimalFloor(double number) {
        return formatOneDecimal(BigDecimalUtils.roundHalfUp(number, 1));
    }

    public static String formatTwoDecimalsFloor(double number) {
        return formatTwoDecimals(BigDecimalUtils.roundHalfUp(number, 2));
    }

    public static String formatIntegerFloor(double number) {
        return formatNumber(BigDecimalUtils.roundHalfUp(number, 0), INTEGER_PATTERN);
    }

    public static String formatOneDecimal(double number) {
        return formatNumber(number, ONE_DECIMAL_PATTERN);
    }
}
