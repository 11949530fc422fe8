package com.cynemex.base.utils.gallery;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.cynemex.base.BaseApplication;

import java.io.File;

/**
 * Files and steps of getting a photo: the camera's output file, the picked image's path, and the
 * crop (request 5003) into the crop file. CommonAty.onActivityResult calls these for requests 1
 * (camera), 2 (gallery) and 5003 (crop).
 */
public class PhotoHelper {
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_PICK_IMAGE = 2;
    public static final int REQUEST_CROP = 5003;

    private static File imageDir() {
        Context context = BaseApplication.getContext();
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    static File getTakePhotoFile() {
        return new File(imageDir(), "take_photo.jpg");
    }

    public static String getCropImagePath() {
        return new File(imageDir(), "crop_image.jpg").getAbsolutePath();
    }

    public static String getSaveImagePath() {
        return new File(imageDir(), "save_image.jpg").getAbsolutePath();
    }

    /**
     * A content Uri (the app's FileProvider) that other apps may read and write.
     */
    static Uri shareUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }

    /**
     * The camera has written the photo: it goes on like a picked image.
     */
    public static void onTakePhotoResult(Activity activity) {
        startCrop(activity, getTakePhotoFile());
    }

    /**
     * The image goes to the photo picker when one is waiting; otherwise the crop screen opens on
     * it, writing the crop file.
     */
    public static void startCrop(Activity activity, File file) {
        if (GalleryPicker.deliver(file.getAbsolutePath())) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(shareUri(activity, file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(activity, new File(getCropImagePath())));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * File path of an image Uri: file Uris, media documents and media store rows; null when the
     * Uri names no file.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            return queryData(context, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id)));
        }
        return getPathLegacy(context, uri);
    }

    /**
     * File path of a media store Uri, from its data column; null when there is none.
     */
    public static String getPathLegacy(Context context, Uri uri) {
        return queryData(context, uri);
    }

    private static String queryData(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
