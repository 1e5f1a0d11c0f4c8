/*
 * Builds page-mode printer commands for a Bluetooth printer and passes them as raw bytes to the
 * inherited sendCommand. Each command starts with 0x1c 0x4c followed by an opcode byte, then fixed
 * parameters. Coordinates and sizes are written as two bytes, low byte first (value % 256, then
 * value / 256). Text methods send a header, then the text through printContent, then a single 0x00
 * byte. The barcode, QR, PDF417 and bitmap methods turn their input into bytes inside this class
 * before sending. None of the methods reads or changes shared fields, so each call stands alone.
 */
package com.belnonex.printersdk.modelImpl;

import android.graphics.Bitmap;
import android.os.Handler;

import com.belnonex.printersdk.model.LPKPrinterPageModel;

import java.io.UnsupportedEncodingException;

public class LPKBluetoothPrinterPageImpl extends LPKBluetoothPrinterImpl implements LPKPrinterPageModel {
    static byte indexCode = 0;
    private static final boolean ER_INTERRUPT = false;
    private static final boolean ER_COMMRANGE = false;

    /**
     * The body is empty, so only the implicit no-argument superclass constructor runs and the
     * handler argument is not kept here.
     */
    public LPKBluetoothPrinterPageImpl(Handler handler) {

    }

    @Override
    public void Page_create(int width, int height) {
        // Opcode 0x70 gives the page size. For example, width 384 becomes bytes 0x80 0x01 and
        // height 200 becomes 0xc8 0x00, followed by a trailing 0x00.
        byte[] command = new byte[8];
        command[0] = 0x1c;
        command[1] = 0x4c;
        command[2] = 0x70;
        command[3] = (byte) (width % 256);
        command[4] = (byte) (width / 256);
        command[5] = (byte) (height % 256);
        command[6] = (byte) (height / 256);
        command[7] = 0x00;
        sendCommand(command);
    }


    @Override
    public void Page_print(int copies, int space) {
        // Copies and space take one byte each, so the cast keeps only the low 8 bits; 300 copies
        // would be sent as 44.
        byte[] command = new byte[7];

        command[0] = 0x1c;
        command[1] = 0x4c;
        command[2] = 0x6f;
        command[3] = (byte) copies;
        command[4] = (byte) space;
        command[5] = 0x00;
        command[6] = 0x00;

        sendCommand(command);
    }

    @Override
    public void Page_drawLine(int startx, int starty, int endx, int endy, int lineWidth) {
        // Opcode 0x6c carries the line width in one byte and a fixed 0x01 in byte 4. The four
        // coordinates follow, each as a low/high byte pair.
        byte[] command = new byte[13];

        command[0] = 0x1c;
        command[1] = 0x4c;
        command[2] = 0x6c;
        command[3] = (byte) lineWidth;
        command[4] = (byte) 0x01;
        command[5] = (byte) (startx % 256);
        command[6] = (byte) (startx / 256);
        command[7] = (byte) (starty % 256);
        command[8] = (byte) (starty / 256);
        command[9] = (byte) (endx % 256);
        command[10] = (byte) (endx / 256);
        command[11] = (byte) (endy % 256);
        command[12] = (byte) (endy / 256);

        sendCommand(command);
    }

    @Override
    public void Page_drawLine(int startx, int starty, int endx, int endy) {
        // This overload only supplies a default line width of 2 to the five-argument version.
        this.Page_drawLine(startx, starty, endx, endy, 2);
    }



