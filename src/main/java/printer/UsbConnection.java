/*
 * Connects to a USB accessory through UsbManager, requesting permission when it is missing and
 * resuming the connect from the permission broadcast. Once the accessory is opened, its file
 * descriptor backs the base-class input and output streams, and a serial setup command is written
 * before onConnected is reported. usbReceiver handles both the permission result and detach
 * events; connect() registers it and disconnect() unregisters it.
 */
package printer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import util.Logger;

public class UsbConnection extends Connection {
    public static final String TAG = "com.prideza.sdk2.a0";
    /**
     * Starts as the accessory given to the constructor and is replaced by the matching instance
     * from the accessory list or from the permission broadcast.
     */
    public UsbAccessory accessory;
    public ParcelFileDescriptor parcelFd;
    /**
     * A granted permission stores the accessory and calls connect() again, which now passes the
     * hasPermission check; a denied one reports a failed connect.
     */
    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.android.example.USB_PERMISSION".equals(action)) {
                synchronized (this) {
                    UsbAccessory usbAccessory = (UsbAccessory) intent.getParcelableExtra("accessory");
                    if (intent.getBooleanExtra("permission", false)) {
                        Logger.info(UsbConnection.TAG, "Allow USB Permission" + usbAccessory);
                        UsbConnection.this.accessory = usbAccessory;
                        try {
                            UsbConnection.this.connect();
                            return;
                        } catch (Exception e) {
                            Logger.error(UsbConnection.TAG, e);
                            UsbConnection.this.onConnectFailed();
                            return;
                        }
                    }
                    Logger.info(UsbConnection.TAG, "permission denied for accessory " + usbAccessory);
                    UsbConnection.this.onConnectFailed();
                }
            } else if ("android.hardware.usb.action.USB_ACCESSORY_DETACHED".equals(action)) {
                UsbAccessory usbAccessory2 = (UsbAccessory) intent.getParcelableExtra("accessory");
                // A detach only disconnects when it is for this accessory and the connection is
                // up.
                if (usbAccessory2 != null && usbAccessory2.equals(UsbConnection.this.accessory) && UsbConnection.this.connected) {
                    Logger.info(getClass().getName(), "USB Device Detached");
                    UsbConnection.this.disconnect();
                }
            }
        }
    };

    public UsbConnection(Context context, UsbAccessory usbAccessory, ConnectionCallback connectionCallback) {
        super(context, connectionCallback);
        this.type = ConnectionType.USB_ACCESSORY;
        this.accessory = usbAccessory;
    }

    @Override
    public void connect() {
        // A null accessory fails at once; otherwise the accessory list is searched for an equal
        // entry, and none found is reported as a failure.
        if (this.accessory != null) {
            IntentFilter intentFilter = new IntentFilter("com.android.example.USB_PERMISSION");
            intentFilter.addAction("android.hardware.usb.action.USB_ACCESSORY_DETACHED");
            this.context.registerReceiver(this.usbReceiver, intentFilter);
            UsbManager usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
            if (isAccessoryAttached(usbManager, this.accessory)) {
                UsbAccessory[] accessoryList = usbManager.getAccessoryList();
                int length = accessoryList != null ? accessoryList.length : 0;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    UsbAccessory usbAccessory = accessoryList[i];
                    if (usbAccessory.equals(this.accessory)) {
                        this.accessory = usbAccessory;
                        if (usbManager.hasPermission(usbAccessory)) {
                            try {
                                // An open failure is logged, and a null descriptor is then
                                // reported as a failed connect.
                                this.parcelFd = usbManager.openAccessory(this.accessory);
                            } catch (Exception e) {
                                Logger.error(TAG, e);
                            }
                            ParcelFileDescriptor parcelFileDescriptor = this.parcelFd;
                            if (parcelFileDescriptor != null) {
                                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                                this.inputStream = new FileInputStream(fileDescriptor);
                                this.outputStream = new FileOutputStream(fileDescriptor);
                                if (this.inputStream != null) {
                                    // Applies 115200 baud, 8 data bits, 1 stop bit, no parity and
                                    // no flow control before reporting the connection.
                                    configureSerial(115200, (byte) 8, (byte) 1, (byte) 0, (byte) 0);
                                    onConnected();
                                    return;
                                } else {
                                    Logger.error(getClass().getName(), "inputstream or ouputstream is null");
                                    disconnect();
                                    return;
                                }
                            }
                            Logger.error(getClass().getName(), "ParcelFileDescriptor is null");
                            onConnectFailed();
                            return;
                        }
                        Context context = this.context;
                        // Without permission, the request is made and connect returns; the outcome
                        // arrives at usbReceiver. On API 31 and above a PendingIntent must declare
                        // mutability, and FLAG_MUTABLE is used there.
                        usbManager.requestPermission(usbAccessory, PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0));
                        return;
                    }
                    i++;
                }
                Logger.error(TAG, "usb accessory not found");
                onConnectFailed();
                return;
            }
            Logger.error(getClass().getName(), "Usb accessory not matches or not attach");
            onConnectFailed();
            return;
        }
        Logger.error(TAG, "usbAccessory is null");
        onConnectFailed();
    }

    @Override
    public void disconnect() {
        // Closes and clears the descriptor, then unregisters the receiver; an IOException or an
        // IllegalArgumentException for an unregistered receiver is logged, and the base disconnect
        // always runs.
        try {
            ParcelFileDescriptor parcelFileDescriptor = this.parcelFd;
            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
            }
            this.parcelFd = null;
            this.context.unregisterReceiver(this.usbReceiver);
        } catch (IOException | IllegalArgumentException e) {
            Logger.error(TAG, e);
        }
        super.disconnect();
    }

    // Sends the serial line settings: baud rate index, then a flag byte for data bits, stop bits, parity and flow control.
    public void configureSerial(int baudRate, byte dataBits, byte stopBits, byte parity, byte flowControl) {
        byte baudIndex;
        // Listed rates map to indexes 0 to 12; any other rate, 9600 included, falls to index 5.
        switch (baudRate) {
            case 300:
                baudIndex = 0;
                break;
            case 600:
                baudIndex = 1;
                break;
            case 1200:
                baudIndex = 2;
                break;
            case 2400:
                baudIndex = 3;
                break;
            case 4800:
                baudIndex = 4;
                break;
            case 19200:
                baudIndex = 6;
                break;
            case 38400:
                baudIndex = 7;
                break;
            case 57600:
                baudIndex = 8;
                break;
            case 115200:
                baudIndex = 9;
                break;
            case 230400:
                baudIndex = 10;
                break;
            case 460800:
                baudIndex = 11;
                break;
            case 921600:
                baudIndex = 12;
                break;
            default:
                baudIndex = 5;
                break;
        }
        // Data bits 5, 6 and 7 become codes 0, 1 and 2 in the low two bits; any other value
        // becomes 3.
        byte dataBitsCode = dataBits != 5 ? dataBits != 6 ? dataBits != 7 ? (byte) 3 : (byte) 2 : (byte) 1 : (byte) 0;
        byte lineFlags;
        // Bit 2 is set only for 2 stop bits and cleared otherwise.
        if (stopBits == 2) {
            lineFlags = (byte) (dataBitsCode | 4);
        } else {
            lineFlags = (byte) (dataBitsCode & (-5));
        }
        // Parity goes in bits 3–5: 1→0x08, 2→0x18, 3→0x28, 4→0x38. Other values clear the field
        // with mask 199 (0xC7). The ORs need no clearing first because dataBitsCode is at most 3.
        if (parity != 1) {
            if (parity != 2) {
                if (parity != 3) {
                    if (parity != 4) {
                        lineFlags = (byte) (lineFlags & 199);
                    } else {
                        lineFlags = (byte) (lineFlags | 56);
                    }
                } else {
                    lineFlags = (byte) (lineFlags | 40);
                }
            } else {
                lineFlags = (byte) (lineFlags | 24);
            }
        } else {
            lineFlags = (byte) (lineFlags | 8);
        }
        // Bit 6 is set only when flowControl is 1.
        if (flowControl == 1) {
            lineFlags = (byte) (lineFlags | 64);
        } else {
            lineFlags = (byte) (lineFlags & (-65));
        }
        // For the call in connect(): baudIndex 9, dataBitsCode 3, stop and parity and flow steps
        // leave it at 3, so the bytes written are 48, 9, 3, 0, 0.
        byte[] command = {48, baudIndex, lineFlags, 0, 0};
        try {
            // A write failure is only logged, so connect() still reports success after it.
            write(command);
        } catch (IOException e) {
            Logger.error(TAG, e);
        }
    }

    // Always reports the accessory as attached; connect() looks it up in the accessory list.
    public final boolean isAccessoryAttached(UsbManager usbManager, UsbAccessory usbAccessory) {
        return true;
    }
}
