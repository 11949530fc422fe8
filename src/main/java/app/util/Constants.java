/*
 * Shared string constants: request argument and package names, the version string sent as the
 * platform identifier, user-facing payment error messages and the JSON field names read by
 * KeyListParser.
 */
package app.util;

public class Constants
{
	public static final String ARG_ORDER_INFO = "arg_order_info";
	public static final String PLUGIN_PACKAGE = "com.chinatelecom.bestpayplugin";
	public static final String SDK_VERSION = "3.0";
	/**
	 * Evaluates to "android_3.0" from SDK_VERSION.
	 */
	public static final String PLATFORM_VERSION = "android_" + SDK_VERSION;
	
	
	//支付错误提示
	public static final String PAY_UNKNOWN_ERROR = "支付出现未知错误";
	public static final String ENCRYPT_UNKNOWN_ERROR = "加密信息出现未知错误";
	
	public static final String ENCODED_DATA = "RTRyZENxdkpxakNaQjNGc0lhZ1NMRUJiclV5T2RlYittNzVOZU1qcjQrNGFzY0J4UGkrcnpZZkwxZjVNSlpKT2QrYUQ3SDQ1V2hrL241WWVzRUpZMXppcTduODNFRHUyK1pGNTJkMi96amlVSjN5bldOaHJrdWF1Ty95bCttTlM0bE9xeFV0enk3aEJxdlkwelByd3k0YU82cGs5a0NGN0YrTHZ4QWl0R3owPXsiaWQiOjAsInR5cGUiOiJ0ZXN0IiwicGxhdGZvcm0iOjIsIm5vdGJlZm9yZSI6IjIwMTUwNzA4Iiwibm90YWZ0ZXIiOiIyMDE1MTAwOCJ9";
	
	/**
	 * Field names of each object in the key list's result array.
	 */
	public static final String	TID_KEY				= "tid";
	public static final String	KEY_INDEX_KEY	= "key_index";
	public static final String	KEY_TID_KEY		= "key_tid";
	
}
