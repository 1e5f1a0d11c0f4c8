/*
 * Encodes page-mode drawing operations as byte commands and sends each one through sendCommand.
 * Nearly every command starts with 0x1c 0x4c and then a letter that picks the operation. Most
 * coordinates and sizes go out as two bytes, low byte (value % 256) first and then the high byte
 * (value / 256). The two text methods send a header, then the string through printContent, then a
 * single zero byte. printerState is the only method that reads back: it sends a query with
 * sendCommand and then reads the reply with readCommand.
 */
package com.belnonex.printersdk.modelImpl;

import android.graphics.Bitmap;
import android.os.Handler;

import com.belnonex.printersdk.model.LPKPrinterPageModel;

import java.io.UnsupportedEncodingException;

public class LPKWifiPrinterPageImpl extends LPKWifiPrinterImpl implements LPKPrinterPageModel {
    static byte indexCode;
    private static final boolean ER_INTERRUPT = false;
    private static final boolean ER_COMMRANGE = false;

    public LPKWifiPrinterPageImpl(Handler handler) {
        super(handler);
    }

    @Override
    public void Page_create(int cols, int rows) {
        // The 0x70 command carries the page size, with cols and rows split into low and high
        // bytes: cols 576 becomes 0x40, 0x02. Only the low 16 bits of each value reach the device.
        byte buffer[] = {0x1c, 0x4c, 0x70, (byte) (cols % 256), (byte) (cols / 256),
                (byte) (rows % 256), (byte) (rows / 256), 0};
        sendCommand(buffer);
    }

    @Override
    public void Page_print(int x, int y) {
        // Unlike the other commands, x and y go out as single bytes, so only their low 8 bits are
        // sent: an x of 300 arrives as 44.
        byte buffer[] = {0x1c, 0x4c, 0x6f, (byte) x, (byte) y, 0, 0};
        sendCommand(buffer);
    }

    @Override
    public void Page_drawLine(int xStart, int yStart, int xEnd, int yEnd, int lineWidth) {
        // Sends 13 bytes: the line width as one byte, a constant 1, then the start and end points
        // as four low/high coordinate pairs.
        byte buffer[] = {0x1c, 0x4c, 0x6c, (byte) lineWidth, 1, (byte) (xStart % 256),
                (byte) (xStart / 256), (byte) (yStart % 256), (byte) (yStart / 256),
                (byte) (xEnd % 256), (byte) (xEnd / 256), (byte) (yEnd % 256), (byte) (yEnd / 256)};
        sendCommand(buffer);
    }

    @Override
    public void Page_drawLine(int xStart, int yStart, int xEnd, int yEnd) {
        // Identical to the five-argument overload, except that the width byte is fixed at 2.
        byte buffer[] = {0x1c, 0x4c, 0x6c, 2, 1, (byte) (xStart % 256),
                (byte) (xStart / 256), (byte) (yStart % 256), (byte) (yStart / 256),
                (byte) (xEnd % 256), (byte) (xEnd / 256), (byte) (yEnd % 256), (byte) (yEnd / 256)};
        sendCommand(buffer);
    }

