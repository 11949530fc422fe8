/*
 * Renders text as a square QR code bitmap with ZXing. The four create methods fix UTF-8, error
 * correction level H and a margin, then call encodeQrCode. encodeQrCode encodes a BitMatrix,
 * colours each pixel from it, and passes the result to overlayLogo when a logo is given. Empty
 * content, a non-positive size or a failed encoding gives null.
 */
package com.cynemex.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil {

    @Nullable
    public static Bitmap createQrCode(@Nullable String content, int qrCodeSize) {
        // Margin "0" leaves no quiet zone around the code, while the other create methods pass
        // "4".
        return encodeQrCode(content, qrCodeSize, "UTF-8", "H", "0", Color.BLACK, Color.WHITE, null, null, 0);
    }

    @Nullable
    public static Bitmap createColoredQrCode(@Nullable String content, int qrCodeSize, @ColorInt int foregroundColor, @ColorInt int backgroundColor) {
        return encodeQrCode(content, qrCodeSize, "UTF-8", "H", "4", foregroundColor, backgroundColor, null, null, 0);
    }

    @Nullable
    public static Bitmap createQrCodeWithLogo(String content, int qrCodeSize, @Nullable Bitmap logo, float logoRatio) {
        return encodeQrCode(content, qrCodeSize, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, null, logo, logoRatio);
    }

    @Nullable
    public static Bitmap createQrCodeWithBackground(String content, int qrCodeSize, Bitmap background) {
        return encodeQrCode(content, qrCodeSize, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, background, null, 0);
    }

    @Nullable
    public static Bitmap encodeQrCode(@Nullable String content, int qrcodeSize, @Nullable String charset, @Nullable String errCorrect, @Nullable String margin,
                               @ColorInt int foregroundColor, @ColorInt int backgroundColor, @Nullable Bitmap background, @Nullable Bitmap logo, float logoRatio) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (qrcodeSize <= 0) {
            return null;
        }
        try {
            int qrcodeOriginSize = qrcodeSize;
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // Each hint is set only when its string is non-empty, so a null argument leaves
            // ZXing's default in place.
            if (!TextUtils.isEmpty(charset)) {
                hints.put(EncodeHintType.CHARACTER_SET, charset);
            }
            if (!TextUtils.isEmpty(errCorrect)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errCorrect);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, qrcodeSize, qrcodeSize, hints);
            Bitmap scaledBG = null;
            if (background != null) {
                // The background is stretched to a qrcodeSize square so that getPixel(x, y) below
                // stays within its bounds.
                scaledBG = Bitmap.createScaledBitmap(background, qrcodeSize, qrcodeSize, false);
            }
            int[] pixels = new int[qrcodeOriginSize * qrcodeSize];
            for (int y = 0; y < qrcodeOriginSize; y++) {
                for (int x = 0; x < qrcodeSize; x++) {
                    // Dark modules take the background image's pixel, or foregroundColor when
                    // there is no background; light modules always take backgroundColor. Pixels
                    // are stored row by row: with size 200, (x 5, y 2) is index 2 * 200 + 5 = 405.
                    if (matrix.get(x, y)) {
                        if (scaledBG != null) {
                            pixels[y * qrcodeSize + x] = scaledBG.getPixel(x, y);
                        } else {
                            pixels[y * qrcodeSize + x] = foregroundColor;
                        }
                    } else {
                        pixels[y * qrcodeSize + x] = backgroundColor;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(qrcodeOriginSize, qrcodeSize, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrcodeSize, 0, 0, qrcodeSize, qrcodeSize);

            if (logo != null) {
                return overlayLogo(bitmap, logo, logoRatio);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static Bitmap overlayLogo(@Nullable Bitmap qrCode, @Nullable Bitmap logo, float logoRatio) {
        if (qrCode == null) {
            return null;
        }
        if (logo == null) {
            return qrCode;
        }
        float ratio = logoRatio;
        // A ratio outside 0..1 falls back to 0.2, and a ratio of 0 scales the logo to nothing.
        if (ratio < 0.0f || ratio > 1.0f) {
            ratio = 0.2f;
        }
        // get width and height of bitmap
        int qrCodeSize = qrCode.getWidth();
        int logoSize = qrCode.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        Bitmap bitmapWithLogo = Bitmap.createBitmap(qrCodeSize, logoSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapWithLogo);
        canvas.drawBitmap(qrCode, 0.0f, 0.0f, null);
        // Scales the logo so its width and height become ratio times the QR code's. A 400x400 code
        // with a 100x50 logo at 0.2 gives sx 0.8 and sy 1.6, so the logo covers 80x80.
        float sx = qrCodeSize * ratio / logoWidth;
        float sy = logoSize * ratio / logoHeight;
        int x = qrCodeSize / 2;
        int y = logoSize / 2;
        // Scaling about the centre (x, y) and drawing the logo centred on that same point keeps it
        // centred after scaling. The 100x50 logo is drawn at (150, 175) and ends up spanning
        // 160..240 on both axes.
        canvas.scale(sx, sy, x, y);
        // draw logo in the center of qr code
        canvas.drawBitmap(logo, x - logoWidth / 2, y - logoHeight / 2, null);
        return bitmapWithLogo;
    }


}
