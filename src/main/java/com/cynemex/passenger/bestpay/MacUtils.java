/*
 * Computes MD5 digests and renders them as uppercase hex, two characters per byte, so a digest
 * always gives 32 characters.
 */
package com.cynemex.passenger.bestpay;

import java.security.MessageDigest;

public class MacUtils {
    private static final String hexDigits[] = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "A", "B", "C",
            "D", "E", "F"};

    public static String bytesToHex(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    public static byte[] digest(byte[] source) throws Exception {
        return MessageDigest.getInstance("MD5").digest(source);
    }

    /**
     * Adds 256 to a negative byte to get its unsigned value, then splits it into high and low
     * nibbles. For example, -1 becomes 255, giving 15 and 15, which is "FF". 26 gives 1 and 10,
     * which is "1A".
     */
    private static String byteToHex(byte b) {
        int n = b;
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * `getBytes()` uses the platform default charset, so non-ASCII input hashes according to that
     * charset.
     */
    public static String digestHex(String src) throws Exception {
        byte[] b = digest(src.getBytes());
        return bytesToHex(b);
    }
}
