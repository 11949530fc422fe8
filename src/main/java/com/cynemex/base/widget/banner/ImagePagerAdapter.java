/*
 * Supplies one image page per URL string to a view pager through the recycling base adapter.
 * getView reuses the view it is handed when there is one, otherwise it inflates item_image, and
 * then asks ImageLoader to load the URL at that position into the view. updateImages replaces the
 * list contents and notifies. Because getItemPosition returns POSITION_NONE for every page, the
 * pager treats each page as removed on every notify and rebuilds them all.
 */
package com.cynemex.base.widget.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynemex.base.R;
import com.cynemex.base.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private List<String> images = new ArrayList<String>();

    ViewHolder holder;

    public ImagePagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears and refills the same list object, so with the two-argument constructor the caller's
     * own list is changed as well.
     */
    public void updateImages(List<String> urls) {
        images.clear();
        images.addAll(urls);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return null == images || images.isEmpty() ? 0 : images.size();
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View reuseView,
            ViewGroup container) {

        if (reuseView == null) {
            holder = new ViewHolder();
            reuseView = LayoutInflater.from(context).inflate(R.layout.item_image, null);
            // The root of item_image must itself be an ImageView, or this cast throws.
            holder.imageView = (ImageView) reuseView;
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            reuseView.setTag(holder);
        } else {
            holder = (ViewHolder) reuseView.getTag();
        }

        if (null != images) {
            // The placeholder is set just before each load, so it applies to this request.
            ImageLoader.getInstance(context).setDefaultImage(R.drawable.loading_img);
            ImageLoader.getInstance(context).loadImage(holder.imageView, images.get(position));
        }

        return reuseView;
    }

    private class ViewHolder {
        ImageView imageView;
    }
}
