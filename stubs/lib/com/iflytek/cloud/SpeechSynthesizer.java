/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechSynthesizer (text to speech, a device).
 * The iFlytek SDK is not served by the package registries here; the real one synthesizes on
 * iFlytek's servers and plays through native Android libraries. This device stand-in has no
 * audio: startSpeaking reports, on the main thread, the start, the full buffer and progress over
 * the text, and the end without error, as a real synthesis does when it plays to the end.
 * There is one synthesizer per process, as createSynthesizer hands back the one already made.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private static SpeechSynthesizer synthesizer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private Runnable speaking;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (synthesizer == null) {
            synthesizer = new SpeechSynthesizer();
            if (listener != null) {
                synthesizer.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInit(0);
                    }
                });
            }
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /**
     * Stops what is being spoken, then speaks text. Returns 0 (started).
     */
    public int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        final int length = text == null ? 0 : text.length();
        speaking = new Runnable() {
            @Override
            public void run() {
                if (speaking != this) {
                    return;
                }
                speaking = null;
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, length, null);
                listener.onSpeakProgress(100, 0, length);
                listener.onCompleted(null);
            }
        };
        handler.post(speaking);
        return 0;
    }

    public boolean isSpeaking() {
        return speaking != null;
    }

    public void stopSpeaking() {
        if (speaking != null) {
            handler.removeCallbacks(speaking);
            speaking = null;
        }
    }
}
