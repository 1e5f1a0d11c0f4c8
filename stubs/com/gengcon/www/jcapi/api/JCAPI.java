// Stand-in for the JC printer SDK: connects over Bluetooth SPP and sends each page as a 1-bit raster (GS v 0).
package com.gengcon.www.jcapi.api;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import cpcl.SppPort;

import java.io.ByteArrayOutputStream;

public class JCAPI {
    public interface CallBack {
        void onConnectSuccess();

        void onConnectFail();

        void disConnect();

        void electricityChange(int level);

        void onAbnormalResponse(int code);
    }

    private static JCAPI instance;
    private final SppPort port = new SppPort();
    private final CallBack callBack;
    private int density = 3;
    private int speed = 3;
    private Bitmap page;
    private Canvas canvas;

    private JCAPI(CallBack callBack) {
        this.callBack = callBack;
    }

    public static synchronized JCAPI getInstance(Context context, CallBack callBack) {
        if (instance == null) {
            instance = new JCAPI(callBack);
        }
        return instance;
    }

    public boolean isConnection() {
        return port.isOpen();
    }

    public boolean openPrinter(BluetoothDevice device) {
        boolean ok = port.open(device);
        if (callBack != null) {
            if (ok) callBack.onConnectSuccess(); else callBack.onConnectFail();
        }
        return ok;
    }

    public void close() {
        port.close();
        if (callBack != null) callBack.disConnect();
    }

    public boolean setPrintDensity(int level) {
        density = level;
        return true;
    }

    public boolean setPrintSpeed(int level) {
        speed = level;
        return true;
    }

    /** Size in mm (8 dots a mm). */
    public boolean startJob(double widthMm, double heightMm, int rotate, int paperType) {
        int w = Math.max(1, (int) Math.round(widthMm * 8));
        int h = Math.max(1, (int) Math.round(heightMm * 8));
        page = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        if (rotate != 0) {
            canvas.rotate(rotate, w / 2f, h / 2f);
        }
        return true;
    }

    public void startPage() {
    }

    /** Position and size in mm. */
    public void drawBitmap(Bitmap bitmap, double x, double y, double width, double height, int rotate) {
        if (canvas == null || bitmap == null) return;
        android.graphics.RectF dst = new android.graphics.RectF((float) (x * 8), (float) (y * 8),
                (float) ((x + width) * 8), (float) ((y + height) * 8));
        canvas.drawBitmap(bitmap, null, dst, null);
    }

    public void endPage() {
    }

    /** Sends the page raster count times (density and speed stay with the stand-in; it has no command for them). */
    public boolean commitJob(int count) {
        if (page == null) return false;
        int w = page.getWidth(), h = page.getHeight();
        int bpr = (w + 7) / 8;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(new byte[]{0x1b, 0x40}, 0, 2);
        bytes.write(new byte[]{0x1d, 0x76, 0x30, 0, (byte) bpr, (byte) (bpr >> 8), (byte) h, (byte) (h >> 8)}, 0, 8);
        for (int row = 0; row < h; row++) {
            for (int b = 0; b < bpr; b++) {
                int v = 0;
                for (int bit = 0; bit < 8 && b * 8 + bit < w; bit++) {
                    int c = page.getPixel(b * 8 + bit, row);
                    if ((((c >> 16) & 0xff) + ((c >> 8) & 0xff) + (c & 0xff)) < 384) v |= 0x80 >> bit;
                }
                bytes.write(v);
            }
        }
        bytes.write(0x0c);
        byte[] data = bytes.toByteArray();
        for (int i = 0; i < Math.max(1, count); i++) {
            if (!port.write(data)) return false;
        }
        return true;
    }

    public void endJob() {
        page = null;
        canvas = null;
    }
}
