/*
 * Hashes a string through Md5Util using UTF-8, then upper-cases the result independent of the
 * device locale.
 */
package app.driver.location;

import com.cynemex.passenger.wxpay.Md5Util;

import java.util.Locale;

/**
 * MD5 摘要，返回大写十六进制串
 */
public class DigestUtil {

    public static String digest(String text) {
        return Md5Util.md5(text, "UTF-8").toUpperCase(Locale.ROOT);
    }
}
