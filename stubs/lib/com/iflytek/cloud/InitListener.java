/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.InitListener (see SpeechSynthesizer: the real SDK
 * is not served here and needs native Android libraries and iFlytek's servers).
 */
package com.iflytek.cloud;

public interface InitListener {

    /**
     * code 0 means the engine is ready.
     */
    void onInit(int code);
}