    @Override
    public void Page_setTextBox(int x, int y, int width, int height, String data, int fontsize, int angle, int spacing, boolean bold, boolean italic) throws UnsupportedEncodingException {
        // The header carries the box origin and size. Bytes 11 and 12 are placeholders that are
        // filled with the style and magnify bytes computed below.
        byte[] command = new byte[13];

        command[0] = 0x1c;
        command[1] = 0x4c;
        command[2] = 0x54;
        command[3] = (byte) (x % 256);
        command[4] = (byte) (x / 256);
        command[5] = (byte) (y % 256);
        command[6] = (byte) (y / 256);

        command[7] = (byte) (width % 256);
        command[8] = (byte) (width / 256);
        command[9] = (byte) (height % 256);
        command[10] = (byte) (height / 256);

        command[11] = 0x00;
        command[12] = 0x00;
        // size: 字体/样式位, magnify: 放大倍数与旋转角度位
        byte size = 00;
        byte magnify = 00;
        // A fontsize that is not listed, such as 2, leaves both size and magnify at zero. Sizes 4
        // and 6 set only the magnify value, and sizes 5 and 7 add the 0x20 size bit to those same
        // magnify values.
        if (fontsize == 1) {
            size = 0x10;
        } else if (fontsize == 3) {
            size = 0x20;
        } else if (fontsize == 4) {
            magnify = 0x0a;
        } else if (fontsize == 5) {
            size = 0x20;
            magnify = 0x0a;
        } else if (fontsize == 6) {
            magnify = 0x0f;
        } else if (fontsize == 7) {
            size = 0x20;
            magnify = 0x0f;
        }
        // The angle code uses the top two bits of magnify, so it never overlaps the 0x0a or 0x0f
        // values set above.
        if (angle == 1) {
            magnify |= 0x40;
        } else if (angle == 2) {
            magnify |= 0x80;
        } else if (angle == 3) {
            magnify |= 0xc0;
        }
        // Worked case: fontsize 5, angle 1, bold true and italic false gives size 0x20|0x01 = 0x21
        // and magnify 0x0a|0x40 = 0x4a.
        if (spacing != 0) size |= 0x02;
        if (bold == true) size |= 0x01;
        if (italic == true) size |= 0x04;
        command[11] = size;
        command[12] = magnify;
        sendCommand(command);

        // The text must follow its header, and the closing 0x00 must come after the text. Sending
        // these in a different order would split the text from its box settings.
        printContent(data);
        sendCommand(new byte[]{0x00});
    }

    @Override
    public void Page_Area_Reverse(int x, int y, int width, int height, boolean isreverse) {
        // Opcode 0x72 marks a rectangle given by origin and size. The last byte is 0x01 to reverse
        // the area or 0x00 otherwise.
        byte[] command = new byte[12];
        command[0] = 0x1c;
        command[1] = 0x4c;
        command[2] = 0x72;
        command[3] = (byte) (x % 256);
        command[4] = (byte) (x / 256);
        command[5] = (byte) (y % 256);
        command[6] = (byte) (y / 256);
        command[7] = (byte) (width % 256);
        command[8] = (byte) (width / 256);
        command[9] = (byte) (height % 256);
        command[10] = (byte) (height / 256);
        if (isreverse) command[11] = (byte) 0x01;
        else command[11] = (byte) 0x00;
        sendCommand(command);
        // A single 0x00 is sent after the rectangle command, the same way the text commands end.
        sendCommand(new byte[]{0x00});
    }

    @Override
    public void Page_setText(int x, int y, String data, int fontsize, int angle, int spacing, boolean bold, boolean italic) throws UnsupportedEncodingException {
        // Opcode 0x74 places text at a point with no box, so the style bytes sit at offsets 7 and
        // 8 instead of 11 and 12. They are built with the same mapping as Page_setTextBox.
        byte[] command = new byte[9];

        command[0] = 0x1c;
        command[1] = 0x4c;
        command[2] = 0x74;
        command[3] = (byte) (x % 256);
        command[4] = (byte) (x / 256);
        command[5] = (byte) (y % 256);
        command[6] = (byte) (y / 256);
        command[7] = (byte) 0x00;
        command[8] = (byte) 0x00;
        // size: 字体/样式位, magnify: 放大倍数与旋转角度位
        byte size = 00;
        byte magnify = 00;
        if (fontsize == 1) {
            size = 0x10;
        } else if (fontsize == 3) {
            size = 0x20;
        } else if (fontsize == 4) {
            magnify = 0x0a;
        } else if (fontsize == 5) {
            size = 0x20;
            magnify = 0x0a;
        } else if (fontsize == 6) {
            magnify = 0x0f;
        } else if (fontsize == 7) {
            size = 0x20;
            magnify = 0x0f;
        }
        if (angle == 1) {
            magnify |= 0x40;
        } else if (angle == 2) {
            magnify |= 0x80;
        } else if (angle == 3) {
            magnify |= 0xc0;
        }
        if (spacing != 0) size |= 0x02;
        if (bold == true) size |= 0x01;
        if (italic == true) size |= 0x04;
        command[7] = size;
        command[8] = magnify;
        sendCommand(command);

        printContent(data);
        sendCommand(new byte[]{0x00});
    }

