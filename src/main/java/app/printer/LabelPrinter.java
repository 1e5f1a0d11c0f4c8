/*
 * Builds label-printer page commands as text and sends them, together with packed bitmap dot data,
 * through the shared BluetoothPort, adding every byte handed to the port to bytesSent. A job
 * starts with startPage, which resets the counter, the status text and the paint state, then
 * writes the page header and width. Image commands follow. setSensor closes the job with an
 * optional sensor command, FORM when the code is positive, and always PRINT. Millimetre arguments
 * are multiplied by 8 and truncated before being written. statusMessage is static, so the last
 * connect or disconnect result is the same for every instance.
 */
package app.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.UnsupportedEncodingException;

import printport.BluetoothPort;

public class LabelPrinter {

    /**
     * Static, so updateConnectStatus and updateStatus on any instance overwrite the same text;
     * startPage clears it to empty.
     */
    public static String statusMessage = "";
    /**
     * Running total since the last startPage: writeText adds the GBK byte count, writeByte adds 1
     * and writeChunked adds its length argument, whether or not the port write succeeds.
     */
    public int bytesSent = 0;
    public Paint paint;
    public int color;


    /**
     * Sets the same paint and color defaults that startPage restores at the start of every page.
     */
    public LabelPrinter() {
        paint = new Paint();
        paint.setColor(Color.BLACK); // Default color is black
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        this.color = Color.WHITE;
    }

    // Grayscale copy of the Bitmap, width padded to a multiple of 8
    public final Bitmap toMonochrome(Bitmap bmpOriginal) {
        // Rounds the width up to a multiple of 8 so each row fills whole bytes, e.g. 50 becomes
        // (57 / 8) * 8 = 56.
        int width = ((bmpOriginal.getWidth() + 7) / 8) * 8;
        int height = bmpOriginal.getHeight();
        // RGB_565 has no alpha channel, and drawing through a zero-saturation matrix leaves only
        // gray levels.
        Bitmap grayScaleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(grayScaleBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(filter);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return grayScaleBitmap;
    }

    /**
     * Disconnect and record the result in the status message
     */
    public void updateStatus() {
        if (BluetoothPort.disconnect()) {
            statusMessage = "断开成功";
        } else {
            statusMessage = "断开失败";

        }
    }

    /**
     * Images wider than 576 pixels are dropped with no output and no status. Bytes per row are
     * width / 8 rounded up; e.g. 576 pixels give 72.
     */
    public void printImage(double x_mm, double y_mm, Bitmap image, boolean compress) {
        if (image.getWidth() > 576) return;
        // Only the command word changes with compress; the dot data below is packed the same way
        // in both cases.
        String imageMode = compress ? "VCG" : "CG";
        toMonochrome(image);

        // The header holds the mode, bytes per row, row count and the two positions times 8, e.g.
        // x_mm 2.5 gives 20. The format ends in a space, and writeByte then adds one more 0x20
        // before the raw data.
        writeText(String.format("%s %d %d %d %d ",
                imageMode,
                (image.getWidth() + 7) / 8,
                image.getHeight(),
                (int) (x_mm * 8.0), (int) (y_mm * 8.0)));
        writeByte((byte) 0x20);

        // Convert image data into monochrome dots (1 bit per pixel)
        int rowBytes = (image.getWidth() + 7) / 8;
        int length = rowBytes * image.getHeight();
        // Only the first length bytes are ever sent, because writeChunked receives length rather
        // than data.length.
        byte[] data = new byte[length + 1];

        // Start with every dot white
        for (int y = 0; y < length; y++) {
            data[y] = 0;
        }
        // rgb(0-255, 0-255, 0-255) => thresh
        int thresh = 127;

        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int color = image.getPixel(x, y);
                int a = color >> 24 & 0xff;

                // Fully transparent pixels stay white whatever their RGB values.
                if (a > 0) {
                    int r = color >> 16 & 0xff;
                    int g = color >> 8 & 0xff;
                    int b = color & 0xff;
                    // Weighted brightness below 127 sets the pixel's bit, most significant bit
                    // first: x = 0 sets 0x80 of the row's first byte, and x = 9 sets 0x40 of its
                    // second. Pure red scores 76.5 and prints black; pure green scores 150.45 and
                    // stays white.
                    if (r * 0.3 + g * 0.59 + b * 0.11 < thresh) {
                        // Black - set bit
                        data[y * rowBytes + x / 8] |= 1 << (7 - (x % 8));
                    }
                }
            }
        }

        writeChunked(data, length);
    }

    /**
     * Same behaviour as printImage, including the silent drop of wide images.
     */
    public void drawImage(double x_mm, double y_mm, Bitmap image, boolean compress) {
        printImage(x_mm, y_mm, image, compress);
    }

    /**
     * Connect to the device and record the result in the status message
     *
     * @param address Bluetooth address of the device
     */
    public void updateConnectStatus(String address) {
        if (BluetoothPort.connect(address)) {
            statusMessage = "连接成功";
        } else {
            statusMessage = "连接失败";
        }
    }

    public void startPage(double width_mm, double height_mm, int copies) {
        statusMessage = "";
        bytesSent = 0;
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        this.color = Color.WHITE;
        // Writes the page header with the two fixed 200 values, the height times 8 (40 mm gives
        // 320) and the copy count, then the width scaled the same way.
        writeText(String.format("! 0 %d %d %d %d\r\n", 200, 200, (int) (height_mm * 8.0), copies));
        writeText(String.format("PAGE-WIDTH %d\r\n", (int) (width_mm * 8.0)));
    }

    /**
     * Code 1, 2 or 3 selects one sensor command. Any positive code also sends FORM, so a positive
     * code outside 1 to 3 sends only FORM. Zero or a negative code sends neither. PRINT is always
     * sent last.
     */
    public void setSensor(int code) {
        if (code == 2) {
            this.writeText("BAR-SENSE-LEFT\r\n");
        } else if (code == 3) {
            this.writeText("BAR-SENSE\r\n");
        } else if (code == 1) {
            this.writeText("GAP-SENSE\r\n");
        }

        if (code > 0) {
            this.writeText("FORM\r\n");
        }

        this.writeText("PRINT\r\n");
    }

    /**
     * Counts the byte before sending it, so the count grows even if the port write fails.
     */
    public final void writeByte(byte b) {
        bytesSent += 1;
        BluetoothPort.write(new byte[]{b});
    }

    /**
     * Full 1024-byte chunks each get a 100 ms pause and a shorter tail gets 50 ms; e.g. 2500 bytes
     * go out as 1024, 1024 and 452. An interrupt during a pause is only printed, and sending
     * continues.
     */
    public final void writeChunked(byte[] data, int length) {
        bytesSent += length;

        // Send the data in chunks of 1024 bytes, pausing after each chunk
        int offset = 0;
        while (length >= 1024) {
            byte[] chunk = new byte[1024];
            System.arraycopy(data, offset, chunk, 0, 1024);
            BluetoothPort.write(chunk);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            offset += 1024;
            length -= 1024;
        }
        if (length > 0) {
            byte[] chunk = new byte[length];
            System.arraycopy(data, offset, chunk, 0, length);
            BluetoothPort.write(chunk);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void writeText(String s) {
        // Count the GBK bytes sent on the wire, then send them
        try {
            // The string is encoded once for counting and again for sending; if GBK were
            // unsupported, nothing would be counted or sent.
            bytesSent += s.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            BluetoothPort.write(s.getBytes("GBK"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


}
