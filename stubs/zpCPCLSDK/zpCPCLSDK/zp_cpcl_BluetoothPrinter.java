// Stand-in for the ZK printer SDK: CPCL commands sent over a Bluetooth SPP link.
package zpCPCLSDK.zpCPCLSDK;

import android.content.Context;
import android.graphics.Bitmap;

import cpcl.SppPort;

public class zp_cpcl_BluetoothPrinter {
    private final SppPort port = new SppPort();

    public zp_cpcl_BluetoothPrinter(Context context) {
    }

    public boolean connect(String mac) {
        return port.open(mac);
    }

    public void disconnect() {
        port.close();
    }

    public void pageSetup(int width, int height) {
        port.writeLine("! 0 200 200 " + height + " 1");
        port.writeLine("PAGE-WIDTH " + width);
    }

    public void drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        port.writeLine(SppPort.eg(x, y, bitmap));
    }

    /** mode 0 PRINT, else POPRINT; a paper type above 0 sends FORM first. */
    public boolean print(int mode, int paperType) {
        if (paperType > 0 && !port.writeLine("FORM")) {
            return false;
        }
        return port.writeLine(mode == 0 ? "PRINT" : "POPRINT");
    }

    public void feed() {
        port.write(new byte[]{0x0c});
    }
}
