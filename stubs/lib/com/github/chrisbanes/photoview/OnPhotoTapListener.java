/*
 * Stand-in for PhotoView 2's com.github.chrisbanes.photoview.OnPhotoTapListener.
 * PhotoView 2 is published only on JitPack, which the package registries here do not serve
 * (see PhotoView).
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * x and y are the tap's place as fractions (0..1) of the photo's width and height.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
