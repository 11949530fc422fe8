/*
 * Thin wrappers over android.util.Log that drop every message when the static enabled flag is
 * false. Overloads without a tag use the fixed TAG, and the rest pass the caller's tag straight
 * through.
 */
package app.util;

import android.util.Log;

public class Logger
{
	private static final String TAG = "d.e.e.c";
	/**
	 * Every method checks this before logging; it starts as true.
	 */
	private static boolean enabled = true;
	
	public static boolean isEnabled()
	{
		return enabled;
	}
	public static void error(String str)
	{
		if (enabled)
		{
			Log.e(TAG, str);
		}
	}
	public static void info(String str)
	{
		if (enabled)
		{
			Log.i(TAG, str);
		}
	}
	public static void warn(String str)
	{
		if (enabled)
		{
			Log.w(TAG, str);
		}
	}
	public static void debug(String str)
	{
		if (enabled)
		{
			Log.d(TAG, str);
		}
	}
	
	public static void error(String tag, String str)
	{
		if (enabled)
		{
			Log.e(tag, str);
		}
	}
	public static void info(String tag, String str)
	{
		if (enabled)
		{
			Log.i(tag, str);
		}
	}
	public static void warn(String tag, String str)
	{
		if (enabled)
		{
			Log.w(tag, str);
		}
	}
	public static void debug(String tag, String str)
	{
		if (enabled)
		{
			Log.d(tag, str);
		}
	}
	public static void error(String str, Throwable t)
	{
		if (enabled)
		{
			Log.e(TAG, str, t);
		}
	}
	
	/**
	 * Logs the throwable with an empty message under the default tag.
	 */
	public static void error(Throwable t)
	{
		if (enabled)
		{
			Log.e(TAG, "", t);
		}
	}
	public static void error(String tag, String str, Throwable t)
	{
		if (enabled)
		{
			Log.e(tag, str, t);
		}
	}
	public static void info(String tag, String str, Throwable t)
	{
		if (enabled)
		{
			Log.i(tag, str, t);
		}
	}
	public static void warn(String tag, String str, Throwable t)
	{
		if (enabled)
		{
			Log.w(tag, str, t);
		}
	}
	public static void debug(String tag, String str, Throwable t)
	{
		if (enabled)
		{
			Log.d(tag, str, t);
		}
	}
}
