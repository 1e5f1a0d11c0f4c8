// Stand-in helper for the vendor printer SDKs (HPRT, ZK, JC): one Bluetooth RFCOMM (SPP) link that takes the bytes, plus CPCL line and EG graphic encoding.
package cpcl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class SppPort {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothSocket socket;
    private OutputStream out;
    private InputStream in;

    public synchronized boolean open(BluetoothDevice device) {
        close();
        if (device == null) {
            return false;
        }
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.cancelDiscovery();
            }
            BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
            s.connect();
            socket = s;
            out = s.getOutputStream();
            in = s.getInputStream();
            return true;
        } catch (IOException | SecurityException e) {
            close();
            return false;
        }
    }

    public boolean open(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return false;
        }
        return open(adapter.getRemoteDevice(mac));
    }

    public synchronized boolean isOpen() {
        return socket != null;
    }

    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        out = null;
        in = null;
    }

    public synchronized boolean write(byte[] data) {
        if (out == null) {
            return false;
        }
        try {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** One CPCL line, CRLF ended, GBK encoded. */
    public boolean writeLine(String line) {
        return write((line + "\r\n").getBytes(Charset.forName("GBK")));
    }

    /** Reads one reply byte within timeout ms; -1 when none came. */
    public int readByte(int timeout) {
        InputStream i;
        synchronized (this) {
            i = in;
        }
        if (i == null) {
            return -1;
        }
        long end = System.currentTimeMillis() + timeout;
        try {
            while (System.currentTimeMillis() < end) {
                if (i.available() > 0) {
                    return i.read();
                }
                Thread.sleep(5);
            }
        } catch (IOException | InterruptedException ignored) {
        }
        return -1;
    }

    /** "EG bytesPerRow rows x y hex": visible pixels with grey below 128 print. */
    public static String eg(int x, int y, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int bytesPerRow = (w + 7) / 8;
        StringBuilder sb = new StringBuilder("EG " + bytesPerRow + " " + h + " " + x + " " + y + " ");
        for (int row = 0; row < h; row++) {
            for (int b = 0; b < bytesPerRow; b++) {
                int v = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int px = b * 8 + bit;
                    if (px < w) {
                        int c = bitmap.getPixel(px, row);
                        int grey = (((c >> 16) & 0xff) * 30 + ((c >> 8) & 0xff) * 59 + (c & 0xff) * 11) / 100;
                        if (((c >>> 24) > 0) && grey < 128) {
                            v |= 0x80 >> bit;
                        }
                    }
                }
                sb.append(String.format("%02X", v));
            }
        }
        return sb.toString();
    }
}
