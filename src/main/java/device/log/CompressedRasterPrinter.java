/*
 * Prints a bitmap as 1-bit raster blocks framed by the 0x10 0x22 command, optionally
 * zlib-compressed block by block. initMaxWidth must run first: it fills maxPrintWidth from the
 * printer's capability info, and printBitmap throws while it is still 0. printBitmap crops the
 * image to that width, encodes up to 2304 bytes of rows per block and hands each to
 * sendRasterBlock. sendRasterBlock writes a 9-byte header and the data and, when flow control is
 * requested, waits for a one-byte acknowledgement.
 */
package device.log;

import android.graphics.Bitmap;

import app.ble.Connection;
import printer.protocol.PrinterCapabilityInfo;
import printer.util.BitmapUtil;

/**
 * 点阵打印机-压缩（每行的最大内存空间）
 */
public class CompressedRasterPrinter extends BasePrinter {

    // 最大打印宽度（点）
    public int maxPrintWidth = 0;

    public CompressedRasterPrinter(Connection btIO) {
        super(btIO);
    }

    public boolean initMaxWidth(InfoQuery cmdPrinter) {
        // The capability query runs only while the width is 0, so later calls keep the first
        // result. A missing capability or a non-positive width falls back to 576 dots, and the
        // method returns true either way.
        if (maxPrintWidth == 0) {
            PrinterCapabilityInfo cap = cmdPrinter.capabilityInfo();
            if (cap != null) {
                maxPrintWidth = cap.width;
            }
            if (maxPrintWidth <= 0) {
                maxPrintWidth = 576;
            }
        }
        return true;
    }

    /**
     * 打印图片
     */
    public boolean printBitmap(Bitmap bitmap, boolean compress, boolean flowRequire, String info) {
        boolean bRet = false;

        int srcWidth = bitmap.getWidth();// 图片宽度
        int height = bitmap.getHeight();// 图片高度

        // Calling before initMaxWidth fails here with IllegalAccessError.
        if (maxPrintWidth == 0) {
            throw new IllegalAccessError("maxPrintWidth must initialized");
        }

        Bitmap src;
        int width;
        // Wider images are cropped to their left maxPrintWidth columns; narrower ones are used as
        // they are.
        if (srcWidth > maxPrintWidth) {// 宽度截取
            width = maxPrintWidth;
            src = Bitmap.createBitmap(bitmap, 0, 0, maxPrintWidth, height);
        } else {// < maxPrintWidth
            src = bitmap;
            width = srcWidth;
        }

        int bytesPerRow = (width - 1) / 8 + 1; // 每行字节数
        if (bytesPerRow <= 0)
            return false;

        if (height <= 0) {
            return false;
        }

        boolean bCompressed = false;
        boolean waitAck = flowRequire;

        int maxBlockDataBytes = 2304;
        // 计算每块高度
        int rowsPerBlock = maxBlockDataBytes / bytesPerRow;

        // 分块
        int numBlocks = (height - 1) / rowsPerBlock + 1;

        byte[] blockData;
        for (int i = 0; i < numBlocks; ++i) {

            // 计算当前块起始行下标和行数
            int startY = i * rowsPerBlock;
            int endY = startY + rowsPerBlock;
            if (endY > height)
                endY = height;
            int dataBytes = bytesPerRow * (endY - startY);
            blockData = new byte[dataBytes];

            // 编码
            for (int y = startY; y < endY; ++y) {
                // x runs over the padded byte width, and columns past the image width stay 0. A
                // set bit, packed MSB-first, marks an opaque pixel with gray below 180.
                for (int x = 0; x < bytesPerRow * 8; ++x) {

                    boolean bit = false;
                    if (x < width) {// 在图片宽度内
                        int color = src.getPixel(x, y);

                        int alpha = (color >> 24) & 0xff;
                        if (alpha > 0) {
                            int R = (color >> 16) & 0xff;
                            int G = (color >> 8) & 0xff;
                            int B = color & 0xff;
                            //灰度
                            double gray = 0.3 * R + 0.59 * G + 0.11 * B;// 0~255
                            if (gray < 180)//门槛为180
                                bit = true;
                        }
                    }
                    if (bit) {
                        blockData[(y - startY) * bytesPerRow +
                                x / 8] |= ((0x80) >> (x % 8));
                    }

                }
            }

            // 压缩
            int rows = i == numBlocks - 1 ? height - i * rowsPerBlock : rowsPerBlock;
            // rows equals endY - startY for every block. compress only requests compression;
            // bCompressed drops to false when compressing does not pay off, so the header flag
            // matches the bytes sent.
            bCompressed = compress;
            byte[] zlibData = blockData;
            if (compress) {
                zlibData = BitmapUtil.compress(blockData);// 数据压缩
                Logger.debug(tag, "will compress");
                // Compressed data is used only when it is at most 95% of the raw size. For a
                // 2304-byte block the limit is 2188.8, so 2200 compressed bytes send the raw block
                // instead.
                if ((dataBytes * 0.95) < zlibData.length) {// 压缩率不足5%
                    bCompressed = false;
                    Logger.debug(tag, "compression ratio > 95%,no compress");
                } else {
                    blockData = zlibData;
                }
            }
            // A failed block stops the loop, after the earlier blocks have already been sent.
            if (!sendRasterBlock(bCompressed, bytesPerRow, rows, waitAck, blockData))// 发送数据
                return false;
        }

        bRet = true;

        return bRet;
    }

