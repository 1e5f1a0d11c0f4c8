/*
 * Draws page content for the printer: text, Code 128 barcodes and QR codes are rendered into ARGB
 * bitmaps with Android graphics and ZXing, optionally rotated, and lines and boxes are drawn the
 * same way without rotation. Every bitmap goes to drawGraphic, which packs it into 1-bit rows and
 * writes it to the device through the shared JXInterfaceAPI in header-plus-data blocks. Page
 * setup, printing and feeding are forwarded to a GuoJiang_CMD helper on the same API. The
 * white-background flag is the only state kept between calls, and it only alters the block header.
 */
package com.brirorex.printer.jxsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.brirorex.printer.jxapi.JXInterfaceAPI;

import java.util.Hashtable;

class Global_CMD extends JXCommand {
    /**
     * Switches the third header byte written by drawGraphic from 0x03 to 0x04; it has no other
     * effect here.
     */
    private boolean isWhiteBG = false;
    /**
     * Page setup, page printing and paper feed go through this helper, built once in the
     * constructor over the same API.
     */
    private GuoJiang_CMD gj_cmd = null;

    public Global_CMD(JXInterfaceAPI api) {
        super(api);
        gj_cmd = new GuoJiang_CMD(api);
    }

    /**
     * Width must be 1 to 576 and pageFlag 0, 1 or 2; height is passed on unchecked.
     */
    public boolean pageSetup(int width, int height, byte pageFlag) {
        if (width <= 0 || width > 576) {
            JXLog.e(TAG, "ignore invalid printWidth " + width);
            return false;
        }

        if (!(pageFlag == 0 || pageFlag == 1 || pageFlag == 2)) {
            JXLog.e(TAG, "paperType must be 0 or 1 or 2");
            return false;
        }

        return gj_cmd.gj_page_setup(width, height, pageFlag);
    }

    public boolean pagePrint(){
        return gj_cmd.gj_page_print(false, 1);
    }

    public boolean pagePrint(boolean autoFeed, int copies){
        return gj_cmd.gj_page_print(autoFeed, copies);
    }

    public void setWhiteBGMode(boolean flag){
        isWhiteBG = flag;
    }

    /**
     * x, y is the top-left corner and width, height act as inclusive right and bottom coordinates,
     * so x=10, width=109 gives a 100-pixel-wide area; the text bitmap is optionally rotated and
     * then sent through drawGraphic.
     */
    public boolean drawText(int x, int y, int width, int height, String content, int size, int rotation, boolean bold, boolean inverse, boolean underline, boolean isSingleLine) {
        if (TextUtils.isEmpty(content)) {
            JXLog.e(TAG, "content is empty");
            return false;
        }

        int rectWidth = width - x + 1;
        int rectHeight = height - y + 1;

        // The area must be at least one text size in each direction, which also rejects a zero or
        // negative extent.
        if (rectWidth < size || rectHeight < size) {
            JXLog.e(TAG, "param error, text rectSize must be positive");
            return false;
        }

        Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(size);
        mTextPaint.setFakeBoldText(bold);
        mTextPaint.setStrokeWidth(1f);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();

        Paint bgPaint = null;
        if (inverse) {
            mTextPaint.setColor(Color.WHITE);
            bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setColor(Color.BLACK);
        } else {
            mTextPaint.setColor(Color.BLACK);
        }

        Bitmap image = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Unpainted pixels stay fully transparent, which drawGraphic skips, so only glyphs or the
        // inverse background print.
        canvas.drawColor(Color.TRANSPARENT);

        float mFontHeight = fm.descent - fm.ascent;
        content = GlobalUtil.autoSplitText(mTextPaint,content, rectWidth);
        String[] lines = content.split("\n");
        float mStartX = 0;
        // The first baseline sits at -fm.top so the tallest glyph starts at row 0; each later line
        // moves down by descent minus ascent plus leading.
        int mStartY = (int) (0 - fm.top);
        if (lines != null && lines.length > 0) {
            for (int index = 0;index < lines.length;index++) {
                if (inverse) {
                    // In inverse mode each wrapped line but the last gets a black band across the
                    // full area width; the last band stops at that line's own text width.
                    float right = (index == lines.length - 1) ? mTextPaint.measureText(lines[index]) : rectWidth;
                    canvas.drawRect(mStartX, mStartY + fm.top, right, mStartY + fm.bottom, bgPaint);
                }
                canvas.drawText(lines[index], mStartX, mStartY, mTextPaint);
                if (underline) {
                    int underlineWidth = (int) mTextPaint.measureText(lines[index]);
                    // The underline lies three pixels below the baseline, is as long as the line's
                    // measured width, and uses the text paint, so it is white in inverse mode.
                    canvas.drawLine(mStartX, (mStartY + 3), underlineWidth, (mStartY + 3), mTextPaint);
                }
                mStartY += mFontHeight + fm.leading + 0;
                // With isSingleLine only the first wrapped line is drawn and the rest are dropped.
                if (isSingleLine) {
                    break;
                }
            }
        }
        if (rotation != 0) {
            image = GlobalUtil.rotateBitmap(image, rotation);
        }
        return drawGraphic(x, y, image);
    }

