/*
 * Callback with a single method, onData, that hands a T to its listener.
 */
package com.cynemex.base;

public interface OnDataListener<T> {
	void onData(T data);
}
