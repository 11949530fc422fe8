/*
 * Stand-in for LitePal's org.litepal.LitePalApplication (the LitePal ORM library).
 * LitePal is not served by the package registries here, so this file takes its place. It keeps
 * the one thing the app asks of it: the application context, recorded when the application starts,
 * which the store in org.litepal.crud.DataSupport opens its database with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    /**
     * For an application that does not extend this class.
     */
    public static void initialize(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
