/*
 * Compound view inflated from a layout holding a spinning circle image, a time label, a wait label
 * and a loading area. The owner pushes a countdown value through setCountdown, which stores and
 * shows it. It drives the spin through restartAnimation and stopAnimation. The other setters only
 * restyle the children or show and hide them.
 */
package com.cynemex.passenger.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import szaz.taxi.passenger.R;

public class CountdownView extends RelativeLayout {

    /**
     * One full turn every 10 s with a linear interpolator, so about 36 degrees per second.
     */
    private static final int ANIMATION_DURATION = 10000;
    private PausableRotateAnimation animation;
    private ImageView circleImage;
    private TextView timeText;
    private TextView waitText;
    private View loadingLayout;
    private long countdown;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_countdown, this);
        timeText = (TextView) view.findViewById(R.id.tvTime);
        waitText = (TextView) view.findViewById(R.id.txt_wai);
        circleImage = (ImageView) view.findViewById(R.id.imgCircle);
        loadingLayout = view.findViewById(R.id.loading_layout);
    }

    private String formatTime(long millisUntilFinished) {
        int seconds = (int) (millisUntilFinished / 1000);

        StringBuilder buffer = new StringBuilder();
        int minutes = seconds / 60;
        seconds %= 60;

        boolean needShowZero = false;
        if (minutes > 0) {
            seconds += minutes * 60;
            needShowZero = true;
        }
        if (needShowZero && seconds < 10) {
            buffer.append(0);
        }

        buffer.append("<big>").append(seconds).append("</big>").append("秒");
        return buffer.toString();
    }

    private void startAnimation() {
        // Keeps a running spin from being replaced; stopAnimation clears the field so
        // restartAnimation can build a fresh one.
        if (animation != null) {
            return;
        }
        // Turns from 0 to 359 degrees about the image centre and repeats without end.
        animation = new PausableRotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(ANIMATION_DURATION);
        // setAnimation attaches the animation to the image so it runs as the image is drawn,
        // rather than starting it explicitly.
        circleImage.setAnimation(animation);
    }

    public void stopAnimation() {
        circleImage.clearAnimation();
        animation = null;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setImgCircleRes(Drawable res){
        // Clearing the image resource first leaves only the given drawable, set as background,
        // visible.
        circleImage.setImageResource(0);
        circleImage.setBackground(res);
    }

    public void setLoadingLayoutIsVisible(boolean isVisible) {
        if (isVisible){
            loadingLayout.setVisibility(VISIBLE);
        } else {
            // GONE also frees the area's layout space, unlike INVISIBLE.
            loadingLayout.setVisibility(GONE);
        }
    }

    public void setTimeTextColor(int color) {
        timeText.setTextColor(color);
        // Recolouring the time also hides the wait label.
        waitText.setVisibility(GONE);
    }
    public void hideTexts() {
        timeText.setVisibility(GONE);
        waitText.setVisibility(GONE);
    }

    /**
     * 设置倒计时
     */
    public boolean setCountdown(long countdown) {
        // isChanged is never set, so every call returns false. The value is kept for getCountdown
        // and shown as plain digits, for example 42 shows as 42, at text size 33 sp.
        boolean isChanged = false;
        this.countdown = countdown;
        timeText.setText(Html.fromHtml(String.valueOf(countdown)));
        timeText.setTextSize(33);
        return isChanged;
    }

    public void restartAnimation() {
        stopAnimation();
        startAnimation();
    }

    /**
     * Rotation that can freeze in place: while paused, each frame moves the start time forward so
     * the elapsed time, and with it the angle, stays fixed.
     */
    class PausableRotateAnimation extends RotateAnimation {

        public PausableRotateAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType,
                                       float pivotYValue) {
            super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        }

        private long pausedOffset = 0;
        private boolean paused = false;

        public void pause() {
            // Resetting the offset makes the next frame capture a fresh one.
            pausedOffset = 0;
            paused = true;
        }

        public void resume() {
            paused = false;
        }

        @Override
        public boolean getTransformation(long now, Transformation outTransformation) {
            // The first paused frame records how far the animation had run; with start 1000 and
            // now 3500 it stores 2500.
            if (paused && pausedOffset == 0) {
                pausedOffset = now - getStartTime();
            }
            if (paused) {
                // Later paused frames set the start to now minus that offset, holding the angle.
                // After resume, time runs on from the frozen point.
                setStartTime(now - pausedOffset);
            }
            return super.getTransformation(now, outTransformation);
        }
    }
}
