/*
 * Stand-in for PhotoView 2's com.github.chrisbanes.photoview.PhotoView (a zoomable ImageView).
 * PhotoView 2 is published only on JitPack, which the package registries here do not serve.
 * This plain ImageView keeps what the app uses: a zoom scale (setScale/getScale, shown by scaling
 * the view; the app animates it as the property "scale"; as in PhotoView, a scale below the minimum,
 * 1 unless set, is refused) and the photo tap listener, called on a
 * tap (click) while a photo is shown, with the tap's place as fractions of the view. There is no
 * pinch or drag zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private OnPhotoTapListener photoTapListener;
    private float scale = 1f;
    private float minimumScale = 1f;
    private float lastTouchX;
    private float lastTouchY;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public void setScale(float scale) {
        if (scale < minimumScale) {
            throw new IllegalArgumentException("Scale must be within the range of minScale and maxScale");
        }
        this.scale = scale;
        setScaleX(scale);
        setScaleY(scale);
    }

    public float getScale() {
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            lastTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (photoTapListener != null && getDrawable() != null) {
            float x = getWidth() > 0 ? lastTouchX / getWidth() : 0f;
            float y = getHeight() > 0 ? lastTouchY / getHeight() : 0f;
            photoTapListener.onPhotoTap(this, x, y);
            return true;
        }
        return handled;
    }
}