    /**
     * The box spans x..x+width and y..y+height; the right and bottom sides are moved in by thick
     * so their strokes stay inside that span.
     */
    public boolean drawBox(int x, int y, int width, int height, int thick, boolean bold) {
        if (width < 0 || height < 0 || thick < 0) {
            JXLog.e(TAG, "param error");
            return false;
        }
        int right = x + width;
        int bottom = y + height;
        boolean ret = true;
        // every side is drawn even if an earlier one fails
        ret = ret & drawLine(x, y, x, bottom, thick, bold);
        ret = ret & drawLine(x, y, right, y, thick, bold);
        ret = ret & drawLine(right - thick, y, right - thick, bottom, thick, bold);
        ret = ret & drawLine(x, bottom - thick, right, bottom - thick, thick, bold);
        return ret;
    }

    /**
     * Only the axis with the larger extent is drawn, so a diagonal request becomes a horizontal or
     * vertical line of that length, placed at x1, y1 whichever endpoint is smaller.
     */
    public boolean drawLine(int x1, int y1, int x2, int y2, int thick, boolean bold) {
        if (thick < 0) {
            JXLog.e(TAG, "line length and width must be greater than 0");
            return false;
        }

        int width = Math.abs(x2 - x1);
        int height = Math.abs(y2 - y1);
        float half = thick / 2f;

        // thick is added so a stroke centred at half fits in the bitmap; the minimum of 1 avoids a
        // zero-size bitmap, e.g. a zero-length line with thick 0.
        Bitmap image = Bitmap.createBitmap(Math.max(width+thick,1),Math.max(height+thick,1),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.TRANSPARENT);

        Paint mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        if (bold) {
            mPaint.setPathEffect(null);
        } else {
            // Non-bold lines are dashed, five pixels on and five off.
            mPaint.setPathEffect(new DashPathEffect(new float[] { 5f, 5f, 5f, 5f }, 1));
        }
        mPaint.setStrokeWidth(thick);

        if (width >= height) {
            canvas.drawLine(0f,half,width,half,mPaint);
        } else {
            canvas.drawLine(half,0f,half,height,mPaint);
        }

        return drawGraphic(x1, y1, image);
    }

    public boolean drawBarCode(int x, int y, int width, int height, String content, int rotation) {
        Bitmap image = GlobalUtil.barcode1D(width,height,content);
        if (image == null) {
            return false;
        }
        if (rotation != 0) {
            image = GlobalUtil.rotateBitmap(image, rotation);
        }
        return drawGraphic(x, y, image);
    }

    public boolean drawQrCode(int x, int y, int size, String content, int rotation) {
        Bitmap image = GlobalUtil.qrCode(size,content);
        if (image == null) {
            return false;
        }
        if (rotation != 0) {
            image = GlobalUtil.rotateBitmap(image, rotation);
        }
        return drawGraphic(x, y, image);
    }

