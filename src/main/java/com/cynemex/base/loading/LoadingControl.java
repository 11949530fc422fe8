/*
 * Drives a loading overlay inside one Activity. The constructor looks up the overlay container,
 * its header and the animated LoadingView once, from the layout the Activity already shows. After
 * that, show and hide switch the container on or off and start or stop the animation together.
 */
package com.cynemex.base.loading;

import android.app.Activity;
import android.view.View;

import com.cynemex.base.R;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.LogUtils2;

public class LoadingControl{
    private static final String TAG = "LoadingControl";
    public View layLoading;
	public View layLoadingHeader;
	public LoadingView loadingView;
	private Activity activity;
    private String className = LoadingControl.class.getSimpleName();

	public LoadingControl(Activity context){
		this.activity = context;
		className = context.getClass().getName();
		findViews();
	}
	
	/**
	 * Each lookup has its own try block, so one failure still lets the others be assigned. A
	 * failed lookup leaves its field null.
	 */
	private void findViews() {
		if(activity ==null){
            LogUtils2.warn(TAG,"LoadingControl --- mContext为空！");
			return ;
		}

		try{
			layLoading = activity.findViewById(R.id.layLoading);
		}catch (Exception e){
            LogUtils2.error(TAG,className + " --- 没有找到layLoading");
		}

		try {
			layLoadingHeader = activity.findViewById(R.id.layLoadingHeader);
		} catch (Exception e) {
            LogUtils2.error(TAG,className + " --- 没有找到layLoadingHeader");
		}

		try {
			loadingView = activity.findViewById(R.id.loadingView);
		} catch (Exception e) {
            LogUtils2.error(TAG,className + " --- 没有找到loadingView 或者 类型转换异常");
		}
	}
	
	
	public void show(RequestConfig config){
		updateVisibility(true,config);
	}
	
	
	/**
	 * Returns early when the container was not found. When showing, the header is clickable only
	 * if the config allows retry on failure, so config must be non-null here. Hiding never reads
	 * config.
	 */
	private void updateVisibility(boolean visibile,RequestConfig config){
		if(layLoading == null){
            LogUtils2.error(TAG,className + " --- 没有找到layLoadingHeader");
			return;
		}
		if(visibile){
			layLoadingHeader.setClickable(config.isRetryOnFail());
			layLoading.setVisibility(View.VISIBLE);
			loadingView.start();
		}else{
			layLoading.setVisibility(View.GONE);
			loadingView.stop();
		}
	}
	
	
	public void hide(){
		updateVisibility(false,null);
	}

	
}
