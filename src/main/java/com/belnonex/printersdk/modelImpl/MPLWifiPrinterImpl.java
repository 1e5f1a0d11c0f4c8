package com.belnonex.printersdk.modelImpl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.belnonex.printersdk.model.MPLPrinterModel;
import com.belnonex.printersdk.socket.WifiCommunication;

import java.io.UnsupportedEncodingException;

@SuppressWarnings("FieldCanBeLocal")
public class MPLWifiPrinterImpl implements MPLPrinterModel {

    private Paint _paint;
    private int _fontID;
    private int _fontSizeMax;
    public static String MessageError = "";
    private WifiCommunication wfComm = null;
    public int CountBTData = 0;

    public MPLWifiPrinterImpl(Handler pHandler) {
        wfComm = new WifiCommunication(pHandler);
        _paint = new Paint();
        _paint.setColor(Color.BLACK);
        _paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        _fontID = -1;
    }

    @Override
    public void open(String MacAddress) {
        wfComm.initSocket(MacAddress, 9100);
    }

    @Override
    public void close() {
        wfComm.close();
    }

    /**
     * Specify head type.
     *
     */
    @Override
    public void set_head_active(int head_type) {
        byte[] temp = new byte[]{};
        send_byte(temp, 3);
    }

    /**
     * Create print page.
     *
     * @param width  - [in] Page width
     * @param depth  - [in] Page length
     * @param offset - [in] Page offset
     */
    @SuppressWarnings("SameParameterValue")
    @Override
    public void page_create(double width, double depth, int offset) {
        MessageError = "";
        CountBTData = 0;
        /* Printer Command Initialize */
        _paint = new Paint();
        _paint.setColor(Color.BLACK);
        _paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        _fontID = -1;

        /* Page depth and offset for FORM */
        int t1 = (int) (depth * 8.0);
        send_str(String.format("", t1, offset));

        /* Page width */
        t1 = (int) (width * 8.0);
        send_str(String.format("PAGE-WIDTH %d\r\n", t1));
    }

    /**
     * Output print page to Printer.
     *
     * @param sensor_type - [in] Sensor type. { Off:0, Gap:1, Bar left:2, Bar:3 }
     */
    @Override
    public void page_print(int sensor_type) {
        // Bar or Gap Sensor and Form advance.
        if (sensor_type == 2) {
            send_str("BAR-SENSE-LEFT\r\n");
        } else if (sensor_type == 3) {
            send_str("BAR-SENSE\r\n");
        } else if (sensor_type == 1) {
            send_str("GAP-SENSE\r\n");
        }

        // Feed to the top of a page
        if (sensor_type > 0) {
            send_str("FORM\r\n");
        }

        // Send print command
        send_str("PRINT\r\n");
    }

