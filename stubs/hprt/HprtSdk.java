// Stand-in for the HPRT printer SDK (hprt.HprtSdk): CPCL pages over the SPP link of printport.BluetoothPort.
package hprt;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import printport.BluetoothPort;

public class HprtSdk {

    private static int send(byte[] data) {
        return BluetoothPort.write(data) ? data.length : -1;
    }

    private static int send(String cmd) {
        return send(cmd.getBytes(Charset.forName("GB2312")));
    }

    public static boolean isOpened() {
        return BluetoothPort.isConnected();
    }

    /** 0 connected, -2 bad address, -1 link failed. */
    public static int openPort(Context context, String mac) {
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) return -2;
        return BluetoothPort.connect(mac) ? 0 : -1;
    }

    public static boolean closePort() {
        BluetoothPort.disconnect();
        return true;
    }

    /** ESC h status byte: 0 ready, 1 busy, 2 out of paper, 6 cover open, -1 no reply. */
    public static int getStatus() {
        if (send(new byte[]{0x1B, 0x68}) < 0) return -1;
        byte[] reply = new byte[1];
        if (BluetoothPort.read(reply, 2000) < 1) return -1;
        int s = reply[0];
        if ((s & 0x04) != 0) return 6;
        if ((s & 0x02) != 0) return 2;
        if ((s & 0x01) != 0) return 1;
        return 0;
    }

    public static int printAreaSize(String offset, String hRes, String vRes, String height, String qty) {
        return send("! " + offset + " " + hRes + " " + vRes + " " + height + " " + qty + "\r\n");
    }

    public static int setPageWidth(String width) {
        return send("PAGE-WIDTH " + width + "\r\n");
    }

    /** CG graphic of the bitmap at x, y; dark pixels print. */
    public static int printBitmap(String x, String y, Bitmap bitmap, int type, int light) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), bytesPerRow = (w + 7) / 8;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] data = new byte[bytesPerRow * h];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            if (Color.alpha(p) > 0 && (Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11) / 100 < 128) {
                data[(i / w) * bytesPerRow + (i % w) / 8] |= (byte) (0x80 >> (i % w % 8));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = ("CG " + bytesPerRow + " " + h + " " + x + " " + y + " ").getBytes(Charset.forName("GB2312"));
        out.write(head, 0, head.length);
        out.write(data, 0, data.length);
        out.write('\r');
        out.write('\n');
        return send(out.toByteArray());
    }

    public static int print() {
        return send("PRINT\r\n");
    }

    public static int printReversed() {
        return send("POPRINT\r\n");
    }

    public static int formFeed() {
        return send("FORM\r\n");
    }

    public static int setDarkness(String darkness) {
        return send("CONTRAST " + darkness + "\r\n");
    }

    public static int setSpeed(String speed) {
        return send("SPEED " + speed + "\r\n");
    }
}
