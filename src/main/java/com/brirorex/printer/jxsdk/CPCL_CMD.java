package com.brirorex.printer.jxsdk;

import android.graphics.Bitmap;

import com.brirorex.printer.jxapi.JXInterfaceAPI;

import java.io.UnsupportedEncodingException;

/**
 * CPCL text commands: page header, EG graphics, FORM/PRINT, raw lines, each line ending CRLF.
 */
class CPCL_CMD extends JXCommand {

    CPCL_CMD(JXInterfaceAPI api) {
        super(api);
    }

    /** "! 0 200 200 height 1" then "PAGE-WIDTH width". */
    boolean pageSetup(int width, int height) {
        return writeCmd("! 0 200 200 " + height + " 1") && writeCmd("PAGE-WIDTH " + width);
    }

    /**
     * Sends the bitmap as EG lines of at most 496 data bytes each; a pixel prints when it is
     * visible and its grey is below 180.
     */
    boolean drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return false;
        }
        width = Math.min(width, bitmap.getWidth());
        height = Math.min(height, bitmap.getHeight());
        int bytesPerRow = (width - 1) / 8 + 1;
        int rowsPerGroup = Math.max(1, 496 / bytesPerRow);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int startY = 0; startY < height; startY += rowsPerGroup) {
            int endY = Math.min(startY + rowsPerGroup, height);
            byte[] group = new byte[bytesPerRow * (endY - startY)];
            for (int yy = startY; yy < endY; yy++) {
                for (int xx = 0; xx < width; xx++) {
                    int color = pixels[yy * width + xx];
                    if (((color >> 24) & 0xff) > 0) {
                        double gray = 0.3 * ((color >> 16) & 0xff) + 0.59 * ((color >> 8) & 0xff) + 0.11 * (color & 0xff);
                        if (gray < 180) {
                            group[(yy - startY) * bytesPerRow + xx / 8] |= (byte) (0x80 >> (xx % 8));
                        }
                    }
                }
            }
            StringBuilder hex = new StringBuilder(group.length * 2);
            for (byte b : group) {
                hex.append(String.format("%02x", b & 0xff));
            }
            if (!writeCmd("EG " + bytesPerRow + " " + (endY - startY) + " " + x + " " + (y + startY) + " " + hex)) {
                return false;
            }
        }
        return true;
    }

    /**
     * mode 0 ends with PRINT, any other with POPRINT (reverse); a paperType above 0 (gap or
     * black mark) sends FORM first so the paper moves to the next label.
     */
    boolean print(int mode, int paperType) {
        if (paperType > 0 && !writeCmd("FORM")) {
            return false;
        }
        return writeCmd(mode == 0 ? "PRINT" : "POPRINT");
    }

    /** Moves the paper to the next label (0x0E). */
    boolean feed() {
        if (!mAPI.isConnected()) {
            return false;
        }
        byte[] data = {0x0e};
        return mAPI.writeBuffer(data, 0, data.length);
    }

    /** Sends one command line, GBK encoded, in chunks of at most 100 bytes. */
    boolean writeCmd(String cmd) {
        if (!mAPI.isConnected()) {
            return false;
        }
        byte[] data;
        try {
            data = (cmd + "\r\n").getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            JXLog.e(TAG, "encode exception " + e.getMessage());
            return false;
        }
        for (int off = 0; off < data.length; off += 100) {
            if (!mAPI.writeBuffer(data, off, Math.min(100, data.length - off))) {
                return false;
            }
        }
        return true;
    }
}
