/*
 * Builds text commands for a label printer: DENSITY, DIRECTION, PRINT and BITMAP lines, each
 * written by writeCommand after flushing the read buffer. printBitmap sends an image as several
 * BITMAP commands, each followed by its raw rows and a CRLF, with a set bit meaning a white dot.
 * printLabels sets the feed direction before printing the requested number of copies.
 */
package device.log;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.ble.Connection;

/**
 * TSPL打印机
 */
public class TsplPrinter extends BasePrinter {

    public int labelWidth = 108;   // 标签纸宽度
    public int labelHeight = 180;  // 标签纸高度
    public DpiMode dpi = DpiMode.DPI200;// 打印机分辨率模式

    public TsplPrinter(Connection btIO) {
        super(btIO);
    }

    /**
     * 设置打印机DENSITY浓度，数字越大颜色越深
     * density ：0 ~ 15
     */
    public boolean setDensity(int density) {
        // Out-of-range values are clamped, not rejected: -3 sends DENSITY 0 and 20 sends DENSITY
        // 15.
        if (density < 0) density = 0;
        if (density > 0x0F) density = 0x0F;

        String cmd = "DENSITY " + density;
        return writeCommand(cmd, true);
    }

    /**
     * @param direction 0: backfeed.
     *                  1: feed.
     * @return true 成功  false 失败
     */
    public final boolean setDirection(boolean direction) {

        // true sends DIRECTION 1 and false sends DIRECTION 0.
        int dir = direction ? 1 : 0;
        String cmd = "DIRECTION " + dir;
        return writeCommand(cmd, true);
    }


    /**
     * 打印图片
     */
    public boolean printBitmap(int x, int y, Bitmap src) {
        int width = src.getWidth(); // 图片宽
        int height = src.getHeight(); // 图片高

        int bytesPerRow = (width - 1) / 8 + 1; // 每行的byte数
        if (bytesPerRow <= 0) {
            return false;
        }

        if (height <= 0) {
            return false;
        }

        int maxDataBytes = 2048;
        // Blocks hold at most 2048 data bytes. Example: an 800-dot image gives 100 bytes per row
        // and 20 rows per block, so 45 rows go out as blocks of 20, 20 and 5.
        int rowsPerBlock = maxDataBytes / bytesPerRow; // 每块最大行数
        int numBlocks = (height - 1) / rowsPerBlock + 1; // 完整的块数
        for (int i = 0; i < numBlocks; ++i) { // 循环块

            // 计算当前块起始行下标和行数
            int startY = i * rowsPerBlock;
            int endY = startY + rowsPerBlock;
            if (endY > height) endY = height;

            // 生成数据（置位表示白点）
            int dataBytes = bytesPerRow * (endY - startY);
            byte[] blockData = new byte[dataBytes];
            for (int yy = startY; yy < endY; ++yy) {
                // Bits here are set, MSB-first, for white dots: pixels with gray above 127,
                // transparent pixels and the padding columns past the width. Dark pixels leave the
                // bit 0.
                for (int xx = 0; xx < bytesPerRow * 8; ++xx) {

                    boolean bit = false;
                    if (xx < width) {
                        int color = src.getPixel(xx, yy);

                        int alpha = (color >> 24) & 0xff;
                        if (alpha > 0) {
                            int R = (color >> 16) & 0xff;
                            int G = (color >> 8) & 0xff;
                            int B = color & 0xff;
                            //灰度
                            double gray = 0.3 * R + 0.59 * G + 0.11 * B;// 0~255
                            if (gray > 127)
                                bit = true;
                        } else {
                            bit = true;
                        }
                    } else {
                        bit = true;
                    }
                    if (bit) {
                        blockData[(yy - startY) * bytesPerRow +
                                xx / 8] |= ((0x80) >> (xx % 8));
                    }
                }
            }

            // TSPL BITMAP
            boolean bRet = false;
            int rows = i == numBlocks - 1 ? height - i * rowsPerBlock : rowsPerBlock; // 最后一块为剩余的行数
            // The BITMAP line gives x, the block's y, width in bytes, row count and mode 0. It
            // ends with a comma instead of CRLF because the binary rows follow right after it.
            String wxh = "BITMAP " + x + "," + (y + startY) + "," + bytesPerRow + "," + rows + ",0,";
            if (writeCommand(wxh, false)) {
                bRet = connection.write(blockData, 0, dataBytes);
            }
            if (!bRet) {
                return false;
            }
            // 追加\r\n
            byte[] crlf = {0x0d, 0x0a};
            // CRLF closes each BITMAP command after its data.
            connection.write(crlf, 0, 2);
        }

        return true;
    }

    /**
     * 打印标签
     *
     * @param quantity  打印数量
     * @param direction 送纸方向
     */
    public boolean printLabels(int quantity, boolean direction) {


        int nPrintQuantity = quantity;
        // Negative counts become 1 and counts above 65535 are capped; 0 passes through unchanged.
        if (nPrintQuantity < 0)
            nPrintQuantity = 1;
        if (nPrintQuantity > 0xFFFF)
            nPrintQuantity = 0xFFFF; // 65535

        String cmd = String.format("PRINT %d,1", nPrintQuantity);

        // DIRECTION is sent before PRINT, and a failure there skips printing.
        if (setDirection(direction) == false)
            return false;

        if (writeCommand(cmd, true) == false)
            return false;

        return true;
    }

    public boolean writeCommand(String cmd, boolean crlf) {

        // Null or empty commands are refused.
        if (TextUtils.isEmpty(cmd))
            return false;

        // 追加 \r\n
        if (crlf) cmd += "\r\n";
        Logger.debug(tag, "tspl_writeCmd: " + cmd);

        byte[] bytes = null;
        try {
            // getBytes() without an argument uses the platform default charset.
            bytes = cmd.getBytes();
        } catch (Exception e) {
            Logger.error(tag, "String getBytes('GBK') failed");
            return false;
        }
        boolean bRet = false;
        // Nothing is written unless the connection is up and its read buffer was flushed.
        if (connection.isConnected()
                && connection.flushReadBuffer()
                && connection.write(bytes, 0, bytes.length))
            bRet = true;

        return bRet;
    }
}
