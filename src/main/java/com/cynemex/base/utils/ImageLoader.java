package com.cynemex.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Loads images by URL into views through Glide, showing the default image (if set) while loading
 * and on failure.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();
    private Context context;
    private int defaultImage;

    private ImageLoader() {
    }

    public static ImageLoader getInstance(Context context) {
        instance.context = context;
        return instance;
    }

    public void setDefaultImage(int resId) {
        defaultImage = resId;
    }

    public void loadImage(ImageView imageView, String url) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        if (defaultImage != 0) {
            request = request.placeholder(defaultImage).error(defaultImage);
        }
        request.into(imageView);
    }
}
