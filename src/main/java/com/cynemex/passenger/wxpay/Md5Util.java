/*
 * Computes the MD5 digest of a string and returns it as lowercase hex. md5 encodes the string to
 * bytes, using the platform default charset when charset is null or empty and the named charset
 * otherwise, then digests them. bytesToHex then joins two hex characters per byte, which byteToHex
 * produces.
 */
package com.cynemex.passenger.wxpay;

import java.security.MessageDigest;

public class Md5Util {
	/**
	 * 计算字符串的MD5值
	 * @param value 原字符串
	 * @param charset 编码，为空时使用默认编码
	 * @return 16进制MD5字串，出错时返回原字符串
	 */
	public static String md5(String value, String charset) {
		String resultString = null;
		try {
			resultString = new String(value);
			MessageDigest md = MessageDigest.getInstance("MD5");// 注意名称
			if (charset == null || "".equals(charset))
				resultString = bytesToHex(md.digest(resultString.getBytes()));
			else
				resultString = bytesToHex(md.digest(resultString.getBytes(charset)));
		} catch (Exception e) {
		}
		return resultString;
	}
	private static String bytesToHex(byte[] bytes) {
		StringBuffer md5str = new StringBuffer();
		//把数组每一字节换成16进制连成md5字符串
		for (int i = 0; i < bytes.length; i++) {
			md5str.append(byteToHex(bytes[i]));
		}
		return md5str.toString();
	}
	/**
	 * 提供16进制字符，便于转码时使用
	 */
	private static final String HEX_DIGITS[] = {"0", "1", "2", "3", "4", "5","6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
	/**
	 * 转换一个字节成16进制字串
	 * @param b 字节
	 * @return 16进制字串
	 */
	private static String byteToHex(byte b) {
		// Example: byte -1 becomes n = 255, so d1 = 15 and d2 = 15, giving "ff"; byte 10 gives
		// "0a". Every byte yields exactly two characters, so a 16-byte digest becomes 32
		// characters.
		int n = b;
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];
	}

}
