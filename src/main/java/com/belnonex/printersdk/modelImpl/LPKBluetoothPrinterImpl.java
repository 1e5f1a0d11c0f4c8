/*
 * Drives a printer over a Bluetooth serial link: most public methods build a short byte command
 * prefixed with 0x1b, 0x1d or 0x1c and pass it to sendCommand, which writes it through the static
 * BluetoothSPP helper. open has to succeed before commands can reach a device, and close ends the
 * link. open, close and every sendCommand call store their outcome in the static MessageError
 * field, so a caller reads that field right after a call, because the next operation overwrites
 * it. drawBarCode, printQRcode and printBitmap send a header command first and then a separate
 * data block, so those sends must stay in that order.
 */
package com.belnonex.printersdk.modelImpl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import com.belnonex.printersdk.model.LPKBaseModel;
import com.belnonex.printersdk.model.LPKPrinterLineModel;
import com.belnonex.printersdk.socket.BluetoothSPP;

import java.io.UnsupportedEncodingException;

/*
 * 通过蓝牙发送指令数据
 */
public class LPKBluetoothPrinterImpl implements LPKPrinterLineModel,
        LPKBaseModel {
    private static final String TAG = "LPKBluetoothPrinterImpl";

    /**
     * Outcome codes for the last connect, disconnect or send; callers compare MessageError against
     * these.
     */
    public static enum ErrorMessage {
        ConnectedSuccess, // 成功连接设备
        ConnectedFail, // 连接设备失败
        DisconnectSuccess, // 成功断开连接
        DisconnectFail, // 断开连接失败
        TransferSuccess, // 成功发送命令
        TransferFail // 发送命令失败
    };

    /**
     * Static, so it is shared by every instance and holds only the result of the most recent open,
     * close or sendCommand call on any of them.
     */
    public static ErrorMessage MessageError;
    private BluetoothAdapter mBluetoothAdapter = null;

    public static final int MESSAGE_STATE_CHANGE = 1; // 连接状态改变
    public static final int MESSAGE_READ = 2; // Socket读取信息
    public static final int MESSAGE_WRITE = 3; // Socket写入信息
    public static final int MESSAGE_DEVICE_NAME = 4; // 设备名
    public static final int MESSAGE_TOAST = 5; // 提示信息
    /**
     * Static and non-final; open overwrites it with the paired device's name after a successful
     * connection, so it keeps the name of the last device opened.
     */
    public static String DEVICE_NAME = "device_name"; // 连接设备名//默认命名为"device_name"

    public static final int STATE_NONE = 0; // 无状态
    public static final int STATE_LISTEN = 1; // Socket即将连接
    public static final int STATE_CONNECTING = 2; // Socket连接中
    public static final int STATE_CONNECTED = 3; // Socket已连接

    private BluetoothDevice device = null;

    /*
     * 连接蓝牙设备
     */

    @Override
    public void open(String address) {

        // If the adapter is null, the null check on the next line skips getRemoteDevice and the
        // connection is reported as ConnectedFail.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); // 连接蓝牙设备
        device = mBluetoothAdapter == null ? null : mBluetoothAdapter.getRemoteDevice(address);

        if (mBluetoothAdapter == null || device == null) {
            MessageError = ErrorMessage.ConnectedFail;
        } else {
            // The connection is opened by address through BluetoothSPP; the device object is used
            // here only to read its name on success.
            if (BluetoothSPP.OpenPrinter(address)) {
                MessageError = ErrorMessage.ConnectedSuccess;
                DEVICE_NAME = device.getName();
            } else
                MessageError = ErrorMessage.ConnectedFail;

        }

    }

    /*
     * 关闭与蓝牙设备的连接
     */
    @Override
    public void close() {
        // Records DisconnectSuccess or DisconnectFail depending on the helper's result; the
        // adapter and device fields are left as they are.
        if (BluetoothSPP.SPPClose())
            MessageError = ErrorMessage.DisconnectSuccess; // 断开连接
        else
            MessageError = ErrorMessage.DisconnectFail;
    }

    /*
     * 查询打印机当前状态
     */
    @Override
    public byte printerState(int timeout) {

        byte[] status = new byte[1];
        // A twelve-byte block written five times before clear() runs, so that anything sent back
        // in answer to it is flushed before the status byte is read.
        byte[] detectComm = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00};

        sendCommand(detectComm);
        sendCommand(detectComm);
        sendCommand(detectComm);
        sendCommand(detectComm);
        sendCommand(detectComm);
        // clear() must come after the writes above and before the status read below; otherwise a
        // stale byte could be read as the status.
        clear();

        // 使用状态机缓冲区查询打印机状态
        sendCommand(new byte[]{});

        // 蓝牙通信读取打印机状态
        if (readCommand(status, 1, timeout) == false) {
            // -1 marks a read that failed or timed out within the given timeout; otherwise the
            // single byte read is returned.
            return -1;
        }

        byte state = status[0];
        if ((status[0] & 0x01) != 0) {
            // 有效状态码
            state |= 0x01;
        } else if ((status[0] & 0x02) != 0) {
            // 暂停状态吗
            state |= 0x02;
        } else if ((status[0] & 0x04) != 0) {
            // 错误状态码
            state |= 0x04;
        } else {
            // 返回状态码
            state |= status[0];
        }

        return state;
    }

    /*
     * 发送指令
     */
    @Override
    public void sendCommand(byte[] data) {

        if (BluetoothSPP.SPPWrite(data)) {
            MessageError = ErrorMessage.TransferSuccess; // 发送数据
        } else
            MessageError = ErrorMessage.TransferFail;

    }

    /*
     * 蓝牙读取指令
     */
    public boolean readCommand(byte[] resp, int sz, int waitSecond) {
        // Reads sz bytes into resp starting at offset 0, waiting up to waitSecond; the boolean
        // reports whether the read succeeded.
        boolean state = BluetoothSPP.readState(resp, 0, sz, waitSecond);
        return state;
    }

    /*
     * 清空缓冲
     */
    public void clear() {
        BluetoothSPP.SPPFlush();
    }

    /*
     * 打印内容
     */
    @Override
    public void printContent(String str) {
        try {
            sendCommand(str.getBytes(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /*
     * 打印机鸣叫
     */
    @Override
    public void printerBeep() {
        sendCommand(new byte[]{});
    }

    /*
     * 打印机复位
     */

    @Override
    public void printerReset() {
        sendCommand(new byte[]{});
    }

    /*
     * 打印ASCII字符
     */

    @Override
    public void printStr(String str) throws UnsupportedEncodingException {
        printContent(str);
    }

    /*
     * 打印一行ASCII字符
     */
    @Override
    public void printStrLine(String str) throws UnsupportedEncodingException {
        // Appends a carriage return and line feed, so the text ends on a new line; the bytes go
        // out through printContent like printStr.
        printContent(str + "\r\n");
    }

    /*
     * 垂直定位指令
     */
    @Override
    public void printLF() {
        sendCommand(new byte[]{});
    }

    /*
     * 水平定位指令
     */
    @Override
    public void printCR() {
        sendCommand(new byte[]{});
    }

    /*
     * 设置字符的二倍设置
     */
    @Override
    public void setFontDouble(int state) {
        byte[] content = new byte[]{0x1b, 0x47, (byte) state};

        // Any value other than 0 or 1 is sent as 0, so setFontDouble(5) sends 0x1b 0x47 0x00
        // instead of 0x05.
        if (state != 1 && state != 0) {
            state = 0x00;
            content[2] = (byte) state;
        }

        sendCommand(content);
    }

    /*
     * 设置字符是否加粗
     */
    @Override
    public void setFontBold(int boolValue) {
        byte[] content = new byte[]{0x1b, 0x45, (byte) boolValue};

        // As in setFontDouble, any value outside 0 and 1 is replaced by 0 in the third byte before
        // sending.
        if (boolValue != 1 && boolValue != 0) {
            boolValue = 0x00;
            content[2] = (byte) boolValue;
        }

        sendCommand(content);
    }

    /*
     * 设置字符下划线的宽度
     */
    @Override
    public void setUnderLine(int underLine) {

        // 下划线设置，范围为(0,1,2)
        if (underLine <= 2 && underLine >= 0) {
            // Values outside 0 to 2 send nothing at all, unlike the bold and double settings,
            // which fall back to 0.
            sendCommand(new byte[]{0x1b, 0x2d, (byte) underLine});
        }
    }

    /*
     * 开启/关闭未黑标止送功能
     */
    @Override
    public void feedToBlack() {

        // 开启/关闭黑标设置

        sendCommand(new byte[]{});

    }

    /*
     * 送纸
     */
    @Override
    public void feed(int length) {

        //送纸,范围为(0~255)
        byte[] content = new byte[]{0x1b, 0x4a, (byte) length};
        // length is cast to a byte, so only its low eight bits are sent; feed(256) sends 0 and
        // feed(300) sends 44.
        sendCommand(content);
    }

    /*
     * 设置行间距
     */
    @Override
    public void setLineSpace(int length) {
        byte[] content = new byte[]{0x1b, 0x33, (byte) length};
        //行间距设置
        sendCommand(content);
    }

    /*
     * 设置绝对打印位置
     */
    @Override
    public void setAbsPosition(int pos) {

        // The position goes out as two bytes, low byte first: pos 300 becomes 44 (300 % 256) and 1
        // (300 / 256).
        byte[] content = new byte[]{0x1b, 0x24, (byte) (pos % 256), (byte) (pos / 256)};
        sendCommand(content);
    }

    /*
     * 设置相对打印位置
     */
    @Override
    public void setRelPosition(int pos) {
        // Low byte then high byte through a shift, so negative offsets keep their two's-complement
        // form: pos -10 sends 0xF6 then 0xFF.
        byte[] content = new byte[]{0x1b, 0x5c, (byte) pos, (byte) (pos >> 8)};
        sendCommand(content);
    }

    /*
     * 设置扫描仪模式（0:无扫描仪模式；1:主扫描仪模式；2：辅助扫描仪模式）
     */
    @Override
    public void setSnapMode(int model) {

        // 扫描仪指令设置,范围为(0,1,2),具体含义看值转换说明
        if (model <= 2 && model >= 0) {
            sendCommand(new byte[]{0x1b, 0x61, (byte) model});
        }
    }

    /*
     * 设置全局旋转
     */
    @Override
    public void setRotation(int gRotation) {

        // Rotation values outside 0 to 3 are replaced by 0 before the command is built.
        if (gRotation < 0 || gRotation > 3) {
            gRotation = 0;
        }
        byte[] content = new byte[]{0x1b, 0x56, 0x00};
        content[2] = (byte) gRotation;
        sendCommand(content);
    }

    /*
     * 设置左边距
     */
    @Override
    public void setLeftMargin(int leftMargin) {
        // Margin is encoded like setAbsPosition, low byte first: 520 becomes 8 and 2.
        byte[] content = new byte[]{0x1d, 0x4C, (byte) (leftMargin % 256), (byte) (leftMargin / 256)};
        sendCommand(content);
    }

    /*
     * 设置字间距
     */
    @Override
    public void setCharSpace(int charSpace) {
        //水平字间距设置,范围为(0~255)
        byte[] content = new byte[]{0x1b, 0x20, (byte) charSpace};
        sendCommand(content);
    }

    /*
     * 选择打印字体
     */
    @Override
    public void chooseFont(int font) {
        //字体类型选择，值类型（0/48，1/49）
        if (font == 1 || font == 0 || font == 48 || font == 49) {
            // Only 0, 1, 48 and 49 are sent; any other font value sends nothing.
            sendCommand(new byte[]{0x1b, 0x4d, (byte) font});
        }
    }

    /*
     * 设置打印机唤醒（可选，发送指令)
     */
    @Override
    public void printerWake() {
        // 指令无需暂定
        sendCommand(new byte[]{});
    }

    /*
     * 设置字体大小
     */
    @Override
    public void fontSize(int cSize, int eSize) {

        // 字体大小尺寸设置,范围为(0,1,2)
        if (cSize > 2 || eSize > 2) {
        } else {
            sendCommand(new byte[]{});
        }
    }

    /*
     * 设置打印进纸行
     */
    @Override
    public void feedRow(int feed) {

        // 进纸行数设置,范围为(0~255)

        byte[] content = new byte[]{0x1b, 0x64, (byte) feed};
        sendCommand(content);
    }

    /*
     * 打印机内存图片
     */
    @Override
    public void printPicInflash(int num, int postion) {

        // 打印机内存图片指令数值设置，范围为1到5
        if (num > 5 || num < 1) {
        } else {
            // The four-byte command is 0x1c 0x70, then the image number, then the position; num
            // outside 1 to 5 sends nothing.
            byte[] content = new byte[4];
            //content[2]默认为num，其中无异常数据为1到5
            content[0] = 0x1c;
            content[1] = 0x70;
            content[2] = (byte) num;
            content[3] = (byte) postion;


            // A position outside 0 to 4 is replaced by 0 in the last byte; the image number is
            // kept.
            if (postion < 0 || postion > 4) {
                postion = 0;
                content[3] = (byte) postion;
            }
            sendCommand(content);
        }
    }

    /*
     * 打印条形码
     */
    @Override
    public void drawBarCode(String code, int model, int height, int position)
            throws UnsupportedEncodingException {
        // 默认显示位置为HRI_PRINT_BELOW(2)

        int mark = 0x49;

        // Text-position values outside 0 to 3 fall back to 2, as the default noted above.
        if (position > 3 || position < 0) {
            position = 2;
        }
        // Maps the caller's model number to the printer's barcode type byte; CODE128 (1) and any
        // unknown model both keep 0x49, and CODABAR and NW7 share 0x42.
        switch (model) {
            case 0: // UPC-A
                mark = 0x45;
                break;
            case 1: // CODE128
                break;
            case 2: // JAN8(EAN8)
                mark = 0x48;
                break;
            case 3: // JAN13(EAN13)
                mark = 0x47;
                break;
            case 4: // CODE39
                mark = 0x44;
                break;
            case 5: // ITF
                mark = 0x43;
                break;
            case 6: // CODABAR
            case 7: // NW7
                mark = 0x42;
                break;
            case 8: // CODE93
                mark = 0x46;
                break;
            default:
                mark = 0x49;
                break;
        }

        byte[] HCommand = new byte[]{0x1d, 0x68, (byte) height};
        byte[] HRICommand = new byte[]{0x1d, 0x48, (byte) position};
        byte[] Command = new byte[]{0x1d, 0x6b, (byte) mark};

        // Height, text position and barcode type go out as three separate writes before the
        // length-prefixed data block.
        sendCommand(HCommand);
        sendCommand(HRICommand);
        sendCommand(Command);

        // 条形码数据内容的字节数组
        byte[] content = new byte[522];

        byte[] b = code.getBytes("");
        // 条形码的长度
        int bLength;
        bLength = b.length;

        // CODE128 data is rewritten into code-set runs: 0x7b followed by 0x43 starts set C, where
        // each pair of digits packs into one byte, and 0x7b followed by 0x42 starts set B, one
        // byte per character.
        if (model == 1) { // CODE128编码

            // 编码使用的数据缓冲区
            byte[] buf = new byte[256];
            // 索引
            int idx = 0;
            int idx0 = 0;

            // Inputs of four bytes or fewer are always sent as a single set B run; longer inputs
            // start in set C when the first four bytes are digits.
            if (bLength > 4) {
                // 字符集数据,0:字符集C;1:字符集B
                byte codeSet;

                // 条码校验
                if (isnum(b[0]) && isnum(b[1]) && isnum(b[2]) && isnum(b[3])) {
                    buf[idx0++] = 0x7b;
                    buf[idx0++] = 0x43;
                    // Java evaluates the arguments left to right, so the two idx++ read
                    // consecutive bytes: "12" becomes the value 12.
                    buf[idx0++] = seta2c(b[idx++], b[idx++]);
                    buf[idx0++] = seta2c(b[idx++], b[idx++]);
                    codeSet = 0;
                } else {
                    buf[idx0++] = 0x7b;
                    buf[idx0++] = 0x42;
                    buf[idx0++] = b[idx++];
                    codeSet = 1;
                }

                // Example "12345": the start above emits 0x7b 0x43 12 34 in set C; one byte is
                // left, so the remainder-1 branch switches to set B and emits 0x7b 0x42 '5',
                // giving seven bytes.
                while (idx < bLength) {
                    int remainder = bLength - idx;

                    // 待编码数据元素为1个
                    if (remainder == 1) {
                        // 字符集C
                        if (codeSet == 0) {
                            buf[idx0++] = 0x7b;
                            buf[idx0++] = 0x42;
                            buf[idx0++] = b[idx++];
                            codeSet = 1;
                        } else { // 字符集B
                            buf[idx0++] = b[idx++];
                        }

                        continue;
                    }

                    // 待编码数据元素为2个
                    if (remainder == 2) {
                        // 字符集C
                        if (codeSet == 0) {
                            // 检查是否连续2个数字字符
                            if (isnum(b[idx]) && isnum(b[idx + 1])) {
                                // With exactly two digits left in set C they pack into one byte
                                // and the loop ends without a set change.
                                buf[idx0++] = seta2c(b[idx++], b[idx++]);
                                continue;
                            }

                            buf[idx0++] = 0x7b;
                            buf[idx0++] = 0x42;
                            buf[idx0++] = b[idx++];
                            buf[idx0++] = b[idx++];
                            codeSet = 1;
                        } else { // 字符集B
                            buf[idx0++] = b[idx++];
                            buf[idx0++] = b[idx++];
                        }

                        continue;
                    }

                    // 待编码数据元素为3个
                    if (remainder == 3) {
                        // 字符集C
                        if (codeSet == 0) {
                            // 检查是否连续2个数字字符
                            if (isnum(b[idx]) && isnum(b[idx + 1])) {
                                buf[idx0++] = seta2c(b[idx++], b[idx++]);
                                continue;
                            }

                            // With three left and the first two not both digits, only one byte is
                            // written after the switch to set B; the next pass handles the
                            // remaining two in set B.
                            buf[idx0++] = 0x7b;
                            buf[idx0++] = 0x42;
                            buf[idx0++] = b[idx++];
                            codeSet = 1;
                        } else { // 字符集B
                            buf[idx0++] = b[idx++];
                            buf[idx0++] = b[idx++];
                        }

                        continue;
                    }

                    // 待编码数据元素大于3个
                    if (codeSet == 0) { // 字符集C
                        // 检查是否连续2个数字字符
                        if (isnum(b[idx]) && isnum(b[idx + 1])) {
                            buf[idx0++] = seta2c(b[idx++], b[idx++]);
                            continue;
                        }

                        buf[idx0++] = 0x7b;
                        buf[idx0++] = 0x42;
                        buf[idx0++] = b[idx++];
                        codeSet = 1;
                    } else { // 字符集B
                        // 检查是否连续4个数字字符
                        if (isnum(b[idx]) && isnum(b[idx + 1]) && isnum(b[idx + 2]) && isnum(b[idx + 3])) {
                            // 重新设置字符集以提高条码密度
                            buf[idx0++] = 0x7b;
                            buf[idx0++] = 0x43;

                            buf[idx0++] = seta2c(b[idx++], b[idx++]);
                            buf[idx0++] = seta2c(b[idx++], b[idx++]);
                            codeSet = 0;
                        } else { // 继续保持字符集B
                            buf[idx0++] = b[idx++];
                        }
                    }
                }
            } else {
                // Short input: set B marker, then every byte copied as it is; "AB1" becomes 0x7b
                // 0x42 'A' 'B' '1'.
                buf[idx0++] = 0x7b;
                buf[idx0++] = 0x42;

                // 依次填充数据元素
                for (idx = 0; idx < bLength; idx++)
                    buf[idx0++] = b[idx];
            }

            // 填充数据长度
            content[0] = (byte) idx0;
            // 填充数据元素
            for (idx = 0; idx < idx0; idx++)
                content[idx + 1] = buf[idx];

            // The whole 522-byte array is written; bytes after the data stay zero.
            sendCommand(content);

        } else {
            // Other models send the raw bytes with one length byte in front, also inside the
            // 522-byte array.
            content[0] = (byte) bLength;
            for (int i = 0; i < bLength; i++)
                content[i + 1] = b[i];

            sendCommand(content);

        }
    }

    /*
     * 打印二维码
     */
    @Override
    public void printQRcode(int v, int ec, String info) {

        // Size above 20 or error level above 3 sends nothing; neither value has a lower bound
        // check.
        if (v > 20 || ec > 3) {
        } else {
            try {
                byte[] b = info.getBytes("");
                int bLength;
                bLength = b.length;
                // The header carries the data length as two bytes, low first: 300 bytes gives 44
                // and 1; the data follows as its own write.
                sendCommand(new byte[]{0x1d, 0x6c, (byte) v, (byte) ec, (byte) (bLength % 256), (byte) (bLength / 256)});
                sendCommand(b);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 打印位图
     */
    @Override
    public void printBitmap(Bitmap bmp, int direction) {

        int height, bytesWide;
        // 方向按字节截取后再校验范围
        direction = (byte) direction;
        if (direction < 0 || direction > 3) {
            direction = 0;

        }
        int tmpWidth = bmp.getWidth();
        int tmpHeight = bmp.getHeight();
        // Width is rounded up to whole bytes: 100 pixels need 13 bytes, and the last three bits of
        // each row stay 0.
        if (tmpWidth % 8 != 0) {
            bytesWide = tmpWidth / 8 + 1;
        } else {
            bytesWide = tmpWidth / 8;
        }
        // Header: 0x1d 0x76 0x30, direction, then row width in bytes and height in pixels, each as
        // two bytes, low first.
        byte[] content = {0x1d, 0x76, 0x30, (byte) direction, (byte) (bytesWide % 256), (byte) (bytesWide / 256), (byte) (tmpHeight % 256), (byte) (tmpHeight / 256)};
        sendCommand(content);
        //height兼容长度为65535
        height = tmpHeight;

        // One packed row after another, bytesWide bytes per row, built in full before the single
        // data write at the end.
        byte[] byteArray = new byte[bytesWide * height];

        int rowCount = 0;

        int byteCount = 0;
        int bitCount = 0;

        while (rowCount < height) {


            bitCount = 0;

            byteCount = 0;
            while (byteCount < bytesWide) {


                byte bw = 0;
                while (bitCount < 8) {
                    int iW = 8 * byteCount + bitCount;
                    int blk;
                    // Stops at the image's right edge, so padding bits in the last byte of a row
                    // stay clear.
                    if (iW >= tmpWidth) {
                        break;
                    }
                    blk = bmp.getPixel(iW, rowCount);
                    byte ch = 0;
                    // A pixel prints only if it is neither opaque white (0xffffffff) nor the
                    // all-zero value, which counts as fully transparent black.
                    if (blk != 0xffffffff && blk != 0) { //White is transparent
                        // The leftmost pixel of each group of eight goes into the highest bit:
                        // bitCount 0 sets 0x80 and bitCount 7 sets 0x01.
                        ch = (byte) (0x80 >>> bitCount);
                        bw |= ch;
                    }
                    bitCount++;
                }
                byteArray[rowCount * bytesWide + byteCount] = bw;
                bitCount = 0;

                byteCount++;
            }

            rowCount++;
        }
        sendCommand(byteArray);

    }

    /**
     * True only for the ASCII digits '0' to '9' (0x30 to 0x39).
     */
    static boolean isnum(byte ch) {
        return ch >= 0x30 && ch <= 0x39;
    }

    /**
     * Turns two ASCII digits into one value from 0 to 99: '4' and '7' give 47. Callers check both
     * bytes with isnum first.
     */
    static byte seta2c(byte a, byte b) {
        return (byte) ((a - 0x30) * 10 + (b - 0x30));
    }
}
