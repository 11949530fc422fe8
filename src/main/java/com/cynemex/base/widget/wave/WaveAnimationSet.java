package com.cynemex.base.widget.wave;

import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

/**
 * Animation set that can freeze in place: while paused the start time moves forward with each
 * frame, so the elapsed time and the picture stay where they were.
 */
public class WaveAnimationSet extends AnimationSet {
    private long pausedOffset = 0;
    private boolean paused = false;

    public WaveAnimationSet(boolean shareInterpolator) {
        super(shareInterpolator);
    }

    public void pause() {
        pausedOffset = 0;
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    @Override
    public boolean getTransformation(long now, Transformation outTransformation) {
        if (paused && pausedOffset == 0) {
            pausedOffset = now - getStartTime();
        }
        if (paused) {
            setStartTime(now - pausedOffset);
        }
        return super.getTransformation(now, outTransformation);
    }
}
