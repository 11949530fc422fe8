/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer.
 * The Baidu map SDK is not served by the package registries here; the real one loads native
 * libraries built for Android devices and checks its key on Baidu's servers. Here it only keeps
 * the application context for the one Baidu service the built code uses, reverse geocoding
 * (search.geocode.GeoCoder).
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /**
     * The context given to initialize (read by this stand-in's GeoCoder).
     */
    public static Context getContext() {
        return context;
    }
}
