/*
 * Wraps a full-screen PopupWindow. Its root is a RelativeLayout that holds the subclass's inflated
 * content and is dimmed by a black background whose alpha a handler steps up or down. Construction
 * inflates the views, calls initViews and then initData on the subclass, loads animations from
 * getAnimResIds, and only then creates the FadeHandler. Showing starts the fade-in, and the
 * centred variants also play the in-animation. dismiss either closes at once or plays the
 * out-animation and closes from onAnimationEnd. stopFade halts all further stepping for the life
 * of the instance.
 */
package com.cynemex.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public abstract class BasePopWindow implements PopupWindow.OnDismissListener, Animation.AnimationListener {

    /**
     * 1000 / 2 = 500 ms between fade steps, so alpha moves by one every half second.
     */
    private static final int FADE_INTERVAL_MS = 1000 / 2;

    private static final int MSG_FADE_IN = 1;
    private static final int MSG_FADE_OUT = 2;

    protected boolean dismissOnTouch = true;
    protected int layoutId;
    /**
     * Current dim alpha out of 255, shared by both step methods. It starts at 0, so the first show
     * fades up from clear.
     */
    private int alpha = 0x0;
    /**
     * Once stopFade sets this, both step methods return at once. Nothing sets it back to false.
     */
    private boolean stopped = false;
    private PopupWindow popupWindow;
    private Activity activity;
    private FadeHandler fadeHandler;
    private PopupWindow.OnDismissListener dismissListener;
    private RelativeLayout.LayoutParams contentParams;
    private RelativeLayout rootLayout;
    private Animation inAnimation;
    private Animation outAnimation;
    private View contentView;

    /**
     * Delegates with outsideTouch true and then sets dismissOnTouch false. The window stays
     * outside-touchable, but taps handled by the root layout no longer call dismiss.
     */
    public BasePopWindow(Activity activity, int layoutId) {
        this(activity, layoutId, true);
        dismissOnTouch = false;
        this.layoutId = layoutId;
    }

    /**
     * Taps that the root layout receives call dismiss only while dismissOnTouch is true.
     */
    private void setClickDismiss(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                if (dismissOnTouch) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Lowers alpha by one and schedules the next step. It stops at 0 or after stopFade; from 128
     * it takes 128 steps, about 64 s, to clear.
     */
    private void fadeOutStep() {
        if (stopped || alpha <= 0) {
            return;
        }
        alpha--;
        rootLayout.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        fadeHandler.sendEmptyMessageDelayed(MSG_FADE_OUT, FADE_INTERVAL_MS);
    }

    private void fadeInStep() {
        // At 127 the test passes, one more step gives 128, and at 128 it stops. From 0 that is 128
        // steps at 500 ms each, about 64 s.
        if (stopped || alpha >= 127.5d) {// 透明度
            return;
        }
        alpha++;
        rootLayout.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        fadeHandler.sendEmptyMessageDelayed(MSG_FADE_IN, FADE_INTERVAL_MS);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == outAnimation) {
            fadeOutStep();
            popupWindow.dismiss();
            if (outAnimation != null && inAnimation != null) {
                contentView.clearAnimation();
                outAnimation.cancel();
                inAnimation.cancel();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Starts the fade and shows the window below the anchor. Unlike showAtCenter, it does not play
     * the in-animation.
     */
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        fadeInStep();
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    /**
     * addRule edits the content's layout params in place, so rules from earlier calls stay.
     * Calling showAtBottom and then showVerticalCenter leaves both rules set.
     */
    public void showVerticalCenter(Activity activity) {
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        showAtCenter(activity);
    }

    public void showAtBottom(Activity activity) {
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        showAtCenter(activity);
    }

    public void showAtCenter(Activity activity) {
        fadeInStep();
        // Uses the activity passed in, not the one stored by the constructor or setActivity.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (inAnimation != null) {
            contentView.setAnimation(inAnimation);
            inAnimation.start();
        }
    }

    public void show(Activity activity) {
        showAtCenter(activity);
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public abstract void initViews(View contentView);

    public abstract void initData();

    public BasePopWindow(Activity activity, int layoutId, boolean outsideTouch) {
        this.dismissOnTouch = true;
        this.stopped = false;
        this.dismissOnTouch = outsideTouch;
        this.layoutId = layoutId;
        // The base layout must inflate to a RelativeLayout, because contentParams below is cast to
        // RelativeLayout.LayoutParams.
        this.rootLayout = (RelativeLayout) View.inflate(activity, R.layout.base_popwindow_view, null);
        // Inflating against rootLayout with attachToRoot false gives the content the
        // RelativeLayout params from its XML, which the addRule calls later edit.
        this.contentView = LayoutInflater.from(activity).inflate(layoutId, rootLayout, false);
        rootLayout.addView(this.contentView);
        this.contentParams = (RelativeLayout.LayoutParams) this.contentView.getLayoutParams();
        this.activity = activity;
        popupWindow = new PopupWindow(rootLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT,
                outsideTouch);
        popupWindow.setAnimationStyle(0);// set to 0
        popupWindow.setOnDismissListener(this);
        // A BitmapDrawable with a null bitmap gives the window a background drawable that draws
        // nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(this.getActivity().getResources(), (Bitmap) null));
        popupWindow.setOutsideTouchable(outsideTouch);
        setClickDismiss(rootLayout);
        // Both calls run inside the base constructor, before subclass field initializers. They
        // must not rely on subclass fields that the subclass constructor sets.
        initViews(contentView);
        initData();
        initAnimations(getAnimResIds());
        // Created last, so fadeHandler is still null while initViews and initData run. fadeInStep
        // must not be reached from them.
        this.fadeHandler = new FadeHandler(this);
    }

    public void dismiss() {
        // With no out-animation the window closes at once; with one, closing waits for
        // onAnimationEnd.
        if (outAnimation == null) {
            fadeOutStep();
            popupWindow.dismiss();
        } else {
            contentView.clearAnimation();
            contentView.setAnimation(outAnimation);
            outAnimation.start();
        }
    }

    public void stopFade() {
        stopped = true;
        // Clears the dim right away. alpha keeps its last value.
        rootLayout.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
    }

    public Animation getInAnimation() {
        return inAnimation;
    }

    public Activity getActivity() {
        return activity;
    }

    public Animation getOutAnimation() {
        return outAnimation;
    }

    /**
     * Subclasses return {in, out} animation resource ids, and the array needs at least two
     * entries. Null, the default, means no animations.
     */
    protected int[] getAnimResIds() {
        return null;
    }

    private void initAnimations(int[] animRes) {
        if (animRes != null) {
            inAnimation = AnimationUtils.loadAnimation(activity, animRes[0]);
            outAnimation = AnimationUtils.loadAnimation(activity, animRes[1]);
            inAnimation.setAnimationListener(this);
            outAnimation.setAnimationListener(this);
        }
    }

    public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    static class FadeHandler extends Handler {

        /**
         * A weak reference, so pending fade messages do not keep a discarded popup reachable.
         * Messages for a collected popup are ignored.
         */
        private WeakReference<BasePopWindow> popupRef;

        public FadeHandler(BasePopWindow popup) {
            popupRef = new WeakReference<BasePopWindow>(popup);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BasePopWindow popup = popupRef.get();
            if (popup == null) {
                return;
            }
            switch (msg.what) {
                case MSG_FADE_IN:
                    popup.fadeInStep();
                    break;
                case MSG_FADE_OUT:
                    popup.fadeOutStep();
                    break;
                default:
                    break;
            }
        }
    }

}
