/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechUtility (speech SDK set-up).
 * The iFlytek SDK is not served by the package registries here; the real one loads native
 * libraries built for Android devices and signs in to iFlytek's servers with the app id in
 * params. This device stand-in has nothing to set up (see SpeechSynthesizer).
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