    /**
     * 发送打印指令
     */

    public final boolean sendRasterBlock(boolean compressed, int bytesPerLine,
                                         int numLinesInBlock, boolean flowRequire, byte[] blockData) {

        // Header layout: 0x10 0x22, a mode byte, then little-endian bytes per line, rows in the
        // block and data length; the length field holds only 16 bits.
        byte openBoxCmd[] = new byte[9];
        openBoxCmd[0] = 0x10;
        openBoxCmd[1] = 0x22;// 操作码
        // 压缩标签
        openBoxCmd[2] = (byte) (0x00);
        // 每行字节数
        openBoxCmd[3] = (byte) (bytesPerLine & 0xff);
        openBoxCmd[4] = (byte) ((bytesPerLine >> 8) & 0xff);
        // 当前块行数
        openBoxCmd[5] = (byte) (numLinesInBlock & 0xff);
        openBoxCmd[6] = (byte) ((numLinesInBlock >> 8) & 0xff);
        // 当前块数据长度
        openBoxCmd[7] = (byte) (blockData.length & 0xff);
        openBoxCmd[8] = (byte) ((blockData.length >> 8) & 0xff);

        boolean bRet = false;
        // The mode byte combines both flags: 0 plain, 1 compressed, 2 plain with acknowledgement,
        // 3 compressed with acknowledgement.
        if (flowRequire) {
            byte[] buffer = new byte[1];
            if (compressed) {
                openBoxCmd[2] = (byte) (0x03);
            } else {
                openBoxCmd[2] = (byte) (0x02);
            }

            // Flushing first clears bytes received earlier, so the byte read below arrives after
            // this block is written.
            if (connection.flushReadBuffer() == false)
                return false;
            if (connection.write(openBoxCmd, 0, openBoxCmd.length) == false)
                return false;
            if (connection.write(blockData, 0, blockData.length) == false)
                return false;
            // Waits for a single byte with a 30000 timeout argument; the block counts as
            // acknowledged only when that byte equals the opcode 0x22.
            if (connection.readBuffer(buffer, 0, buffer.length, 30000) == false)
                return false;

            if (buffer[0] == 0x22) {
                bRet = true;
            }
        } else {
            if (compressed) {
                openBoxCmd[2] = (byte) (0x01);
            } else {
                openBoxCmd[2] = (byte) (0x00);
            }

            if (connection.flushReadBuffer() == false)
                return false;
            if (connection.write(openBoxCmd, 0, openBoxCmd.length) == false)
                return false;
            if (connection.write(blockData, 0, blockData.length) == false)
                return false;

            bRet = true;
        }

        return bRet;
    }

}
