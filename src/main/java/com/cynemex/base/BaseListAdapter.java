/*
 * Gives ListView adapters a shared base. It keeps its own copy of the item list, recycles row
 * views through a holder stored in each row's tag, and routes row clicks to one listener.
 * Subclasses supply the row layout and build the holder once for each inflated row. They then fill
 * the row in two passes, bindItem followed by bindData, on every getView. The Context passed to
 * either constructor must be a BaseAty, because both constructors cast it.
 */
package com.cynemex.base;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cynemex.base.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, V extends BaseListAdapter.ViewHolder> extends BaseAdapter {

	private final static String TAG = "MyAdapter";
	/**
	 * Set by checkDebounce on a first click and cleared by a posted Runnable 400 ms later.
	 */
	private boolean clickLocked;
	/**
	 * The constructor copies the caller's list into this one instead of keeping it, so later
	 * changes to the caller's list show only after setData.
	 */
	protected List<T> items = new ArrayList<T>();
	protected LayoutInflater inflater;
	protected BaseAty activity;
	private OnResultListener<T> itemListener;		// item点击的事件监听

    public BaseListAdapter(Context ctx, List<T> list){
        this.activity = (BaseAty) ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.items.addAll(list);
    }
	
	public BaseListAdapter(Context ctx) {
		this.activity = (BaseAty) ctx;
		this.inflater = LayoutInflater.from(ctx);
	}

	/** 400ms内的重复点击返回true */
	protected boolean checkDebounce() {

		if (clickLocked) {
			return true;
		}

		// Example: clicks at 0 ms and 300 ms return false and then true. A click at 450 ms returns
		// false again, because the reset ran at 400 ms.
		clickLocked = true;
		// new Handler() binds to the calling thread's Looper, so checkDebounce must run on a
		// thread that has one, such as the UI thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				clickLocked = false;
			}

		}, 400);

		return false;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	protected abstract int getItemLayoutId();	// getView中用到

	protected abstract V createViewHolder(View convertView);	// getView中用到

	protected abstract void bindItem(int index, T bean, V viewHolder);

	protected abstract void bindData(int position, T t, V viewHolder);



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		V holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(getItemLayoutId(), null);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// Every recycled row was inflated in the branch above, so its tag is a holder of type
			// V.
			holder = (V) convertView.getTag();
		}

		bindItem(position, items.get(position), holder);
		bindData(position, items.get(position), holder);
		return convertView;
	}

    public void setData(List<T> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

	public class ViewHolder {

	}

	public void setItemListener(OnResultListener<T> lis){
		itemListener = lis;
	}

	/**
	 * With no listener set, the click is only logged and then dropped.
	 */
	public void onItemClick(T t){
		if(itemListener != null){
			itemListener.onResult(t);
		}else{
			LogUtils2.log(TAG, "MyAdapter --- lis为空, 无法回调！");
		}
	}
}
