/*
 * Collects printers through DiscoveryCallbacks, one search per link type. register adds the
 * callback to a shared list and starts the search. USB, accessory and serial searches list their
 * devices at once and then call ready, while Bluetooth reports bonded devices and then finds more
 * through a broadcast receiver until discovery finishes. ready removes the callback and calls
 * onReady once, and isActive gates each report, so clearQueue silences running searches.
 * addStatusListener wraps the listener so every call runs on the main thread.
 */
package printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import com.prideza.sdk2.PrinterContentProvider;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import device.BluetoothDeviceInfo;
import device.NetworkDeviceInfo;
import device.SerialPortDeviceInfo;
import device.UsbAccessoryDeviceInfo;
import device.UsbDeviceInfo;
import util.Logger;

/**
 * Searches printers on every link type. Each registered DiscoveryCallback hears the devices found
 * for its type and then onReady; a StatusListener gets them all (through ConnectionRegistrar) on
 * the main thread.
 */
public class PrinterController {

    /**
     * This rate is given to every serial port the search finds.
     */
    public static final int SERIAL_BAUD_RATE = 115200;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by synchronizing on itself. A callback in this list belongs to a search that has not
     * finished yet.
     */
    public final List<DiscoveryCallback> callbacks = new ArrayList<>();
    public BroadcastReceiver bluetoothReceiver;
    /**
     * The callback of the Bluetooth search in progress. Only one Bluetooth search runs at a time.
     */
    private DiscoveryCallback bluetoothCallback;

    public PrinterController() {
        this.context = PrinterContentProvider.appContext;
    }

    /**
     * A USB device is a printer when one of its interfaces has the printer class.
     */
    public static boolean isValidDevice(UsbDevice device) {
        // A device with no interfaces, or none of the printer class, is rejected.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a search on all link types for the listener. The listener is called on the main thread.
     */
    public void addStatusListener(final StatusListener listener) {
        StatusListener onMain = (StatusListener) Proxy.newProxyInstance(StatusListener.class.getClassLoader(),
                new Class[]{StatusListener.class}, (proxy, method, args) -> {
                    // Methods declared by Object, such as equals and hashCode, are invoked
                    // directly because their result must be returned to the caller.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(listener, args);
                    }
                    // Every listener method is posted to the main-thread handler, and the proxy
                    // returns null at once, which suits the void methods of StatusListener.
                    handler.post(() -> {
                        try {
                            // Any exception thrown by the listener is logged rather than raised on
                            // the main thread.
                            method.invoke(listener, args);
                        } catch (Exception e) {
                            Logger.error("PrinterController", e);
                        }
                    });
                    return null;
                });
        new ConnectionRegistrar(this, onMain).run();
    }

    public void register(ConnectionType type, DiscoveryCallback callback) {
        // The callback is added before the search starts, so isActive holds while devices are
        // reported.
        synchronized (callbacks) {
            callbacks.add(callback);
        }
        switch (type) {
            case BLUETOOTH:
                searchBluetooth(callback);
                break;
            case USB_DEVICE:
                UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                if (usbManager != null) {
                    for (UsbDevice device : usbManager.getDeviceList().values()) {
                        // isActive is checked for each device, so a clearQueue during the loop
                        // stops further reports.
                        if (isValidDevice(device) && isActive(callback)) {
                            callback.onUsbDeviceFound(new UsbDeviceInfo(device));
                        }
                    }
                }
                // ready is called even when the manager is null or no device matches, so onReady
                // always ends the USB search.
                ready(callback);
                break;
            case USB_ACCESSORY:
                UsbManager accessoryManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                UsbAccessory[] accessories = accessoryManager != null ? accessoryManager.getAccessoryList() : null;
                if (accessories != null) {
                    for (UsbAccessory accessory : accessories) {
                        if (isActive(callback)) {
                            callback.onAccessoryFound(new UsbAccessoryDeviceInfo(accessory));
                        }
                    }
                }
                ready(callback);
                break;
            case SERIAL_PORT:
                // listFiles returns null when /dev cannot be listed, and the search then ends with
                // no devices.
                File[] files = new File("/dev").listFiles();
                if (files != null) {
                    for (File file : files) {
                        String name = file.getName();
                        // For example, a readable and writable /dev/ttyUSB0 is reported with baud
                        // rate 115200, while an unreadable /dev/ttyS0 is skipped.
                        if ((name.startsWith("ttyS") || name.startsWith("ttyUSB") || name.startsWith("ttyACM"))
                                && file.canRead() && file.canWrite() && isActive(callback)) {
                            callback.onSerialPortFound(new SerialPortDeviceInfo(file.getAbsolutePath(), SERIAL_BAUD_RATE));
                        }
                    }
                }
                ready(callback);
                break;
            case WIFI:
                // Network printers are added by address (AddressDialog); there is nothing to search.
                ready(callback);
                break;
        }
    }

