package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Bitmap helpers of the printer command buffers: scaling, padding, 1-bit packing and slicing.
 */
public class BitmapUtils {

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Puts the bitmap on a white width x height canvas, stretched to it when scale is set. */
    public static Bitmap resize(Bitmap bitmap, int width, int height, boolean scale) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(scale ? scale(bitmap, width, height) : bitmap, 0, 0, null);
        return out;
    }

    /** Packs rows MSB first, (width+7)/8 bytes a row; a set bit is a dark dot (a light one when invert). */
    public static byte[] toPixelBytes(Bitmap bitmap, boolean invert) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), bytesPerRow = (w + 7) / 8;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] data = new byte[bytesPerRow * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x];
                int lum = (Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11) / 100;
                boolean dark = Color.alpha(p) > 0 && lum < 128;
                if (dark != invert) {
                    data[y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }

    /** TSPL BITMAP data: a set bit is a light dot (0 prints); invert swaps that; mirror flips each row. */
    public static byte[] toBitmapBytes(Bitmap bitmap, boolean invert, boolean mirror) {
        if (mirror) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.setScale(-1, 1);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return toPixelBytes(bitmap, !invert);
    }

    /** Cuts the bitmap into strips of at most pieceHeight rows, top to bottom. */
    public static List<Bitmap> splitByHeight(Bitmap bitmap, int pieceHeight) {
        List<Bitmap> pieces = new ArrayList<>();
        for (int y = 0; y < bitmap.getHeight(); y += pieceHeight) {
            pieces.add(Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), Math.min(pieceHeight, bitmap.getHeight() - y)));
        }
        return pieces;
    }
}
