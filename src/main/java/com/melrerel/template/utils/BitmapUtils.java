/*
 * Static Android helpers that turn views and files into bitmaps, scale them, encode them to Base64
 * text and back, save them under the app image directory, and reduce them to black and transparent
 * white by a fixed threshold, an Otsu threshold or error diffusion. ZXing builds QR, 2D and 1D
 * barcode bitmaps: createQRcodeImage trims the matrix with deleteWhite, and createBarcodeImage
 * first asks a width helper for a whole-module width. getSinglePic depends on otsu,
 * getSinglePicDithering starts from getSinglePicNoOtsu, and the view overload with maxWidth passes
 * through scaleBitmapByMatrix. There is no shared state; every method works only on its arguments.
 */
package com.melrerel.template.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.melrerel.base.utils.Const;
import com.melrerel.template.R;
import com.melrerel.template.view.rich.RichEditText;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Hashtable;

/**
 * description: 图片处理工具,Bitmap处理
 */

public class BitmapUtils {
    /**
     * bitmap 生成
     *
     * @param maxWidth 最大宽
     * @return
     */
    public static Bitmap view2Bitmap(Context context, View view, int maxWidth) {
        if (view == null)
            return null;
        // The one-argument overload renders at the view's current size, and the result is then
        // shrunk only if it is wider than maxWidth.
        Bitmap bitmap = view2Bitmap(view);
        return scaleBitmapByMatrix(context, bitmap, maxWidth);
    }

    public static Bitmap view2Bitmap(View view) {

        if (view == null) {
            return null;
        }
        // The size comes from the view's laid-out width and height, so the view must have been
        // measured and laid out; a zero dimension makes Bitmap.createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        // 利用bitmap生成画布
        Canvas canvas = new Canvas(bitmap);
        // 把view中的内容绘制在画布上
        Drawable d = view.getBackground();
        // The background is painted first so view.draw paints over it; a new ARGB_8888 bitmap
        // starts fully transparent, so the else branch leaves it transparent.
        if (d != null) {
            d.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }

        view.draw(canvas);
        return bitmap;
    }