    /**
     * The bitmap is sent as one or more blocks, each a 13-byte header followed by that block's
     * packed rows, with every two-byte field written low byte first. Returns false on an empty
     * bitmap or at the first failed write, by which point earlier blocks have already been sent.
     */
    public boolean drawGraphic(int x, int y, Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width == 0 || height == 0) {
            JXLog.d("PageBlock,0:",width+","+height);
            return false;
        }
        byte[] endBytes = new byte[] { 0x10, 0x21, 0x3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        if (isWhiteBG) {
            endBytes[2] = 0x04;
        }

        int blockMaxDataSize = 1024;
        // Rows are padded to whole bytes and a block holds at most 1024 data bytes: for width 200
        // a row is 25 bytes and a block 40 rows, so a 100-row image makes 3 blocks, the last of 20
        // rows.
        int alignWidth = (width - 1) / 8 + 1;
        int blockMaxDataHeight = blockMaxDataSize / alignWidth;
        int blockCnt = (height - 1) / blockMaxDataHeight + 1;
        // Header bytes 5-6 hold the row length in bytes and 9-10 the x position; both stay the
        // same for every block.
        endBytes[5] = (byte) (alignWidth % 256);
        endBytes[6] = (byte) (alignWidth / 256);
        endBytes[9] = (byte) (x % 256);
        endBytes[10] = (byte) (x / 256);

        // pack visible dark pixels into 1-bit rows, MSB first
        int[] mPixels = new int[width * height];
        image.getPixels(mPixels, 0, width, 0, 0, width, height);
        byte[] delByte = new byte[alignWidth * height];
        for (int y1 = 0; y1 < height; y1++) {
            for (int x1 = 0; x1 < width; x1++) {
                int grey = mPixels[width * y1 + x1];
                int alpha = ((grey >> 24) & 0xff);
                // Transparent pixels are skipped and stay white; the rest use a weighted gray,
                // e.g. pure red (255,0,0) gives 76.5, below 127, so it prints dark.
                if (alpha > 0) {
                    int red = ((grey >> 16) & 0xff);
                    int green = ((grey >> 8) & 0xff);
                    int blue = (grey & 0xff);
                    double gray = red * 0.3 + green * 0.59 + blue * 0.11;
                    if (gray < 127) {
                        delByte[(y1 * alignWidth) + x1 / 8] |= 0x80 >> (x1 % 8);
                    }
                }
            }
        }

        for (int i = 0; i < blockCnt; i++) {
            int blockDataHeight = blockMaxDataHeight;
            int blockWriteLen;
            if (i == blockCnt - 1) {
                blockDataHeight = (height - i * blockMaxDataHeight);
                // The length field is the block's data bytes plus 8; for the final block of the
                // example above that is 20*25+8 = 508.
                blockWriteLen = blockDataHeight * alignWidth + 8;
            } else {
                blockWriteLen = blockMaxDataHeight * alignWidth + 8;
            }

            // Each block carries its own starting y in header bytes 11-12 and its row count in
            // bytes 7-8, and its data starts blockMaxDataHeight rows further into delByte than the
            // previous block's.
            int blockStartY = y + i * blockMaxDataHeight;
            int blockByteStartPos = i * blockMaxDataHeight * alignWidth;
            endBytes[3] = (byte) (blockWriteLen % 256);
            endBytes[4] = (byte) (blockWriteLen / 256);
            endBytes[7] = (byte) (blockDataHeight % 256);
            endBytes[8] = (byte) (blockDataHeight / 256);
            endBytes[11] = (byte) (blockStartY % 256);
            endBytes[12] = (byte) (blockStartY / 256);

            if (!mAPI.writeBuffer(endBytes, 0, endBytes.length)) {
                JXLog.d("PageBlock,2:",delByte.toString());
                return false;
            }

            if (!mAPI.writeBuffer(delByte, blockByteStartPos, (blockDataHeight * alignWidth))) {
                JXLog.d("PageBlock,1:",delByte.toString());
                return false;
            }
        }
        return true;
    }

    public boolean feed(){
        return gj_cmd.gj_set_motor_control(1, 800, 0);
    }

    private static class GlobalUtil {
        /**
         * Returns null for empty content. The code is encoded at a width that gives every module
         * the same whole pixel count, then scaled to the requested width and height, with bars
         * black and gaps transparent.
         */
        public static Bitmap barcode1D(int width, int height, String content) {
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }

