/*
 * Builds TSPL label commands as GB18030 text in the inherited buffer: label size, gap, black-line
 * mark, speed, density and clear. printBitmap scales an image to a width rounded up to a multiple
 * of 8 and binarizes it. It then writes either one uncompressed BITMAP command or, in compressed
 * mode, a series of horizontal strips. The strips are packed and compressed in parallel on
 * TaskExecutor, then written in their original order after all the tasks finish.
 */
package printer2;

import util.BitmapUtils;
import util.Compressor;
import util.TaskExecutor;

import android.graphics.Bitmap;

import com.prideza.fimage.FImage;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * TSPL指令缓存
 */
public class TsplCommands extends CommandBuffer {

    public final static byte[] crlf = new byte[]{0x0D, 0x0A};

    /**
     * 打印指定宽度的图片，图片缩放到指定宽度
     *
     * @param x       X位置
     * @param y       Y位置
     * @param bitmap  图片
     * @param width   指定宽度，向上取整到8的倍数
     * @param mode    打印模式
     * @param dymodem 是否进行动态调制
     */
    public void printBitmap(int x, int y, Bitmap bitmap, int width, BitmapMode mode, boolean dymodem) {
        if (bitmap == null) return;
        // Negative positions are clamped to 0.
        x = x < 0 ? 0 : x;
        y = y < 0 ? 0 : y;
        // Rounds up to a multiple of 8; for example, a width of 300 becomes 304.
        int w = (int) Math.ceil(width / 8.0) * 8;
        // Integer arithmetic truncates; a 200x100 image at w = 304 gets h = 100 * 304 / 200 = 152.
        int h = bitmap.getHeight() * w / bitmap.getWidth();
        bitmap = BitmapUtils.scale(bitmap, w, h);
        bitmap = FImage.threshold(bitmap, 0, 1, dymodem);
        if (mode == BitmapMode.OVERWRITE_COMPRESS) {

            // Each strip holds about 144 * 1024 pixels; at w = 304 that gives 147456 / 304 = 485
            // rows per strip.
            int piece_h = 144 * 1024 / w;  // 切割图像高度
            List<Bitmap> bitmaps = BitmapUtils.splitByHeight(bitmap, piece_h);
            final byte[][] data = new byte[bitmaps.size()][];
            // The latch counts one per strip, and each task counts down in finally, so await
            // returns even when a strip's conversion throws.
            final CountDownLatch latch = new CountDownLatch(bitmaps.size());
            for (int i = 0; i < bitmaps.size(); i++) {
                final Bitmap b = bitmaps.get(i);
                final int index = i;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] b_data = BitmapUtils.toPixelBytes(b, false);
                            b_data = Compressor.compress(b_data);
                            // Each task writes only its own slot, so the array needs no lock, and
                            // latch.await() makes those writes visible to this thread.
                            data[index] = b_data;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            latch.countDown();
                        }
                    }
                };
                TaskExecutor.execute(r);
            }
            // 压缩打印
            try {
                latch.await();
                // 依次打印图片
                for (int i = 0; i < bitmaps.size(); i++) {
                    Bitmap b = bitmaps.get(i);
                    byte[] b_data = data[i];
                    // A strip whose task failed leaves a null slot and is skipped without writing
                    // any command.
                    if (b_data != null) {
                        String cmd = "BITMAP "
                                + x + ","
                                + y + ","
                                + w / 8 + ","
                                + b.getHeight() + ","
                                + BitmapMode.getModeValue(mode) + ","
                                + b_data.length + ",";
                        writeCommand(cmd);
                        write(b_data);
                        write(crlf);
                        // The next strip is placed directly below this one.
                        y += b.getHeight();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt status; no strips are written after an interrupted wait.
                Thread.currentThread().interrupt();
            }
        } else {
            // 普通打印模式
            byte[] data = BitmapUtils.toBitmapBytes(bitmap, false, false);
            String cmd = "BITMAP " + x + "," + y + "," + w / 8 + "," + bitmap.getHeight() + "," + BitmapMode.getModeValue(mode) + ",";
            writeCommand(cmd);
            write(data);
            write(crlf);
        }
    }

    /**
     * 设置每张标签的间隙距离
     *
     * @param gap 间隙距离，单位：毫米
     */
    public void setBlineDistance(int gap) {
        // The mark height is given in mm with a zero offset, and setGap uses the same format for
        // the gap.
        String cmd = "BLINE " + gap + " mm,0 mm\r\n";
        writeCommand(cmd);
    }

    public void setGap(int gap) {
        String cmd = "GAP " + gap + " mm,0 mm\r\n";
        writeCommand(cmd);
    }

    public void setSize(int width, int height) {
        String cmd = "SIZE " + width + " mm," + height + " mm\r\n";
        writeCommand(cmd);
    }

    public synchronized void setSpeed(int speed) {
        String cmd = "SPEED " + speed + "\r\n";
        writeCommand(cmd);
    }

    public synchronized void setDensity(int value) {
        String cmd = "DENSITY " + value + "\r\n";
        writeCommand(cmd);
    }

    public synchronized void clearImage() {
        String cmd = "CLS\r\n";
        writeCommand(cmd);
    }

    public synchronized void writeCommand(String s) {
        if (s != null && s.length() > 0) {
            try {
                // If the encoding fails, the stack trace is printed and nothing is appended.
                write(s.getBytes("GB18030"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each value is the number written into the BITMAP command's mode field; OVERWRITE_COMPRESS
     * (3) also selects the strip-compressed path in printBitmap.
     */
    public enum BitmapMode {
        /** 覆盖模式:OVERWRITE */
        OVERWRITE(0),
        /** 或模式:OR */
        OR(1),
        /** 异或模式:XOR */
        XOR(2),
        /** 压缩模式 */
        OVERWRITE_COMPRESS(3);
        private final int value;

        BitmapMode(int value) {
            this.value = value;
        }

        public static int getModeValue(BitmapMode c) {
            return c.value;
        }
    }
}
