/*
 * Drives a printer through binary commands that start with the bytes 0x10 0x21. Configuration and
 * width go through the held InfoQuery. The mode, speed, heat and level setters build short frames
 * here and send them after flushing the connection's read buffer; each frame is a subcommand byte,
 * a two-byte little-endian payload length, then the payload. printPageBlocks turns a bitmap into
 * 1-bit rows, cuts them into blocks of at most 1024 raw bytes and writes a 13-byte header before
 * each block. It zlib-compresses every block when compressEnabled is set before the call.
 */
package device.log;

import android.graphics.Bitmap;

import app.ble.Connection;
import printer.util.BitmapUtil;
import printer.util.Bridge;

import java.util.Arrays;

/**
 * 命令模式打印机
 */
public class CommandPrinter extends BasePrinter {

    /**
     * Created in the constructor on the same connection; configurePrint and setPrintWidth delegate
     * to it.
     */
    public InfoQuery cmdPrinter;

    /**
     * Read by printPageBlocks on each call: it selects header type 0x04 instead of 0x03 and makes
     * every block go out compressed.
     */
    public boolean compressEnabled = false; // 压缩
    public EscPosBridge escPosPrinter;

    public CommandPrinter(Connection btIO) {
        super(btIO);

        cmdPrinter = new InfoQuery(btIO);
        escPosPrinter = new EscPosBridge();
    }

    // <editor-fold desc="获取打印机的信息">
    // 获取打印机信息

    /**
     * 对打印机进行配置
     *
     * @param isTearOff    撕纸
     * @param printedCount 打印机本次已经开机启动打印数量
     * @return 成功 -》true  失败-》false
     */
    public boolean configurePrint(boolean isTearOff, int printedCount) {
        return cmdPrinter.configure(isTearOff, printedCount);
    }

    /**
     * 设置打印机打印宽度，高度,纸张类型
     *
     * @param width     打印内容宽度，必须大于0
     * @param height    打印内容高度
     * @param paperType 纸张类型，是否带黑标（0表示连续纸，1表示有黑标）
     * @return 成功 -》true  失败 -》false
     */
    public boolean setPrintWidth( int width, int height, byte paperType) {

        // Only the width is checked here; height is passed through unchecked.
        if (width <= 0) {
            Logger.error(tag, "ignore invalid printWidth " + width);
            return false;
        }

        if (paperType != 0 && paperType != 1 && paperType != 2) { // 0：无黑标 1带黑标回退打印 2带黑标不回退打印
            Logger.error(tag, "paperType must be 0 or 1 or 2");
            return false;
        }

        return cmdPrinter.applyPrintWidth(width, height, paperType);
    }

    public void setCompressEnabled(boolean enable) {
        this.compressEnabled = enable;
    }

    // </editor-fold>

    // <editor-fold desc="根据不同的需要，选择打印效果：如浓度，速度、暗调功能等">
    // 指定模式打印
    public boolean enableMode() {

        // Subcommand 0x08 with a one-byte payload of 1; disableMode sends the same frame with 0.
        final byte[] cmd = {
                0x10, 0x21,
                0x08, 0x01, 0x00, 0x01};
        // The && short-circuits, so nothing is written if flushing the read buffer fails.
        return connection.flushReadBuffer()
                && connection.write(cmd, 0, cmd.length);
    }

    public boolean setPrintSpeed(int mm) {

        if (mm < 0)
            return false;

        // Subcommand 0x06 carries the value as two little-endian bytes, e.g. 300 becomes 0x2C
        // 0x01; values above 65535 lose their high bits.
        final byte[] cmd = {
                0x10, 0x21,
                0x06, 0x02, 0x00, (byte) (mm & 0xff), (byte) ((mm >> 8) & 0xff),};
        return connection.flushReadBuffer()
                && connection.write(cmd, 0, cmd.length);
    }

    public boolean setHeatLevel(int nLevel) {

        // nLevel is not range-checked and only its low byte is sent, so 300 goes out as 0x2C and
        // -1 as 0xFF.
        final byte[] cmd = {
                0x10, 0x21,
                0x07, 0x01, 0x00, (byte) (nLevel & 0xff)};
        return connection.flushReadBuffer()
                && connection.write(cmd, 0, cmd.length);
    }

    // 关闭暗调模式
    public boolean disableMode() {
        final byte[] cmd = {0x10, 0x21, 0x08, 0x01, 0x00, 0x00};
        return connection.flushReadBuffer()
                && connection.write(cmd, 0, cmd.length);
    }

    public boolean setPrintLevel(int level) {
        if (level < 0) return false;
        // Same layout as setPrintSpeed under subcommand 0x05; negative levels are refused before
        // anything is sent.
        final byte[] cmd = {0x10, 0x21,
                0x05, 0x02, 0x00, (byte) (level & 0xff), (byte) ((level >> 8) & 0xff),};
        return connection.flushReadBuffer()
                && connection.write(cmd, 0, cmd.length);
    }
    // </editor-fold>

