/*
 * Image view that plays a wave animation. getAnim builds the set from R.anim.wave the first time
 * it is needed and caches it in animation. Both start methods attach the cached set with
 * setAnimation, and the offset variant sets the start offset first. stopAnimation clears the set
 * and drops the cache. pause and resume do nothing until a set exists.
 */
package com.cynemex.base.widget.wave;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cynemex.base.R;

public class WaveImageView extends AppCompatImageView implements WaveAnimator {

    public WaveImageView(Context context) {
        super(context);
    }

    public WaveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    WaveAnimationSet animation;

    private WaveAnimationSet getAnim() {
        if (animation == null) {
            animation = new WaveAnimationSet(true);
            Animation mScaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.wave);
            animation.addAnimation(mScaleAnim);
        }
        return animation;
    }

    @Override
    public void startAnimation() {
        setAnimation(getAnim());
    }

    @Override
    public void startAnimation(long startOffset) {
        getAnim().setStartOffset(startOffset);
        setAnimation(getAnim());
    }

    @Override
    public void stopAnimation() {
        if (animation != null) {
            clearAnimation();
            // Dropping the cache makes the next start build a fresh set, so an earlier start
            // offset does not carry over.
            animation = null;
        }
    }

    @Override
    public void pauseAnimation() {
        if (animation != null)
            animation.pause();
    }

    @Override
    public void resumeAnimation() {
        if (animation != null)
            animation.resume();
    }
}