    @Override
    public void Page_drawBar(int x, int y, String data, int barcodetype, int nnw, int hriPosition, int height) throws UnsupportedEncodingException {
        // The fixed 522-byte buffer holds an 11-byte header plus up to 511 data bytes. The whole
        // array is sent even when the data is shorter, so the unused tail goes out as zeros.
        byte[] bmpcommand = new byte[522];
        bmpcommand[0] = 0x1c;
        bmpcommand[1] = 0x4c;
        bmpcommand[2] = 0x62;
        bmpcommand[3] = (byte) (x % 256);
        bmpcommand[4] = (byte) (x / 256);
        bmpcommand[5] = (byte) (y % 256);
        bmpcommand[6] = (byte) (y / 256);
        // Barcode types outside 0..8 are written as type 1 in the command.
        if (barcodetype >= 0 && barcodetype <= 8) bmpcommand[7] = (byte) (barcodetype);
        else bmpcommand[7] = 1;
        // nnw % 4 fills the top two bits and hriPosition is ORed into the rest. For example, nnw 2
        // with hriPosition 1 gives 128|1 = 0x81.
        bmpcommand[8] = (byte) ((nnw % 4) * 64 | hriPosition);
        bmpcommand[9] = (byte) (height);
        // Throws UnsupportedEncodingException to the caller if GB2312 is not available, before
        // anything is sent.
        byte[] value = data.getBytes("GB2312");
        int size = value.length;
        if (barcodetype == 1) {
            // CODE128: "{B" 切换到B子集逐字符编码, "{C" 切换到C子集每两位数字压缩为一个字节
            byte[] bar1 = new byte[256];
            int k = 0;
            int q = 0;
            int p = 1;
            int mode = 1;
            // Only data longer than four bytes is split between subsets; data of exactly four
            // digits takes the plain "{B" path below.
            if (size > 4) {
                if (isnum(value[0]) && isnum(value[1]) && isnum(value[2]) && isnum(value[3])) {
                    bar1[q++] = 0x7b;
                    bar1[q++] = 0x43;
                    bar1[q++] = seta2c(value[0], value[1]);
                    bar1[q++] = seta2c(value[2], value[3]);
                    k = 4;
                    mode = 0;
                } else {
                    bar1[q++] = 0x7b;
                    bar1[q++] = 0x42;
                    bar1[q++] = value[0];
                    k = 1;
                    mode = 1;
                }

                // k indexes value and q indexes bar1. mode holds the current subset (0 for "{C", 1
                // for "{B"), and each pass consumes one or two input bytes.
                while (k < size) {
                    if (mode == 1) p = 0x42;
                    else p = 0x43;

                    // With one byte left in subset C, the code switches back to "{B" because a
                    // single character cannot form a digit pair.
                    if (size - k == 1) {
                        if (p == 0x42) {
                            bar1[q++] = value[k++];
                        } else {
                            bar1[q++] = 0x7b;
                            bar1[q++] = 0x42;
                            bar1[q++] = value[k++];
                            mode = 1;
                        }
                    } else if (size - k == 2) {
                        if (p == 0x42) {
                            bar1[q++] = value[k++];
                            bar1[q++] = value[k++];
                        } else {
                            if (isnum(value[k]) && isnum(value[k + 1])) {
                                bar1[q++] = seta2c(value[k++], value[k++]);
                            } else {
                                bar1[q++] = 0x7b;
                                bar1[q++] = 0x42;
                                bar1[q++] = value[k++];
                                bar1[q++] = value[k++];
                                mode = 1;
                            }
                        }
                    } else if (size - k == 3) {
                        // With three bytes left in subset B, two are copied now and the last one
                        // is handled on the next pass.
                        if (p == 0x42) {
                            bar1[q++] = value[k++];
                            bar1[q++] = value[k++];
                        } else {
                            if (isnum(value[k]) && isnum(value[k + 1])) {
                                bar1[q++] = seta2c(value[k++], value[k++]);
                            } else {
                                bar1[q++] = 0x7b;
                                bar1[q++] = 0x42;
                                bar1[q++] = value[k++];
                                mode = 1;
                            }
                        }
                    } else {
                        if (p == 0x42) {
                            // In subset B, the code switches to C only when four digits follow, so
                            // a switch always packs at least two pairs. Trace for "12345678A": it
                            // produces {C,12,34 then 56, then 78, then {B,A, so q = 9.
                            if (isnum(value[k]) && isnum(value[k + 1]) && isnum(value[k + 2]) && isnum(value[k + 3])) {
                                bar1[q++] = 0x7b;
                                bar1[q++] = 0x43;
                                bar1[q++] = seta2c(value[k++], value[k++]);
                                bar1[q++] = seta2c(value[k++], value[k++]);
                                mode = 0;
                            } else {
                                bar1[q++] = value[k++];
                            }
                        } else {
                            if (isnum(value[k]) && isnum(value[k + 1])) {
                                bar1[q++] = seta2c(value[k++], value[k++]);
                            } else {
                                bar1[q++] = 0x7b;
                                bar1[q++] = 0x42;
                                bar1[q++] = value[k++];
                                mode = 1;
                            }
                        }
                    }
                }
            } else {
                // For short data, the two "{B" bytes come first, so "1234" yields q = 6.
                bar1[q++] = 0x7b;
                bar1[q++] = 0x42;
                for (int j = 0; j < size; j++) {
                    bar1[q++] = value[j];
                }
            }

            // The length byte is the encoded count q, not the input length; the two differ once
            // pairs are packed or subset switches are added.
            bmpcommand[10] = (byte) q;
            for (int j = 0; j < q; j++) {
                bmpcommand[11 + j] = bar1[j];
            }
            sendCommand(bmpcommand);
        } else {
            // For barcode types other than 1, the GB2312 bytes are copied unchanged with their own
            // length.
            bmpcommand[10] = (byte) size;
            for (int j = 0; j < size; j++) {
                bmpcommand[11 + j] = value[j];
            }
            sendCommand(bmpcommand);
        }
    }

