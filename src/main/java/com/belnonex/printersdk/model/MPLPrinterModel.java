package com.belnonex.printersdk.model;

import android.graphics.Bitmap;

/**
 * Page-based printer command set. The draw methods take double coordinates that, per their docs,
 * name the lower-left corner, with fontSize in points. page_create's docs call it the page canvas,
 * and page_print's call it printing the page data.
 */
public interface MPLPrinterModel {

    /**
     * Sets the printer handle.
     *
     * @param address (parameter(s) differ depending on the device driver)
     */
    public void open(String address);
    /**
     * Create page canvas
     *
     * @param width 頁面寬度
     * @param height 頁面高度
     * @param rotate 旋轉角度
     */
    public void page_create(double width, double height, int rotate);

    /**
     * Selects the active print head.
     */
    public void set_head_active(int head_type);

    /**
     * Set font style.
     *
     * @param font  实体字体
     * @param style 字型樣式  StyleNormal,StyleBlod,StyleItalic,StyleBlodItalic
     */
    public void set_font_style(FontName font, int style);
    /**
     * 设置字型格式
     *
     */
    public static enum FontName {
        /**
         * 实体字体
         */
        FontLocal_GBK24x24,
        FontLocal_GBK16x16,
        /**
         * 标准字体名
         */
        FontDefault,
        /**
         * Per the enum's own comments, FontDefault onward are standard font names, while the two
         * GBK entries above are local fonts.
         */
        FontCustom,
        FontSerif,
        FontSans,
        FontMonospace,
    }


    /**
     * Values for set_font_style's style argument. StyleBlodItalic is 3, which equals StyleBlod (1)
     * | StyleItalic (2).
     */
    public static final int StyleNormal = 0;
    public static final int StyleBlod = 1;
    public static final int StyleItalic = 2;
    public static final int StyleBlodItalic = 3;

    /**
     * 预设对齐方式
     *
     * @param alignmode 对齐方式
     */
    public void set_alignment(int alignmode);
    /**
     * Goto mark label position.
     */
    public void goto_mark_label();

    /**
     * Goto mark left position.
     */
    public void goto_mark_left();

    /**
     * Goto mark right position.
     */
    public void goto_mark_right();

    /**
     * Mark positions.
     */
    public static final int MarkNone = 0;
    /**
     * MarkLabel, MarkLeft and MarkRight match goto_mark_label, goto_mark_left and goto_mark_right.
     * MarkNone (0) has no matching goto method.
     */
    public static final int MarkLabel = 1;
    public static final int MarkLeft = 2;
    public static final int MarkRight = 3;

    /**
     * 打印页面数据
     *
     * @param copy 打印的张数
     */
    public void page_print(int copy);

    /**
     * Send string.
     *
     * @param data the data
     */
    public void send_str(String data);

    /**
     * Send bytes.
     *
     * @param data the data
     */
    public void send_byte(byte[] data);

    /**
     * Close port.
     */
    public void close();

    /**
     * Get printer state.
     *
     * @param type 查詢類型
     * @return status
     */
    public byte get_state(int type);


    /**
     * 绘制文本
     *
     * @param x        左下角座标x
     * @param y        左下角座标y
     * @param fontSize 字体大小，单位pt
     * @param text     需要打印的文字
     * @param turn     旋轉角度
     */
    public void draw_text(double x, double y, int fontSize, String text, int turn);

    /**
     * 绘制水印文本
     *
     * @param x        左下角座标x
     * @param y        左下角座标y
     * @param fontSize 字体大小，单位pt
     * @param text     需要打印的文字
     * @param turn     旋轉角度
     */

    public void draw_text_watermark(double x, double y, int fontSize, String text, int turn);

