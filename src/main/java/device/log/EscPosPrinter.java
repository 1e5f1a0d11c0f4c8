/*
 * Sends ESC/POS byte commands: reset, form feed, paper feed by dots, raw bytes, and raster images
 * through the GS v 0 command. printRaster first packs the whole bitmap into 1-bit rows, then sends
 * it in segments of whole rows. Each segment goes out as one buffer holding its header and data.
 * The methods other than printRaster return false without writing when the connection is down.
 */
package device.log;

import android.graphics.Bitmap;

import app.ble.Connection;

/**
 * 行式打印机/票据打印机 ESCPOS指令
 */
public class EscPosPrinter extends BasePrinter {

    public EscPosPrinter(Connection btIO) {
        super(btIO);
    }

    public boolean initialize() {
        final byte[] data = {0x1B, 0x40};
        return connection.isConnected() && connection.write(data, 0, data.length);
    }

    public boolean writeBytes(byte[] bytes) {
        return connection.isConnected() && connection.write(bytes, 0, bytes.length);
    }

    /**
     * 发送 GS FF [1D 0C] 指令
     */
    public boolean formFeed() {

        final byte[] cmd = {0x1d, 0x0c};
        return connection.isConnected() && connection.write(cmd, 0, cmd.length);
    }

    /**
     * 标签纸（背面黑标定位）或热敏纸进纸
     * ESC J 进纸，点数最大值255(0xff)
     *
     * @param dots 点数
     * @return true 成功 false 失败
     */
    public boolean feedDots(int dots) {

        // The count is clamped to one byte: -5 sends 0 and 300 sends 255.
        final byte[] cmd = {0x1b, 0x4a, 0x00};

        if (dots < 0) {
            cmd[2] = 0;
        } else if (dots > 0xff) {
            cmd[2] = (byte) 0xff;
        } else {
            cmd[2] = (byte) dots;
        }

        return connection.isConnected() && connection.write(cmd, 0, cmd.length);
    }

    /**
     * 打印图片
     */
    public boolean printRaster(Bitmap src) {

        int width = src.getWidth();
        int height = src.getHeight();

        int bytesPerLine = (width - 1) / 8 + 1;
        byte[] rasterData = new byte[bytesPerLine * height];
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        // accValue collects eight columns MSB-first and is stored and cleared at every eighth
        // column and at the row's last column, so a partial final byte keeps its low bits 0.
        byte accValue = 0;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {

                // 为 true 时该点打印为黑点
                boolean bWhite = false;
                {
                    int color = pixels[y * width + x];
                    int R = (color >> 16) & 0xff;
                    int G = (color >> 8) & 0xff;
                    int B = color & 0xff;
                    int alpha = (color >> 24) & 0xff;

                    // Transparent pixels and pixels whose truncated gray is above 180 stay clear;
                    // a gray of exactly 180 prints.
                    if (alpha == 0) {
                        bWhite = false;
                    } else {
                        int gray = (int) (R * 0.3 + G * 0.59 + B * 0.11);
                        if (gray > 180) {
                            bWhite = false;
                        } else {
                            bWhite = true;
                        }
                    }

                }

                int xx = x % 8;
                if (bWhite) {
                    accValue |= (byte) (0x80 >> xx);
                }

                if (xx == 7 || x >= width - 1) {
                    rasterData[y * bytesPerLine + x / 8] = accValue;
                    accValue = 0;
                }

            }
        }

        int maxSegmentSize = 2039; // 传输分片最大字节
        // A segment holds at most 2039 data bytes, and at least one row. For example, 72 bytes
        // per line gives 28 rows, which is 2016 data bytes.
        int rowsPerSegment = Math.max(1, maxSegmentSize / bytesPerLine); // 分片高度
        int numSegments = (height + rowsPerSegment - 1) / rowsPerSegment; // 整幅图需要分解成多个分片来传输
        for (int i = 0; i < numSegments; ++i) {
            int startY = i * rowsPerSegment;
            // Only the last segment can be shorter; it takes the rows that remain.
            int count = (startY + rowsPerSegment < height) ? rowsPerSegment : (height - startY);

            //  发送分片高度为count的分片数据
            final byte[] cmds = {0x1d, 0x76, 0x30, 0x00,
                    (byte) (bytesPerLine & 0xff), (byte) ((bytesPerLine >> 8) & 0xff),
                    (byte) (count & 0xff), (byte) ((count >> 8) & 0xff),};

            // The header is GS v 0 with mode 0, then bytes per line and the segment's row count,
            // both little-endian; the segment rows follow it in the same array.
            byte[] data = new byte[count * bytesPerLine + cmds.length];
            for (int j = 0; j < cmds.length; ++j) {
                data[j] = cmds[j];
            }

            // Segments are contiguous rows, so the data offset is the start row times
            // bytesPerLine.
            int offset = i * rowsPerSegment * bytesPerLine;
            for (int j = cmds.length; j < data.length; ++j) {
                data[j] = rasterData[offset + j - cmds.length];
            }

            // A failed write stops the image at that segment.
            if (connection.write(data, 0, data.length) == false) {
                Logger.error(tag, "sendRaster failed, startY=" + startY + ",count=" + count);
                return false;
            }

            Logger.debug(tag, "sendRaster startY=" + startY + ",endY=" + (startY + count));
        }

        return true;
    }

    public boolean readResponse(byte[] data) {
        // Asks the connection for data.length bytes with a 20000 timeout argument; returns false
        // when disconnected.
        return connection.isConnected()
                && connection.readBuffer(data, 0, data.length, 20000);
    }
}
