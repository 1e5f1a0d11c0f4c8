/*
 * Sends text command lines for pages and images. Every command goes through sendCommand, which
 * adds CRLF, encodes the line as GBK and writes it in chunks of at most 100 bytes. A page is
 * opened with beginPage and closed with endPage, which move pageDepth up and down. printGraphics
 * stands alone and turns a bitmap region into EG commands carrying hex-encoded 1-bit rows.
 */
package device.log;

import android.graphics.Bitmap;

import app.ble.Connection;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CpclPrinter2 extends BasePrinter {
    public CpclPrinter2(Connection btIO) {
        super(btIO);
    }

    public boolean initPrinter() {
        // Sends the single byte 0x0e, only when connected.
        if (!connection.isConnected())
            return false;

        final byte data[] = {0x0e};
        return connection.write(data, 0, data.length);
    }

    /**
     * 开始一页：如需记录多页，则新建页记录列表
     */

    public boolean beginPage(int w, int h) {
        // Each call with recordPages set replaces pages with a fresh empty list. pageDepth starts
        // at -1, so the first open page takes it to 0.
        if (recordPages) {
            pages = new ArrayList<String>();
        }
        pageDepth++;

        // The header line is "! 0 200 200 h 1" with h the page height; w goes into a following
        // PAGE-WIDTH line.
        if (sendCommand("! 0" + " " + "200" + " " + "200" + " " + h + " " + "1") == false) {
            return false;
        }

        if (sendCommand("PAGE-WIDTH " + w) == false) {
            return false;
        }

        return true;
    }

    /**
     * 打印图片：分包处理图形指令。
     * 即：把整幅图形的内容拆分成多条EG指令下发到打印机，其中每条EG指令控制的高度为一包。
     * 注意：本方法并不记录页，即不会调用BeginPage和endPage，只用于单独打印图片
     */
    public boolean printGraphics(int x, int y, int w, int h, Bitmap src) {

        int bytesPerRow = (w - 1) / 8 + 1; //每行字节数
        if (bytesPerRow <= 0) {
            return false;
        }

        if (h <= 0) {
            return false;
        }

        //计算一包的高度
        int rowsPerGroup = (496) / bytesPerRow;
        //按照一包的长度，算出包数
        int countgroup = (h - 1) / rowsPerGroup + 1;
        // Each group holds at most 496 data bytes. Example: w = 384 gives 48 bytes per row and 10
        // rows per group, so h = 25 is sent as three EG commands of 10, 10 and 5 rows.
        for (int i = 0; i < countgroup; i++) { //循环包数
            //开始高度
            int startY = i * rowsPerGroup;
            //本包结束高度
            int endY = startY + rowsPerGroup;
            if (endY > h) {
                endY = h;
            }

            //本包数据长度
            int dataBytes = bytesPerRow * (endY - startY);
            byte[] groupData = new byte[dataBytes];

            //编码本包数据
            for (int yy = startY; yy < endY; ++yy) {
                // Every (xx, yy) with xx < w and yy < h is read, so the region must lie inside
                // src. A set bit, packed MSB-first, marks an opaque pixel with gray below 180, and
                // padding bits stay 0.
                for (int xx = 0; xx < w; ++xx) {

                    boolean bit = false;
                    int color = src.getPixel(xx, yy);
                    int alpha = (color >> 24) & 0xff;
                    if (alpha > 0) {
                        int R = (color >> 16) & 0xff;
                        int G = (color >> 8) & 0xff;
                        int B = color & 0xff;
                        //灰度
                        double gray = 0.3 * R + 0.59 * G + 0.11 * B;// 0~255
                        if (gray < 180) {//门槛为180
                            bit = true;
                        }
                    }
                    if (bit) {
                        groupData[(yy - startY) * bytesPerRow +
                                xx / 8] |= (byte) ((0x80) >> (xx % 8));
                    }

                }
            }

            // Fields are bytes per row, rows in this group, x, the group's own y, then the data as
            // hex text of two characters per byte, at most 992 characters.
            String cmd = "EG " + bytesPerRow + " " + (endY - startY) + " " + x + " " + (y + startY) + " " + toHex(groupData);
            if (sendCommand(cmd) == false) {
                return false;
            }

        }


        return true;
    }

    /**
     * Each byte becomes two lowercase hex digits, a single digit padded with a leading 0, e.g.
     * 0x0A becomes 0a.
     */
    public final String toHex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    public boolean sendCommand(String cmdLine) {

    	if (connection.isConnected() == false) {
            return false;
        }
        // CRLF ends the command line before encoding.
        cmdLine += "\r\n";
        byte[] data;
        try {
            data = cmdLine.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        //发送数据
        int left = data.length;
        // Each pass sleeps 1 ms and then writes up to 100 bytes from where the last write stopped.
        // Example: 250 bytes go out as 100, 100 and a final 50, whose write result is returned.
        while (true) {
            try {
                Thread.sleep(1); //休眠等待写入
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //如果剩余数据不足100，按剩余长度发送
            if (left <= 100) {
                return connection.write(data, data.length - left, left);
            } else {  //  > 100
                boolean res = connection.write(data, data.length - left, 100);
                if (!res) {
                    return false;
                }
            }
            left -= 100;
        }
    }

    //按风车模式打印的POP操作
    private static final int MODE_FORM = 0;

    /**
     * 按POP方式输出。需要配合beginPage和endPage操作。
     * 注意：如果指令中包含EG指令时，不能使用POP
     */
    public boolean endPage(int mode, int h) {

        //写入form指令
        if (h > 0) {
            // FORM is only sent when h is positive.
            if (sendCommand("FORM") == false) {
                return false;
            }
        }

        // Mode 0 ends the page with PRINT, any other mode with POPRINT; pageDepth drops only when
        // both steps succeed.
        if (mode == MODE_FORM) {
            if (sendCommand("PRINT") == false) {
                return false;
            }
        }
        else {
            if (sendCommand("POPRINT") == false) {
                return false;
            }
        }

        pageDepth--;
        return true;
    }

    public boolean recordPages = false;
    public List<String> pages = null;
    public int pageDepth = -1;
}
