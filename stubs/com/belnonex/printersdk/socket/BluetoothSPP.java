// Stand-in for the LPK/MPL SDK's Bluetooth SPP port: one RFCOMM socket (SPP UUID) that takes the bytes and reads replies.
package com.belnonex.printersdk.socket;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothSPP {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BluetoothSocket socket;
    private static InputStream in;
    private static OutputStream out;

    public static synchronized boolean OpenPrinter(String address) {
        SPPClose();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        try {
            adapter.cancelDiscovery();
            BluetoothDevice device = adapter.getRemoteDevice(address);
            BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
            s.connect();
            socket = s;
            in = s.getInputStream();
            out = s.getOutputStream();
            return true;
        } catch (IOException | SecurityException e) {
            SPPClose();
            return false;
        }
    }

    public static synchronized boolean SPPClose() {
        boolean ok = true;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                ok = false;
            }
        }
        socket = null;
        in = null;
        out = null;
        return ok;
    }

    public static synchronized boolean SPPWrite(byte[] data) {
        if (out == null || data == null) {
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

    /** Drops the bytes waiting to be read. */
    public static synchronized void SPPFlush() {
        if (in == null) {
            return;
        }
        try {
            while (in.available() > 0) {
                if (in.skip(in.available()) <= 0) {
                    break;
                }
            }
        } catch (IOException ignored) {
        }
    }

    /** Reads exactly len bytes into buf at off within timeout milliseconds. */
    public static boolean readState(byte[] buf, int off, int len, int timeout) {
        InputStream stream = in;
        if (stream == null) {
            return false;
        }
        long end = System.currentTimeMillis() + Math.max(timeout, 1);
        int done = 0;
        try {
            while (done < len && System.currentTimeMillis() < end) {
                if (stream.available() > 0) {
                    int n = stream.read(buf, off + done, Math.min(stream.available(), len - done));
                    if (n < 0) {
                        return false;
                    }
                    done += n;
                } else {
                    Thread.sleep(5);
                }
            }
        } catch (IOException | InterruptedException e) {
            return false;
        }
        return done == len;
    }
}