    /**
     * 绘制文本
     *
     * @param x          左下角座标x
     * @param y          左下角座标y
     * @param fontSize   字体大小，单位pt
     * @param text       需要打印的文字
     * @param turn       旋轉角度
     * @param gapSize    文本间隔
     * @param area0      区域0
     * @param area1      区域1
     */
    public void draw_text(int x, int y, int fontSize, String text, int turn, int gapSize, boolean area0, boolean area1);

    /**
     * 绘制文本框
     *
     * @param left        矩形区域，左下角座标x
     * @param bottom      矩形区域，左下角座标y
     * @param right       矩形区域，右上角座标x
     * @param upper       矩形区域，右上角座标y
     * @param textSets    文本
     */
    public void draw_text_box(double left, double bottom, int right, int upper, int bottom2, String textSets);

    /**
     * 绘制一维条码
     *
     * @param x           左下角x坐标
     * @param y           左下角y坐标
     * @param barcodeType 条码类型
     * @param data        需要打印的条码内容
     * @param textLine    条码是否打印文本
     */
    public void draw_barcode1d(double x, double y, String barcodeType, int width, int turnDpi, String data, boolean textLine, int color, int turn, int ratio);

    /**
     * 绘制一维条码
     *
     * @param x           左下角x坐标
     * @param y           左下角y坐标
     * @param barcodeType 条码类型
     * @param data        需要打印的条码内容
     * @param textLine    条码是否打印文本
     */
    public void draw_barcode1d(double x, double y, String barcodeType, int width, int turnDpi, String data, boolean textLine);

    /**
     * 绘制PDF417条码
     *
     * @param x        左下角x坐标
     * @param y        左下角y坐标
     * @param data     需要打印的条码内容
     */
    public void draw_barcode_PDF417(double x, double y, int width, int height, int row, int col, String data, boolean line);


    /**
     * 绘制二维码
     *
     * @param x         左下角x坐标
     * @param y         左下角y坐标
     * @param data      需要打印的条码内容
     * @param textLine  条码是否打印文本
     */
    public void draw_barcode_QRcode(double x, double y, int size, String data, boolean textLine);

    /**
     * 绘制边框
     *
     * @param x         矩形区域，左下角座标x
     * @param y         矩形区域，左下角座标y
     * @param size      线条粗细
     */
    public void draw_box(double x, double y, double width, double heigth, int size);

    /**
     * 绘制位图
     *
     * @param x         矩形区域，左下角座标x
     * @param y         矩形区域，左下角座标y
     * @param bitmap    位图
     */
    public void draw_bitmap(double x, double y, Bitmap bitmap, boolean mode);

    /**
     * 绘制线
     *
     * @param x1        起点座标x
     * @param y1        起点座标y
     * @param x2        终点座标x
     * @param y2        终点座标y
     * @param size      线条粗细
     */
    public void draw_line(double x1, double y1, double x2, double y2, int size);


    /**
     * 选择条码类型
     */
    public static final String BarcodeCODABAR = "CODABAR";
    /**
     * Barcode type strings for draw_barcode1d's barcodeType. The CODE128, CODE93 and CODE39 values
     * are bare digits ("128", "93", "39"), not their constant names, so pass the constant rather
     * than typing the name.
     */
    public static final String BarcodeCODE128 = "128";
    public static final String BarcodeCODE93 = "93";
    public static final String BarcodeCODE39 = "39";
    public static final String BarcodeEAN8 = "EAN8";
    public static final String BarcodeEAN13 = "EAN13";
    public static final String BarcodeITF = "ITF";
    /**
     * PDF417 and QRCODE also have dedicated methods, draw_barcode_PDF417 and draw_barcode_QRcode,
     * which take no type string.
     */
    public static final String BarcodePDF417 = "PDF417";
    public static final String BarcodeQRCODE = "QRCODE";
    public static final String BarcodeUPCA = "UPCA";
    public static final String BarcodeUPCE = "UPCE";
    /**
     * DATAMATRIX has no dedicated draw method in this interface.
     */
    public static final String BarcodeDATAMATRIX = "DATAMATRIX";
}