    /**
     * 位图转BASE64
     *
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        // result stays null when PNG compression fails, and that null is what reaches
        // GzipUtils.compress.
        String result = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        boolean compress = bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        if (compress) {
            byte[] bitmapBytes = baos.toByteArray();
            // NO_WRAP produces one line with no inserted newlines, matching the NO_WRAP flag that
            // base64ToBitmap decodes with.
            result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
        }

        // The Base64 text goes through GzipUtils.compress, so base64ToBitmap has to undo the two
        // steps in reverse order.
        return GzipUtils.compress(result);
    }

    /**
     * base64转位图
     *
     * @param base64
     * @return
     */
    public static Bitmap base64ToBitmap(String base64) {
        Bitmap bitmap = null;
        try {
            // Order mirrors bitmapToBase64: GzipUtils.unCompress first, then Base64 decoding. Any
            // exception, such as the IllegalArgumentException from bad Base64, is caught and
            // printed, and null is returned; decodeByteArray also returns null for bytes that are
            // not an image.
            base64 = GzipUtils.unCompress(base64);
            byte[] bitmapArray = Base64.decode(base64, Base64.NO_WRAP);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray
                    .length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static String saveBitmapForIcoPreview(Context context, Bitmap bitmap) {
        // The file name is the current time in milliseconds passed through
        // FileUtils.initImageSuffix; a null bitmap returns null without touching storage.
        return bitmap != null ? saveBitmap(context, bitmap, FileUtils.initImageSuffix(System.currentTimeMillis() + "")) : null;
    }

    /**
     * 保存图片
     *
     * @param context  Context
     * @param bitmap   Bitmap
     * @param fileName 文件名
     * @return String
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        String picPath = null;

        try {
            // Images go into the Const.img subfolder of the app images directory, created on first
            // use; the mkdirs result is only logged.
            File img = new File(com.melrerel.base.utils.FileUtils.getAppImagesDir(context) + File.separator + Const.img);

            if (!img.exists()) {
                boolean s = img.mkdirs();
                Log.d("saveBitmap", String.valueOf(s));
            }

            picPath = img + File.separator + fileName;

            File file = new File(picPath);

            // Any existing file with the same name is removed first, so the new PNG replaces it.
            file.delete();

            BufferedOutputStream bos = new BufferedOutputStream(new
                    FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            // flush pushes the buffered bytes to the file before the stream is closed.
            bos.flush();
            bos.close();

        } catch (IOException i) {
            i.printStackTrace();
        }

        return picPath;

    }

    /**
     * When VerifyTools reports the bitmap as null, the bundled ico_execl_logo drawable is returned
     * as a placeholder instead of null. Otherwise the bitmap is only ever shrunk, never enlarged:
     * both axes get maxWidth / width. For example 2160x1000 with maxWidth 1080 gives scale 0.5 and
     * a 1080x500 result; a bitmap no wider than maxWidth comes back as the same object.
     */
    public static Bitmap scaleBitmapByMatrix(Context context, Bitmap bitmap, int maxWidth) {
        if (VerifyTools.get().isNull(bitmap)) {

            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_execl_logo);

        } else {

            int w = bitmap.getWidth();
            if (w > maxWidth) {
                Matrix matrix = new Matrix();
                float scale = maxWidth * 1.0f / bitmap.getWidth();
                matrix.setScale(scale, scale);
                // filter true smooths the downscale with bilinear filtering.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        return bitmap;
    }

    public static Bitmap getBitmapByPath(Context context, String icoLocalPath) {

        // decodeFile returns null for a missing or unreadable file, and scaleBitmapByMatrix turns
        // that into the logo placeholder; the width is capped at 1080.
        return scaleBitmapByMatrix(context, BitmapFactory.decodeFile(icoLocalPath), 1080);
    }

    public static Bitmap getBitmapByPath(Context context, Object path) {
        Bitmap bitmap = null;

        try {
            // The Object is cast to String outside the IOException handler, so a non-String
            // argument throws ClassCastException to the caller.
            String path1 = (String) path;
            // The app assets are tried first; try-with-resources closes the stream, and a missing
            // asset throws IOException, which falls back to treating the same string as a file
            // path.
            try (InputStream inputStream = context.getAssets().open(path1)) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (IOException e) {
            bitmap = BitmapFactory.decodeFile((String) path);
        }
        // When both lookups fail to decode, the ic_error drawable is returned, so callers get an
        // error image instead of null.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_error);
        }
        return bitmap;
    }

    /**
     * 抽样一半
     *
     * @param bitmap
     * @return
     */
    public static Bitmap bitmapSampling(Bitmap bitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 halves each dimension at decode time, for example 800x600 becomes
        // 400x300, a quarter of the pixels.
        options.inSampleSize = 2;
        //再进行质量压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Sampling only applies while decoding, so the bitmap is encoded to bytes and decoded
        // again to let BitmapFactory subsample it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);//质量压缩方法，把压缩后的数据存放到baos中

        byte[] bytes = baos.toByteArray();
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return bitmap;
    }

    /**
     * 缩放
     *
     * @param bitmap 位图
     * @param width  宽度
     * @return 位图
     */
    public static Bitmap bitmapScaled(Bitmap bitmap, int width) {
        int mWidth = bitmap.getWidth();
        int mHeight = bitmap.getHeight();
        // The height keeps the aspect ratio: original height divided by (original width / width).
        // For example 1200x900 to width 600 gives 900 / 2 = 450. A target wider than the source
        // enlarges it.
        int height = (int) (mHeight / ((float) mWidth / width));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 缩放
     *
     * @param bitmap 位图
     * @param width  宽度
     * @param height 高度
     * @return 位图
     */
    public static Bitmap bitmapScaledFix(Bitmap bitmap, int width, int height) {
        // The result has exactly width x height, so the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 图片二值化
     *
     * @param bmp
     * @return 0 代表黑色，255代表白色
     */
    public static Bitmap getSinglePic(Bitmap bmp) {
        // 得到图形的宽度和长度
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // 创建二值化图像
        Bitmap bitmap = null;
        int[] pixels = new int[width * height];
        int[] result = new int[width * height];
        int threshold = 127;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 获得图像的像素值
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        int grey;
        int rr = 0, gg = 0, bb = 0;
        for (int i = 0; i < pixels.length; i++) {
            rr = Color.red(pixels[i]);
            gg = Color.green(pixels[i]);
            bb = Color.blue(pixels[i]);
            result[i] = Color.rgb(rr, gg, bb);
        }
        // 二值化像素点
        threshold = otsu(bmp);
        for (int i = 0; i < pixels.length; i++) {
            rr = Color.red(pixels[i]);
            gg = Color.green(pixels[i]);
            bb = Color.blue(pixels[i]);
            grey = rr + gg + bb;
            if (grey > threshold * 3) {
                // Light pixels become fully transparent white and dark ones opaque black;
                // Color.red, green and blue ignore alpha, so a transparent pixel with dark RGB
                // becomes opaque black.
                result[i] = Color.argb(0, 255, 255, 255);
            } else {
                result[i] = Color.argb(255, 0, 0, 0);
            }

        }
        bitmap.setPixels(result, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap getSinglePicNoOtsu(Bitmap bmp) {
        // 得到图形的宽度和长度
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // 创建二值化图像
        Bitmap bitmap = null;
        int[] pixels = new int[width * height];
        int[] result = new int[width * height];
        // grey below is R+G+B in the range 0..765, and 381 is 3 x 127, so a pixel is white when
        // its channel mean is above 127: (130, 127, 127) sums to 384 and turns white, (127, 127,
        // 127) sums to 381 and turns black.
        int threshold = 381;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 获得图像的像素值
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        int grey;
        int rr = 0, gg = 0, bb = 0;
        for (int i = 0; i < pixels.length; i++) {
            rr = Color.red(pixels[i]);
            gg = Color.green(pixels[i]);
            bb = Color.blue(pixels[i]);
            result[i] = Color.rgb(rr, gg, bb);
        }
        // 二值化像素点

        for (int i = 0; i < pixels.length; i++) {
            rr = Color.red(pixels[i]);
            gg = Color.green(pixels[i]);
            bb = Color.blue(pixels[i]);
            grey = rr + gg + bb;
            if (grey > threshold) {
                result[i] = Color.argb(0, 255, 255, 255);
            } else {
                result[i] = Color.argb(255, 0, 0, 0);
            }

        }
        bitmap.setPixels(result, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /////////////////////////////////////////////////////////////

    //灰度图片二值化法

    /////////////////////////////////////////////////////////
    public static Bitmap getSinglePicDithering(Bitmap bmp) {
        // The input is first binarised by getSinglePicNoOtsu, so every pixel here is opaque black
        // or transparent white; the red byte alone serves as grey, 0 for black and 255 for white.
        Bitmap bitmap = getSinglePicNoOtsu(bmp);
        Bitmap bitmap2 = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;
        int pixels[] = new int[size];
        int gray[] = new int[size];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        //提取灰度
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int p = pixels[width * i + j];
                int r = (p & 0x00ff0000) >> 16;
                gray[width * i + j] = r;
            }
        }
        // 误差扩散：右 3/8，下 3/8，右下 1/4
        int e = 0;
        // Each pixel is thresholded at 128 and its error, g - 255 for white or g - 0 for black, is
        // pushed to neighbours not yet visited. Integer division truncates toward zero: g = 200
        // turns white with e = -55, so right and down each get -165 / 8 = -20 and the diagonal
        // gets -55 / 4 = -13.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int g = gray[width * i + j];
                if (g >= 128) {
                    // White is written transparent (alpha 0) and black opaque, the same convention
                    // as the threshold methods.
                    pixels[width * i + j] = 0x00ffffff;
                    e = g - 255;
                } else {
                    pixels[width * i + j] = 0xff000000;
                    e = g - 0;
                }
                // Interior pixels spread to three neighbours; the last column only pushes 3/8
                // down, the last row only pushes 1/4 right, and the bottom-right pixel spreads
                // nothing, so no index leaves the array.
                if (j < width - 1 && i < height - 1) {
                    //右边像素处理
                    gray[width * i + j + 1] += 3 * e / 8;
                    //下边
                    gray[width * (i + 1) + j] += 3 * e / 8;
                    //右下
                    gray[width * (i + 1) + j + 1] += e / 4;
                } else {
                    if (j == width - 1 && i < height - 1) {
                        //垂直像素处理
                        gray[width * (i + 1) + j] += 3 * e / 8;
                    } else {
                        if (j < width - 1 && i == height - 1) {
                            //右边像素处理
                            gray[width * i + j + 1] += e / 4;
                        }
                    }
                }
            }
        }

        bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap2.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap2;
    }


    //优化 单张图片生成效果图---bmp-----灰度图片二值化法 生成单张图片推荐--------------------

    public static Bitmap getSinglePicDitheringGrayscale(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int size = width * height;
        int pixels[] = new int[size];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);

        //提取灰度

        int p, r, g, b;

        long sum = 0;
        int count = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                p = pixels[width * i + j];
                r = (p & 0x00ff0000) >> 16;
                g = (p & 0x0000ff00) >> 8;
                b = (p & 0x000000ff);
                // Luminance weights 0.3, 0.59 and 0.11 with truncation: (200, 100, 50) gives 60 +
                // 59 + 5.5 = 124.5, stored as 124. The pixels array now holds grey levels instead
                // of colours.
                p = (int) (r * 0.3 + g * .59 + b * .11);
                pixels[width * i + j] = p;
                // sum is a long. At full white each pixel adds 255, which stays in range for
                // any image size.
                sum += p;
                // count ends equal to width * height and is used as the divisor for the mean.
                count++;
            }
        }
        // The threshold is the image's mean grey, so it follows the overall brightness of the
        // picture instead of a fixed 128.
        int avg = (int) (sum / count);
        int e = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // The same array holds output colours for visited cells and grey-plus-error values
                // for later ones; errors are only added to the right and below, which are still
                // unvisited, so written colours are never disturbed.
                int g1 = pixels[width * i + j];
                // The comparison is strict, so a pixel exactly at the mean turns black.
                if (g1 > avg) {
                    pixels[width * i + j] = 0x00ffffff;
                    e = g1 - 255;
                } else {
                    pixels[width * i + j] = 0xff000000;
                    e = g1 - 0;
                }
                if (j < width - 1 && i < height - 1) {
                    //右边像素处理
                    pixels[width * i + j + 1] += 3 * e / 8;
                    //下边
                    pixels[width * (i + 1) + j] += 3 * e / 8;
                    //右下
                    pixels[width * (i + 1) + j + 1] += e / 4;
                } else {
                    if (j == width - 1 && i < height - 1) {
                        //垂直像素处理
                        pixels[width * (i + 1) + j] += 3 * e / 8;
                    } else {
                        if (j < width - 1 && i == height - 1) {
                            //右边像素处理
                            pixels[width * i + j + 1] += e / 4;
                        }
                    }
                }
            }
        }
        // RGB_565 stores no alpha, so the 0x00ffffff written for white becomes opaque white in
        // this bitmap.
        Bitmap mBitmap3 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        mBitmap3.setPixels(pixels, 0, width, 0, 0, width, height);
        return mBitmap3;
    }



