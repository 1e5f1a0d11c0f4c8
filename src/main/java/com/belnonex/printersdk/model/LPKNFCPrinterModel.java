/*
 * Printer contract that joins the page and line models, so an implementation must provide every
 * method of both. It adds further page calls, a paper-back call and a super text box. The box
 * takes a variable number of Parameter items, each pairing a text with its own Format.
 */
package com.belnonex.printersdk.model;

import java.io.UnsupportedEncodingException;

public interface LPKNFCPrinterModel extends LPKPrinterPageModel,LPKPrinterLineModel{
	public void Page_Clear_create(int x, int y, int rotate);
	public void Page_drawRectangle(int x, int y, int width, int height, int thick);
	public void Page_location(int x, int y);
	public void Page_drawBar_Align(int alignmode, int height, int bars, String data, int extra, int type, int ecc, int hri)
			throws UnsupportedEncodingException;
	public void Page_setSuperTextBox(int point,int width,int x,int y,Parameter ...params) 
			throws UnsupportedEncodingException;
	public void Page_setText_Zoom(int x, int y, String text, int rotate,int font,int style,int ratex, int ratey,
			boolean inverse, boolean urd)throws UnsupportedEncodingException;
	public void backPaper(int print);
	
	/**
	 * Classes nested in an interface are implicitly static, so Format and Parameter can be created
	 * without any printer implementation.
	 */
	public class Format{
		/**
		 * The only constructor assigns all five fields, so these initial values never outlive
		 * construction.
		 */
		public int fontsize=2;
		public int rotate=0;
		public int bold=0;
		public boolean underline=false;
		public boolean reverse = false;
		
		public Format(int fontsize, int rotate, int bold, boolean underline, boolean reverse)
		{
			this.fontsize = fontsize;
			this.rotate = rotate;
			this.bold = bold;
			this.underline = underline;
			this.reverse = reverse;
		}
	}
	
	public class Parameter{
		public Format format;
		/**
		 * The constructor overwrites this empty default with whatever is passed, null included.
		 */
		public String text = "";
		
		public Parameter(Format format, String text)
		{
			this.format = format;
			this.text = text;
		}
	}
	
}
