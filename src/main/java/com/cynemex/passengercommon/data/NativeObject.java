/*
 * Lets web-page JavaScript start a share. initShareAwards stores a Context statically, and
 * finishShareAwards clears it. shareAwards passes arguments 0 to 3 (title, content, url, image) to
 * ShareUtil, so it needs at least four arguments.
 */
package com.cynemex.passengercommon.data;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.driver.location.ShareUtil;

public class NativeObject {

	private static Context mContext;
	
	public static void initShareAwards(Context context){
		mContext = context;
	}

	@JavascriptInterface
	public static void shareAwards(String... arg){
		String shareTitle = arg[0];
		String shareContent = arg[1];
		String shareUrl = arg[2];
		String shareImage = arg[3];
		ShareUtil.shareWithIcon(mContext, shareTitle, shareContent, shareUrl, shareImage);
	}
	
	public static void finishShareAwards(){
		mContext = null;
	}
	
}
