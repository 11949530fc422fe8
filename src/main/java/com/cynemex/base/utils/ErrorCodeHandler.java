/*
 * Maps server error codes, passed as strings, to user feedback. Most known codes show a fixed
 * short toast, token-expiry codes open a re-login dialog whose button finishes every tracked
 * activity, and any other code shows the caller's errorTxt.
 */
package com.cynemex.base.utils;

import android.app.Activity;
import android.view.View;

/**
 * 错误码处理
 */
public class ErrorCodeHandler {
    public static final int codeTokenExpired = 2000; // token过期
    public static final int codeInvalidUser = 2001;
    public static final int codePasswordWrong = 2002;
    public static final int codeReserved2003 = 2003;
    public static final int codeAccountBanned = 2004;
    public static final int codeReserved2005= 2005;

    public static final int codeGone = 410;


    /**
     * 错误码处理
     */
    public static void handleErrorCode(final Activity activity, String errorCode, String errorTxt) {

        // The literal comes first in each comparison, so a null errorCode matches no branch and
        // falls through to the final toast instead of throwing.
        if ("2001".equals(errorCode)) {
            ToastUtil.getInstance().showShort("无效用户");
        } else if ("2002".equals(errorCode)) {
            ToastUtil.getInstance().showShort("密码错误");
        } else if ("2004".equals(errorCode)) {
            ToastUtil.getInstance().showShort("账号被封");
        } else if ("2".equals(errorCode)) { // devToken 错误
            ToastUtil.getInstance().showShort("devToken值不对");

        } else if ("2000".equals(errorCode)  // token过期
                || "410".equals(errorCode)
                || "1".equals(errorCode)) {
            LogUtils2.log("yy55gg", "----token过期---" + errorCode);
            // "2000", "410" and "1" are handled alike; the dialog's listener finishes all
            // activities held by ActivityCollector.
            AlertDialogHelper.showReloginDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCollector.getInstance().finishAllActivities();
                }
            });
            // Returning here means no toast is shown alongside the dialog.
            return;
        } else if ("2006".equals(errorCode)) {
            ToastUtil.getInstance().showShort("司机账号审核中");
        } else if ("2007".equals(errorCode)) {
            ToastUtil.getInstance().showShort("司机账号审核失败");
        } else {
            // Any unmatched code, null included, shows errorTxt exactly as given.
            ToastUtil.getInstance().showShort(errorTxt);
        }

    }


}
