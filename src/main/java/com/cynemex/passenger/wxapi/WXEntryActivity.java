/*
 * Receives WeChat SDK callbacks. The API is created and given the launching intent in onCreate,
 * and each later intent in onNewIntent; the SDK then calls onReq or onResp. A successful login
 * response whose state matches the login state goes to WechatLoginNotifier with code 1001 and the
 * auth code, while every other response sends 1000 with an empty string. Both response paths and
 * both handled request types finish the activity.
 */
package com.cynemex.passenger.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cynemex.base.BaseAty;
import com.cynemex.passenger.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseAty implements IWXAPIEventHandler {

    private IWXAPI api;

    public void openApp(WXMediaMessage msg) {
        // Starts this app through its own package launch intent.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }

    public void showExtInfo(WXMediaMessage msg) {
        // Only app-extend messages carry extInfo; a null message or any other media type shows
        // nothing.
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject appdata = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, appdata.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the one that
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX: {
                handleGetMessage();
            }
            break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX: {
                // The cast relies on the request type matched by this case.
                ShowMessageFromWX.Req msg = (ShowMessageFromWX.Req) req;
                handleShowMessage(msg);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        int result = R.string.errcode_unknown;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                try {
                    // Any exception in this block is dropped, and control falls through to the
                    // failure notice. This covers, for example, a successful response that is not
                    // a SendAuth.Resp or one with a null state.
                    SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                    Log.i("weichat", "auth code received");
                    if (!TextUtils.isEmpty(sendResp.toString())) {
                        if (sendResp.state.equals("ride_wechat_login")) {
                            //微信登录成功
                            WechatLoginNotifier.getInstance().notifyResult(1001, sendResp.code);
                            // Returning here skips the failure notice below, so a matched login
                            // sends exactly one result.
                            finish();
                            return;
                        }

                    }
                } catch (Exception e) {
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        //微信登录失败
        WechatLoginNotifier.getInstance().notifyResult(1000, "");
        finish();
    }

    private void handleGetMessage() {
        Toast.makeText(this, "goToGetMsg()", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void handleShowMessage(ShowMessageFromWX.Req showReq) {
        Toast.makeText(this, "goToShowMsg", Toast.LENGTH_SHORT).show();
        finish();
    }
}
