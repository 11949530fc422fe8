/*
 * Stand-in for the UnionPay control SDK's com.unionpay.UPPayAssistEx (billing).
 * The real class starts the UnionPay payment control (a separate app) which talks to UnionPay's
 * servers; neither exists here, and no payment may be made from this build. startPay answers as
 * the real one does when the payment control is not installed on the device: it starts nothing
 * and returns -1 (plugin not found), so the order stays unpaid.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    private static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
