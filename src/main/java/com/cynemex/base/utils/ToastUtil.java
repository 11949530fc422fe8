/*
 * Shows short, long and positioned toasts through one shared instance, inflating a custom layout
 * for each message. The context is a static field that setContext must fill before any show call,
 * since every show method builds the Toast and the inflater from it. Each show call cancels the
 * toast kept from the previous call, so only the latest message stays on screen. cancel hides that
 * toast without clearing the field.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cynemex.base.R;

/**
 * Toast专门工具类
 */

public class ToastUtil {
	private static ToastUtil instance;
	private Toast toast;
	private static Context context;

	private ToastUtil() {

	}
	/**
	 * 设置context
	 */
	public static void setContext(Context context) {
		ToastUtil.context = context;
	}

	/**
	 * 获取工具类单例实例
	 */
	public static ToastUtil getInstance() {
		// Double-checked creation: the synchronized block runs only while no instance exists yet.
		if (instance == null) {
			synchronized (ToastUtil.class) {
				if (instance == null) {
					instance = new ToastUtil();
				}
			}
		}
		return instance;
	}
	/**
	 * 显示提示框
	 */
	public void showShort(int resourceString) {
		// Resolves the string resource through the stored context, then shows it like a plain
		// message.
		showShort(context.getString(resourceString));
	}
	/**
	 * 显示提示框
	 */
	public void showShort(String msg) {
		if (null != toast) {
			toast.cancel();
		}
		toast = new Toast(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.base_lay_toast, null);
		TextView textView = (TextView) view.findViewById(R.id.tvToast);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		textView.setText(msg);
		toast.show();
	}
	/**
	 * 显示提示框
	 */
	public void showLong(String msg) {
		if (null != toast) {
			toast.cancel();
		}
		toast = new Toast(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.base_lay_toast, null);
		TextView textView = (TextView) view.findViewById(R.id.tvToast);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		// Unlike showShort, the long form is centred on screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		textView.setText(msg);
		toast.show();
	}
	/**
	 * 显示提示框
	 */
	public void showAtPosition(String msg, int x, int y) {
		if (null != toast) {
			toast.cancel();
		}
		toast = new Toast(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.base_lay_toast, null);
		TextView textView = (TextView) view.findViewById(R.id.tvToast);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		textView.setText(msg);
		// x and y offset the toast from the top edge.
		toast.setGravity(Gravity.TOP, x, y);
		toast.show();
	}
	/**
	 * 取消显示
	 */
	public void cancel(){
		if (null != toast) {
			toast.cancel();
		}
	}
}
