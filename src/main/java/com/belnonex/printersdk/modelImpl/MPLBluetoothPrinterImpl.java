/*
 * Drives a label printer over a Bluetooth serial link by writing text commands and raw bitmap
 * bytes through BluetoothSPP. A page starts with page_create, which resets the paint, the byte
 * counter and the font choice and sends the page header; draw calls then add content, and
 * page_print ends the page. set_font_style decides how later text is drawn: a printer font id
 * sends text commands with magnification, while id -1 renders the text with Android graphics and
 * sends it as 1-bit rows, eight pixels per byte with the leftmost pixel in the high bit. Every
 * write goes through send_str or send_byte, which add to CountBTData, and double coordinates are
 * multiplied by 8 before sending.
 */
package com.belnonex.printersdk.modelImpl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.belnonex.printersdk.model.MPLPrinterModel;
import com.belnonex.printersdk.socket.BluetoothSPP;

import java.io.UnsupportedEncodingException;

public class MPLBluetoothPrinterImpl implements MPLPrinterModel {
	/// <summary>
	/// Font index on printer's memory
	/// </summary>
	private int _fontID = -1;

	private int _fontSizeMax = 0;

	/**
	 * Static, so one value is shared by every instance and overwritten by open, close, page_create
	 * and get_state.
	 */
	public static String MessageError = "";

	/// <summary>
	/// Paint object for generate image
	/// </summary>
	private Paint _paint = null;

	/**
	 * Running total of bytes handed to BluetoothSPP since the last page_create; each send helper
	 * adds what it writes.
	 */
	private int CountBTData = 0;

	/**
	 * Starts with a black default paint and font id -1, so text is rasterized until set_font_style
	 * picks a printer font.
	 */
	public MPLBluetoothPrinterImpl() {

		_paint = new Paint();
		_paint.setColor(Color.BLACK);
		_paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

		_fontID = -1;
	}

	@Override
	public void open(String use_device_name) {
		// Both branches assign MessageError, and the result of OpenPrinter is not passed back to
		// the caller.
		if(BluetoothSPP.OpenPrinter(use_device_name) == false) {
			MessageError = "";
		}
		else {
			MessageError = "";
		}
	}

	@Override
	public void close() {
		if(BluetoothSPP.SPPClose() == false) {
			MessageError = "";
		}
		else {
			MessageError = "";
		}
	}

	@Override
	public void set_head_active(int nLine) {
		///-------------------------
		/// data separate
		///-------------------------
		send_byte(new byte[] {}, 3);
	}

	@Override
	public void page_create(double w, double h, int nTip) {
		MessageError = "";

		// The byte count restarts with each page.
		CountBTData = 0;

		// A fresh Paint keeps typeface, size and underline from an earlier page from carrying
		// over, and font id -1 returns text to the bitmap path.
		_paint = new Paint();
		_paint.setColor(Color.BLACK);
		_paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
		_fontID = -1;

		///-------------------------
		/// page configuration
		///-------------------------
		send_str(String.format("! 0 200 200 %d %d\r\n", (int)(h*8), nTip));
		// Header height and page width are given in units of 8 dots, so h = 40 sends 320 and w =
		// 72 sends 576; nTip goes into the header unchanged.
		send_str(String.format("PAGE-WIDTH %d\r\n", (int)(w*8)));
	}

	@Override
	public void page_print(int nCut) {
		///-------------------------
		/// TIP CUT
		///-------------------------

		if (2 == nCut) {
			// nCut 1, 2 and 3 pick gap, left bar or bar sensing; any other value sends no sensing
			// command.
			send_str("BAR-SENSE-LEFT\r\n");
		}
		else if (3 == nCut) {
			send_str("BAR-SENSE\r\n");
		}
		else if (1 == nCut) {
			send_str("GAP-SENSE\r\n");
		}

		///-------------------------
		/// TIP CUT
		///-------------------------

		if (nCut > 0) {
			// FORM is sent for every positive nCut, including values above 3 that sent no sensing
			// command; PRINT is always the last command of the page.
			send_str("FORM\r\n");
		}
		///-------------------------
		/// print command
		///-------------------------
		send_str("PRINT\r\n");
	}