    @Override
    public void Page_setTextBox(int x, int y, int width, int height, String text, int font, int align, int linespace, boolean isBold, boolean isUnderline)
            throws UnsupportedEncodingException {
        // size_byte starts at 0, and style_byte carries the font's base style value. A font
        // outside 1 to 7 leaves both at 0, which matches font 2.
        int size_byte = 0;
        byte style_byte = 0;
        byte command1[] = new byte[13];
        command1[0] = 0x1c;
        command1[1] = 0x4c;
        command1[2] = 0x54;
        command1[3] = (byte) (x % 256);
        command1[4] = (byte) (x / 256);
        command1[5] = (byte) (y % 256);
        command1[6] = (byte) (y / 256);
        command1[7] = (byte) (width % 256);
        command1[8] = (byte) (width / 256);
        command1[9] = (byte) (height % 256);
        command1[10] = (byte) (height / 256);
        command1[11] = 0;
        command1[12] = 0;
        // Fonts 1, 2 and 3 set only the size value (16, 0 or 32). Fonts 4 to 7 also set a style of
        // 10 or 15, paired with size 0 or 32.
        if (font == 1) {
            size_byte = 16;
        } else if (font == 2) {
            size_byte = 0;
        } else if (font == 3) {
            size_byte = 32;
        } else if (font == 4) {
            size_byte = 0;
            style_byte = (byte) 10;
        } else if (font == 5) {
            size_byte = 32;
            style_byte = (byte) 10;
        } else if (font == 6) {
            size_byte = 0;
            style_byte = (byte) 15;
        } else if (font == 7) {
            size_byte = 32;
            style_byte = (byte) 15;
        }
        int tempByte;
        // The alignment goes into the top two bits of style_byte (0x40, 0x80, 0xC0), and any other
        // align value is treated as 0. Example: font 5 with align 2 gives 10 | 0x80 = 0x8A.
        if (align == 0) {
            tempByte = style_byte | 0;
        } else if (align == 1) {
            tempByte = style_byte | 0x40;
        } else if (align == 2) {
            tempByte = style_byte | 0x80;
        } else if (align == 3) {
            tempByte = style_byte | 0xC0;
        } else {
            tempByte = style_byte | 0;
        }
        style_byte = (byte) tempByte;
        // Flags go into the low bits of size_byte: a nonzero linespace sets 0x02, bold sets 0x01,
        // and underline sets 0x04. Example: font 3 with bold and underline gives 32 | 1 | 4 =
        // 0x25.
        if (linespace != 0) {
            size_byte = (byte) (size_byte | 0x02);
        }
        if (isBold) {
            size_byte = (byte) (size_byte | 0x01);
        }
        if (isUnderline) {
            size_byte = (byte) (size_byte | 0x04);
        }
        command1[11] = (byte) size_byte;
        command1[12] = style_byte;
        // Three separate sends make up one text box: the 13-byte header with its box geometry, the
        // text through printContent, and a zero byte that follows the text.
        sendCommand(command1);
        printContent(text);
        byte buffertail[] = {0};
        sendCommand(buffertail);
    }

    @Override
    public void Page_Area_Reverse(int x, int y, int width, int height, boolean state) {
        byte buffer[] = {0x1c, 0x4c, 0x72, (byte) (x % 256), (byte) (x / 256),
                (byte) (y % 256), (byte) (y / 256), (byte) (width % 256), (byte) (width / 256),
                (byte) (height % 256), (byte) (height / 256), 0};
        // The byte at index 11 is 1 to reverse the area and 0 otherwise. An extra lone zero byte
        // is then sent as its own write.
        if (state) {
            buffer[11] = 1;
        } else {
            buffer[11] = 0;
        }
        sendCommand(buffer);
        byte buffertail[] = {0};
        sendCommand(buffertail);
    }
    @Override
    public void Page_setText(int x, int y, String text, int font, int align, int linespace, boolean isBold, boolean isUnderline)
            throws UnsupportedEncodingException {
        int size_byte = 0;
        byte style_byte = 0;
        // Uses the same font, alignment and flag encoding as Page_setTextBox, but with no width or
        // height. The header is therefore 9 bytes, with the size byte at index 7 and the style
        // byte at index 8.
        byte command1[] = {0x1c, 0x4c, 0x74, (byte) (x % 256), (byte) (x / 256),
                (byte) (y % 256), (byte) (y / 256), 0, 0};
        if (font == 1) {
            size_byte = 16;
        } else if (font == 2) {
            size_byte = 0;
        } else if (font == 3) {
            size_byte = 32;
        } else if (font == 4) {
            size_byte = 0;
            style_byte = (byte) 10;
        } else if (font == 5) {
            size_byte = 32;
            style_byte = (byte) 10;
        } else if (font == 6) {
            size_byte = 0;
            style_byte = (byte) 15;
        } else if (font == 7) {
            size_byte = 32;
            style_byte = (byte) 15;
        }
        int tempByte;
        if (align == 0) {
            tempByte = style_byte | 0;
        } else if (align == 1) {
            tempByte = style_byte | 0x40;
        } else if (align == 2) {
            tempByte = style_byte | 0x80;
        } else if (align == 3) {
            tempByte = style_byte | 0xC0;
        } else {
            tempByte = style_byte | 0;
        }
        style_byte = (byte) tempByte;
        if (linespace != 0) {
            size_byte = (byte) (size_byte | 0x02);
        }
        if (isBold) {
            size_byte = (byte) (size_byte | 0x01);
        }
        if (isUnderline) {
            size_byte = (byte) (size_byte | 0x04);
        }
        command1[7] = (byte) size_byte;
        command1[8] = style_byte;
        sendCommand(command1);
        printContent(text);
        byte buffertail[] = {0};
        sendCommand(buffertail);
    }

