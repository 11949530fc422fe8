/*
 * Callback that receives a string key and an untyped value.
 */
package com.cynemex.base;

/**
 * 传递键值数据的回调
 */
public interface OnValueListener {
	public void onValue(String key,Object value);
}
