/*
 * Holds process-wide build and runtime settings in mutable static fields; the private constructor
 * means no instance is ever made. The three build checks compare packageName with fixed
 * identifiers. Nothing here fills the fields, so each check returns false until packageName is
 * set.
 */
package com.cynemex.base;

public class AppConfig {

	public static int versionCode;
	public static String versionName = "";
	public static String channelId = "";
	public static String packageName = ""; 
	public static String deviceToken = "";
	public static String imageUrl = "";
	public static String serverUrl = "";
	public static boolean debugMode;
	public static boolean releaseBuild;
	public static int screenDensity;
	public static String userAgent = "";

	private AppConfig() {

	}

	/**
	 * The literal is the receiver of equals, so a null packageName gives false instead of
	 * throwing.
	 */
	public static final boolean isHbdgBuild() {
		return "hbdg.taxi.passenger".equals(packageName)
				|| "hbdg.taxi.driver".equals(packageName);
	}

	public static final boolean isHdBuild() {
		return "hd.taxi.passenger".equals(packageName)
				|| "hd.taxi.driver".equals(packageName);
	}

	public static final boolean isQztaxiBuild() {
		return "com.qztaxi.passenger".equals(packageName)
				|| "com.qztaxi.driver".equals(packageName);
	}
}