    @Override
    public void Page_printQrCode(int x, int y, int pcode, int unitWidth, int type, String data) {

        // pcode 1 to 3 sets bits 6 and 7 of the offset byte (0x40, 0x80, 0xc0); any other value
        // leaves it at 0.
        byte offset = 0;
        if (pcode == 1) {
            offset |= 0x40;
        } else if (pcode == 2) {
            offset |= 0x80;
        } else if (pcode == 3) {
            offset |= 0xc0;
        }


        try {
            // The header is built only after encoding succeeds, so an encoding failure prints the
            // stack trace and sends nothing.
            byte dataBuf[] = data.getBytes("GB2312");
            int len = dataBuf.length;

            byte[] printComm = new byte[12];

            printComm[0] = 0x1c;
            printComm[1] = 0x4c;
            printComm[2] = 0x42;
            printComm[3] = (byte) (x % 256);
            printComm[4] = (byte) (x / 256);
            printComm[5] = (byte) (y % 256);
            printComm[6] = (byte) (y / 256);
            // QR and PDF417 share opcode 0x42. Byte 7 tells them apart: 0x02 here and 0x00 in
            // Page_printPDF417.
            printComm[7] = 0x02;
            printComm[8] = (byte) offset;
            // type fills the top two bits and unitWidth the lower ones. For example, type 1 with
            // unitWidth 3 gives 0x40 + 3 = 0x43.
            printComm[9] = (byte) ((type << 6) + unitWidth);
            printComm[10] = (byte) (len % 256);
            printComm[11] = (byte) (len / 256);
            // The header, which ends with a two-byte length, and the data bytes go out in two
            // separate sendCommand calls.
            sendCommand(printComm);
            sendCommand(dataBuf);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Page_printPDF417(int x, int y, int pcode, int columns, String data) {
        byte offset = 0;
        if (pcode == 1) {
            offset |= 0x40;
        } else if (pcode == 2) {
            offset |= 0x80;
        } else if (pcode == 3) {
            offset |= 0xc0;
        }
        try {
            byte dataBuf[] = data.getBytes("GB2312");
            int len = dataBuf.length;

            byte[] printComm = new byte[12];

            printComm[0] = 0x1c;
            printComm[1] = 0x4c;
            printComm[2] = 0x42;
            printComm[3] = (byte) (x % 256);
            printComm[4] = (byte) (x / 256);
            printComm[5] = (byte) (y % 256);
            printComm[6] = (byte) (y / 256);
            printComm[7] = 0x00;
            printComm[8] = (byte) offset;
            // The column count takes a single byte, so values above 255 keep only their low 8
            // bits.
            printComm[9] = (byte) columns;
            printComm[10] = (byte) (len % 256);
            printComm[11] = (byte) (len / 256);
            sendCommand(printComm);
            sendCommand(dataBuf);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void Page_printBitmap(int x, int y, Bitmap bmp) {
        int nWidth = bmp.getWidth();
        int nHeight = bmp.getHeight();
        int xt = 0;
        // xt is the number of bytes per row, the width divided by 8 and rounded up. For example, a
        // 10-pixel-wide image needs 2 bytes, and the last 6 bits are padding.
        if (nWidth % 8 != 0) {
            xt = (int) (nWidth / 8) + 1;
        } else {
            xt = (int) (nWidth / 8);
        }

        int darea = xt;
        int n1 = 0;
        byte data[] = null;
        byte[] printBitCommand = new byte[12];
        printBitCommand[0] = 0x1c;
        printBitCommand[1] = 0x4c;
        printBitCommand[2] = 0x6d;

        printBitCommand[3] = (byte) (x % 256);
        printBitCommand[4] = (byte) (x / 256);
        printBitCommand[5] = (byte) (y % 256);
        printBitCommand[6] = (byte) (y / 256);
        // The width field is sent in bytes (xt), while the height field is sent in pixel rows.
        printBitCommand[7] = (byte) (darea % 256);
        printBitCommand[8] = (byte) (darea / 256);
        printBitCommand[9] = (byte) (nHeight % 256);
        printBitCommand[10] = (byte) (nHeight / 256);
        printBitCommand[11] = 0x00;
        sendCommand(printBitCommand);

        // The point data is nHeight * xt bytes in row order; a 10x3 image gives 6 bytes.
        data = new byte[nHeight * xt];
        for (int row = 0; row < nHeight; row++)//遍历每一行像素点
        {
            for (int div = 0; div < xt; div++)//遍历每一字节位
            {
                byte d = 0;
                for (int i = 0; i < 8; i++)
                {
                    int a1 = div * 8 + i;
                    // Padding bits past the image width stay 0 and are not printed.
                    if (a1 < nWidth)
                    {
                        int c1 = bmp.getPixel(div * 8 + i, row);
                        int alpha = (c1 >> 24) & 0xff;
                        int r = (c1 >> 16) & 0xff;
                        int g = (c1 >> 8) & 0xff;
                        int b = (c1 >> 0) & 0xff;
                        if (alpha > 0)//透明色算作白色，不打印
                        {
                            // Weighted gray compared with 0x7f: pure red gives 0.3 * 255 = 76.5
                            // and prints as black, while pure white gives 255 and stays blank.
                            double gray = 0.3 * r + 0.59 * g + 0.11 * b;//计算灰度
                            if (gray < 0x7f) {
                                // The leftmost pixel of each group goes to the high bit, so pixel
                                // i sets bit 0x80 >> i.
                                d |= 0x80 >> i;//黑色（灰度低），该位填1，其余不填
                            }
                        }
                    }
                }
                data[n1++] = d;//每个数组位保存1个字节的值
            }
        }
        // The header sent earlier and this data must arrive together, because the header's size
        // fields describe exactly these bytes.
        sendCommand(data);//发送整幅位图的点阵数据
    }

}
