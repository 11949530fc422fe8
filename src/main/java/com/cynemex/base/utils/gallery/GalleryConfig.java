/*
 * Sets up the GalleryFinal picker: initGallery registers a CoreConfig combining a FunctionConfig,
 * the local GalleryImageLoader and a theme built from the clr_main colour resource. Three preset
 * FunctionConfig builders serve camera, edit and default picking, and each call returns a fresh
 * object, so callers can change one preset without affecting the others.
 */
package com.cynemex.base.utils.gallery;

import android.content.Context;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.cynemex.base.R;

public class GalleryConfig {

    /**
     * Request codes for the picker calls, kept distinct so onActivityResult can tell the four
     * flows apart.
     */
    public static final int REQUEST_CODE_SINGLE = 400001;
    public static final int REQUEST_CODE_MULTI = 40002;
    public static final int REQUEST_CODE_CAMERA = 40003;
    public static final int REQUEST_CODE_EDIT = 40004;

    public static void initGallery(Context context) {
        //配置功能
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .c(false)
                .d(true)
                .h(true)
                .g(true)
                .b(true)
                .f(true)
                .build();

        //配置imageLoader
        GalleryImageLoader imageLoader = new GalleryImageLoader();
        //配置主题
        ThemeConfig theme = new ThemeConfig.Builder()
                .p(R.color.clr_main)
                .build();
        //配置全局需要的东西
        GalleryFinal.init(new CoreConfig.Builder(context, imageLoader, theme)
                .setFunctionConfig(functionConfig).build());
    }
    /**
     * Compared with createDefaultConfig, this preset also enables c and drops b, while
     * initGallery's own config sets c to false.
     */
    public static FunctionConfig createCameraConfig(){
        return new FunctionConfig.Builder()
                .g(true)
                .f(true)
                .c(true)
                .d(true)
                .build();
    }
    /**
     * Same flags as createDefaultConfig, plus h.
     */
    public static FunctionConfig createEditConfig() {
        return new FunctionConfig.Builder()
                .d(true)
                .g(true)
                .b(true)
                .h(true)
                .f(true)
                .build();
    }

    public static FunctionConfig createDefaultConfig() {
        return new FunctionConfig.Builder()
                .d(true)
                .g(true)
                .b(true)
                .f(true)
                .build();
    }


}