    /**
     * Set font style.
     *
     * @param font_name - [in] Font name index.
     * @param style     - [in] Font style. <br>
     *                  { Normal:0, Bold:1 (Bit0), Italic:2 (Bit1) }
     */
    @Override
    public void set_font_style(FontName font_name, int style) {

        switch (font_name) {
            case FontLocal_GBK24x24:
                _fontID = 56;
                _fontSizeMax = 1;
                if ((style == 1) || (style == 3))
                    send_str("SETBOLD 1\r\n");
                else
                    send_str("SETBOLD 0\r\n");
                break;
            case FontLocal_GBK16x16:
                _fontID = 55;
                _fontSizeMax = 1;
                if ((style == 1) || (style == 3))
                    send_str("SETBOLD 1\r\n");
                else
                    send_str("SETBOLD 0\r\n");
                break;
            case FontSerif: {
                _paint.setTypeface(Typeface.create(Typeface.SERIF, style));
                _fontID = -1;
            }
            break;
            case FontSans: {
                _paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, style));
                _fontID = -1;
            }
            break;
            case FontMonospace: {
                _paint.setTypeface(Typeface.create(Typeface.MONOSPACE, style));
                _fontID = -1;
            }
            break;
            default: {
                _paint.setTypeface(Typeface.create(Typeface.DEFAULT, style));
                _fontID = -1;
            }
            break;
        }
    }

    /**
     * Set print alignment.
     *
     * @param align - [in] Alignment. <br>
     *              { Left:-1, Center:0, Right:1 }
     */
    @Override
    public void set_alignment(int align) {
        switch (align) {
            case -1:
                send_str("LEFT\r\n");
                break;
            case 0:
                send_str("CENTER\r\n");
                break;
            case 1:
                send_str("RIGHT\r\n");
                break;
            default:
                break;
        }
    }

    /**
     * Draw text.
     *
     * @param x      - [in] Position X.
     * @param y      - [in] Position Y.
     * @param height - [in] Font size (8 dot = 1mm).
     * @param str    - [in] Draw string.
     * @param angle  - [in] Rotate angle. { 0, 90, 180, 270 }
     */
    @Override
    public void draw_text(double x, double y, int height, String str, int angle) {

        if (str.equals(""))
            return;

        String _angle = "";
        if (angle == 90) {
            _angle = "90";
        } else if (angle == 180) {
            _angle = "180";
        } else if (angle == 270) {
            _angle = "270";
        }

        if (_fontID < 0) {
            String rotate = "";
            if (angle > 0) {
                rotate = "";
            }

            Bitmap img = get_text_image(height, str);
            int imgWidth = img.getWidth();
            int imgHeight = img.getHeight();
            int BytePerLine = (imgWidth+7)/8;
            int LineByte = BytePerLine * imgHeight;

            // Draw TEXT image
            send_str(String.format("", rotate, BytePerLine, imgHeight, (int) (x * 8.0), (int) (y * 8.0)));
            send_byte((byte) 0x20);

            byte[] WorkBuffer = new byte[LineByte + 1];
            for (int i = 0; i < (LineByte + 1); i++) {
                WorkBuffer[i] = 0x00;
            }

            int[] argb = new int[img.getWidth() * img.getHeight()];
            img.getPixels(argb, 0, imgWidth, 0, 0, imgWidth, imgHeight);
            int r, g, b;
            for (int yy = 0; yy < imgHeight; yy++) {
                for (int xx = 0; xx < imgWidth; xx++) {
                    r = (argb[(yy * imgWidth + xx)] >> 8) & 0x0F;
                    g = (argb[(yy * imgWidth + xx)] >> 4) & 0x0F;
                    b = (argb[(yy * imgWidth + xx)] >> 0) & 0x0F;
                    if (((r + g + b) / 3) < 8) {
                        WorkBuffer[yy * BytePerLine + xx / 8] |= (byte) (0x80 >> (xx % 8));
                    }
                }
            }
            send_byte(WorkBuffer, LineByte);
        } else {
            int scale_h = 0;
            if (_fontID == 56) {
                scale_h = ((height - 12) / 24);
                scale_h += 1;
            } else if (_fontID == 55) {
                scale_h = ((height - 8) / 16);
            }
            send_str(String.format("SETMAG %d %d\r\n", scale_h, scale_h));

            // Draw TEXT
            send_str(String.format("", _angle, _fontID, 0, (int) (x * 8.0), (int) (y * 8.0), str));

            // Magnification OFF
            send_str(String.format("SETMAG %d %d\r\n", 0, 0));
        }
    }

    /**
     * Draw text.
     *
     * @param x         - [in] Position X (dot).
     * @param y         - [in] Position Y (dot).
     * @param height    - [in] Font size (8 dot = 1mm).
     * @param str       - [in] Draw string.
     * @param angle     - [in] Rotate angle. { 0, 90, 180, 270 }
     * @param linespace - [in] Line spacing.
     * @param reverse   - [in] Draw inverted.
     * @param uline     - [in] Draw underlined.
     */
    @Override
    public void draw_text(int x, int y, int height, String str, int angle, int linespace, boolean reverse,
                          boolean uline) {

        if (str.equals(""))
            return;

        String _angle = "";
        if (angle == 90) {
            _angle = "90";
        } else if (angle == 180) {
            _angle = "180";
        } else if (angle == 270) {
            _angle = "270";
        }
        if (_fontID < 0) {
            String rotate = "";
            if (angle > 0) {
                rotate = "";
            }

            Bitmap img = get_text_image((int) (height * 2.5), str, uline);
            int imgWidth = img.getWidth();
            int imgHeight = img.getHeight();
            int BytePerLine = (imgWidth + 7) / 8;
            int LineByte = BytePerLine * imgHeight;

            // Draw TEXT image
            send_str(String.format("", rotate, BytePerLine, imgHeight, x, y));
            send_byte((byte) 0x20);

            byte[] WorkBuffer = new byte[LineByte + 1];
            for (int i = 0; i < (LineByte + 1); i++) {
                WorkBuffer[i] = 0x00;
            }

            int[] argb = new int[img.getWidth() * img.getHeight()];
            img.getPixels(argb, 0, imgWidth, 0, 0, imgWidth, imgHeight);
            int r, g, b;
            for (int yy = 0; yy < imgHeight; yy++) {
                for (int xx = 0; xx < imgWidth; xx++) {
                    r = (argb[(yy * imgWidth + xx)] >> 8) & 0x0F;
                    g = (argb[(yy * imgWidth + xx)] >> 4) & 0x0F;
                    b = (argb[(yy * imgWidth + xx)] >> 0) & 0x0F;
                    if (((r + g + b) / 3) < 8) {
                        WorkBuffer[yy * BytePerLine + xx / 8] |= (byte) (0x80 >> (xx % 8));
                    }
                }
            }

            send_byte(WorkBuffer, LineByte);
        } else {
            int scale_h = 0;
            if (_fontID == 56) {
                scale_h = ((height - 12) / 24);
                scale_h += 1;
            } else if (_fontID == 55) {
                scale_h = ((height - 8) / 16);
            }
            // Magnification ON
            send_str(String.format("SETMAG %d %d\r\n", scale_h, scale_h));
            // Line space
            send_str("SETSP " + linespace + "\r\n");
            // Draw Underline
            if (uline == true) {
                send_str("UNDERLINE ON\r\n");
            } else {
                send_str("UNDERLINE OFF\r\n");
            }
            // Draw TEXT
            send_str("" + _angle + " " + _fontID + " 0 " + x + " " + y + " " + str + "\r\n");
            // Draw INVERSE-LINE
            if (reverse == true) {
                send_str(String.format("INVERSE-LINE %d %d %d %d %d\r\n",
                        x,
                        y,
                        x + (str.length() * 24 * scale_h),
                        y,
                        (24 * scale_h)));
            }
            // Line space reset
            send_str("SETSP 0\r\n");
            // Magnification OFF
            send_str(String.format("SETMAG %d %d\r\n", 0, 0));
        }
    }

    /**
     * Draw text as a binarized image.
     *
     * @param x      - [in] Position X.
     * @param y      - [in] Position Y.
     * @param height - [in] Font size (8 dot = 1mm).
     * @param str    - [in] Draw string.
     * @param angle  - [in] Rotate angle. { 0, 90, 180, 270 }
     */
    @Override
    public void draw_text_watermark(double x, double y, int height, String str, int angle) {

        if (str.equals("")) return;
        String rotate;
        rotate = "";
        if (angle > 0) {
            rotate = "";
        }
        Bitmap temp = get_text_image(height, str);
        Bitmap img = gray2Binary(temp);

        int imgWidth = img.getWidth();
        int imgHeight = img.getHeight();

        int BytePerLine = (imgWidth + 7) / 8;
        int LineByte = BytePerLine * imgHeight;

        // Draw TEXT image
        send_str(String.format("", rotate, BytePerLine, imgHeight, (int) (x * 8.0), (int) (8.0 * y)));
        send_byte((byte) 0x20);
        byte[] WorkBuffer = new byte[LineByte + 1];
        for (int i = 0; i < (LineByte + 1); i++) {
            WorkBuffer[i] = 0x00;
        }

        int[] argb = new int[img.getWidth() * img.getHeight()];
        img.getPixels(argb, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        int r, g, b;
        for (int yy = 0; yy < imgHeight; yy++) {
            for (int xx = 0; xx < imgWidth; xx++) {
                r = (argb[(yy * imgWidth + xx)] >> 8) & 0x0F;
                g = (argb[(yy * imgWidth + xx)] >> 4) & 0x0F;
                b = (argb[(yy * imgWidth + xx)] >> 0) & 0x0F;
                if (((r + g + b) / 3) < 8) {
                    WorkBuffer[yy * BytePerLine + xx / 8] |= (byte) (0x80 >> (xx % 8));
                }
            }
        }

        send_byte(WorkBuffer, LineByte);
    }

    /**
     * Draw text box.
     * This function is text box for TrueType fonts.<br>
     *
     * @param x         - [in] Position X.
     * @param y         - [in] Position Y.
     * @param height    - [in] Font size (8 dot = 1mm).
     * @param LineSpace - [in] Extra line spacing.
     * @param width     - [in] Box width.
     * @param str       - [in] Draw string.
     */
    @Override
    public void draw_text_box(double x, double y, int height, int LineSpace, int width, String str) {

        Bitmap img = get_text_image_multi_line(height, LineSpace, width, str);
        int imgWidth = img.getWidth();
        int max_height = img.getHeight();
        int byteLine = (imgWidth + 7) / 8;
        int argb[] = new int[imgWidth * max_height];
        img.getPixels(argb, 0, imgWidth, 0, 0, imgWidth, max_height);
        send_str(String.format("", byteLine, max_height, (int) (x * 8.0), (int) (8.0 * y)));
        send_byte((byte) 0x20);

        int lenByte = byteLine * max_height;
        byte[] temp = new byte[lenByte + 1];
        int b = 0;
        int g = 0;
        int r = 0;

        for (int i = 0; i < (lenByte + 1); i++) {
            temp[i] = 0x00;
        }
        for (int yy = 0; yy < max_height; yy++) {
            for (int xx = 0; xx < imgWidth; xx++) {
                r = (argb[(yy * imgWidth + xx)] >> 8) & 0x0F;
                g = (argb[(yy * imgWidth + xx)] >> 4) & 0x0F;
                b = (argb[(yy * imgWidth + xx)] >> 0) & 0x0F;
                if (((r + g + b) / 3) < 8) {
                    temp[yy * byteLine + xx / 8] |= (byte) (0x80 >> (xx % 8));
                }
            }
        }
        send_byte(temp, lenByte);
    }

    /**
     * Draw 1D-Barcode.
     *
     * @param x      - [in] Position X.
     * @param y      - [in] Position Y.
     * @param bar_id - [in] Barcode ID.
     * @param depth  - [in] Bar width.
     * @param width  - [in] Bar height.
     * @param code   - [in] Barcode string.
     * @param flag   - [in] Text flag.  { Off:false, On:true }
     */

    @SuppressWarnings("SameParameterValue")
    @Override
    public void draw_barcode1d(double x, double y, String bar_id, int depth, int width,
                               String code, boolean flag) {
        String _flag = "";
        if (flag == false) {
            _flag = "";
        }

        send_str(String.format("", _flag, bar_id, depth, width, (int) (x * 8.0), (int) (y * 8.0), code));
    }

    /**
     * Draw 1D-Barcode with human readable text settings.
     *
     * @param x            - [in] Position X.
     * @param y            - [in] Position Y.
     * @param bar_id       - [in] Barcode ID.
     * @param depth        - [in] Bar width.
     * @param width        - [in] Bar height.
     * @param code         - [in] Barcode string.
     * @param flag         - [in] Text flag.  { Off:false, On:true }
     * @param text_pos     - [in] Text position.
     * @param text_font    - [in] Text font.
     * @param text_size    - [in] Text size.
     */

    @SuppressWarnings("SameParameterValue")
    @Override
    public void draw_barcode1d(double x, double y, String bar_id, int depth, int width,
                               String code, boolean flag,
                               int text_pos, int text_font, int text_size) {

        String _flag = "";
        if (flag == false) {
            _flag = "";
        }

        send_str("BARCODE-TEXT " + text_pos + " " + text_font + " " + text_size + "\r\n");
        send_str(String.format("", _flag, bar_id, depth, width, (int) (x * 8.0), (int) (y * 8.0), code));
        send_str("BARCODE-TEXT OFF" + "\r\n");
    }

    /**
     * Draw PDF417 Barcode.
     *
     * @param x            - [in] Position X.
     * @param y            - [in] Position Y.
     * @param level        - [in] Error correction level.
     * @param column       - [in] Column number.
     * @param depth        - [in] Bar width.
     * @param width        - [in] Bar height.
     * @param code         - [in] Barcode string.
     * @param flag         - [in] Text flag.  { Off:false, On:true }
     */
    @SuppressWarnings("SameParameterValue")
    @Override
    public void draw_barcode_PDF417(double x, double y, int level, int column,
                                    int depth, int width, String code, boolean flag) {
        String _flag = "";

        if (flag == true) {
            _flag = "";
        }

        if (column > 6) {
            level = 6;
        } else if (level > 4) {
            level = 4;
        }

        send_str(String.format("", _flag, (int) (x * 8.0),
                (int) (y * 8.0), level, column, depth, width));
        send_str(code);
        send_str("");
    }

    /**
     * Draw QR-Code Barcode.
     *
     * @param x        	- [in] Position X.
     * @param y        	- [in] Position Y.
     * @param magnify  	- [in] Magnify. (at most 10)
     * @param code     	- [in] Barcode string.
     * @param flag     	- [in] Text flag.  { Off:false, On:true }
     */
    @Override
    public void draw_barcode_QRcode(double x, double y, int magnify, String code, boolean flag) {
        String _flag = "";

        if (flag == true) {
            _flag = "";
        }

        if (magnify > 10) {
            magnify = 10;
        }

        send_str(String.format("", _flag, (int) (x * 8.0), (int) (y * 8.0), 2, magnify, code));
    }

    /**
     * Draw Bitmap.
     *
     * @param x       - [in] Position X.
     * @param y       - [in] Position Y.
     * @param bitmap  - [in] Bitmap.
     * @param dither  - [in] Dither. { Off:false, On:true }
     */
    @Override
    public void draw_bitmap(double x, double y, Bitmap bitmap, boolean dither) {
        if (bitmap.getWidth() > 575) {
            return;
        }

        String _dither = "";
        if (dither == true) {
            _dither = "";
        }

        bitmap = bitmap_converter(bitmap);

        // Draw Bitmap
        int byteWidth = bitmap.getWidth() / 8;
        int byteHeight = bitmap.getHeight();

        send_str(String.format("", _dither, byteWidth, byteHeight, (int) (x * 8.0), (int) (y * 8.0)));
        send_byte((byte) 0x20);

        int buffLen = (byteWidth * byteHeight);
        byte workBuff[] = new byte[buffLen + 1];

        for (int i = 0; i < buffLen; i++) {
            workBuff[i] = 0x00;
        }

        for (int y_bmp = 0; y_bmp < byteHeight; y_bmp++) {
            for (int x_bmp = 0; x_bmp < bitmap.getWidth(); x_bmp++) {
                if (bitmap.getPixel(x_bmp, y_bmp) <= 0xFFCCCCCC) {
                    workBuff[y_bmp * byteWidth + x_bmp / 8] |= (byte) (0x80 >> (x_bmp % 8));
                }
            }
        }

        send_byte(workBuff, byteWidth * byteHeight);
    }

    /**
     * Draw LINE.
     *
     * @param x1   - [in] Position X1.
     * @param y1   - [in] Position Y1.
     * @param x2   - [in] Position X2.
     * @param y2   - [in] Position Y2.
     * @param size - [in] Line width (8 dot = 1mm).
     */
    @SuppressWarnings("SameParameterValue")
    @Override
    public void draw_line(double x1, double y1, double x2, double y2, int size) {
        send_str(String.format("LINE %d %d %d %d %d\r\n", (int) (x1 * 8.0), (int) (y1 * 8.0),
                (int) (x2 * 8.0), (int) (y2 * 8.0), size));
    }

    /**
     * Draw BOX.
     *
     * @param x1    - [in] Position X1.
     * @param y1    - [in] Position Y1.
     * @param x2    - [in] Position X2.
     * @param y2    - [in] Position Y2.
     * @param depth - [in] Line width (8 dot = 1mm).
     */
    @SuppressWarnings("SameParameterValue")
    @Override
    public void draw_box(double x1, double y1, double x2, double y2, int depth) {
        send_str(String.format("BOX %d %d %d %d %d\r\n", (int) (x1 * 8.0), (int) (y1 * 8.0),
                (int) (x2 * 8.0), (int) (y2 * 8.0), depth));
    }

    /**
     * Feed to left position mark.
     */
    @Override
    public void goto_mark_left() {
        send_byte((byte) 0x0C);
    }

    /**
     * Feed to right position mark.
     */
    @Override
    public void goto_mark_right() {
        send_byte((byte) 0x0E);
    }

    /**
     * Feed to label position.
     */
    @Override
    public void goto_mark_label() {
        byte[] temp = new byte[]{};
        send_byte(temp);
    }

    /**
     * Printer status getting.
     *
     * @param timeout - [in] timeout; the Wi-Fi link waits for the reply with its own read timeout.
     * @return status byte, or -1 when no status was read.
     */
    @Override
    public byte get_state(int timeout) {
        byte[] buff = new byte[3];
        byte[] sts;
        buff[0] = 0x1D;
        buff[1] = (byte) 0x99;
        send_byte(buff);
        if ((sts = wfComm.revMsg()) != null && sts.length >= 3) {
            byte readStatus = sts[2];
            if ((readStatus & 0x01) != 0) {
                readStatus = (byte) (readStatus | 0x01);
                MessageError = "";
            } else if ((readStatus & 0x02) != 0) {
                readStatus = (byte) (readStatus | 0x02);
                MessageError = "";
            } else if ((readStatus & 0x04) != 0) {
                readStatus = (byte) (readStatus | 0x04);
                MessageError = "";
            } else {
                MessageError = "";
                readStatus = (byte) (readStatus | 0x00);
            }
            return readStatus;
        } else {
            return -1;
        }
    }

    private Bitmap get_text_image(int height, String str, boolean uline) {
        Bitmap canvasBitmap = Bitmap.createBitmap(576, 300, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawColor(Color.WHITE);
        _paint.setColor(Color.BLACK);
        _paint.setUnderlineText(uline);
        _paint.setTextSize(height);

        Rect boundsTemp = new Rect();
        _paint.getTextBounds(str, 0, str.length(), boundsTemp);

        int depth = Math.min(boundsTemp.width() + 7, 576);
        canvas.drawText(str, 0, height, _paint);

        return Bitmap.createBitmap(canvasBitmap, 0, 0, depth, Math.min(boundsTemp.height() - boundsTemp.top, 300));
    }

    private Bitmap get_text_image(int height, String str) {
        Bitmap canvasBitmap = Bitmap.createBitmap(576, 300, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawColor(Color.WHITE);
        _paint.setColor(Color.BLACK);
        _paint.setTextSize(height);

        Rect boundsTemp = new Rect();
        _paint.getTextBounds(str, 0, str.length(), boundsTemp);

        int depth = Math.min(boundsTemp.width() + 7, 576);
        canvas.drawText(str, 0, height, _paint);

        return Bitmap.createBitmap(canvasBitmap, 0, 0, depth, Math.min(boundsTemp.height() - boundsTemp.top, 300));
    }

    private Bitmap gray2Binary(Bitmap graymap) {
        //灰度图片的高和宽
        int width = graymap.getWidth();
        int height = graymap.getHeight();
        //创建二值化图像
        Bitmap binarymap = null;
        binarymap = graymap.copy(Bitmap.Config.ARGB_8888, true);
        //依次循环，对图像的像素进行处理
        //设置二值化的阈值
        int threshold = 200;
        boolean repeat = false;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                //获得像素的RGB值
                int color = binarymap.getPixel(i, j);
                int red, green, blue;
                int pixalpha;
                pixalpha = color & 0xFF000000;
                red = (color & 0x00FF0000) >> 16;
                green = (color & 0x0000FF00) >> 8;
                blue = (color & 0x000000FF);
                //把RGB转换成灰度图像的灰度值
                color = (int) (0.3 * red + 0.59 * green + 0.11 * blue);
                //对像素的灰度值进行判断（做二值处理），大于阈值为白色(255),小于阈值则为黑色(0)
                if (color <= threshold) {
                    if (repeat == true) {
                        color = 255;
                        repeat = false;
                    } else {
                        color = 0;
                        repeat = true;
                    }
                } else {
                    color = 255;
                    repeat = false;
                }
                //绘制二值图片
                binarymap.setPixel(i, j, pixalpha | (color << 16) | (color << 8) | color);
            }
        }
        return binarymap;
    }

    private Bitmap get_text_image_multi_line(int height, int LineSpace, int width, String str) {
        TextPaint _textPaint = new TextPaint();
        Bitmap canvasBitmap = Bitmap.createBitmap(width, 800, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.save();

        _paint.setColor(Color.BLACK);
        _textPaint.setColor(Color.BLACK);
        _textPaint.setTextSize(height);
        _textPaint.setStyle(_paint.getStyle());
        _textPaint.setTypeface(_paint.getTypeface());

        StaticLayout staticLayout = new StaticLayout(str, _textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, LineSpace, true);
        staticLayout.draw(canvas);
        Bitmap resultBitmap = Bitmap.createBitmap(canvasBitmap, 0, 0, width, Math.min(staticLayout.getHeight(), 800));
        return resultBitmap;
    }

    private Bitmap bitmap_converter(Bitmap bmpOriginal) {
        int depth = (bmpOriginal.getWidth() + 7) / 8 * 8;
        Bitmap bmm = Bitmap.createBitmap(depth, bmpOriginal.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmm);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        canvas.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmm;
    }

    @Override
    public void send_str(String prn_data_str) {
        try {
            CountBTData += prn_data_str.getBytes("").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (CountBTData > 35840) {
            MessageError = "打印机缓存溢出";
            return;
        }
        wfComm.sendMsg(prn_data_str, "");
    }

    public void send_byte(byte[] prn_data_array, int length) {
        CountBTData += length;
        if (CountBTData > 35840) {
            MessageError = "打印机缓存溢出";
            return;
        }
        if (length > (60 * 256)) {
            MessageError = "指令数据溢出";
            return;
        }
        int intcnt = 0;
        int aGetSize = length - 0;

        // Send in 1024-byte chunks with a pause after each chunk
        while (aGetSize >= 1024) {
            byte[] bytmp = new byte[1024];
            System.arraycopy(prn_data_array, intcnt, bytmp, 0, 1024);
            wfComm.sndByte(bytmp);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            intcnt += 1024;
            aGetSize -= 1024;
        }
        if (aGetSize > 0) {
            byte[] bytmp2 = new byte[aGetSize];
            System.arraycopy(prn_data_array, intcnt, bytmp2, 0, aGetSize);
            wfComm.sndByte(bytmp2);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void send_byte(byte[] prn_data_array) {
        CountBTData += prn_data_array.length;
        if (CountBTData > 35840) {
            MessageError = "打印机缓存溢出";
            return;
        }
        wfComm.sndByte(prn_data_array);
    }

    public void send_byte(byte prn_data_array) {
        byte[] prn_data;
        CountBTData += 1;
        if (CountBTData > 35840) {
            MessageError = "打印机缓存溢出";
            return;
        }
        prn_data = new byte[1];
        prn_data[0] = prn_data_array;
        wfComm.sndByte(prn_data);
    }
}
