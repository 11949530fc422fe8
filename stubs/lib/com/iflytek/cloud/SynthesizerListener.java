/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SynthesizerListener (see SpeechSynthesizer: the
 * real SDK is not served here and needs native Android libraries and iFlytek's servers).
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {

    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    /**
     * error is null when the text was spoken to the end.
     */
    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
