/*
 * Opens the bank payment web screen for a given URL, either through a singleton or through the
 * static `start` method.
 */
package com.cynemex.passenger.beibuwang;

import android.content.Context;
import android.content.Intent;

/**
 * 北部湾银行支付加载器
 */
public class BbwpayLauncher {

    private static Context context;
    private static BbwpayLauncher instance;

    /**
     * Overwrites the stored context on every call, so `launch` always uses the context from the
     * most recent call. The instance itself is created once, using double-checked locking.
     */
    public static BbwpayLauncher getInstance(Context context) {
        BbwpayLauncher.context = context;
        if (instance == null) {
            synchronized (BbwpayLauncher.class) {
                if (instance == null) {
                    instance = new BbwpayLauncher();
                }
            }
        }
        return instance;
    }

    public void launch(String url) {
        BbwpayLauncher.start(context,url);
    }

    /**
     * Puts the URL in the `CONFIG` extra, which `BbwpayWebAty` reads in `initViews`.
     */
    public static void start(Context context, String url){
        Intent intent = new Intent(context, BbwpayWebAty.class);
        intent.putExtra("CONFIG",url);
        context.startActivity(intent);
    }

}
