package com.cynemex.base.widget.wave;

/**
 * A view that plays the wave animation and can pause and resume it.
 */
public interface WaveAnimator {
    void startAnimation();

    void startAnimation(long startOffset);

    void stopAnimation();

    void pauseAnimation();

    void resumeAnimation();
}
