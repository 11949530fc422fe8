package com.cynemex.passenger.wxapi;

/**
 * Holds the last WeChat log-in result WXEntryActivity received: 1001 with the auth code, or 1000
 * when the log-in failed. No screen of the app starts a WeChat log-in yet, so nothing reads it.
 */
public class WechatLoginNotifier {
    private static final WechatLoginNotifier instance = new WechatLoginNotifier();

    private int resultCode;
    private String authCode;

    private WechatLoginNotifier() {
    }

    public static WechatLoginNotifier getInstance() {
        return instance;
    }

    public void notifyResult(int resultCode, String authCode) {
        this.resultCode = resultCode;
        this.authCode = authCode;
    }
}
