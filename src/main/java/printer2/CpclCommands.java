/*
 * Builds CPCL commands in the inherited buffer. Form, page header, page width and print commands
 * are GB2312 text lines ending in CRLF. Bitmaps are widened to a multiple of 8 pixels, binarized,
 * and appended either as raw bytes after a CG header or as hex text after an EG header. Callers
 * must put the calls in order, because nothing here requires a page header before PRINT.
 */
package printer2;

import util.BitmapUtils;
import util.HexEncoder;

import android.graphics.Bitmap;

import com.prideza.fimage.FImage;

import java.io.UnsupportedEncodingException;

/**
 * CPCL指令缓存
 */
public class CpclCommands extends CommandBuffer {
    public final static byte[] crlf = new byte[]{0x0D, 0x0A};

    public synchronized void printBitmap(int x, int y, Bitmap bitmap, boolean cg_mode, boolean dither) {
        // Width is rounded up to a multiple of 8 so that each row packs into whole bytes; for
        // example, a 100 px wide image becomes 104.
        int w = (int) (Math.ceil(bitmap.getWidth() / 8.0f) * 8);
        // Height is scaled by the same ratio to keep the aspect; a 100x50 image becomes 104x52.
        int h = (int) ((float) bitmap.getHeight() * w / bitmap.getWidth());
        bitmap = BitmapUtils.scale(bitmap, w, h);
        bitmap = FImage.threshold(bitmap, 0, 1, dither);
        byte[] pixels = BitmapUtils.toPixelBytes(bitmap, false);
        if (cg_mode) {
            // w / 8 is the number of bytes per row, so a 104 px wide image sends 13.
            String cmd = "CG " + w / 8 + " " + h + " " + x + " " + y + " ";
            writeText(cmd);
            write(pixels);
            write(crlf);
        } else {
            String cmd = "EG " + w / 8 + " " + h + " " + x + " " + y + " ";
            String text = HexEncoder.encode(pixels);
            writeText(cmd);
            writeText(text);
            write(crlf);
        }
    }

    public synchronized void writeText(String s) {
        if (s != null && s.length() > 0) {
            try {
                // If the encoding fails, the stack trace is printed and nothing is written, so the
                // command is dropped silently.
                write(s.getBytes("GB2312"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void beginForm() {
        writeText("FORM\r\n");
    }

    public synchronized void beginPage(int x, int y, int q) {
        String cmd = "! " + x + " 200 200 " + y + " " + q + "\r\n";
        writeText(cmd);
    }

    public synchronized void setPageWidth(int width) {
        String cmd = "PAGE-WIDTH " + width + "\r\n";
        writeText(cmd);
    }

    public synchronized void print() {
        String cmd = "PRINT\r\n";
        writeText(cmd);
    }
}
