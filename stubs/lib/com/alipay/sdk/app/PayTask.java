/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing).
 * The real SDK hands the order to the Alipay app or its payment servers, neither of which exists
 * here, and no payment may be made from this build. payV2 answers as Alipay does when the user
 * leaves the payment: resultStatus "6001" (cancelled), so the order stays unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Returns the result map with the keys resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
