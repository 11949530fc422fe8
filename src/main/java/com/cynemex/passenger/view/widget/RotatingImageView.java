/*
 * Image view that starts an endless spin at 5 s per turn as soon as it is built, and can freeze
 * and continue it. Hiding the view drops the animation. resumeAnimation then builds and attaches a
 * new one before unpausing. pauseAnimation does nothing while no animation is attached.
 */
package com.cynemex.passenger.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可暂停的旋转动画控件
 */
public class RotatingImageView extends AppCompatImageView {

    private PausableRotateAnimation animation;

    public RotatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    private void initAnimation() {
        animation = new PausableRotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(5000);
        setAnimation(animation);
    }

    public void stopAnimation() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Any value but VISIBLE, which is 0, clears and cancels the spin, so a later resume starts
        // again from 0 degrees.
        if (visibility != 0) {
            this.clearAnimation();
            stopAnimation();
        }
        super.setVisibility(visibility);
    }

    public void pauseAnimation() {
        if (animation != null) {
            animation.pause();
        }
    }

    public void resumeAnimation() {
        if (animation == null) {
            initAnimation();
        }
        animation.resume();
    }

    class PausableRotateAnimation extends RotateAnimation {

        public PausableRotateAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType,
                                       float pivotYValue) {
            super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        }

        private long pausedOffset = 0;
        private boolean paused = false;

        public void pause() {
            pausedOffset = 0;
            paused = true;
        }

        public void resume() {
            paused = false;
        }

        @Override
        public boolean getTransformation(long now, Transformation outTransformation) {
            // The offset is how long the animation had run when paused. With start 1000 and first
            // paused frame at 3500 it is 2500, and each later frame sets start to now minus 2500.
            // At 5 s per turn that holds about 179.5 degrees.
            if (paused && pausedOffset == 0) {
                pausedOffset = now - getStartTime();
            }
            if (paused) {
                setStartTime(now - pausedOffset);
            }
            return super.getTransformation(now, outTransformation);
        }
    }
}