    public final void searchBluetooth(final DiscoveryCallback callback) {
        // The previous callback is saved before stopBluetooth clears the receiver. If it differs
        // from the new one, it gets its onReady, so its search is not left unfinished.
        DiscoveryCallback previous = bluetoothCallback;
        stopBluetooth();
        if (previous != null && previous != callback) {
            ready(previous);
        }
        bluetoothCallback = callback;
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or with Bluetooth off, the search ends at once with only onReady.
        if (adapter == null || !adapter.isEnabled()) {
            ready(callback);
            return;
        }
        // Bonded devices are reported straight away, before discovery starts.
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            callback.onBluetoothFound(new BluetoothDeviceInfo(device));
        }
        bluetoothReceiver = new BroadcastReceiver() {
            // Only a finished broadcast that follows a started broadcast ends the search, so a
            // finish caused by the cancelDiscovery below is ignored.
            private boolean started;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(intent.getAction())) {
                    started = true;
                } else if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Bonded devices are skipped here because they were already reported above.
                    if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED && isActive(callback)) {
                        callback.onBluetoothFound(new BluetoothDeviceInfo(device));
                    }
                } else if (started && BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                    // The receiver is unregistered before onReady, so no later broadcast reaches
                    // this callback.
                    stopBluetooth();
                    ready(callback);
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        // The receiver is registered before discovery is cancelled and started, so the started
        // event is not missed.
        context.registerReceiver(bluetoothReceiver, filter);
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        // If startDiscovery returns false, no broadcasts will arrive, so the receiver is removed
        // and the search ends here.
        if (!adapter.startDiscovery()) {
            stopBluetooth();
            ready(callback);
        }
    }

    public final void stopBluetooth() {
        // With no receiver this does nothing, and discovery is only cancelled when a receiver was
        // registered. An IllegalArgumentException from a receiver that is already unregistered is
        // ignored.
        if (bluetoothReceiver != null) {
            try {
                context.unregisterReceiver(bluetoothReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            bluetoothReceiver = null;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
        }
    }

    public final boolean isActive(DiscoveryCallback callback) {
        synchronized (callbacks) {
            // DiscoveryCallback does not override equals, so contains matches the same callback
            // object.
            return callbacks.contains(callback);
        }
    }

    public final void ready(DiscoveryCallback callback) {
        // Only the first ready call for a registration gets through. Later calls find the callback
        // removed and do nothing.
        if (isActive(callback)) {
            synchronized (callbacks) {
                callbacks.remove(callback);
            }
            // onReady runs outside the lock, so it can call register again without holding the
            // list.
            callback.onReady();
        }
    }

    /**
     * Stops the running searches; their callbacks hear nothing more.
     */
    public void clearQueue() {
        synchronized (callbacks) {
            // Cleared callbacks never get onReady, and isActive blocks any later reports to them.
            callbacks.clear();
        }
        stopBluetooth();
    }

    /**
     * Told about each device found on one link type, then onReady when that search ends.
     */
    public abstract static class DiscoveryCallback {

        /**
         * Every method is an empty default, so a subclass overrides only the link types it
         * searches.
         */
        public void onReady() {
        }

        public void onAccessoryFound(UsbAccessoryDeviceInfo device) {
        }

        public void onBluetoothFound(BluetoothDeviceInfo device) {
        }

        public void onSerialPortFound(SerialPortDeviceInfo device) {
        }

        public void onUsbDeviceFound(UsbDeviceInfo device) {
        }

        public void onWifiFound(NetworkDeviceInfo device) {
        }
    }

    /**
     * Unlike DiscoveryCallback, this interface has no per-search onReady and instead has
     * onAllReady.
     */
    public interface StatusListener {

        void onAccessoryFound(UsbAccessoryDeviceInfo device);

        void onBluetoothFound(BluetoothDeviceInfo device);

        void onSerialPortFound(SerialPortDeviceInfo device);

        void onUsbDeviceFound(UsbDeviceInfo device);

        void onWifiFound(NetworkDeviceInfo device);

        void onAllReady();
    }
}