            BitMatrix bitMatrix = null;
            MultiFormatWriter writer = new MultiFormatWriter();
            int codeWidth = width;
            width = getBarCodeNoPaddingWidth(width, content, width);
            try {
                Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hints.put(EncodeHintType.MARGIN, 0);
                bitMatrix = writer.encode(content, BarcodeFormat.CODE_128, width, height, hints);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.TRANSPARENT;
                }
            }
            Bitmap tempImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            tempImage.setPixels(pixels, 0, w, 0, 0, w, h);
            Bitmap image = Bitmap.createScaledBitmap(tempImage, codeWidth, height, true);
            return image;
        }

        /**
         * minSize is the Code 128 module count for content; the width is rounded up to a whole
         * multiple of it, or down when that would exceed setBarWidth, so 90 modules at width 200
         * give 3*90=270, too wide, hence 2*90=180. Below minSize the result is minSize itself.
         */
        private static int getBarCodeNoPaddingWidth(int width, String content, int setBarWidth) {
            int minSize = new Code128Writer().encode(content).length;
            double barWidth = Math.max(width, minSize) / (double) minSize;
            int barCodeWidth = (int) Math.ceil(barWidth) * minSize;
            return barCodeWidth > setBarWidth ? (int) Math.floor(barWidth) * minSize : barCodeWidth;
        }

        /**
         * Returns null for empty content or when encoding fails; otherwise a QR bitmap cropped to
         * its dark modules, so its side can be smaller than size.
         */
        public static Bitmap qrCode(int size, String content) {
            try {
                if (content == null || "".equals(content) || content.length() < 1) {
                    return null;
                }

                Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hints.put(EncodeHintType.MARGIN, 0);
                QRCodeWriter writer = new QRCodeWriter();

                BitMatrix bitMatrix  = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);
                bitMatrix = deleteWhite(bitMatrix);

                int w = bitMatrix.getWidth();
                int h = bitMatrix.getHeight();
                int[] pixels = new int[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * w + x] = Color.BLACK;
                        } else {
                            pixels[y * w + x] = Color.TRANSPARENT;
                        }
                    }
                }

                Bitmap image = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
                image.setPixels(pixels, 0, w, 0, 0, w, h);

                return image;
            } catch (WriterException e) {
                e.printStackTrace();
            }

            return null;
        }

        private static BitMatrix deleteWhite(BitMatrix matrix) {
            // getEnclosingRectangle gives the left, top, width and height of the set bits; copying
            // that window drops any quiet zone the writer still added.
            int[] rec = matrix.getEnclosingRectangle();
            int resWidth = rec[2];
            int resHeight = rec[3];

            BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
            resMatrix.clear();
            for (int i = 0; i < resWidth; i++) {
                for (int j = 0; j < resHeight; j++) {
                    if (matrix.get(i + rec[0], j + rec[1])) {
                        resMatrix.set(i, j);
                    }
                }
            }
            return resMatrix;
        }

        /**
         * Carriage returns are removed and any line wider than rectWidth is wrapped character by
         * character; a single character wider than the area still gets a line of its own, so the
         * loop always advances. Every output line ends with a newline, and split drops trailing
         * empty lines.
         */
        public static String autoSplitText(final Paint tp, String content, final int rectWidth) {
            content = content.replaceAll("\r", "");
            String[] lines = content.split("\n");
            StringBuilder strBuilder = new StringBuilder();
            for (String line : lines) {
                float textLineWidth = tp.measureText(line);
                if (textLineWidth <= rectWidth) {
                    strBuilder.append(line);
                } else {
                    textLineWidth = 0.0f;
                    char ch;
                    for (int j = 0; j != line.length(); j++) {
                        ch = line.charAt(j);
                        float measureText = tp.measureText(String.valueOf(ch));
                        textLineWidth += measureText;
                        if (textLineWidth <= rectWidth || textLineWidth == measureText) {
                            strBuilder.append(ch);
                        } else {
                            strBuilder.append("\n");
                            // Stepping j back retries the same character at the start of the new
                            // line.
                            j--;
                            textLineWidth = 0;
                        }
                    }
                }
                strBuilder.append("\n");
            }
            return strBuilder.toString();
        }

        /**
         * Rotates with filtering; createBitmap sizes the result to the rotated bounds, so 90 or
         * 270 degrees swap width and height.
         */
        public static Bitmap rotateBitmap(Bitmap src, int degree) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            return dst;
        }
    }
}