	@Override
	public void set_font_style(FontName fontName, int fontStyle) {
		// For the two GBK fonts, bold is sent to the printer as SETBOLD and the paint is left
		// unchanged; every other font changes the paint typeface with fontStyle and sets the id to
		// -1, so later text is rasterized.
		switch (fontName) {
		case FontLocal_GBK24x24:
			_fontID = 0x38;
			_fontSizeMax = 1;
			// fontStyle is compared with the Typeface style constants, so BOLD and BOLD_ITALIC
			// both turn printer bold on.
			if( Typeface.BOLD == fontStyle ||
					Typeface.BOLD_ITALIC == fontStyle ) {
				//bold
				send_str("SETBOLD 1\r\n");
			}
			else {
				send_str("SETBOLD 0\r\n");
			}
			break;
		case FontLocal_GBK16x16:
			_fontID = 0x37;
			_fontSizeMax = 1;
			if( Typeface.BOLD == fontStyle ||
					Typeface.BOLD_ITALIC == fontStyle ) {
				//bold
				send_str("SETBOLD 1\r\n");
			}
			else {
				send_str("SETBOLD 0\r\n");
			}
			break;
		case FontSerif:
			this._paint.setTypeface(Typeface.create(Typeface.SERIF, fontStyle));
			_fontID = -1;
			break;
		case FontSans:
			this._paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, fontStyle));
			_fontID = -1;
			break;
		case FontMonospace:
			this._paint.setTypeface(Typeface.create(Typeface.MONOSPACE, fontStyle));
			_fontID = -1;
			break;
		default:
			this._paint.setTypeface(Typeface.create(Typeface.DEFAULT, fontStyle));
			_fontID = -1;
			break;
		}
	}

	@Override
	public void set_alignment(int nAlignment) {
		// -1, 0 and 1 map to left, center and right; any other value sends nothing, and the
		// printer keeps its previous alignment.
		switch (nAlignment) {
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
			return;
		}
	}

	@Override
	public void draw_text(double x, double y, int fontSize, String text, int angle) {
		// Empty text returns before anything is sent; null text throws NullPointerException here.
		if (text.equals("")) {
			return;
		}

		// Only 90, 180 and 270 give a rotation word; any other angle leaves it empty.
		String turn = "";
		if (angle == 90) {
			turn = "90";
		}
		else if (angle == 180) {
			turn = "180";
		}
		else if (angle == 270) {
			turn = "270";
		}

		if (_fontID < 0) {
			String direction = (angle > 0)? "":"";

			Bitmap bmp = get_text_image(fontSize, text);
			int w = bmp.getWidth();
			int h = bmp.getHeight();
			// Row length in bytes, rounded up, so a 100-pixel-wide image needs 13 bytes per row.
			int stride = (w + 7) / 8;

			send_str(String.format("", direction, stride, h, (int)(x * 8), (int)(y * 8)));
			send_byte((byte)0x20);

			// Holds one byte more than the image needs; only stride * h bytes are sent at the end.
			byte[] cmd_data = new byte [stride * h + 1];
			for ( int ib = 0; ib < cmd_data.length; ib++ ) {
				cmd_data[ib] = 0;
			}

			int[] pixels = new int[w * h];
			bmp.getPixels(pixels, 0, w, 0, 0, w, h);
			for (int i = 0; i < h; i++) {
				for (int j = 0; j < w; j++) {
					int com = pixels[i * w + j];
					// darkness from the low nibbles of the pixel value
					int hi = (com >> 8) & 0x0F;
					int mid = (com >> 4) & 0x0F;
					int lo = (com >> 0) & 0x0F;
					// Pixels of the RGB_565 bitmap read back as ARGB, so white gives nibbles of 15
					// and bw 15, which sets no bit, while black gives 0 and prints.
					int bw = (hi + mid + lo) / 3;
					if (bw < 0x08) {
						// Pixel column j goes to byte j / 8 with the leftmost pixel in bit 7, so j
						// = 10 sets mask 0x20 in byte 1 of the row.
						cmd_data[i * stride + j / 8] |= (0x01 << (7 - j % 8));
					}
				}
			}
			send_byte(cmd_data, cmd_data.length - 1);
		} else {
			///-------------------------
			/// Set font magnification
			///-------------------------
			int	nFontSize = 0;
			if (_fontID == 0x38) {
				// For font 0x38, fontSize 24 gives (12 / 24) + 1 = 1 and 48 gives 2; for font
				// 0x37, fontSize 32 gives 1 and 16 gives 0.
				nFontSize = (fontSize - 12) / 24 + 1;
			} else if (_fontID == 0x37) {
				nFontSize = (fontSize - 8) / 16;
			} else {
				nFontSize = 0;
			}

			// Magnification is set just for this text and reset to 0 afterwards, so later printer
			// commands are not enlarged.
			send_str(String.format("SETMAG %d %d\r\n", nFontSize, nFontSize));

			send_str(String.format("", turn, _fontID, 0, (int)(x * 8), (int)(y * 8), text));

			///-------------------------
			/// Set font magnification to origin
			///-------------------------
			send_str(String.format("SETMAG %d %d\r\n", 0, 0));
		}
	}

	@Override
	public void draw_text(int x, int y, int fontSize, String text, int angle, int letterSpace, boolean isBold,
			boolean isUnderLine) {
		if (text.equals("")) {
			return;
		}

		String turn = "";
		if (angle == 90) {
			turn = "90";
		}
		else if (angle == 180) {
			turn = "180";
		}
		else if (angle == 270) {
			turn = "270";
		}

		if (_fontID < 0) {
			String direction = (angle > 0) ? "" : "";

			// The size is multiplied by 2.5 before rendering, so fontSize 10 draws 25-pixel text;
			// unlike the double overload, x and y are sent as given, not multiplied by 8.
			Bitmap bmp = get_text_image((int) (fontSize * 2.5), text, isUnderLine);
			int w = bmp.getWidth();
			int h = bmp.getHeight();
			int stride = (w + 7) / 8;

			send_str(String.format("", direction, stride, h, x, y	));
			send_byte((byte) 0x20);

			byte[] cmd_data = new byte[stride * h + 1];
			for (int ib = 0; ib < cmd_data.length; ib++) {
				cmd_data[ib] = 0;
			}

			int[] pixels = new int[w * h];
			bmp.getPixels(pixels, 0, w, 0, 0, w, h);
			for (int i = 0; i < h; i++) {
				for (int j = 0; j < w; j++) {
					int com = pixels[i * w + j];
					// darkness from the low nibbles of the pixel value
					int hi = (com >> 8) & 0x0F;
					int mid = (com >> 4) & 0x0F;
					int lo = (com >> 0) & 0x0F;
					int bw = (hi + mid + lo) / 3;
					if (bw < 0x08) {
						cmd_data[i * stride + j / 8] |= (0x01 << (7 - j % 8));
					}
				}
			}
			send_byte(cmd_data, cmd_data.length - 1);
		} else {
			///-------------------------
			/// Set font magnification
			///-------------------------
			int nFontSize = 0;
			if (_fontID == 0x38) {
				nFontSize = (fontSize - 12) / 24 + 1;
			} else if (_fontID == 0x37) {
				nFontSize = (fontSize - 8) / 16;
			} else {
				nFontSize = 0;
			}

			send_str(String.format("SETMAG %d %d\r\n", nFontSize, nFontSize));
			// Letter spacing and underline are set before the text and spacing is reset to 0
			// afterwards; underline is set on every call, so it is not reset.
			send_str("SETSP " + letterSpace + "\r\n");

			if (isUnderLine == false) {
				send_str("UNDERLINE OFF\r\n");
			} else {
				send_str("UNDERLINE ON\r\n");
			}
			send_str("" + turn + " " + _fontID + " 0 " + x + " " + y + " " + text + "\r\n");
			// The band runs from x for text.length() * 24 * nFontSize dots with height nFontSize *
			// 24, so 5 characters at magnification 2 end at x + 240 with height 48; at
			// magnification 0 both are zero.
			if (isBold == true) {
				// bold is drawn as an inverse band over the text
				send_str(String.format("INVERSE-LINE %d %d %d %d %d\r\n", x, y, x + text.length() * 24 * nFontSize, y, nFontSize * 24));
			}
			///-------------------------
			/// Set font magnification to origin
			///-------------------------
			send_str("SETSP " + 0 + "\r\n");
			// Clears spacing and magnification so the next text starts from default settings.
			send_str(String.format("SETMAG %d %d\r\n", 0, 0));
		}
	}

	@Override
	public void draw_text_watermark(double x, double y, int size, String text, int rotate) {
		if (text.equals("")) {
			return;
		}

		String direction = (rotate > 0) ? "" : "";

		Bitmap bmp = get_text_image(size, text);
		// gray2Binary turns runs of dark pixels into alternating black and white, so the watermark
		// prints lighter than draw_text; packing and sending then follow draw_text.
		Bitmap bitmap = gray2Binary(bmp);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int stride = (w + 7) / 8;

		send_str(String.format("", direction, stride, h, (int)(x * 8), (int)(y * 8)));
		send_byte((byte)0x20);

		byte[] cmd_data = new byte[stride * h + 1];
		for ( int ib = 0; ib < cmd_data.length; ib++ ) {
			cmd_data[ib] = 0;
		}

		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				int com = pixels[i * w + j];
				// darkness from the low nibbles of the pixel value
				int hi = (com >> 8) & 0x0F;
				int mid = (com >> 4) & 0x0F;
				int lo = (com >> 0) & 0x0F;
				int bw = (hi + mid + lo) / 3;
				if (bw < 0x08) {
					cmd_data[i * stride + j / 8] |= (0x01 << (7 - j % 8));
				}
			}
		}
		send_byte(cmd_data, cmd_data.length - 1);
	}

	@Override
	public void draw_text_box(double x, double y, int fontSize, int letterSpace, int width, String text) {
		// The text wraps within width pixels, and the image height is capped at 800 rows.
		Bitmap bitmap = get_text_image_multi_line(fontSize, letterSpace, width, text);

		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int stride = (w + 7) / 8;

		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

		send_str(String.format("", stride, h, (int)(x * 8), (int)(y * 8)));
		send_byte((byte)0x20);

		byte[] cmd_data = new byte[stride * h + 1];
		for ( int ib = 0; ib < cmd_data.length; ib++ ) {
			cmd_data[ib] = 0;
		}
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				int com = pixels[i * w + j];
				// darkness from the low nibbles of the pixel value
				int hi = (com >> 8) & 0x0F;
				int mid = (com >> 4) & 0x0F;
				int lo = (com >> 0) & 0x0F;
				int bw = (hi + mid + lo) / 3;
				if (bw < 0x08) {
					cmd_data[i * stride + j / 8] |= (0x01 << (7 - j % 8));
				}
			}
		}
		send_byte(cmd_data, cmd_data.length - 1);
	}

	@Override
	public void draw_barcode1d(double x, double y, String text, int widthbar, int height, String direct, boolean isPrintLabel) {
		String hpl_code = "";
		if (isPrintLabel == true) {
			hpl_code = "";
		}
		///-------------------------
		/// draw barcode
		///-------------------------
		send_str(String.format("", hpl_code, text, widthbar, height, (int)(x * 8), (int)(y * 8), direct));
	}

	@Override
	public void draw_barcode1d(double x, double y, String text, int widthbar, int height, String direct, boolean isPrintLabel,
			int labelType, int labelXPos, int labelYPos) {
		String hpl_code = "";
		if (isPrintLabel == true) {
			hpl_code = "";
		}
		// Label placement is turned on before the barcode and turned off after it, so later
		// barcodes are not affected.
		send_str("BARCODE-TEXT " + labelType + " " + labelXPos + " " + labelYPos + "\r\n");
		///-------------------------
		/// draw barcode
		///-------------------------
		send_str(String.format("", hpl_code, text, widthbar, height, (int)(x * 8), (int)(y * 8), direct));
		send_str("BARCODE-TEXT OFF\r\n");
	}

	@Override
	public void draw_barcode_PDF417(double x, double y, int AspectRatio, int rows, int columns, int bar, String data_encode,
			boolean isPrintLabel) {
		String hpl_code = "";
		if (isPrintLabel == true) {
			hpl_code = "";
		}

		// More than 6 rows forces ratio 6 whatever AspectRatio is; otherwise AspectRatio is capped
		// at 4, so rows 8 gives 6, and rows 5 with AspectRatio 7 gives 4.
		int ratio = (6 < rows) ? 6 : (4 < AspectRatio) ? 4 : AspectRatio;

		send_str(String.format("",
				hpl_code, (int)(x * 8), (int)(y * 8), ratio, rows, columns, bar));
		// The encoded data is sent as its own write between the command and the terminator.
		send_str(data_encode);
		send_str("");
	}

	@Override
	public void draw_barcode_QRcode(double x, double y, int bar, String data_encode, boolean isPrintLabel) {
		String hpl_code = "";
		if (isPrintLabel == true) {
			hpl_code = "";
		}

		// module size is limited to 10
		if (10 < bar) { bar = 10; }

		send_str(String.format("",
				hpl_code, (int)(x * 8), (int)(y * 8), 2 , bar, data_encode));
	}

	@Override
	public void draw_bitmap(double x, double y, Bitmap bmp, boolean islock) {

		draw_2bitmap(x, y, bmp, islock);
	}


	public void draw_2bitmap(double x, double y, Bitmap bmp, boolean islock) {
		// Images wider than 576 pixels are dropped without any output or error.
		if (bmp.getWidth() > 576) {
			return;
		}
		// islock selects the VCG command instead of CG.
		String direction = (islock == true) ? "VCG" : "CG";
		bitmap_converter(bmp);
		// Stride and height come from bmp itself, so the bits are read from the caller's bitmap.
		int stride = (bmp.getWidth() + 7) / 8;
		int h = bmp.getHeight();

		send_str(String.format("%s %d %d %d %d ", direction, stride, h, (int)(x * 8), (int)(y * 8)));
		send_byte((byte)0x20);

		int size = stride * h;
		byte[] cmd_data = new byte[size + 1];
		for ( int ib = 0; ib < size; ib++ ) {
			cmd_data[ib] = 0;
		}
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < bmp.getWidth(); j++) {
				// A pixel prints when its alpha is non-zero and its weighted brightness is under
				// 127; pure red gives 255 * 0.3 = 76.5 and prints, while pure green gives 150.45
				// and does not.
				int pixel = bmp.getPixel(j, i);
				// non-transparent pixel darker than mid grey
				if (((pixel >> 24) & 0xFF) > 0
						&& ((pixel >> 16) & 0xFF) * 0.3 + ((pixel >> 8) & 0xFF) * 0.59 + (pixel & 0xFF) * 0.11 < 127.0) {
					cmd_data[i * stride + j / 8] |= (0x01 << (7 - j % 8));
				}
			}
		}
		// Sends exactly stride * h bytes, leaving off the extra last byte of the array.
		send_byte(cmd_data, size);
	}

	public boolean drawGraphic(int x, int y, int width, int height, Bitmap bmp) {
		// Bytes per row rounded up: widths 1 to 8 give 1 and width 9 gives 2.
		int stride = (width - 1) / 8 + 1;
		// send at most 10240 bytes per block
		int block_lines = 10240 / stride;
		int block_count = (height - 1) / block_lines + 1;
		for (int block = 0; block < block_count; block++) {
			int start = block * block_lines;
			int end = start + block_lines;
			if (end > height) {
				end = height;
			}
			int lines = end - start;
			byte[] cmd_data = new byte[lines * stride];
			for (int i = start; i < end; i++) {
				for (int j = 0; j < width; j++) {
					int pixel = bmp.getPixel(j, i);
					if (((pixel >> 24) & 0xFF) > 0
							&& ((pixel >> 16) & 0xFF) * 0.3 + ((pixel >> 8) & 0xFF) * 0.59 + (pixel & 0xFF) * 0.11 < 127.0) {
						// Same bit layout as draw_2bitmap, with 0x80 shifted right instead of 0x01
						// shifted left.
						cmd_data[(i - start) * stride + j / 8] |= (0x80 >> (j % 8));
					}
				}
			}
			send_str(String.format("", stride, lines, x, y));
			send_byte((byte)0x20);
			send_byte(cmd_data, stride * lines);
		}
		// Returns true in every case; nothing from BluetoothSPP is checked.
		return true;
	}

	@Override
	public void draw_line(double x1, double y1, double x2, double y2, int width) {
		// Endpoints are multiplied by 8, while width is passed as given as the line thickness in
		// dots.
		send_str(String.format("LINE %d %d %d %d %d\r\n", (int)(x1 * 8), (int)(y1 * 8), (int)(x2 * 8), (int)(y2 * 8), width));
	}

	@Override
	public void draw_box(double x1, double y1, double x2, double y2, int width) {
		send_str(String.format("BOX %d %d %d %d %d\r\n", (int)(x1 * 8), (int)(y1 * 8), (int)(x2 * 8), (int)(y2 * 8), width));
	}

	@Override
	public void goto_mark_left() {
		// A single control byte with no command text or line end.
		send_byte((byte)0x0C);
	}

	@Override
	public void goto_mark_right() {
		send_byte((byte)0x0E);
	}

	@Override
	public void goto_mark_label() {
		send_byte(new byte[] { });
	}

	@Override
	public byte get_state(int timeOut) {
		byte ErrorCode = -1;
		byte[] temp_data = new byte[3];
		// Flushing first keeps stale bytes from being read as the reply.
		BluetoothSPP.SPPFlush();

		// All 3 bytes of the array are sent, including the third byte, which stays zero.
		temp_data[0] = 0x1D;
		temp_data[1] = (byte)0x99;

		send_byte(temp_data);

		int nLen = 3;
		byte[] readData = new byte[nLen];
		// The reply must be 3 bytes within timeOut, with the status in the last byte.
		boolean bSuc = BluetoothSPP.readState(readData, 0, nLen, timeOut);
		if(bSuc) {
			// Each branch ORs in a bit already set in the status byte, so ErrorCode equals
			// readData[2]; -1 is returned only when the read fails.
			if((readData[2] & 0x01) != 0) {
				ErrorCode = (byte)(0x01 | readData[2]);
				MessageError = "";
			}
			else if((readData[2] & 0x02) != 0) {
				ErrorCode = (byte)(0x02 | readData[2]);
				MessageError = "";
			}
			else if((readData[2] & 0x04) != 0) {
				ErrorCode = (byte)(0x04 | readData[2]);
				MessageError = "";
			}
			else {
				ErrorCode = (byte)(0x00 | readData[2]);
				MessageError = "";
			}
		}
		else {
			ErrorCode = -1;
		}
		return ErrorCode;
	}

	/// <summary>
	/// generate image by text
	/// </summary>
	/// <param name="fsize">font size</param>
	/// <param name="text">strings</param>
	/// <param name="bLine">underline</param>
	/// <returns>image</returns>
	private Bitmap get_text_image(int fsize, String text, boolean bLine) {
		// Text is drawn on a white 576 x 300 canvas with its baseline at y = fsize, then cropped.
		final int _LCDWIDTH = 576;
		final int _LCDHEIGHT = 300;

		int len = text.length();

		Bitmap bmp = Bitmap.createBitmap(_LCDWIDTH, _LCDHEIGHT, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);

		canvas.drawColor(Color.WHITE);

		_paint.setColor(Color.BLACK);
		// The underline flag stays on the shared paint, so the two-argument overload later draws
		// underlined text after this is called with true.
		_paint.setUnderlineText(bLine);

		_paint.setTextSize(fsize);

		Rect bounds = new Rect();
		_paint.getTextBounds(text, 0, text.length(), bounds);

		int nwith_text = Math.min(bounds.width() + 7, _LCDWIDTH);

		canvas.drawText(text, 0, fsize, _paint);

		// Width is the text width plus 7, capped at 576; height is bounds.height() - bounds.top,
		// so bounds from -20 to 5 give 25 + 20 = 45 rows, capped at 300.
		return Bitmap.createBitmap(bmp, 0, 0, nwith_text, Math.min(bounds.height() - bounds.top, _LCDHEIGHT));
	}

	private Bitmap get_text_image(int fsize, String text) {
		final int _LCDWIDTH = 576;
		final int _LCDHEIGHT = 300;

		int len = text.length();

		Bitmap bmp = Bitmap.createBitmap(_LCDWIDTH, _LCDHEIGHT, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);

		canvas.drawColor(Color.WHITE);

		_paint.setColor(Color.BLACK);

		_paint.setTextSize(fsize);

		Rect bounds = new Rect();
		_paint.getTextBounds(text, 0, text.length(), bounds);

		int nwith_text = Math.min(bounds.width() + 7, _LCDWIDTH);

		canvas.drawText(text, 0, fsize, _paint);

		// Uses the shared paint, so the typeface from set_font_style and any earlier underline
		// flag apply here.
		return Bitmap.createBitmap(bmp, 0, 0, nwith_text, Math.min(bounds.height() - bounds.top, _LCDHEIGHT));
	}

	private Bitmap gray2Binary(Bitmap graymap) {
		int width = graymap.getWidth(), height = graymap.getHeight()
				,red, green, blue, alpha, gray, bb=0;
		boolean over = false;
		Bitmap binarymap = graymap.copy(Bitmap.Config.ARGB_8888, true);

		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				int currentColor = binarymap.getPixel(i, j);
				//get alpha of color
				alpha = currentColor & 0xff000000;
				red = (currentColor & 0x00ff0000) >> 16;
				green = (currentColor & 0x0000ff00) >> 8;
				blue = currentColor & 0x000000ff;

				// Weighted brightness; 200 or less counts as dark.
				gray =(int)((float)red * 0.3 + (float)green * 0.59 + (float)blue * 0.11);
				bb=255;
				// dark pixels alternate between black and white
				if (gray <= 200 && over == false) {
					over = true;
					bb=0;
				}
				else {
					over = false;
				}

				red = bb << 16;
				green = bb << 8;
				blue = bb;
				// Alpha is kept; only red, green and blue are replaced with 0 or 255.
				currentColor = alpha | red | green | blue;
				binarymap.setPixel(i, j, currentColor);
			}
		}
		return binarymap;
	}

	private Bitmap get_text_image_multi_line(int fsize, int letterSpace, int w, String text) {
		TextPaint pt = new TextPaint();

		// Canvas is w wide and 800 tall, so text past 800 rows is cut off.
		Bitmap bmp = Bitmap.createBitmap(w, 800, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);

		canvas.drawColor(Color.WHITE);
		canvas.save();

		_paint.setColor(Color.BLACK);

		pt.setColor(Color.BLACK);
		pt.setTextSize(fsize);
		pt.setStyle(_paint.getStyle());

		// Style and typeface are copied from the shared paint, so set_font_style applies to text
		// boxes too.
		pt.setTypeface(_paint.getTypeface());

		// letterSpace is passed to StaticLayout as spacingAdd, which adds that many pixels between
		// lines; includepad is true.
		StaticLayout sl = new StaticLayout(text, pt, w, Layout.Alignment.ALIGN_NORMAL, 1f, letterSpace, true);

		sl.draw(canvas);

		return Bitmap.createBitmap(bmp, 0, 0, w, Math.min(sl.getHeight(), 800));
	}

	/**
	 * Pads the bitmap width to a multiple of 8 and converts it to grayscale.
	 */
	private Bitmap bitmap_converter(Bitmap bmp) {
		// Width is rounded up to a multiple of 8, so 100 becomes 104.
		int w = (bmp.getWidth() + 7) / 8 * 8;
		Bitmap rb = Bitmap.createBitmap(w, bmp.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(rb);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 turns the bitmap gray.
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		canvas.drawBitmap(bmp, 0,0, paint);

		return rb;
	}

	///// <summary>
	///// Send command
	///// </summary>
	@Override
	public void send_str(String text) {
		try {
			// Uses GBK for both the count and the write; if the encoding is not available, the
			// stack trace is printed and that write is skipped.
			CountBTData += (text.getBytes("GBK").length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			BluetoothSPP.SPPWrite(text.getBytes("GBK"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the first size bytes in 1024-byte chunks, pausing 100 ms after each full chunk and 50
	 * ms after the rest; 2500 bytes go as 1024, 1024 and 452 with 250 ms of pauses. size larger
	 * than data.length makes arraycopy throw.
	 */
	private void send_byte(byte[] data, int size) {
		CountBTData += (size);
		int size_left = size - 0 ;
		size = 0;
		int buf_size = 1024;
		while(size_left >= buf_size) {
			byte[] temp_data = new byte[buf_size];
			System.arraycopy(data, size, temp_data, 0, buf_size);
			size += buf_size;
			size_left -= buf_size;
			BluetoothSPP.SPPWrite(temp_data);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (size_left > 0) {
			byte[] temp_data = new byte[size_left];
			System.arraycopy(data, size, temp_data, 0, size_left);
			BluetoothSPP.SPPWrite(temp_data);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void send_byte(byte[] data) {
		// Writes the whole array at once, with no chunking or pause.
		CountBTData += (data.length);
		BluetoothSPP.SPPWrite(data);
	}

	private void send_byte(byte data) {
		// Counts and writes one byte.
		CountBTData++;
		BluetoothSPP.SPPWrite(new byte[] { data });
	}
}
