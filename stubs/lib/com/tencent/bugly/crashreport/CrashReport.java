/*
 * Stand-in for Bugly's com.tencent.bugly.crashreport.CrashReport (a crash-report service).
 * The real crashreport 4.1.9.3 is served, and under Robolectric initCrashReport returns, but it
 * then sets a JVM-wide uncaught-exception handler that ends the whole JVM (System.exit) on any
 * exception in a background thread, starts its own threads that upload to Bugly's servers, and
 * its native crash handler is built for Android ABIs only. So the tests cannot run beside it;
 * this stand-in reports no crashes and does nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
