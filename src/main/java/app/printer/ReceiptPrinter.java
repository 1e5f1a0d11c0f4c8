package app.printer;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Sends raw byte commands over the inherited connection; each write updates the shared status.
 */
public class ReceiptPrinter extends PrinterConnection {




    public ReceiptPrinter(Handler handler) {
        super();
    }




    /**
     * Set the position of print start
     *
     * @param startx The x coordinate of the print start position
     * @param starty The y coordinate of the print start position
     */
    public void setPosition(int startx, int starty) {
        // Coordinates go as two bytes, low byte first; e.g. x = 300 gives 44 then 1. The range is
        // 0 to 65535.
        byte[] buf = new byte[8];
        buf[0] = 0x1C;
        buf[1] = 0x4C;
        buf[2] = 0x70;
        buf[3] = (byte) (startx % 256);
        buf[4] = (byte) (startx / 256);
        buf[5] = (byte) (starty % 256);
        buf[6] = (byte) (starty / 256);
        buf[7] = (byte) 0;
        write(buf);
    }

    public void setOrigin(int startx, int starty) {
        // Each coordinate here is a single byte, so only 0 to 255 arrive unchanged; e.g. 300
        // arrives as 44.
        byte[] buf = new byte[7];
        buf[0] = 0x1C;
        buf[1] = 0x4C;
        buf[2] = 0x6F;
        buf[3] = (byte) (startx % 256);
        buf[4] = (byte) (starty % 256);
        buf[5] = (byte) 0;
        buf[6] = (byte) 0;
        write(buf);
    }

    /**
     * Print image
     *
     * @param nXstartPos The x coordinate of the print start position
     * @param nYstartPos The y coordinate of the print start position
     * @param bitmap     The image, printed as black and white dots
     */
    public void printBitmap(int nXstartPos, int nYstartPos, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Bytes per row, one bit per pixel
        int bufferlen = width % 8 != 0 ? width / 8 + 1 : width / 8;
        // Header carries position, bytes per row and row count, each low byte first; the pixel
        // data follows in a second write.
        byte[] buf = new byte[12];
        buf[0] = 0x1C;
        buf[1] = 0x4C;
        buf[2] = 0x6D;
        buf[3] = (byte) (nXstartPos % 256);
        buf[4] = (byte) (nXstartPos / 256);
        buf[5] = (byte) (nYstartPos % 256);
        buf[6] = (byte) (nYstartPos / 256);
        buf[7] = (byte) (bufferlen % 256);
        buf[8] = (byte) (bufferlen / 256);
        buf[9] = (byte) (height % 256);
        buf[10] = (byte) (height / 256);
        buf[11] = (byte) 0;
        write(buf);
        // Pack the pixels row by row into bits, highest bit first
        int bitLen = bufferlen * height;
        // E.g. width 100, height 50: 13 bytes per row, 650 bytes in all, with the last 4 bits of
        // each row left 0.
        byte[] data = new byte[bitLen];
        int zj = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < bufferlen; j++) {
                byte b = 0;
                for (int a = 0; a < 8; a++) {
                    int ax = j * 8 + a;
                    // Bits past the image width only pad the last byte and stay white.
                    if (ax < width) {
                        int iPixel = bitmap.getPixel(j * 8 + a, i);

                        int iAlpha = (iPixel >> 24) & 0xff;
                        // Fully transparent pixels stay white whatever their color.
                        if (iAlpha > 0) {
                            // Visible pixels darker than 127 become black dots
                            int iRed = (iPixel >> 16) & 0xff;
                            int iGreen = (iPixel >> 8) & 0xff;
                            int iBule = (iPixel) & 0xff;
                            // Weighted luminance; e.g. gray 128,128,128 sums to 128 and stays
                            // white, while 120,120,120 prints.
                            if (iRed * 0.3 + iGreen * 0.59 + iBule * 0.11 < 127) {
                                b |= (byte) (128 >> a);
                            }
                        }

                    }
                }
                data[zj++] = b;
            }
        }
        write(data);
    }




}