    //将字符串写入图片目录下的文件
    public static void saveToSDCard(Context context, String filename, String string) {
        try {
            File file = new File(com.melrerel.base.utils.FileUtils.getAppImagesDir(context), filename);
            FileOutputStream fos = new FileOutputStream(file);
            // getBytes uses the platform default charset, UTF-8 on Android; an existing file with
            // the same name is overwritten, and unlike saveBitmap no Const.img subfolder is used.
            fos.write(string.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 按比例缩放图片为按500px的宽高
    public static Bitmap compressPic(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newHeight = 0;
        // Only the height is derived; the output is always 500 wide. A wider source is shrunk in
        // proportion (1000x800 becomes 500x400), while a narrower one keeps its height and is
        // stretched horizontally (250x300 becomes 500x300).
        if (width > 500) {
            int newWidth = 500;
            newHeight = (int) (height / ((float) width / newWidth));
        } else {
            newHeight = height;
        }
        // 目标bm的高宽
        Bitmap bm = Bitmap.createBitmap(500, newHeight,
                Bitmap.Config.ARGB_8888);
        // 创建一个画布，将资源bitmap上画到bm上
        Canvas canvas = new Canvas(bm);
        canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0,
                0, 500, newHeight), null);
        return bm;
    }


    // 得到二值化需要的灰度值
    public static int otsu(Bitmap bi) {


        int width = bi.getWidth();
        int height = bi.getHeight();
        int N = width * height;
        int[] pixels = new int[width
                * height];
        bi.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pixel is first converted to 0.299/0.587/0.114 luminance and written into all three
        // colour channels with its alpha kept, so any one channel can then be read as grey.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int index = i * width + j;
                int alpha = (pixels[index] >> 24) & 0xff;
                int red = (pixels[index] >> 16) & 0xff;
                int green = (pixels[index] >> 8) & 0xff;
                int blue = pixels[index] & 0xff;
                int grey = (int) (red * 0.299 + green * 0.587 + blue * 0.114);
                pixels[index] = alpha << 24 | grey << 16 | grey << 8 | grey;
            }
        }

