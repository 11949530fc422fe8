package com.cynemex.base;

import com.cynemex.base.utils.ToastUtil;

import org.litepal.LitePalApplication;

/**
 * App-wide context for the base layer: LitePal records it (static getContext(), inherited), and
 * ToastUtil gets it here.
 */
public class BaseApplication extends LitePalApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.setContext(this);
    }
}
