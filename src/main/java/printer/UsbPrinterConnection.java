/*
 * Talks to a USB printer through UsbManager. connect validates the device, registers a receiver
 * for permission and detach broadcasts, and looks the device up in the manager's list. With
 * permission it opens the printer-class interface and its bulk endpoints; otherwise it asks for
 * permission, and the receiver calls connect again when permission is granted. read and write go
 * through bulkTransfer on those endpoints. A failed write or the detach of this device leads to
 * disconnect, which releases the interface and unregisters the receiver.
 */
package printer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class UsbPrinterConnection extends Connection {

    public UsbDevice usbDevice;
    public UsbDeviceConnection usbConnection;
    public UsbInterface usbInterface;
    public UsbEndpoint readEndpoint;
    public UsbEndpoint writeEndpoint;

    public UsbPrinterConnection(Context context, UsbDevice usbDevice, ConnectionCallback connectionListener) {
        super(context, connectionListener);
        this.usbDevice = usbDevice;
        this.type = ConnectionType.USB_DEVICE;
    }

    @Override
    public int read(byte[] buffer) {
        if (this.isConnected() && this.usbConnection != null && this.readEndpoint != null) {
            // Waits at most 200 ms. A negative result is returned instead of thrown, so the read
            // loop simply skips it and reads again while connected.
            return usbConnection.bulkTransfer(readEndpoint, buffer, buffer.length, 200);
        } else {
            return -1;
        }
    }

    @Override
    public void connect() {
        if (usbDevice == null) {
            Logging.Logger.error("UsbDeviceConnection", "usb device is null");
            onConnectFailed();
            return;
        } else if (!PrinterController.isValidDevice(usbDevice)) {
            Logging.Logger.error("UsbDeviceConnection", "invalid usb device productId or vendorId");
            onConnectFailed();
            return;
        }

        // The receiver is registered before any permission request so the reply broadcast is
        // caught.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        this.context.getApplicationContext().registerReceiver(usbReceiver, filter);

        UsbManager mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (mUsbManager == null) {
            String msg = "该设备没有UsbManager功能";
            Logging.Logger.error("UsbDeviceConnection", msg);
            onConnectFailed();
            return;
        } else {
            HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
            Iterator<UsbDevice> mDeviceIterator = deviceList.values().iterator();
            boolean findDevice = false;
            if (deviceList.size() > 0) {
                while (mDeviceIterator.hasNext()) {
                    UsbDevice usbDevice = mDeviceIterator.next();
                    // The device is matched by equals against the manager's current list; an empty
                    // list means not found.
                    if (usbDevice != null && usbDevice.equals(this.usbDevice)) {
                        this.usbDevice = usbDevice;
                        findDevice = true;
                        break;
                    }
                }
            }
            if (findDevice) {
                if (mUsbManager.hasPermission(this.usbDevice)) {
                    // Endpoints are cleared first so a failed or partial open is seen as null
                    // below and reported as a failure.
                    this.readEndpoint = null;
                    this.writeEndpoint = null;
                    this.usbInterface = null;
                    try {
                        openInterface(mUsbManager, this.usbDevice);
                    } catch (Exception ex) {
                        Logging.Logger.error("UsbDeviceConnection", ex);
                    }
                    if (readEndpoint == null || writeEndpoint == null) {
                        onConnectFailed();
                    } else {
                        onConnected();
                    }
                } else {
                    // From Android 12 a PendingIntent must state its mutability; it is mutable so
                    // the system can add the device and grant extras the receiver reads.
                    PendingIntent mPermissionIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(ACTION_USB_PERMISSION), android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
                    // The result comes later as a broadcast to usbReceiver; connect returns with
                    // neither callback called.
                    mUsbManager.requestPermission(this.usbDevice, mPermissionIntent);
                }
            } else {
                Logging.Logger.error("UsbDeviceConnection", "usb device not found");
                onConnectFailed();
            }
        }
    }

    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logging.Logger.debug(this.getClass().getName(), action);
            // This literal must match ACTION_USB_PERMISSION, which the filter and the permission
            // intent use.
            if ("com.android.example.USB_PERMISSION".equals(action)) {
                synchronized (this) {
                    // "device" and "permission" are the extra keys UsbManager uses for the device
                    // and the grant result.
                    UsbDevice usbDevice = intent.getParcelableExtra("device");
                    if (intent.getBooleanExtra("permission", false)) {
                        Logging.Logger.info(this.getClass().getName(), "Allow USB Permission");
                        UsbPrinterConnection.this.usbDevice = usbDevice;
                        try {
                            // With permission now granted, this second connect opens the
                            // interface.
                            connect();
                        } catch (Exception e) {
                            Logging.Logger.error("UsbDeviceConnection", e);
                            onPermissionError();
                        }
                    } else {
                        Logging.Logger.debug("UsbDeviceConnection", "permission denied for accessory ");
                        onPermissionDenied();
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice usbDevice = intent.getParcelableExtra("device");
                // Only a detach of this same device while connected ends the connection.
                if (usbDevice != null && usbDevice.equals(UsbPrinterConnection.this.usbDevice) && connected) {
                    Logging.Logger.debug("UsbDeviceConnection", "USB Device Detached");
                    disconnect();
                }
            }
        }

    };

    /**
     * Both permission outcomes end in onConnectFailed, so the listener cannot tell an error from a
     * denial.
     */
    private void onPermissionError() {
        onConnectFailed();
    }


    private void onPermissionDenied() {
        onConnectFailed();
    }

    @Override
    public void disconnect() {
        // The interface is released before the connection closes. The fields are then cleared in
        // every case, so read and write see null and stop.
        if (usbInterface != null && usbConnection != null) {
            this.usbConnection.releaseInterface(usbInterface);
            usbConnection.close();
        }
        this.usbConnection = null;
        this.usbInterface = null;

        this.writeEndpoint = null;
        this.readEndpoint = null;

        try {
            // Unregistering a receiver that is not registered, such as on a second disconnect,
            // throws IllegalArgumentException, which is only logged.
            context.unregisterReceiver(usbReceiver);
        } catch (IllegalArgumentException ex) {
            Logging.Logger.error("UsbDeviceConnection", ex);
        }

        super.disconnect();
    }

    @Override
    public void write(byte[] buffer, int start, int length) {
        // The range is clamped: a start at or past the end writes nothing, and an end past the
        // array is cut. Example: 100 bytes, start 90, length 20 gives a 10-byte write.
        if (start >= buffer.length) {
            return;
        }
        Logging.Logger.debug("UsbDeviceConnection", "write " + length + " bytes");
        int end = start + length;
        if (end > buffer.length) {
            end = buffer.length;
        }
        int chunkSize = end - start;
        // Before Android 9 bulkTransfer has no offset parameter, so the range is copied out and
        // sent in 16 KB pieces. Example: 40000 bytes go as 16384, 16384 and 7232.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            if (start != 0 || chunkSize != buffer.length) {
                buffer = Arrays.copyOfRange(buffer, start, start + chunkSize);
            }
            // 循环分次写入，每次最多 16KB
            int w = 0;
            while (w < buffer.length) {
                int len = Math.min(16 * 1024, buffer.length - w);
                // The first piece passes the whole array and relies on len to send only its first
                // 16 KB.
                byte[] portion = (w == 0) ? buffer : Arrays.copyOfRange(buffer, w, w + len);
                // Checked for each piece so a disconnect during a long write stops the rest.
                if (!isConnected() || this.usbConnection == null || this.writeEndpoint == null) {
                    return;
                }
                int result = this.usbConnection.bulkTransfer(this.writeEndpoint, portion, len, 0);
                if (result >= 0) {
                    w += len;
                    continue;
                }
                // A failed piece disconnects without throwing, so the write thread's IOException
                // path is not taken and the rest is dropped.
                disconnect();
                return;
            }
        } else {
            // 安卓9及以上使用带偏移量的 bulkTransfer 一次写入
            if (!isConnected() || this.usbConnection == null || this.writeEndpoint == null) {
                return;
            }
            // The offset overload sends the whole clamped range in one call.
            int result = this.usbConnection.bulkTransfer(this.writeEndpoint, buffer, start, chunkSize, 0);
            if (result >= 0) {
                return;
            }
            disconnect();
        }
    }

    @Override
    public void write(byte[] buffer) {
        this.write(buffer, 0, buffer.length);
    }

    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";//广播

    public final void openInterface(UsbManager usbManager, UsbDevice device) {
        int numberOfInterfaces = device.getConfigurationCount();
        int interfaceClass = 7;
        //遍历所有接口，找到打印机类接口
        for (int i = 0; i < numberOfInterfaces; ++i) {
            UsbConfiguration config = device.getConfiguration(i);
            int num = config.getInterfaceCount();
            for (int j = 0; j < num; ++j) {
                UsbInterface usbInterface = config.getInterface(j);
                if (usbInterface.getInterfaceClass() == interfaceClass) {
                    this.usbInterface = usbInterface;
                    // This break leaves only the inner loop, so the scan goes on through later
                    // configurations and the last matching interface is kept.
                    break;
                } else {
                    Logging.Logger.debug("UsbDeviceConnection", usbInterface.toString());
                }
            }
        }
        if (this.usbInterface != null) {
            this.usbConnection = usbManager.openDevice(device);
            boolean claimed = false;
            if (this.usbConnection != null) {
                // Passing true asks to detach any kernel driver holding the interface.
                claimed = this.usbConnection.claimInterface(this.usbInterface, true);
                if (claimed) {
                    for (int i = 0; i < this.usbInterface.getEndpointCount(); ++i) {
                        UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                        // Every bulk endpoint is sorted by direction, so the last of each kind
                        // wins, and other endpoint types are ignored; connect needs both
                        // directions found.
                        if (endpoint != null && endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                                writeEndpoint = endpoint;
                            } else {
                                readEndpoint = endpoint;
                            }
                        }
                    }
                } else {
                    Logging.Logger.error("UsbDeviceConnection", "failed to claim usb interface");
                }
            } else {
                Logging.Logger.error("UsbDeviceConnection", "failed to open usb device");
            }
        } else {
            Logging.Logger.error("UsbDeviceConnection", "usb interface class(printer) not found");
        }
    }
}
