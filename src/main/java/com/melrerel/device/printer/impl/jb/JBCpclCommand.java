package com.melrerel.device.printer.impl.jb;

import android.graphics.Bitmap;

/**
 * Builds one CPCL label as text: header, page width, alignment, EG graphics, then FORM/PRINT.
 */
public class JBCpclCommand {

    public enum ALIGNMENT {
        LEFT, CENTER, RIGHT
    }

    private final StringBuilder command = new StringBuilder();
    private boolean labelMode = true;

    public void clrCommand() {
        command.setLength(0);
    }

    /**
     * "! 0 200 200 height 1". label 1: label paper, the print ends with FORM to move to the next
     * label; 0: continuous paper.
     */
    public void addInitializePrinter(int height, int label) {
        labelMode = label != 0;
        line("! 0 200 200 " + height + " 1");
    }

    public void addPagewidth(int width) {
        line("PAGE-WIDTH " + width);
    }

    public void addJustification(ALIGNMENT alignment) {
        line(alignment.name());
    }

    /**
     * EG bytesPerRow rows x y hex, of at most maxWidth columns; visible pixels darker than the
     * middle grey print.
     */
    public void addEGraphics(int x, int y, int maxWidth, Bitmap bitmap) {
        int w = maxWidth > 0 ? Math.min(maxWidth, bitmap.getWidth()) : bitmap.getWidth();
        int h = bitmap.getHeight();
        int bytesPerRow = (w + 7) / 8;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        StringBuilder hex = new StringBuilder(bytesPerRow * h * 2);
        for (int row = 0; row < h; row++) {
            for (int b = 0; b < bytesPerRow; b++) {
                int v = 0;
                for (int bit = 0; bit < 8 && b * 8 + bit < w; bit++) {
                    int c = pixels[row * w + b * 8 + bit];
                    int grey = (((c >> 16) & 0xff) * 30 + ((c >> 8) & 0xff) * 59 + (c & 0xff) * 11) / 100;
                    if ((c >>> 24) > 0 && grey < 128) {
                        v |= 0x80 >> bit;
                    }
                }
                hex.append(String.format("%02X", v));
            }
        }
        line("EG " + bytesPerRow + " " + h + " " + x + " " + y + " " + hex);
    }

    public void addPrint() {
        if (labelMode) {
            line("FORM");
        }
        line("PRINT");
    }

    public String getCommand() {
        return command.toString();
    }

    private void line(String text) {
        command.append(text).append("\r\n");
    }
}
