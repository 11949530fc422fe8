/*
 * Singleton adapter implementing the picker library's a_2 interface. Methods a, b and c all run
 * the same chain starting at d.f.a.l.c(context) to put the URI into the given ImageView. The other
 * a builds a Bitmap limited by maxWidth and maxHeight.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huantansheng.easyphotos.f.a_2;

/**
 * 图片选择框架的 图片加载器
 */
public class GlideImageLoader implements a_2 {

    /**
     * volatile lets a thread that skips the synchronized block still see a fully built instance.
     */
    private static volatile GlideImageLoader instance;

    private GlideImageLoader() {
    }

    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) { // 双重检查加锁，保证多线程下只创建一个实例
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }


    @Override
    public void b(@NonNull Context context, @NonNull Uri resUri, @NonNull ImageView imageView) {
        d.f.a.l.c(context).a(resUri).a(imageView);
    }

    @Override
    public void c(@NonNull Context context, @NonNull Uri resUri, @NonNull ImageView imageView) {
        d.f.a.l.c(context).a(resUri).a(imageView);
    }

    @Override
    public void a(@NonNull Context context, @NonNull Uri resUri, @NonNull ImageView imageView) {
        d.f.a.l.c(context).a(resUri).a(imageView);
    }

    @Override
    public Bitmap a(@NonNull Context context, @NonNull Uri resUri, int maxWidth, int maxHeight) throws Exception {
        // The result of get() is cast to Bitmap, and any exception from the chain reaches the
        // caller through the throws clause.
        return (Bitmap) d.f.a.l.c(context).a(resUri).i().c().c(maxWidth, maxHeight).get();
    }
}
