/*
 * Image view that spins about its centre at constant speed, one turn every five seconds, with no
 * end. startRotation resumes the animation and rebuilds it if it was released. pauseRotation
 * freezes it at its current angle. Setting any state other than visible clears and drops the
 * animation.
 */
package com.cynemex.passenger.view.widget;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

public class RotateImageView extends AppCompatImageView {

    private PausableRotateAnimation animation;


    public RotateImageView(Context context, AttributeSet attrs) {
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

    @Override
    public void setVisibility(int visibility) {
        // Any non-visible state releases the animation, so the next startRotation creates and
        // attaches a fresh one.
        if (visibility != View.VISIBLE) {
            clearAnimation();
            releaseAnimation();
        }
        super.setVisibility(visibility);
    }

    public void startRotation() {
        if (animation == null) {
            initAnimation();
        }
        animation.resume();
    }

    public void pauseRotation() {
        if (animation != null) {
            animation.pause();
        }
    }

    public void releaseAnimation() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }

    class PausableRotateAnimation extends RotateAnimation {

        private long pausedOffset = 0;

        private boolean paused = false;

        public PausableRotateAnimation(float fromDegrees, float toDegrees,
                                       int pivotXType, float pivotXValue, int pivotYType,
                                       float pivotYValue) {
            super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // while paused, keep shifting the start time so the progress stays frozen
            if (paused && pausedOffset == 0) {
                // Records how far the animation had run at the first frame after pausing. pause
                // resets the offset to 0 so it is measured again.
                pausedOffset = currentTime - getStartTime();
            }
            if (paused) {
                // Moving the start time keeps the elapsed time fixed. Started at 1000 and paused
                // at 3500, the offset is 2500; at 4000 the start becomes 1500, still half a turn
                // in.
                setStartTime(currentTime - pausedOffset);
            }
            return super.getTransformation(currentTime, outTransformation);
        }

        public void pause() {
            pausedOffset = 0;
            paused = true;
        }

        public void resume() {
            // The shifted start time is kept, so after resume the turn continues from the frozen
            // angle.
            paused = false;
        }
    }


}
