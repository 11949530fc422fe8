/*
 * Shrinks a photo file for storage. compressImage first reads only the bounds, then decodes a
 * subsampled bitmap and scales it to at most reqWidth wide while keeping the aspect ratio. It then
 * re-encodes the bitmap at falling JPEG quality toward a 200 KB limit, rotates it by its EXIF
 * orientation and writes it to a folder on external storage. Both save methods record the written
 * path in the static compressedPath, so getCompressedPath reflects only the most recent save, and
 * each save recycles the bitmap it was given.
 */
package com.cynemex.base.utils.gallery;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompressor {
    private static String compressedPath;

    private static String fileName;
    public static final String CACHE_DIR= "GoddessBitmapCache";
    public static String getCompressedPath() {
        return compressedPath;
    }

    //用当前时间生成文件名
    public static String generateFileName() {
        // Millisecond timestamp plus .jpg, so two calls within the same millisecond return the
        // same name, and saving under that name truncates and replaces the earlier file.
        return System.currentTimeMillis() + ".jpg";
    }

    // 将变小的图片 以 文件 形式保存到SD 卡上 并且指定一个名字
    public static String saveBitmapAsPng(Bitmap bitmap, String fileName) throws IOException {
        //一定得事先创建文件夹
        String saveFile = Environment.getExternalStorageDirectory() + "/"+CACHE_DIR+"/";
        if(!new File(saveFile).exists()){
            new File(saveFile).mkdirs();
        }
        File file = new File(saveFile,fileName);
        file.createNewFile();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.flush();
        out.close();
        // The caller's bitmap is recycled here, so it must not be drawn or reused after this call.
        bitmap.recycle();
        System.gc();
        String path = file.getPath();
        compressedPath = path;
        Log.e("ZoomBitmap", "压缩后的图片 :" + compressedPath);
        return compressedPath;
    }

    //当前压缩的方法。
    public static String compressImage(String originFilePath,int reqWidth) throws Exception{
        // The output keeps the source's last path segment as its name, e.g. /sdcard/DCIM/a.jpg is
        // saved as a.jpg in the cache folder, replacing any earlier file with that name.
        String[] split = originFilePath.split("/");
        fileName=split[split.length-1];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originFilePath, options);
        int originalHeight = options.outHeight;
        int originalWidth = options.outWidth;
        //计算inSampleSize
        if (originalWidth>reqWidth) {
            //宽设为reqWidth,高按相同比例缩放
            int altereHeight = originalHeight * reqWidth / originalWidth;
            // For that example calculateInSampleSize sees a wider-than-tall source and returns
            // round(3000/1000) = 3, which shrinks the decode, while the exact final size is set
            // afterwards by createScaledBitmap.
            options.inSampleSize = calculateInSampleSize(options, altereHeight, reqWidth);
            originalHeight=altereHeight;
        } else {
            //宽未超过reqWidth时保持原尺寸
            options.inSampleSize=1;
            // Narrower images are not enlarged: the final width is the source width and the sample
            // size stays 1.
            reqWidth=originalWidth;
        }
        options.inJustDecodeBounds = false;
        Bitmap scaledBitmap = BitmapFactory.decodeFile(originFilePath, options);
        Log.e("ZoomBitmap", "reqWidth->" + reqWidth + "---reqHeight->" + originalHeight);
        Bitmap bitmap = Bitmap.createScaledBitmap(scaledBitmap, reqWidth, originalHeight, false);
        // Quality reduction and then rotation run on the already scaled bitmap, so the width limit
        // applies before rotation: a 4000x3000 photo tagged 90 degrees ends up 750x1000.
        bitmap=compressToLimit(bitmap);
        bitmap=rotateBitmap(bitmap,originFilePath);
        String saveBitmapAsJpeg = saveBitmapAsJpeg(bitmap, fileName);
        return saveBitmapAsJpeg;
    }

    //依据 照片的拍摄角度，使得 照片 矫正为我们看到的那种
    public static Bitmap rotateBitmap(Bitmap scaledBitmap,String originFilePath){
        int degree = readRotationDegree(originFilePath);
        Matrix rotate=new Matrix();
        int width = scaledBitmap.getWidth();
        int height = scaledBitmap.getHeight();
        // Only a positive degree rotates. readRotationDegree returns -1 for an empty path and 0
        // for normal, unreadable or other orientations, and in those cases the input bitmap itself
        // is returned.
        if(degree>0){
            rotate.setRotate(degree);
            Bitmap bitmap = Bitmap.createBitmap(scaledBitmap, 0 , 0 , width, height, rotate, true);
            return bitmap;
        }else {
            return scaledBitmap;
        }
    }
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;
        // Returns 1 when the source already fits both limits. Otherwise it divides by the height
        // pair for wider-than-tall images and by the width pair for the rest, rounding to the
        // nearest integer.
        if (rawHeight<=reqHeight&&rawWidth<=reqWidth) {
            return 1;
        } else {
            if (rawWidth > rawHeight) {
                // 根据高度计算压缩率
                inSampleSize = Math.round((float) rawHeight / (float) reqHeight);
            } else {
                // 根据宽度计算压缩率
                inSampleSize = Math.round((float) rawWidth / (float) reqWidth);
            }
        }
        return inSampleSize;
    }


    //将压缩分辨率后的图片再进行压缩 为了获得合适的大小的图片
    private static Bitmap compressToLimit(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starts at quality 80 and steps down by 10 while the encoding exceeds 200 integer KB, so
        // up to 200*1024+1023 bytes passes. That makes at most nine encodings, from 80 down to 0.
        int quality=80;
        bitmap.compress(Bitmap.CompressFormat.JPEG,quality, baos);
        while (baos.toByteArray().length / 1024 > 200 && quality > 0) {
            quality -= 10;
            // reset empties the buffer so each pass measures only the newest encoding.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bmp = BitmapFactory.decodeStream(bais, null, null);
        return bmp;
    }

    //read img Orientation
    @SuppressLint("NewApi")
    public static int readRotationDegree(String imagePath) {

        try {
            // Returning -1 for a null or empty path keeps rotateBitmap from rotating, and an
            // IOException from ExifInterface falls through to 0.
            if (TextUtils.isEmpty(imagePath)) {
                return -1;
            }
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int attr = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            switch (attr) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            return degree;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return 0;
    }



    public static String saveBitmapAsJpeg(Bitmap bitmap, String fileName) throws Exception {
        //一定得事先创建文件夹
        String saveFile = Environment.getExternalStorageDirectory() + "/"+CACHE_DIR+"/";
        if(!new File(saveFile).exists()){
            new File(saveFile).mkdirs();
        }

        File file = new File(saveFile,fileName);
        file.createNewFile();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.flush();
        out.close();
        bitmap.recycle();
        System.gc();
        String path = file.getPath();
        compressedPath = path;
        Log.e("ZoomBitmap", "压缩后的图片 :" + compressedPath);
        return compressedPath;
    }

}
