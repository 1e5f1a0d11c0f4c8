// Stand-in for the vendor image library com.prideza.fimage: black/white thresholding, with optional Floyd-Steinberg dithering.
package com.prideza.fimage;

import android.graphics.Bitmap;
import android.graphics.Color;

public class FImage {

    /** Returns a black/white copy; black where luminance is below 128 (transparent counts as white). */
    public static Bitmap threshold(Bitmap bitmap, int algorithm, int channel, boolean dither) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] lum = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            lum[i] = Color.alpha(p) == 0 ? 255 : (Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11) / 100;
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int out = lum[i] < 128 ? 0 : 255;
                if (dither) {
                    int err = lum[i] - out;
                    if (x + 1 < w) lum[i + 1] += err * 7 / 16;
                    if (y + 1 < h) {
                        if (x > 0) lum[i + w - 1] += err * 3 / 16;
                        lum[i + w] += err * 5 / 16;
                        if (x + 1 < w) lum[i + w + 1] += err / 16;
                    }
                }
                pixels[i] = out == 0 ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
