package com.cynemex.base.utils.gallery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Lets the user choose a photo from the gallery, or take one with the camera. The hosting
 * activity (CommonAty) gets the result and passes it through PhotoHelper, which hands the
 * image's path back to the listener waiting here.
 */
public class GalleryPicker {
    private static PickListener pending;

    public static void pick(Context context, boolean camera, PickListener listener) {
        if (!(context instanceof Activity)) {
            listener.onPickFailed("无法打开相册");
            return;
        }
        Activity activity = (Activity) context;
        Intent intent;
        int requestCode;
        if (camera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoHelper.shareUri(activity, PhotoHelper.getTakePhotoFile()));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            requestCode = PhotoHelper.REQUEST_TAKE_PHOTO;
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            requestCode = PhotoHelper.REQUEST_PICK_IMAGE;
        }
        pending = listener;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            pending = null;
            listener.onPickFailed(camera ? "无法打开相机" : "无法打开相册");
        }
    }

    /**
     * Gives path to the waiting listener, if any; true when one took it.
     */
    static boolean deliver(String path) {
        PickListener listener = pending;
        pending = null;
        if (listener == null) {
            return false;
        }
        listener.onImagePicked(path);
        return true;
    }

    public interface PickListener {
        void onImagePicked(String imagePath);

        void onPickFailed(String messageIfFailed);
    }
}
