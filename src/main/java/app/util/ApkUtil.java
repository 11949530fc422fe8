/*
 * Static helpers that query the package manager for an installed package's version and system
 * flag, and hand an APK to the system installer. Lookups go through getPackageInfo, which turns a
 * missing package into null. The other methods therefore return 0, null or false instead of
 * throwing.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class ApkUtil {
	public static boolean isSystemApp(ApplicationInfo ai) {
		if(ai == null) {
			return false;
		}
		// FLAG_SYSTEM is bit 0, so the masked value is 1 exactly when the flag is set.
		return ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 1);
	}
	
	public static int getVersionCode(PackageManager pm, String packageName) {
		PackageInfo pi = getPackageInfo(pm, packageName);
		if(pi != null) {
			return pi.versionCode;
		}else {
			// 0 means the package is not installed.
			return 0;
		}
	}
	
	public static String getVersionName(PackageManager pm, String packageName) {
		PackageInfo pi = getPackageInfo(pm, packageName);
		if(pi != null) {
			return pi.versionName;
		}else {
			return null;
		}
	}
	
	public static boolean isSystemPackage(PackageManager pm, String packageName) {
		return isSystemApp(getPackageInfo(pm, packageName));
	}
	
	public static boolean isSystemApp(PackageInfo pi) {
		return (pi != null && pi.applicationInfo != null) 
				? isSystemApp(pi.applicationInfo)
				: false;
	}
	
	public static PackageInfo getPackageInfo(PackageManager pm, String packageName) {
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return pi;
	}
	
	public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
	public static void installApk(Context context, String apkPath) {
		// A bare path such as /sdcard/a.apk has no scheme and becomes a file URI, while file: and
		// content: strings are used as parsed.
		Uri uri = Uri.parse(apkPath);
		if(uri.getScheme() == null) {
			uri = Uri.fromFile(new File(apkPath));
		}
		//安装apk
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, APK_MIME_TYPE);
		// Needed because the context passed in may not be an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//start
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// With no installer activity the exception is printed and the call returns without any
			// other signal.
			e.printStackTrace();
		}

	}
}
