/*
 * Base for order fragments: it binds each one to its host's OrderDetailCallback and offers no-op
 * updateOrder and handleEvent hooks that the host calls after polls and requests.
 */
package com.cynemex.passengercommon.module.order;

import android.app.Activity;

import com.cynemex.base.AmapNaviFragment;
import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.passengercommon.data.entity.OrderInfo;

public class OrderFragment extends AmapNaviFragment {
    private static final String TAG = "";
    protected OrderDetailCallback orderCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reads the base class's activity field; a host without OrderDetailCallback leaves
        // orderCallback null and only logs.
        BaseAty hostActivity = this.activity;
        if (hostActivity instanceof OrderDetailCallback) {
            orderCallback = (OrderDetailCallback) hostActivity;
        } else {
            LogUtils2.e(TAG, "MyOrderFrg --- 所在Activity需要实现IOrderDetail");
        }
    }

    public void updateOrder(OrderInfo info) {
    }

    public void handleEvent(String category, Object data) {
    }
}
