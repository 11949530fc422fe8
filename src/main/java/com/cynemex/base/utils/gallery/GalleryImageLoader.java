package com.cynemex.base.utils.gallery;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.cynemex.base.R;

import d.f.a.l;

public class GalleryImageLoader implements ImageLoader
{
    @Override
    public void clearMemoryCache() {
    }

    @Override
    public void displayImage(final Activity activity, final String path, final GFImageView imageView, final Drawable drawable, final int width, final int height) {
        l.a(activity).a("file://" + path).c(drawable).a(drawable).d(width, height).a(d.f.a.u.i.c_2.NONE).a(true).b(new d.f.a.x.j.f_2<d.f.a.u.k.h.b_2>(imageView) {
            @Override
            protected void a(final d.f.a.u.k.h.b_2 resource) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public void a(final d.f.a.x.c_2 request) {
                // The request is kept in the view tag under adapter_item_tag_key and read back by
                // a(), so that tag key must not hold other data on these views.
                imageView.setTag(R.id.adapter_item_tag_key, request);
            }

            @Override
            public d.f.a.x.c_2 a() {
                return (d.f.a.x.c_2) imageView.getTag(R.id.adapter_item_tag_key);
            }
        });
    }
}
