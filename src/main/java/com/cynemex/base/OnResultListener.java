/*
 * Callback with a single method, onResult, that hands a T result to its listener.
 */
package com.cynemex.base;

public interface OnResultListener<T> {
	void onResult(T result);
}
