/*
 * Provides the shared base for the fragments shown inside the order detail screen. On attach it
 * takes the host activity as an OrderDetailCallback, which subclasses use to read the order and
 * send events. The two hooks are no-ops here and are meant to be overridden.
 */
package com.cynemex.taxicommon.module.order;

import android.app.Activity;

import com.cynemex.base.BaseAMapFrg;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.taxicommon.data.entity.OrderInfo;

/**
 * 订单详情fragment的父类
 * 主要完成的工作：
 * 1.初始化OrderDetailCallback对象，用于Fragment与Activity的交互
 */
public class MyOrderFrg extends BaseAMapFrg {
    protected OrderDetailCallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement the callback, an error is logged and callback stays
        // null.
        if (this.activity instanceof OrderDetailCallback) {
            callback = (OrderDetailCallback) this.activity;
        } else {
            LogUtil.error("MyOrderFrg --- 所在Activity需要实现IOrderDetail");
        }
    }

    /**
     * The activity calls this when the visible fragment already matches the order's status and
     * only needs fresh data.
     */
    public void updateOrder(OrderInfo orderInfo) {

    }

    public void handleEvent(String eventAction, Object param) {

    }
}
