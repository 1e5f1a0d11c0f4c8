/*
 * Builds CPCL text commands for a label page as bytes in one shared Vector. Header, width,
 * alignment, EG bitmap graphics and PRINT lines are appended in call order, each ending with CR
 * LF. getCommand returns the live buffer rather than a snapshot, and clrCommand empties it before
 * the next page.
 */
package com.melrerel.label.printer.printer.jb;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * CPCL page builder for the JiaBo printers: the bytes gather in {@link #getCommand()}.
 */
public class JBCpclCommand {

    public enum ALIGNMENT {
        LEFT, CENTER, RIGHT
    }

    private final Vector<Byte> command = new Vector<>();

    public Vector<Byte> getCommand() {
        return command;
    }

    public void clrCommand() {
        command.clear();
    }

    private void add(String text) {
        for (byte b : text.getBytes(Charset.forName("GB2312"))) {
            command.add(b);
        }
    }

    public void addInitializePrinter(int height, int qty) {
        // Header fields are offset 0, resolution 200 by 200, the label height and the number of
        // copies.
        add("! 0 200 200 " + height + " " + qty + "\r\n");
    }

    public void addPagewidth(int width) {
        add("PAGE-WIDTH " + width + "\r\n");
    }

    public void addJustification(ALIGNMENT align) {
        add(align.name() + "\r\n");
    }

    /** EG graphic: the bitmap scaled to nWidth dots, one hex digit pair per 8 dots, a set bit prints. */
    public void addEGraphics(int x, int y, int nWidth, Bitmap bitmap) {
        // Width rounds up to whole bytes: nWidth 100 gives 104 dots, which is 13 bytes per row.
        int w = (nWidth + 7) / 8 * 8;
        // Height keeps the aspect ratio: a 200 by 100 bitmap at width 104 becomes 52 rows.
        int h = bitmap.getHeight() * w / bitmap.getWidth();
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] pixels = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        StringBuilder hex = new StringBuilder();
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col += 8) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int p = pixels[row * w + col + bit];
                    // Luminance weighs red, green and blue at 30, 59 and 11 percent. Pure red
                    // gives 76, below 128, so it prints. Fully transparent pixels never print.
                    int lum = (Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11) / 100;
                    if (Color.alpha(p) > 0 && lum < 128) {
                        b |= 0x80 >> bit;
                    }
                }
                hex.append(String.format("%02X", b));
            }
        }
        // The EG line carries byte width, height, x and y, then all rows' hex with no separators.
        // For 104 by 52 that is 13 bytes times 52 rows, or 676 digit pairs.
        add("EG " + w / 8 + " " + h + " " + x + " " + y + " " + hex + "\r\n");
    }

    public void addPrint() {
        add("PRINT\r\n");
    }
}
