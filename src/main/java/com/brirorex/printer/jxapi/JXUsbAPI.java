package com.brirorex.printer.jxapi;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.brirorex.printer.jxsdk.JXLog;

/**
 * USB link to a printer: the bulk endpoints of its first interface that has both. USB packets
 * are 60-byte multiples, which JXCommunication takes into account.
 */
public class JXUsbAPI implements JXInterfaceAPI {
    private static final String TAG = "JXUsbAPI";
    private final UsbManager usbManager;
    private UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint in;
    private UsbEndpoint out;

    public JXUsbAPI(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    /** The app must hold the USB permission for the device. */
    public synchronized boolean openConnection(UsbDevice dev) {
        closeConnection();
        for (int i = 0; dev != null && i < dev.getInterfaceCount(); i++) {
            UsbInterface intf = dev.getInterface(i);
            UsbEndpoint bulkIn = null, bulkOut = null;
            for (int e = 0; e < intf.getEndpointCount(); e++) {
                UsbEndpoint ep = intf.getEndpoint(e);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) bulkIn = ep; else bulkOut = ep;
            }
            if (bulkIn != null && bulkOut != null) {
                UsbDeviceConnection conn = usbManager.openDevice(dev);
                if (conn == null || !conn.claimInterface(intf, true)) {
                    JXLog.e(TAG, "open usb device failed");
                    if (conn != null) conn.close();
                    return false;
                }
                device = dev;
                connection = conn;
                usbInterface = intf;
                in = bulkIn;
                out = bulkOut;
                return true;
            }
        }
        JXLog.e(TAG, "no bulk interface");
        return false;
    }

    @Override
    public void setUnlockType(int type) {
    }

    @Override
    public synchronized boolean closeConnection() {
        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
            connection = null;
        }
        return true;
    }

    @Override
    public boolean isConnected() {
        return connection != null;
    }

    @Override
    public boolean writeBuffer(byte[] buffer, int start, int count) {
        UsbDeviceConnection conn = connection;
        if (conn == null) return false;
        int done = 0;
        while (done < count) {
            int n = conn.bulkTransfer(out, buffer, start + done, count - done, 5000);
            if (n <= 0) {
                JXLog.e(TAG, "usb write failed");
                return false;
            }
            done += n;
        }
        return true;
    }

    @Override
    public boolean reopenConnection(int time) {
        UsbDevice dev = device;
        return dev != null && openConnection(dev);
    }

    @Override
    public boolean flushReadBuffer() {
        UsbDeviceConnection conn = connection;
        if (conn == null) return false;
        byte[] tmp = new byte[in.getMaxPacketSize()];
        while (conn.bulkTransfer(in, tmp, tmp.length, 10) > 0) {
            // drop stale bytes
        }
        return true;
    }

    @Override
    public boolean readBuffer(byte[] buffer, int start, int count, int time) {
        UsbDeviceConnection conn = connection;
        if (conn == null) return false;
        long end = System.currentTimeMillis() + time;
        int done = 0;
        byte[] packet = new byte[Math.max(64, in.getMaxPacketSize())];
        while (done < count && System.currentTimeMillis() < end) {
            int n = conn.bulkTransfer(in, packet, packet.length, (int) Math.max(1, end - System.currentTimeMillis()));
            if (n > 0) {
                int take = Math.min(n, count - done);
                System.arraycopy(packet, 0, buffer, start + done, take);
                done += take;
            }
        }
        return done == count;
    }
}
