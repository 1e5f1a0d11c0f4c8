/*
 * Appends ESC/POS byte sequences to the inherited buffer. These are a printer reset, line feeds,
 * and raster bitmaps sent as a GS v 0 header followed by packed 1-bit pixel rows.
 */
package printer2;

import util.BitmapUtils;

import android.graphics.Bitmap;

import com.prideza.fimage.FImage;

import java.nio.charset.Charset;

/**
 * ESC/POS指令缓存
 */
public class EscPosCommands extends CommandBuffer {

    public static final Charset charset = Charset.forName("GB18030");
    public boolean initialized = false, enabled = true;

    public void printBitmap(Bitmap bitmap, boolean dither) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)
            return;
        // 宽度应该是8的倍数
        if (bitmap.getWidth() % 8 != 0) {
            // Padding applies only when the width is not already a multiple of 8, and both
            // dimensions then grow to the next multiple of 8; for example, 100x50 becomes 104x56.
            int w = bitmap.getWidth() / 8 * 8 + 8;
            int h = bitmap.getHeight() / 8 * 8 + 8;
            bitmap = BitmapUtils.resize(bitmap, w, h, false);
        }

        int x = bitmap.getWidth() / 8, y = bitmap.getHeight();
        // The header carries the row width in bytes and the height in dots, each as a low byte
        // then a high byte; for example, a width of 104 px gives x = 13, sent as 0x0D, 0x00.
        byte[] cmd = new byte[]{0x1D, 0x76, 0x30, 0x0, (byte) x, (byte) (x >> 8), (byte) y, (byte) (y >> 8)};
        write(cmd);
        // 转换二值化图像字节流
        bitmap = FImage.threshold(bitmap, 0, 1, dither);
        write(BitmapUtils.toPixelBytes(bitmap, false));
    }

    public void initialize() {
        // The initialized flag is cleared at the same moment the reset sequence is queued.
        initialized = false;
        write(new byte[]{0x1B, 0x40});
    }

    public void feedLines(int lines) {
        // lines is cast to a byte, so only its low 8 bits reach the printer; 256 is sent as 0.
        write(new byte[]{0x1B, 0x65, (byte) lines});
    }

    public void printAndFeed(int lines) {
        write(new byte[]{0x1B, 0x64, (byte) lines});
    }
}
