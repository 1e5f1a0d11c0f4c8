/*
 * Line-mode printer contract: setters for font, spacing, margins, rotation and position, plus
 * calls that print text, barcodes, QR codes, bitmaps and stored pictures, feed paper or send raw
 * command bytes. It declares nothing about call order or shared state.
 */
package com.belnonex.printersdk.model;

import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;

public interface LPKPrinterLineModel {
	public void setSnapMode(int mode);
	public void printerBeep();
	public void fontSize(int horMulti,int verMulti);
	public void sendCommand(byte[] cmd);
	public void printContent(String data);
	public void setRelPosition(int distance);
	public void setAbsPosition(int pos);
	public void feed(int distance);
	public void setRotation(int mode);
	/**
	 * Of the String-taking methods, only printStr, printStrLine and drawBarCode declare
	 * UnsupportedEncodingException; printContent and printQRcode do not, so their callers need no
	 * handler.
	 */
	public void printStr(String textData) throws UnsupportedEncodingException;
	public void printStrLine(String textData) throws UnsupportedEncodingException;
	public void setLineSpace(int linespace);
	public void chooseFont(int fontNo);
	public void setFontDouble(int mode);
	public void setFontBold(int mode);
	public void setUnderLine(int num);
	public void printPicInflash(int page, int offset);
	public void printBitmap(Bitmap bmp, int type);
	public void printerWake();
	public void feedToBlack();
	public void setLeftMargin(int margin);
	public void drawBarCode(String data,int type,int charmode,int charpos) throws UnsupportedEncodingException;
	public void printQRcode(int modulesize,int eclevel,String data);
	public void printerReset();
	public void feedRow(int distance);
	public void setCharSpace(int dotnum);
	public void printLF();
	public void printCR();
}
