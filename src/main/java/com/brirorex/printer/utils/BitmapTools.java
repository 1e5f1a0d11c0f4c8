package com.brirorex.printer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melrerel.template.utils.BitmapUtils;

/**
 * Bitmap helpers for printing. The black/white conversions are the app's own in BitmapUtils.
 */
public class BitmapTools {

    /** Decodes the file, sampled down by powers of two until neither side exceeds maxSize. */
    public static Bitmap getBitmapByPath(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (maxSize > 0 && (options.outWidth / sample > maxSize || options.outHeight / sample > maxSize)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Black/white at the fixed middle threshold. */
    public static Bitmap getSinglePic(Bitmap bitmap) {
        return BitmapUtils.getSinglePicNoOtsu(bitmap);
    }

    /** Black/white at the Otsu threshold of the picture. */
    public static Bitmap getSinglePicOTSU(Bitmap bitmap) {
        return BitmapUtils.getSinglePic(bitmap);
    }

    /** Grey levels kept by dithering. */
    public static Bitmap getSinglePicDitheringGrayscale(Bitmap bitmap) {
        return BitmapUtils.getSinglePicDitheringGrayscale(bitmap);
    }
}
