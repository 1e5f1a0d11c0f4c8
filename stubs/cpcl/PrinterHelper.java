// Stand-in for the HPRT printer SDK (cpcl.PrinterHelper): CPCL commands sent over a Bluetooth SPP link.
package cpcl;

import android.graphics.Bitmap;

public class PrinterHelper {
    private static final SppPort port = new SppPort();
    private static int paperType = 0;

    /** 0 connected, -2 bad address, -1 connect failure. */
    public static int PortOpenBT(String mac) {
        if (mac == null || !android.bluetooth.BluetoothAdapter.checkBluetoothAddress(mac)) {
            return -2;
        }
        return port.open(mac) ? 0 : -1;
    }

    public static boolean IsOpened() {
        return port.isOpen();
    }

    public static boolean PortClose() {
        port.close();
        return true;
    }

    /** 0 ready, 1 busy, 2 no paper, 6 cover open; -1 no reply (ESC h query). */
    public static int getstatus() {
        if (!port.write(new byte[]{0x1b, 0x68})) {
            return -1;
        }
        int b = port.readByte(1000);
        if (b < 0) return -1;
        if ((b & 0x01) != 0) return 1;
        if ((b & 0x02) != 0) return 2;
        if ((b & 0x04) != 0) return 6;
        return 0;
    }

    public static int Contrast(String level) {
        return port.writeLine("CONTRAST " + level) ? 1 : -1;
    }

    public static int Speed(String level) {
        return port.writeLine("SPEED " + level) ? 1 : -1;
    }

    /** 0 continuous, 1 gap label, 2/4 black mark: kept for the page header. */
    public static void papertype_CPCL(int type) {
        paperType = type;
    }

    public static int printAreaSize(String offset, String hRes, String vRes, String height, String qty) {
        boolean ok = port.writeLine("! " + offset + " " + hRes + " " + vRes + " " + height + " " + qty);
        if (ok && paperType == 1) ok = port.writeLine("GAP-SENSE");
        if (ok && paperType >= 2) ok = port.writeLine("BAR-SENSE");
        return ok ? 1 : -1;
    }

    public static int PageWidth(String width) {
        return port.writeLine("PAGE-WIDTH " + width) ? 1 : -1;
    }

    public static int Form() {
        return port.writeLine("FORM") ? 1 : -1;
    }

    public static int Print() {
        return port.writeLine("PRINT") ? 1 : -1;
    }

    public static int PoPrint() {
        return port.writeLine("POPRINT") ? 1 : -1;
    }

    public static int Expanded(String x, String y, Bitmap bitmap, int type, int light) {
        if (bitmap == null) return -1;
        return port.writeLine(SppPort.eg(Integer.parseInt(x), Integer.parseInt(y), bitmap)) ? 1 : -1;
    }
}