    /**
     * @param x        起始点横坐标    一般设为0
     * @param y        起始点纵坐标
     * @param bitmap   图片
     */
    public boolean printPageBlocks(int x, int y, Bitmap bitmap) {

        boolean bRet;

        // Bytes 3 and 4 hold the length of everything after them, which is the 8 header bytes that
        // follow plus the block data; every two-byte field is little-endian, written as value %
        // 256 then value / 256.
        byte[] headData = {
                0x10, 0x21, 0x03, // 0x03表示无压缩
                0x00, 0x00, // 当前块数据长度
                0x00, 0x00, // 每行字节数
                0x00, 0x00, // 当前块行数
                0x00, 0x00, // 起始点横坐标
                0x00, 0x00 // 起始点纵坐标
        };
        if (compressEnabled) {
            // 0x04表示传输数据使用压缩
            headData[2] = 0x04;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // An empty bitmap is rejected before any header is sent.
        if (width == 0 || height == 0) {
            Logger.debug("PageBlock,0:", width + "," + height);
            return false;
        }

        // Rows are padded to whole bytes. Example: width 384 gives 48 bytes per line, 1024 / 48 =
        // 21 rows per block, and a height of 100 needs 99 / 21 + 1 = 5 blocks, the last holding
        // 100 - 84 = 16 rows.
        int bytesPerLine = (width - 1) / 8 + 1; // 每行字节数
        int rowsPerBlock = 1024 / bytesPerLine; // 每块高度
        int numBlocks = (height - 1) / rowsPerBlock + 1; // 块总数

        // 每行字节数
        headData[5] = (byte) (bytesPerLine % 256);
        headData[6] = (byte) (bytesPerLine / 256);
        // 起始点横坐标
        headData[9] = (byte) (x % 256);
        headData[10] = (byte) (x / 256);
        // 图片数据
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        byte[] rasterData = new byte[bytesPerLine * height];
        byte accValue = 0;

        // Pixels are packed MSB-first, a set bit marking a dark dot: an opaque pixel whose
        // weighted gray is below 180; transparent pixels stay clear.
        for (int y1 = 0; y1 < height; ++y1) {
            for (int x1 = 0; x1 < width; ++x1) {

                int color = pixels[y1 * width + x1];
                int alpha = (color >> 24) & 0xff;
                if (alpha > 0) {
                    int R = (color >> 16) & 0xff;
                    int G = (color >> 8) & 0xff;
                    int B = color & 0xff;

                    double gray = 0.3 * R + 0.59 * G + 0.11 * B;
                    if (gray < 180) {
                        accValue |= (byte) (0x80 >> (x1 % 8));
                    }
                }

                if (x1 % 8 == 7) {
                    rasterData[y1 * bytesPerLine + x1 / 8] = accValue;
                    accValue = 0;
                }
            }
            // When the width is not a multiple of 8, the partial last byte of the row is stored
            // here, its unused low bits left 0.
            if (width % 8 != 0) {
                rasterData[y1 * bytesPerLine + width / 8] = accValue;
                accValue = 0;
            }
        }

        int dataBlockSize = 0;
        for (int i = 0; i < numBlocks; ++i) {
            // 当前块行数及数据长度
            if (i == numBlocks - 1) {
                dataBlockSize = height - i * rowsPerBlock;
                headData[7] = (byte) (dataBlockSize % 256);
                headData[8] = (byte) (dataBlockSize / 256);
                int blockBytes = (dataBlockSize * bytesPerLine) + 8;
                headData[3] = (byte) (blockBytes % 256);
                headData[4] = (byte) (blockBytes / 256);
            } else {
                dataBlockSize = rowsPerBlock;
                headData[7] = (byte) (dataBlockSize % 256);
                headData[8] = (byte) (dataBlockSize / 256);
                int blockBytes = (dataBlockSize * bytesPerLine) + 8;
                headData[3] = (byte) (blockBytes % 256);
                headData[4] = (byte) (blockBytes / 256);
            }
            // 起始点纵坐标
            int curY = y + (i * rowsPerBlock);
            headData[11] = (byte) (curY % 256);
            headData[12] = (byte) (curY / 256);
            // 当前块数据位置
            int blockStart = i * rowsPerBlock * bytesPerLine;
            int blockSize = dataBlockSize * bytesPerLine;
            // With compression on, the block goes out zlib-compressed and the length counts that.
            byte[] block = compressEnabled ? BitmapUtil.compress(Arrays.copyOfRange(rasterData, blockStart, blockStart + blockSize)) : rasterData;
            // The length field set above counts raw bytes, so it is rewritten from the compressed
            // size.
            if (compressEnabled) {
                headData[3] = (byte) ((block.length + 8) % 256);
                headData[4] = (byte) ((block.length + 8) / 256);
            }
            // The header precedes its data; a failed write of either aborts the remaining blocks
            // and returns false.
            bRet = connection.write(headData, 0, headData.length);
            if (!bRet) {
                Logger.debug("PageBlock,2:", rasterData.toString());
                return false;
            }
            // Uncompressed blocks are written straight out of rasterData at the block's offset,
            // compressed ones whole from their own array.
            bRet = connection.write(block, compressEnabled ? 0 : blockStart, compressEnabled ? block.length : blockSize);
            if (!bRet) {
                Logger.debug("PageBlock,1:", rasterData.toString());
                return false;
            }
        }

        return true;
    }

    public class EscPosBridge extends Bridge {
        public EscPosBridge() {}
    }
}