    @Override
    public void Page_drawBar(int x, int y, String content, int type, int scale, int ratio, int height)
            throws UnsupportedEncodingException {
        int i;
        // The array holds an 11-byte header plus up to 511 data bytes. The full 522 bytes are
        // always sent, so unused space goes out as trailing zeros. Index 10 holds the data length
        // as one byte, so any length above 255 wraps.
        byte buffer[] = new byte[522];
        buffer[0] = 0x1c;
        buffer[1] = 0x4c;
        buffer[2] = 0x62;
        buffer[3] = (byte) (x % 256);
        buffer[4] = (byte) (x / 256);
        buffer[5] = (byte) (y % 256);
        buffer[6] = (byte) (y / 256);
        // A barcode type outside 0 to 8 is replaced by 1.
        if (type >= 0 && type <= 8) {
            buffer[7] = (byte) type;
        } else {
            buffer[7] = 0x01;
        }
        // scale % 4 fills the top two bits and ratio is ORed into the low bits. Example: scale 2
        // with ratio 3 gives 0x83, while scale 5 behaves like scale 1 and gives 0x40 | ratio.
        buffer[8] = (byte) ((scale % 4) * 64 | ratio);
        buffer[9] = (byte) height;
        // If GB2312 is unavailable, getBytes throws UnsupportedEncodingException to the caller
        // before anything is sent.
        byte temp[] = content.getBytes("GB2312");
        int nBufferLength = temp.length;
        // Type 1 splits the content into runs. When the content is longer than 4 bytes it starts
        // in set C if the first four bytes pass isnum, and in set B otherwise. Inside the loop,
        // set C keeps packing while the next two bytes pass isnum and switches to B otherwise. Set
        // B switches to C only when at least four bytes remain and all four pass isnum.
        if (type == 1) {
            // "{B" / "{C" select the code set; in set C each pair of digits is packed into one byte
            byte temp_barcode[] = new byte[256];
            int nindex = 0;
            // Content of 4 bytes or fewer is sent entirely in set B. Example: "1234" becomes { B 1
            // 2 3 4, six bytes in all.
            if (nBufferLength > 4) {
                int index;
                boolean isCodeB;
                if (isnum(temp[0]) && isnum(temp[1]) && isnum(temp[2]) && isnum(temp[3])) {
                    temp_barcode[nindex++] = 0x7b;
                    temp_barcode[nindex++] = 67;
                    temp_barcode[nindex++] = seta2c(temp[0], temp[1]);
                    temp_barcode[nindex++] = seta2c(temp[2], temp[3]);
                    index = 4;
                    isCodeB = false;
                } else {
                    temp_barcode[nindex++] = 0x7b;
                    temp_barcode[nindex++] = 66;
                    temp_barcode[nindex++] = temp[0];
                    index = 1;
                    isCodeB = true;
                }
                while (index < nBufferLength) {
                    // remain decides how far to look ahead. With 2 or 3 bytes left, set B copies
                    // two bytes, and any third byte is handled on the next pass. Trace for
                    // "12345": {C, pair 12, pair 34, then one byte remains in C, so it becomes {B
                    // 5, seven bytes in all.
                    int remain = nBufferLength - index;
                    if (remain == 1) {
                        if (isCodeB) {
                            temp_barcode[nindex++] = temp[index++];
                        } else {
                            temp_barcode[nindex++] = 0x7b;
                            temp_barcode[nindex++] = 66;
                            temp_barcode[nindex++] = temp[index++];
                            isCodeB = true;
                        }
                    } else if (remain == 2) {
                        if (isCodeB) {
                            temp_barcode[nindex++] = temp[index++];
                            temp_barcode[nindex++] = temp[index++];
                        } else if (isnum(temp[index]) && isnum(temp[index + 1])) {
                            temp_barcode[nindex++] = seta2c(temp[index], temp[index + 1]);
                            index += 2;
                        } else {
                            temp_barcode[nindex++] = 0x7b;
                            temp_barcode[nindex++] = 66;
                            temp_barcode[nindex++] = temp[index++];
                            temp_barcode[nindex++] = temp[index++];
                            isCodeB = true;
                        }
                    } else if (remain == 3) {
                        if (isCodeB) {
                            temp_barcode[nindex++] = temp[index++];
                            temp_barcode[nindex++] = temp[index++];
                        } else if (isnum(temp[index]) && isnum(temp[index + 1])) {
                            temp_barcode[nindex++] = seta2c(temp[index], temp[index + 1]);
                            index += 2;
                        } else {
                            temp_barcode[nindex++] = 0x7b;
                            temp_barcode[nindex++] = 66;
                            temp_barcode[nindex++] = temp[index++];
                            isCodeB = true;
                        }
                    } else {
                        if (isCodeB) {
                            if (isnum(temp[index]) && isnum(temp[index + 1]) && isnum(temp[index + 2]) && isnum(temp[index + 3])) {
                                temp_barcode[nindex++] = 0x7b;
                                temp_barcode[nindex++] = 67;
                                temp_barcode[nindex++] = seta2c(temp[index], temp[index + 1]);
                                temp_barcode[nindex++] = seta2c(temp[index + 2], temp[index + 3]);
                                index += 4;
                                isCodeB = false;
                            } else {
                                temp_barcode[nindex++] = temp[index++];
                            }
                        } else if (isnum(temp[index]) && isnum(temp[index + 1])) {
                            temp_barcode[nindex++] = seta2c(temp[index], temp[index + 1]);
                            index += 2;
                        } else {
                            temp_barcode[nindex++] = 0x7b;
                            temp_barcode[nindex++] = 66;
                            temp_barcode[nindex++] = temp[index++];
                            isCodeB = true;
                        }
                    }
                }
            } else {
                temp_barcode[nindex++] = 0x7b;
                temp_barcode[nindex++] = 66;
                for (int index = 0; index < nBufferLength; index++) {
                    temp_barcode[nindex++] = temp[index];
                }
            }
            // The byte count after encoding, including the set switches, replaces the raw content
            // length in the header.
            buffer[10] = (byte) nindex;
            for (i = 0; i < nindex; i++) {
                buffer[i + 11] = temp_barcode[i];
            }
            sendCommand(buffer);
        } else {
            // Other barcode types are copied byte for byte after the header, with no encoding.
            buffer[10] = (byte) nBufferLength;
            for (i = 0; i < nBufferLength; i++) {
                buffer[i + 11] = temp[i];
            }
            sendCommand(buffer);
        }
    }

