// Stand-in for the JingChen (JC) printer SDK (app.printer2.PrinterCallbacks): pages are sent as TSPL over the SPP link of printport.BluetoothPort.
package app.printer2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import printport.BluetoothPort;

public class PrinterCallbacks {

    public interface ConnectionListener {
        void onConnectSuccess();

        void onConnectFail();

        void disConnect();

        void electricityChange(int level);

        void onAbnormalResponse(int cmd);
    }

    private static PrinterCallbacks instance;
    private final ConnectionListener listener;
    private double pageWidthMM, pageHeightMM;
    private int rotation, paperType;
    private int density = 3, quality = 3;
    private final List<Object[]> images = new ArrayList<>();

    private PrinterCallbacks(ConnectionListener listener) {
        this.listener = listener;
    }

    public static synchronized PrinterCallbacks getInstance(Context context, ConnectionListener listener) {
        if (instance == null) {
            instance = new PrinterCallbacks(listener);
        }
        return instance;
    }

    public boolean isConnected() {
        return BluetoothPort.isConnected();
    }

    public boolean connect(String mac) {
        boolean ok = BluetoothPort.connect(mac);
        if (ok) listener.onConnectSuccess();
        else listener.onConnectFail();
        return ok;
    }

    public void disconnect() {
        BluetoothPort.disconnect();
        listener.disConnect();
    }

    public boolean setDensity(int density) {
        this.density = density;
        return true;
    }

    public boolean setQuality(int quality) {
        this.quality = quality;
        return true;
    }

    /** Page in mm; paperType 0 continuous, 1 gap, 2 black mark. */
    public void setPage(double widthMM, double heightMM, int rotation, int paperType) {
        this.pageWidthMM = widthMM;
        this.pageHeightMM = heightMM;
        this.rotation = rotation;
        this.paperType = paperType;
    }

    /** Starts a new, empty page. */
    public void applyPage() {
        images.clear();
    }

    /** Image at x, y (mm), drawn widthMM x heightMM. */
    public void drawImage(Bitmap bitmap, double x, double y, double widthMM, double heightMM, int rotation) {
        images.add(new Object[]{bitmap, x, y, widthMM, heightMM});
    }

    public void startJob() {
    }

    /** Sends the page, copies times. */
    public boolean commitJob(int copies) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        text(out, "SIZE " + pageWidthMM + " mm," + pageHeightMM + " mm\r\n");
        text(out, paperType == 2 ? "BLINE 2 mm,0 mm\r\n" : paperType == 1 ? "GAP 2 mm,0 mm\r\n" : "GAP 0 mm,0 mm\r\n");
        text(out, "DIRECTION " + (rotation == 180 ? 1 : 0) + "\r\nDENSITY " + density + "\r\nSPEED " + quality + "\r\nCLS\r\n");
        for (Object[] image : images) {
            Bitmap b = Bitmap.createScaledBitmap((Bitmap) image[0], (int) ((double) image[3] * 8), (int) ((double) image[4] * 8), true);
            int w = b.getWidth(), h = b.getHeight(), bytesPerRow = (w + 7) / 8;
            byte[] data = new byte[bytesPerRow * h];
            java.util.Arrays.fill(data, (byte) 0xFF);
            for (int row = 0; row < h; row++) {
                for (int col = 0; col < w; col++) {
                    int p = b.getPixel(col, row);
                    if (Color.alpha(p) > 0 && (Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11) / 100 < 128) {
                        data[row * bytesPerRow + col / 8] &= (byte) ~(0x80 >> (col % 8));
                    }
                }
            }
            text(out, "BITMAP " + (int) ((double) image[1] * 8) + "," + (int) ((double) image[2] * 8) + "," + bytesPerRow + "," + h + ",0,");
            out.write(data, 0, data.length);
            text(out, "\r\n");
        }
        text(out, "PRINT " + copies + "\r\n");
        return BluetoothPort.write(out.toByteArray());
    }

    public void endJob() {
        images.clear();
    }

    private static void text(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(Charset.forName("GB18030"));
        out.write(b, 0, b.length);
    }
}
