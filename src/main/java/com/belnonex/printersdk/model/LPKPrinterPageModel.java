/*
 * Page-mode printer contract: Page_create takes a height and direction, and the drawing calls
 * place text, text boxes, barcodes, lines, bitmaps, QR and PDF417 codes or reversed areas at x/y
 * positions. Page_print takes a copy count and a page count. The three text and barcode calls
 * declare UnsupportedEncodingException, so callers must handle it.
 */
package com.belnonex.printersdk.model;

import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;

public interface LPKPrinterPageModel {
    public void Page_create(int height,int Direction);
    public void Page_setText(int x,int y,
                             String textData,int font, int rotate, int xscale,
                             boolean inverse, boolean boxmode) throws UnsupportedEncodingException;
    public void Page_setTextBox(int height,int length,int x,int y,
                                String textData,int font, int rotate, int gap,boolean inverse, 
                                boolean boxmode) throws UnsupportedEncodingException;
    public void Page_drawBar(int x, int y, 
                             String data, int type, int rotate, int linewidth, int height) throws UnsupportedEncodingException;
    /**
     * Line drawing comes in two overloads: this one has no thickness argument, and the next adds
     * thick.
     */
    public void Page_drawLine(int startx, int starty, int endx, int endy);
    public void Page_drawLine(int startx, int starty, int endx, int endy,int thick);
    public void Page_print(int copies, int pages);
    /**
     * Unlike the text and barcode calls, the bitmap, QR and PDF417 calls declare no checked
     * exception.
     */
    public void Page_printBitmap(int x, int y, Bitmap bit);
    public void Page_printQrCode(int x, int y, int height, int LineHeight, int ecc,
                                 String data);
    public void Page_printPDF417(int x, int y, int LineHeight, int ecc,
                                 String data);
    public void Page_Area_Reverse(int length, int width, int x, int y,
                                  boolean mode);
}
