package com.cynemex.passenger.view.widget;

/**
 * 消息监听回调
 */
public interface OnActionListener {
    /**
     * The payload type depends on the action and may be null.
     */
    void onAction(String action, Object t);
}
