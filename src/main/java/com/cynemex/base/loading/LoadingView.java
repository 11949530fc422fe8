/*
 * Three-dot loading animation. The view inflates a layout holding three item views. While it runs,
 * a main-thread Handler ticks every 400 ms, moves an index through 0 to 3 and selects that many
 * items, so the dots fill one by one and then clear. start and stop bracket the animation, and
 * startTime doubles as the running flag.
 */
package com.cynemex.base.loading;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cynemex.base.R;
import com.cynemex.base.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class LoadingView extends LinearLayout {

	private static final String TAG = "LoadingView";
	private Context context;
	private List<View> itemViews = new ArrayList<View>();
	private int index;
	private long startTime;
	private Handler handler = new Handler(Looper.getMainLooper());
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	/**
	 * Does nothing once stop has cleared startTime, which ends the tick chain.
	 */
	private Runnable ticker = new Runnable(){
		@Override
		public void run() {
			if(startTime == 0){
				return ;
			}
			index ++;
			// Wraps 3 back to 0, so a full cycle is 4 ticks, or 1.6 s.
			index = index%4;
			updateSelection();
			//预约下一次
			scheduleNext();
		}
		
	};
	
	private void scheduleNext(){
		handler.postDelayed(ticker, 400);
	}
	
	private void initView(){
		List<View> viewList = null;
		View view = LayoutInflater.from(context).inflate(R.layout.base_lay_loading_view,null);
		itemViews.clear();
		viewList = itemViews;
		int [] itemIds = new int[]{R.id.loadingItem1,R.id.loadingItem2,R.id.loadingItem3};
		for(int i = 0;i<itemIds.length;i++){
			View v = view.findViewById(itemIds[i]);
			viewList.add(v);
		}
		updateSelection();
		addView(view);
	}
	
	/**
	 * Gives up unless exactly three items were found. The selection is applied through
	 * runOnUiThread on the context cast to Activity, so this view must be created with an Activity
	 * context.
	 */
	private void updateSelection() {
		if(itemViews.size()!=3){
			LogUtils2.warn(TAG, "LoadingView --- viewList.size()必须为3");
			return ;
		}
		if(index>3){
			LogUtils2.warn(TAG, "LoadingView --- index必须小于3");
			return ;
		}
		((Activity)context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				for(int i =0;i<itemViews.size();i++){
					View view = itemViews.get(i);
					// Items before index are selected. Index 0 selects none, 2 selects the first
					// two and 3 selects all three.
					if(i < index){
						view.setSelected(true);
					}else{
						view.setSelected(false);
					}
				}
			}
		});
	}

	public void stop(){
		startTime = 0;
		index =0;
		handler.removeCallbacks(ticker);
		updateSelection();
	}
	
	/**
	 * A second start while running is ignored, so only one tick chain exists at a time.
	 */
	public void start(){
		if(startTime !=0 ){
			return ;
		}
		startTime = System.currentTimeMillis();
		scheduleNext();
	}

}
