/*
 * Reads the JSON string stored under the push SDK's extras key in a Bundle and converts it into a
 * JPushMsgBean with fastjson, logging the result.
 */
package com.cynemex.passenger.jpush;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.passengercommon.data.bean.JPushMsgBean;

public class JPushMsgUtils {

    private static final String TAG = "JPushMsgUtils";

    /**
     * Any exception thrown while parsing the extras or logging the bean is caught, and the method
     * then returns null, so callers must check for null.
     */
    public static JPushMsgBean parseMsg(Bundle bundle) {
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        try {
            JPushMsgBean jPushMsgBean = JSON.parseObject(extras, JPushMsgBean.class);
            LogUtils2.d(TAG,"--- JPushMsgUtils --- " + jPushMsgBean.toString());
            return jPushMsgBean;
        }catch (Exception e){
            LogUtils2.d(TAG,"--- JPushMsgUtils --- 数据解析异常！");
            return null;
        }
    }

}
