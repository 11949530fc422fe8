package com.cynemex.base;

/**
 * The app's WeChat app id: the WeChat API objects are created and registered with it.
 */
public class BaseConfig {

	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	private BaseConfig() {

	}
}
