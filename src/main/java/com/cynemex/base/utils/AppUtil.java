/*
 * Static helpers for an Android app: toasts through the shared ToastUtil instance, debug logging
 * under one tag, checks for network, external storage, foreground state and installed packages,
 * lowercase hex MD5 digests, and masking part of a string with asterisks. None of the methods
 * keeps state, so they can be called in any order.
 */
package com.cynemex.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class AppUtil {

	/**
	 * Tag that logDebug passes to Log.d for every debug line.
	 */
	public final static String LOG_TAG = "sample.ride";

	public static final int FLAG_ON = 1;
	public static final int FLAG_OFF = 0;

	public static void showToastResId(Context cx, int resId) {
		// The resource text is resolved through the given Context before the toast is shown, so cx
		// must not be null here.
		ToastUtil.getInstance().showShort(cx.getText(resId).toString());
	}

	public static void showToast(Context cx, String msg) {
		ToastUtil.getInstance().showShort(msg);
	}

	public static boolean isNetworkAvailable(Context cx) {
		ConnectivityManager connectivity = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// Checks that an active network exists and is connected.
		boolean isOk = info != null && info.isConnected();
		return isOk;
	}

	public static void logDebug(String msg) {
		Log.d(LOG_TAG, msg);
	}

	public static String md5(String content) {
		char[] hexChar = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			// The no-argument getBytes() uses the platform default charset, so non-ASCII input can
			// hash differently on devices where that default differs.
			byte[] bytes = content.getBytes();
			MessageDigest m = MessageDigest.getInstance("MD5");// 创建具有指定算法名称的信息摘要
			m.update(bytes);// 使用指定的字节数组更新摘要
			byte[] digestByte = m.digest(); // 完成哈希计算

			int j = digestByte.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (byte byte0 : digestByte) { // 把摘要转换成十六进制字符串
				// Each byte gives two hex digits, high nibble first. The & 0xf drops the sign bits
				// that >>> leaves after promotion to int, so byte 0xAB (-85) becomes "a" then "b",
				// and a 16-byte MD5 digest yields 32 characters.
				str[k++] = hexChar[byte0 >>> 4 & 0xf];
				str[k++] = hexChar[byte0 & 0xf];
			}
			return new String(str);

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 用&连接字符串并生成MD5签名
	 * @return 签名
	 */
	public static String md5Joined(String[] params) {
		StringBuilder paramsBuilder = new StringBuilder();
		// The separator goes only between elements, so {"a", "b", "c"} becomes "a&b&c" before
		// hashing.
		for(int i=0; i<params.length; i++) {
			if (i != params.length -1) {
				paramsBuilder.append(params[i] + "&");
			} else {
				paramsBuilder.append(params[i]); 
			}
		}
		String text = paramsBuilder.toString();
		return md5(text);
	}

	public static boolean isExternalStorageMounted() {
		// Only the exact MEDIA_MOUNTED state counts, so a read-only mount returns false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	public static boolean isAppForeground(Context cx) {
		ActivityManager activityManager = (ActivityManager) cx.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = cx.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断应用是否安装
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		// 获取所有已安装程序的包
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> packageNames = new ArrayList<>();
		// 将包名逐一取出，存入packageNames中
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		return packageNames.contains(packageName);
	}

	/**
	 * Returns origin unchanged unless 0 <= start < end < length, so the last character can only be
	 * masked through the length-8 rule below.
	 */
	public static String maskString(String origin, int start, int end) {
		if (start >= origin.length() || start < 0)
			return origin;
		if (end >= origin.length() || end < 0)
			return origin;
		if (start >= end)
			return origin;
		//长度为8时多遮盖一位
		if (origin.length() == 8)
			end += 1;
		String stars = "";
		for (int i = start; i < end; i++) {
			stars += "*";
		}
		// Example: "ABCDEFGHIJ" with start 2 and end 5 gives "AB***FGHIJ"; "12345678" with start 3
		// and end 6 has end raised to 7 and gives "123****8".
		origin = origin.substring(0, start) + stars + origin.substring(end, origin.length());
		return origin;
	}

}
