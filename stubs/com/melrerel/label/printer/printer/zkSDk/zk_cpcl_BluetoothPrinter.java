// Stand-in for the ZhiKe (ZK) printer SDK's CPCL page builder (zkSDk.zk_cpcl_BluetoothPrinter): CG graphics in a CPCL page.
package com.melrerel.label.printer.printer.zkSDk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.melrerel.label.MinizJNI;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.zip.Deflater;

public class zk_cpcl_BluetoothPrinter {
    private int pageWidth, pageHeight;
    private final ByteArrayOutputStream graphics = new ByteArrayOutputStream();

    public zk_cpcl_BluetoothPrinter(Context context) {
    }

    public void pageSetup(int width, int height) {
        pageWidth = width;
        pageHeight = height;
    }

    /** CG graphic at x, y; a width or height of 0 keeps the bitmap's own size. */
    public void drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        if (width > 0 && height > 0) bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int w = bitmap.getWidth(), h = bitmap.getHeight(), bytesPerRow = (w + 7) / 8;
        byte[] data = new byte[bytesPerRow * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int p = bitmap.getPixel(col, row);
                if (Color.alpha(p) > 0 && (Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11) / 100 < 128) {
                    data[row * bytesPerRow + col / 8] |= (byte) (0x80 >> (col % 8));
                }
            }
        }
        text(graphics, "CG " + bytesPerRow + " " + h + " " + x + " " + y + " ");
        graphics.write(data, 0, data.length);
        text(graphics, "\r\n");
    }

    /** The whole page: mode 0 continuous, 1 gap label, 2 black mark; copies. */
    public byte[] printByte(int offset, int mode, int copies) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        text(out, "! " + offset + " 200 200 " + pageHeight + " " + copies + "\r\nPAGE-WIDTH " + pageWidth + "\r\n");
        byte[] g = graphics.toByteArray();
        out.write(g, 0, g.length);
        if (mode == 1) text(out, "GAP-SENSE\r\nFORM\r\n");
        if (mode == 2) text(out, "BAR-SENSE\r\nFORM\r\n");
        text(out, "PRINT\r\n");
        return out.toByteArray();
    }

    public void Clear() {
        graphics.reset();
    }

    /** zlib-compressed form of the page data. */
    public byte[] zipCode(byte[] data) {
        return MinizJNI.compress(data, Deflater.DEFAULT_COMPRESSION);
    }

    private static void text(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(Charset.forName("GB2312"));
        out.write(b, 0, b.length);
    }
}