    @Override
    public void Page_printQrCode(int x, int y, int rate, int pscale, int no, String content) {
        int temp;
        byte size_byte = 0;
        // rate 1, 2 or 3 fills the top two bits of size_byte. Any other rate leaves it 0.
        if (rate == 1) {
            temp = 64;
            size_byte = (byte) temp;
        } else if (rate == 2) {
            temp = 128;
            size_byte = (byte) temp;
        } else if (rate == 3) {
            temp = 192;
            size_byte = (byte) temp;
        }
        try {
            byte temp_content[] = content.getBytes("GB2312");
            int nLength = temp_content.length;
            // The 12-byte header uses the same 0x42 operation as Page_printPDF417 but sets index 7
            // to 2. Index 9 is (no << 6) + pscale: no 1 with pscale 5 gives 69. The content length
            // follows in two bytes, and the content itself is sent as a second write.
            byte buffer[] = {0x1c, 0x4c, 0x42, (byte) (x % 256), (byte) (x / 256),
                    (byte) (y % 256), (byte) (y / 256), 2, size_byte,
                    (byte) ((no << 6) + pscale), (byte) (nLength % 256), (byte) (nLength / 256)};
            sendCommand(buffer);
            sendCommand(temp_content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Page_printPDF417(int x, int y, int rate, int pscale, String content) {
        // The mapping matches Page_printQrCode: rate 1, 2 or 3 becomes 0x40, 0x80 or 0xC0, and
        // anything else becomes 0.
        byte size_byte = 0;
        if (rate == 1) {
            size_byte = 0x40;
        } else if (rate == 2) {
            size_byte = (byte) 0x80;
        } else if (rate == 3) {
            size_byte = (byte) 0xc0;
        }
        try {
            byte temp_content[] = content.getBytes("GB2312");
            int nLength = temp_content.length;
            // Index 7 is 0 here rather than 2, and index 9 carries pscale alone.
            byte buffer[] = {0x1c, 0x4c, 0x42, (byte) (x % 256), (byte) (x / 256),
                    (byte) (y % 256), (byte) (y / 256), 0, size_byte,
                    (byte) (pscale), (byte) (nLength % 256), (byte) (nLength / 256)};
            sendCommand(buffer);
            sendCommand(temp_content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void Page_printBitmap(int x, int y, Bitmap bmp) {
        int cols = bmp.getWidth();
        int rows = bmp.getHeight();
        int len = 0, temp = 0;
        // Each row takes the pixel width divided by 8, rounded up, in bytes. A 100-pixel-wide
        // bitmap gives 13 bytes per row, with the last 4 bits as padding.
        if (cols % 8 != 0)
            temp = cols / 8 + 1;
        else
            temp = cols / 8;
        // The header gives the byte width and row count. The raster is then sent as one separate
        // write.
        byte buffer[] = {0x1c, 0x4c, 0x6d, (byte) (x % 256), (byte) (x / 256),
                (byte) (y % 256), (byte) (y / 256), (byte) (temp % 256), (byte) (temp / 256),
                (byte) (rows % 256), (byte) (rows / 256), 0};
        sendCommand(buffer);
        int p = 0;
        len = temp;
        temp = temp * rows;
        byte data[] = new byte[temp];
        byte value = 0;
        int width = 0;
        // Each output byte packs 8 pixels from left to right, with column q*8+i setting bit 0x80
        // >> i. Padding columns past cols keep color 0, so they stay blank.
        for (p = 0; p < rows; p++) {
            for (int q = 0; q < len; q++) {
                for (int i = 0; i < 8; i++) {
                    int color = 0;
                    width = q * 8 + i;
                    if (width < cols)
                        color = bmp.getPixel(width, p);
                    // white and fully transparent pixels stay blank
                    if (color != 0xffffffff && color != 0)
                        value |= (byte) ((0x80) >> i);
                }
                // The raster is stored row by row at p * len + q, and value is cleared after each
                // stored byte so bits do not carry into the next one.
                data[p * len + q] = value;
                value = 0;
            }
        }
        sendCommand(data);
    }

    public byte printerState(int mTimeout) {
        // A null reply returns -1. Otherwise the result is the first reply byte unchanged, because
        // each branch only ORs in a bit it has just found set. A device byte of 0xFF therefore
        // also reads as -1.
        byte response = -1;
        byte state = -1;
        byte temp[] = new byte[3];
        temp[0] = 0x1d; // GS
        temp[1] = 0x4a; // J
        temp[2] = 0X02; // n=2
        sendCommand(temp);
        byte responseBuff[] = readCommand();
        if (null == responseBuff) {
            response = -1;
        } else {
            response = responseBuff[0];
            if ((response & 0x01) != 0) {
                response |= 0x01;
            }
            else if ((response & 0x02) != 0) {
                response |= 0x02;
            }
            else if (((response & 0x04) != 0)) {
                response |= 0x04;
            }
            else
            {
                response |= 0;
            }
            state = response;
        }
        return state;
    }
}
