/*
 * The wave children are built once in the constructor; start and stop then drive each child
 * through the WaveAnimator interface.
 */
package com.cynemex.base.widget.wave;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cynemex.base.R;

/**
 * Spreading waves: WAVE_COUNT wave images on top of each other whose animations start
 * WAVE_INTERVAL_MS apart.
 */
public class WaveLayout extends FrameLayout {
    private static final int WAVE_COUNT = 3;
    private static final long WAVE_INTERVAL_MS = 600;

    public WaveLayout(Context context) {
        this(context, null);
    }

    public WaveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each child fills the layout, so the waves overlap exactly and differ only in their start
        // times.
        for (int i = 0; i < WAVE_COUNT; i++) {
            WaveImageView wave = new WaveImageView(context);
            wave.setImageResource(R.drawable.base_wave);
            addView(wave, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void start() {
        // Child i starts with offset i * WAVE_INTERVAL_MS: 0, 600 and 1200 ms for the three waves.
        // Every child must implement WaveAnimator or the cast throws.
        for (int i = 0; i < getChildCount(); i++) {
            ((WaveAnimator) getChildAt(i)).startAnimation(i * WAVE_INTERVAL_MS);
        }
    }

    public void stop() {
        for (int i = 0; i < getChildCount(); i++) {
            ((WaveAnimator) getChildAt(i)).stopAnimation();
        }
    }
}
