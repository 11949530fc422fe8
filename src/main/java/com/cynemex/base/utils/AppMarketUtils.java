/*
 * App store helpers. One shows or hides a button depending on whether any of the listed store
 * packages is installed; the other opens this app's page through a market URI. The package scan
 * runs on a new thread and returns its result to the UI thread through the shared hasMarket field.
 */
package com.cynemex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AppMarketUtils {

    private static AppMarketUtils instance;

    private static String[] MARKET_PACKAGES = { "com.qihoo.appstore", "com.tencent.android.qqdownloader" };

    private boolean hasMarket;

    private AppMarketUtils() {
    }

    public static AppMarketUtils getInstance() {
        if (instance == null) {
            synchronized (AppMarketUtils.class) {
                if (instance == null) {
                    instance = new AppMarketUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a new thread on every call. The view keeps its current visibility until the scan
     * finishes.
     */
    public void updateMarketButtonVisibility(final Activity activity, final View view) {
        if (MARKET_PACKAGES == null || MARKET_PACKAGES.length == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageManager packageManager = activity.getPackageManager();
                List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
                List<String> pName = new ArrayList<String>();
                if (pinfo != null) {
                    for (int i = 0; i < pinfo.size(); i++) {
                        pName.add(pinfo.get(i).packageName);
                    }
                }
                // Reset before the search, so a store removed since the last call now hides the
                // button.
                hasMarket = false;
                for (int i = 0; i < MARKET_PACKAGES.length; i++) {
                    if (pName.contains(MARKET_PACKAGES[i])) {
                        hasMarket = true;
                        break;
                    }
                }
                if (activity != null && view != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (hasMarket) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. If no app handles the
     * market URI, startActivity throws and a short toast is shown instead.
     */
    public void openMarket(Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.getInstance().showShort("没有安装应用商店");
        }
    }
}