        //计算直方图,也可以根据灰度图的直方图来进行计算
        int[] histData = new int[256];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Shift binds tighter than the mask, so this reads bits 16..23, the red byte that
                // now carries the grey level.
                int red = 0xFF & pixels[i * width + j] >> 16;
                histData[red]++;
            }
        }
        // 计算每个像素值的点在整个图像中的比例
        double[] u1 = new double[256];
        int n = N;
        // Every candidate threshold i from 0 to 255 splits the histogram into levels below i and
        // levels from i upward; u1[i] is the within-class variance, each class variance weighted
        // by its pixel fraction. An empty class adds 0 through the w == 0 guards. The cost is 256
        // x 256 histogram steps whatever the image size.
        for (int i = 0; i < 256; i++) {
            double sum0 = 0, var0 = 0, w0 = 0, mean0 = 0;
            double sum1 = 0, var1 = 0, w1 = 0, mean1 = 0;
            for (int j = 0; j < i; j++) {
                w0 += histData[j];
                sum0 += j * histData[j];
            }
            mean0 = w0 == 0 ? 0 : (sum0 / w0);
            for (int j = 0; j < i; j++) {
                var0 += Math.pow((j - mean0),
                        2) * histData[j];
            }
            var0 = w0 == 0 ? 0 : (var0 / w0);
            for (int j = i; j < 256; j++) {
                w1 += histData[j];
                sum1 += j * histData[j];
            }
            mean1 = w1 == 0 ? 0 : (sum1 / w1);
            for (int j = i; j < 256; j++) {
                var1 += Math.pow((j - mean1),
                        2) * histData[j];
            }
            var1 = w1 == 0 ? 0 : (var1 / w1);
            u1[i] = (var0 * (w0 / n) + var1 * (w1 / n));
        }
        // The threshold is the i with the smallest within-class variance; the strict comparison
        // keeps the lowest i on ties. A single-grey image gives 0 for every u1, nothing beats
        // u1[0], and 127 is returned.
        double minU = u1[0];
        int threshold = 127;
        for (int i = 1; i < 256; i++) {
            if (minU > u1[i]) {
                minU = u1[i];
                threshold = i;
            }
        }
        return threshold;
    }


    public static Bitmap createQRcodeImage(String msg, BarcodeFormat format, int widthAndHeight) {
        try {
            // Null or empty text returns null before any encoding is attempted.
            if (msg == null || "".equals(msg) || msg.length() < 1) {
                return null;
            }

            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 字符转码格式设置
            // MARGIN 0 asks ZXing for no quiet zone, and deleteWhite below trims any blank border
            // that is left.
            hints.put(EncodeHintType.MARGIN, 0); // 空白边距设置

            // 生成矩阵
            BitMatrix matrix = null;
            switch (format) {
                case QR_CODE:
                    // Only QR_CODE gets error correction level H.
                    hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                    matrix = new QRCodeWriter().encode(msg, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
                    break;
                case PDF_417:
                    // PDF_417 content is URL-encoded first, so the symbol holds percent-encoded
                    // text: a space becomes "+" and non-ASCII characters become %XX byte escapes.
                    msg = URLEncoder.encode(msg, "UTF-8");
                    matrix = new PDF417Writer().encode(msg, BarcodeFormat.PDF_417, widthAndHeight, widthAndHeight, hints);
                    break;
                case DATA_MATRIX:

                    matrix = new DataMatrixWriter().encode(msg, BarcodeFormat.DATA_MATRIX, widthAndHeight, widthAndHeight, hints);
                    break;
                case MAXICODE:
                    matrix = new QRCodeWriter().encode(msg, BarcodeFormat.MAXICODE, widthAndHeight, widthAndHeight, hints);
                    break;
                default:

                    // MultiFormatWriter throws IllegalArgumentException for a format it has no
                    // writer for; the catch below turns that into null.
                    matrix = new MultiFormatWriter().encode(msg, format, widthAndHeight, widthAndHeight, hints);
                    break;
            }
            if (matrix == null) {
                return null;
            }

            // 删除白边
            matrix = deleteWhite(matrix);

            int width = matrix.getWidth();

            int height = matrix.getHeight();

            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {

                for (int x = 0; x < width; x++) {

                    if (matrix.get(x, y)) {

                        // Dark modules are opaque black and the rest transparent white, the same
                        // convention as the threshold methods.
                        pixels[y * width + x] = 0xff000000;

                    } else {

                        pixels[y * width + x] = 0x00ffffff;

                    }

                }

            }


            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            // Any failure, whether WriterException, an unsupported encoding or an illegal
            // argument, is printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap testBitmap(String msg, BarcodeFormat format, int width, int height) {
        // The code is first generated at 500 and then scaled with separate x and y factors to
        // exactly width x height, so a non-square target distorts it. When createQRcodeImage
        // returns null, the blank transparent bitmap is returned.
        int QR_WIDTH = 500;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 利用bitmap生成画布
        Canvas canvas = new Canvas(bitmap);
        // 把view中的内容绘制在画布上

        canvas.drawColor(Color.TRANSPARENT);
        Bitmap qrcode = createQRcodeImage(msg, format, QR_WIDTH);
        if (qrcode != null) {

            Float scaleWidth = ((float) (width) / qrcode.getWidth());
            Float scaleHeight = ((float) (height) / qrcode.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            canvas.drawBitmap(qrcode, matrix, null);

            canvas.drawBitmap(qrcode, matrix, null);
            // The intermediate code bitmap is recycled because only the drawn copy on the canvas
            // is kept.
            if (!qrcode.isRecycled()) {
                qrcode.recycle();
            }
        }
        return bitmap;
    }

    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // getEnclosingRectangle gives left, top, width and height of the dark modules. It returns
        // null when none are set; rec[2] then throws NullPointerException, which createQRcodeImage
        // catches and turns into a null result.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2];
        int resHeight = rec[3];

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                // The copy is shifted by left and top, so the first dark column and row land at
                // index 0.
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }

    public static Bitmap createBarcodeImage(String codeText, BarcodeFormat format) {
        // 去掉换行符
        codeText = codeText.replaceAll("\r|\n", "");

        Bitmap resultBitmap = null;
        if (codeText != null && !"".equals(codeText) && codeText.length() >= 1) {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = null;
            // The barcode is 160 pixels high; its width comes from a helper that aims for at least
            // 260 and caps at 312 where it can.
            int WaterHieght = 160;
            int Height = 312;
            int BarCodeWidth = 260;
            int jessWidth = 0;
            // CODABAR and CODE_39 are measured with their own writers, and every other format with
            // Code128Writer. Content a writer rejects makes its encode throw
            // IllegalArgumentException, which is not caught here.
            if (format == BarcodeFormat.CODABAR) {
                jessWidth = getBarCodeNoPaddingWidthCodeBar(BarCodeWidth, codeText, Height);
            } else if (format == BarcodeFormat.CODE_39) {
                jessWidth = getBarCodeNoPaddingWidthCode39(BarCodeWidth, codeText, Height);

            } else {
                jessWidth = getBarCodeNoPaddingWidth(BarCodeWidth, codeText, Height);
            }
            try {
                Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 字符转码格式设置
                hints.put(EncodeHintType.MARGIN, 0); // 空白边距设置


                // jessWidth is a whole multiple of the module count and MARGIN is 0, so ZXing can
                // widen every module by the same integer factor with no side padding.
                matrix = writer.encode(codeText, format, jessWidth, WaterHieght, hints);


            } catch (WriterException e) {
                e.printStackTrace();
                return null;
            }
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0x00FFFFFF;
                }
            }
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }

        return resultBitmap;
    }

    private static int getBarCodeNoPaddingWidthCode39(int paddingWidth, String barCodStr, int maxWidth) {
        barCodStr = barCodStr.replaceAll("\r|\n", "");
        Code39Writer code39Writer = new Code39Writer();
        boolean[] code39Arr = code39Writer.encode(barCodStr);
        int length = code39Arr.length;
        // multipleInt is max(260, length) / length; its ceiling is the smallest whole scale that
        // reaches 260. When that exceeds maxWidth, the floor is used instead. Examples: length 100
        // gives 2.6, ceil 3, width 300 within 312; length 120 gives ceil 3, width 360 > 312, so
        // floor 2 gives 240; length 400 gives 1, width 400, which is kept because the floor is
        // also 1.
        double multipleInt = Math.max(paddingWidth, length) / (length * 1d);
        int start = (int) Math.ceil(multipleInt);
        int leftWidth = start * length;
        if (leftWidth > (maxWidth)) {
            leftWidth = ((int) Math.floor(multipleInt)) * length;
        }
        return leftWidth;
    }

    private static int getBarCodeNoPaddingWidthCodeBar(int paddingWidth, String barCodStr, int maxWidth) {
        barCodStr = barCodStr.replaceAll("\r|\n", "");
        CodaBarWriter codaBarWriter = new CodaBarWriter();
        boolean[] codaArr = codaBarWriter.encode(barCodStr);
        int length = codaArr.length;
        // Same width calculation as the Code 39 helper, but with the module count from
        // CodaBarWriter.
        double multipleInt = Math.max(paddingWidth, length) / (length * 1d);
        int start = (int) Math.ceil(multipleInt);
        int leftWidth = start * length;
        if (leftWidth > (maxWidth)) {
            leftWidth = ((int) Math.floor(multipleInt)) * length;
        }
        return leftWidth;
    }

    private static int getBarCodeNoPaddingWidth(int paddingWidth, String barCodStr, int maxWidth) {
        barCodStr = barCodStr.replaceAll("\r|\n", "");
        Code128Writer code128Writer = new Code128Writer();
        boolean[] code128Arr = code128Writer.encode(barCodStr);
        int length = code128Arr.length;
        // Same width calculation as the Code 39 helper, but with the module count from
        // Code128Writer; createBarcodeImage uses it for every format other than CODABAR and
        // CODE_39.
        double multipleInt = Math.max(paddingWidth, length) / (length * 1d);
        int start = (int) Math.ceil(multipleInt);
        int leftWidth = start * length;
        if (leftWidth > (maxWidth)) {
            leftWidth = ((int) Math.floor(multipleInt)) * length;
        }
        return leftWidth;
    }

    /*****图像实现水平或者竖直拉伸或压缩
     * sx、sy 分别为横向、纵向的缩放倍数，基准值为1
     * 实现原理：由目标图像向源图像按比例映射
     ********/
    public static Bitmap flex(Bitmap bitmap, float sx, float sy) {
        // Non-positive factors return null. Scaling is nearest-neighbour by backward mapping: each
        // destination pixel copies source pixel ((int)(x / sx), (int)(y / sy)).
        if (sx <= 0 || sy <= 0) return null;
        float dx = 1 / sx;
        float dy = 1 / sy;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Sizes truncate: width 3 at sx 0.5 gives 1. A factor small enough to reach 0 makes
        // createBitmap throw IllegalArgumentException.
        int dw = (int) (w * sx);
        int dh = (int) (h * sy);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        int[] dstPixels = new int[dw * dh];

        for (int y = 0; y < dh; y++) {
            for (int x = 0; x < dw; x++) {
                //计算原坐标
                int srcX = (int) (x * dx);
                // With sx 2 the destination columns 0 and 1 both read source column 0; with sx 0.5
                // column 49 reads column 98, so pixels are duplicated or skipped, never blended.
                int srcY = (int) (y * dy);
                dstPixels[y * dw + x] = pixels[srcY * w + srcX];
            }
        }
        Bitmap des = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
        des.setPixels(dstPixels, 0, dw, 0, 0, dw, dh);
        return des;
    }

    public static Bitmap getBitmapByPathFix(Context context, String icoLocalPath, int w, int h) {
        Bitmap bitmap = null;
        try {
            // Same lookup order as getBitmapByPath(Object): the app assets first, a file path on
            // IOException, then ic_error when nothing decodes.
            try (InputStream inputStream = context.getAssets().open(icoLocalPath)) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (IOException e) {
            bitmap = BitmapFactory.decodeFile(icoLocalPath);
        }

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_error);

        }

        if (bitmap != null) {
            // The result is stretched to exactly w x h without keeping the aspect ratio.
            bitmap = bitmapScaledFix(bitmap, w, h);
        }
        return bitmap;
    }

    public static byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparency is lost in the returned bytes.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }


    public static Bitmap scaleBitmapByMatrix(Bitmap bitmap, float scaling) {

        Matrix matrix = new Matrix();
        // Uniform scale on both axes: 0.5 turns 800x600 into 400x300, and values above 1 enlarge.
        matrix.setScale(scaling, scaling);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    public static Bitmap bitmapCompress(Context context, Uri imageUri) {
        Bitmap bitmap = null;
        try {
            // The image is loaded at full size; a missing file or read error leaves bitmap null
            // and the method returns null.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        if (bitmap == null) {
            return null;
        }
        // The copy goes into a Pic folder under the external storage root, named by the current
        // time in milliseconds and written as JPEG at quality 50.
        String dirPath = Environment.getExternalStorageDirectory().getPath() + "/Pic";
        File dirFile = new File(dirPath);

        dirFile.mkdirs();


        long currentTimeMillis = System.currentTimeMillis();
        File fileNew = new File(dirFile.toString() + "/" + currentTimeMillis + ".png");

        Log.e("fileNew", fileNew.getPath());
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(fileNew.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // When the output file cannot be opened, the original uncompressed bitmap is returned.
            return bitmap;
        }
        //以50%的质量压缩图片  创建新文件，以FileOutputStream取代ContentResolver
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
        try {
            fileOutputStream.close();
            //指定路径
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(fileNew));
        } catch (IOException e) {
            e.printStackTrace();
        }


        return bitmap;
    }

    public static Bitmap createBmp(int width, Context context, String text, RichEditText.Type type) {
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text is measured at size 29, and 29 is also used as the horizontal padding in every
        // width sum; the text is drawn at size 28 later.
        mPaint.setTextSize(29);
        float titlemWidth = mPaint.measureText(text);
        //测量文字
        int twidth;
        int textWidth = width;
        // A width of 0 or less sizes the chip to the text: measured width + 29 + 1.
        if (textWidth <= 0) {
            //默认按照最大宽度显示
            twidth = (int) (titlemWidth + 29) + 1;
        } else {
            twidth = textWidth;
        }
        String t = text;
        // Truncation only happens when text plus padding is wider than the given width; the room
        // left for characters is width minus the measured "..." minus 29.
        if (!(titlemWidth + 29 <= twidth)) {
            //大于指定宽度，需要截取
            //剩余宽度
            float msurplusWith = twidth - mPaint.measureText("...") - 29;
            StringBuilder stringBuilder = new StringBuilder();
            t = "";
            float currentWidth = 0f;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                currentWidth = currentWidth + mPaint.measureText("" + c);
                // Character widths are summed until one reaches the remaining room; the prefix
                // before it gets "...". If the first character alone does not fit, t stays empty
                // and the chip shows no text.
                if (currentWidth < msurplusWith) {
                    stringBuilder.append(c);
                } else {
                    if (i == 0) {
                        break;
                    } else {
                        //转成字符串
                        t = stringBuilder.toString() + "...";
                        break;
                    }
                }
            }
        }
        //重新计算width
        twidth = (int) mPaint.measureText(t) + 29;
        // The bitmap is twidth + 20 wide and 41 high; the rounded rectangle spans x 5 to twidth +
        // 15, leaving a 5-pixel transparent strip on each side.
        Bitmap bitmap = Bitmap.createBitmap(twidth + 20, 41, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint bgpaint = new Paint();
        RectF bg1Rect = new RectF(5, 0, twidth + 15, 41);//背景形状为圆角矩形。根据宽度等进行自适应
        bgpaint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);//透明背景，需要黑色背景底色的用canvas.drawColor(0xFF000000);

        //橙色
        if (type == RichEditText.Type.SN) {
            bgpaint.setColor(context.getResources().getColor(R.color.orange_normal));
        } else if (type == RichEditText.Type.REF) {
            bgpaint.setColor(context.getResources().getColor(R.color.color_text));
        }

        canvas.drawRoundRect(bg1Rect, 5, 5, bgpaint); //画底板1

        Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.BLACK);
        //抗锯齿
        titlePaint.setAntiAlias(true);
        titlePaint.setStrokeWidth(2f);
        titlePaint.setTextSize(28);
        Paint.FontMetricsInt fontMetrics = titlePaint.getFontMetricsInt();
        // The baseline puts the middle of the font's top-to-bottom box at the vertical centre of
        // the rectangle.
        int baseline = (int) ((bg1Rect.bottom + bg1Rect.top - fontMetrics.bottom - fontMetrics.top) / 2);    // 计算文字baseline

        titlePaint.setTextAlign(Paint.Align.CENTER);//默认文字的位置是相对于其左下角的坐标，所以这里将文字居中处理

        // With CENTER alignment the x coordinate is the text's midpoint, so centerX centres it
        // horizontally.
        canvas.drawText(t, bg1Rect.centerX(), baseline, titlePaint);
        canvas.save();
        canvas.restore();

        return bitmap;
    }

}
