package com.cynemex.base.utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * BigDecimal工具类
 *
 */
public class BigDecimalUtils implements Serializable {

    private static final long serialVersionUID = -3345205828566485102L;

    /**
     * Scale used by divideDefault.
     */
    private static final Integer DEFAULT_SCALE = 2;

    /**
     * 
     * 提供（相对）精确的加法运算<br/>
     * 两个参数数学相加，后返回double值。
     * 
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static Double add2(Double v1, Double v2 ) {
        // Going through Double.toString avoids binary noise: 0.1 + 0.2 gives 0.3, not
        // 0.30000000000000004. Null arguments throw on unboxing.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 
     * 提供（相对）精确的默认除法运算，小数点以后2位，以后的数字四舍五入。<br/>
     * 由v1除以v2，并 保留小数点
     * 以后2位(四舍五入)
     * 
     * @param v1
     *            被除数
     * @param v2
     *            除数
     * @return 两个参数的商
     */
    public static Double divideDefault(Double v1, Double v2) {
        return divide2(v1, v2, DEFAULT_SCALE);
    }

    /**
     * 
     * 提供（相对）精确的乘法运算。<br/>
     * 两个参数的数学乘积。
     * 
     * @param v1
     *            被乘数
     * @param v2
     *            乘数
     * @return 两个参数的积
     */
    public static Double multiply2(Double v1, Double v2 ) {
        // Exact product, converted back to double: 1.1 × 3 gives 3.3.
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 
     * 提供（相对）精确的减法运算。<br/>
     * 两个参数的数学差。
     * 
     * @param v1
     *            被减数
     * @param v2
     *            减数
     * @return 两个参数的差
     */
    public static double subtract2(Double v1, Double v2 ) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 
     * 提供（相对）精确的除法运算，当发生除不尽的情况时， 由scale参数指定精度，以后的数字四舍五入。<br/>
     * 由v1除以v2，并 保留小数点
     * 以后scale位(四舍五入)。
     * 
     * @param v1
     *            被除数
     * @param v2
     *            除数
     * @param scale
     *            表示表示需要精确到小数点以后几位
     * @return 两个参数的商
     */
    public static Double  divide2(Double v1, Double v2, Integer scale) {
        // A null scale throws on unboxing. A zero divisor throws ArithmeticException. Example: 10
        // / 3 at scale 2 gives 3.33.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 
     * 提供（相对）精确的四舍五入法运算保留小数点指定位数。<br/>
     * 保留小数点
     * 以后的指定位数(四舍五入)。
     * 
     * @param v
     *            需要四舍五入的数字
     * @param scale
     *            表示表示需要精确到小数点以后几位
     * @return 四舍五入后的结果
     */
    public static double roundHalfUp(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // The string form keeps 2.675 as written, so scale 2 gives 2.68. The binary value of 2.675
        // would round down to 2.67.
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one at the given scale performs the rounding.
        return b.divide(one, scale, RoundingMode.HALF_UP).doubleValue();
    }
}
