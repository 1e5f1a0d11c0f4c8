/*
 * Represents one printer link. connect picks a transport from the DeviceInfo subtype and starts
 * it, and the embedded ConnectionCallback moves the state machine on each transport event. State
 * goes from 0 (disconnected) to 1 (connecting) to 3 (connected), and 2 marks reconnecting after a
 * lost link when retries are enabled. Connected printers are kept in the static connectedPrinters
 * list. Every PrinterStateListener in the static set is notified through TaskExecutor, iterating
 * over a snapshot of the set.
 */
package printer;

import android.content.Context;

import com.prideza.sdk2.PrinterContentProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import device.BluetoothDeviceInfo;
import device.DeviceInfo;
import device.NetworkDeviceInfo;
import device.SerialPortDeviceInfo;
import device.UsbAccessoryDeviceInfo;
import device.UsbDeviceInfo;
import util.Logger;
import util.TaskExecutor;

/**
 * 打印机对象
 */
public class Printer {

    /**
     * A HashSet, so adding the same listener twice registers it only once.
     */
    public final static Set<PrinterStateListener> listeners;
    /**
     * Printers whose link is up: onConnected adds the printer, a final loss removes it, and
     * startConnection refuses any printer already in the list.
     */
    public final static List<Printer> connectedPrinters;

    static {
        listeners = new HashSet<>();
        connectedPrinters = new ArrayList<>();
    }

    public final Context context;

    public Connection connection;

    /**
     * Reconnect after a lost link happens only when this is true; it defaults to false, so a drop
     * goes straight to disconnected.
     */
    public boolean retryEnabled = false;
    /**
     * Caps the reconnect attempts per lost link. With 3, three reconnects are tried and the third
     * failure ends in a disconnect.
     */
    public int maxRetries = 3;
    /**
     * 0 = disconnected, 1 = connecting, 2 = reconnecting, 3 = connected
     */
    public int state = 0;

    /**
     * Set by connect before the transport is built; used in log messages.
     */
    public DeviceInfo device;

    /**
     * Passed to the transport; it owns retryCount, the number of reconnect attempts since the last
     * successful connect.
     */
    public final ConnectionCallback connectionCallback = new ConnectionCallback() {
        int retryCount = 0;

        @Override
        public void onConnected() {
            // Any success resets the count, so a later drop gets the full maxRetries again.
            retryCount = 0;

            // State 2 means this success ended a reconnect: the printer is already listed and
            // listeners already saw onConnected, so only the state changes.
            if (state != 2) {
                Printer.this.updateState(3);
                Logger.debug("connected " + device.getName());

                // The listener casts each payload to byte[], so any other type would throw
                // ClassCastException.
                connection.setDataListener(new DataListener() {
                    @Override
                    public void onData(Object data) {
                        handleData((byte[]) data);
                    }

                    public void handleData(byte[] bytes) {
                        // received data is not processed
                    }
                });

                connectedPrinters.add(Printer.this);

                if (!listeners.isEmpty()) {
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Iterating a copy lets a listener add or remove listeners during its
                            // callback without a ConcurrentModificationException on the set.
                            PrinterStateListener[] copy = listeners.toArray(new PrinterStateListener[0]);
                            for (PrinterStateListener listener : copy) {

                                listener.onConnected(Printer.this);
                            }
                        }
                    });
                }
            } else {
                updateState(3);
            }
        }

        @Override
        public void onConnectionLost() {

            // Retries start only from state 3. A loss reported while in state 2, which is reached
            // through onConnectFailed, falls through to the disconnect branch.
            if (state == 3 && retryEnabled && maxRetries > retryCount && connection != null) {
                // Example with maxRetries 3: the first loss sets state 2 and retryCount 1, and any
                // further failure is handled by onConnectFailed.
                updateState(2);
                retryCount++;
                connection.connect();
            } else {
                updateState(0);
                connection.setDataListener(null);
                // After this removal, a new startConnection on this printer is no longer refused
                // by the connectedPrinters check.
                connectedPrinters.remove(Printer.this);
                if (!listeners.isEmpty()) {
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            PrinterStateListener[] copy = listeners.toArray(new PrinterStateListener[0]);
                            for (PrinterStateListener listener : copy) {
                                listener.onDisconnected(Printer.this);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onConnectFailed() {
            // A reconnect attempt failed. It either tries again within the retry budget, or hands
            // over to onConnectionLost, which reports a disconnect because state is not 3.
            if (state == 2) {
                if (retryEnabled && maxRetries > retryCount && connection != null) {
                    retryCount++;
                    connection.connect();
                } else {
                    onConnectionLost();
                }
            } else {
                // An initial attempt failed or was refused, so listeners receive onConnectFailed
                // rather than onDisconnected.
                updateState(0);

                if (!listeners.isEmpty()) {
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            PrinterStateListener[] copy = listeners.toArray(new PrinterStateListener[0]);
                            for (PrinterStateListener listener : copy) {
                                listener.onConnectFailed(Printer.this);
                            }
                        }
                    });
                }
            }
        }
    };

    public Printer() {
        // Takes the application context from PrinterContentProvider's static field rather than
        // from a caller.
        this.context = PrinterContentProvider.appContext;
    }

    public final void updateState(int state) {
        this.state = state;
        Logger.debug("STATE = " + state);
    }

    /**
     * 添加打印机状态监听类
     */
    public static void addListener(PrinterStateListener listener) {

        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * 移除打印机状态监听类
     */
    public static void removeListener(PrinterStateListener listener) {

        if (listener != null) {
            try {
                listeners.remove(listener);
            } catch (Exception e) {
                Logger.error("Printer", e);
            }
        }
    }

    /**
     * 根据设备信息，创建连接并连接
     */
    public static void connect(DeviceInfo deviceInfo) {

        // A new Printer is built on each call. The transport is chosen by the runtime type of
        // deviceInfo, tested in the order below.
        Printer printer = new Printer();
        printer.device = deviceInfo;
        Connection connection;
        if (deviceInfo instanceof BluetoothDeviceInfo) {
            Logger.info("Printer", "connectByBlueTooth " + deviceInfo.getName());
            // The Bluetooth transport is given the device's address string rather than the device
            // object.
            connection = new BluetoothConnection(printer.context, ((BluetoothDeviceInfo) deviceInfo).getDevice().getAddress(), printer.connectionCallback);
        } else if (deviceInfo instanceof UsbDeviceInfo) {
            Logger.info("Printer", "connectByUsb " + deviceInfo.getName());
            connection = new UsbPrinterConnection(printer.context, ((UsbDeviceInfo) deviceInfo).getDevice(), printer.connectionCallback);
        } else if (deviceInfo instanceof UsbAccessoryDeviceInfo) {
            Logger.info("Printer", "connectByUsb " + deviceInfo.getName());
            connection = new UsbConnection(printer.context, ((UsbAccessoryDeviceInfo) deviceInfo).getAccessory(), printer.connectionCallback);
        } else if (deviceInfo instanceof NetworkDeviceInfo) {
            NetworkDeviceInfo networkDeviceInfo = (NetworkDeviceInfo) deviceInfo;
            Logger.info("Printer", "connectByTcp " + networkDeviceInfo.getIp() + ":" + networkDeviceInfo.getPort());
            connection = new TcpConnection(printer.context, networkDeviceInfo.getIp(), networkDeviceInfo.getPort(), printer.connectionCallback);
        } else if (deviceInfo instanceof SerialPortDeviceInfo) {
            SerialPortDeviceInfo serialPortDeviceInfo = (SerialPortDeviceInfo) deviceInfo;
            Logger.info("Printer", "connectBySerial " + serialPortDeviceInfo.getPath() + "  "
                                                         + serialPortDeviceInfo.getBaudRate());
            connection = new SerialConnection(printer.context, serialPortDeviceInfo.getPath(), serialPortDeviceInfo.getBaudRate(), printer.connectionCallback);
        } else {
            // Null input or an unknown subtype ends here, since instanceof is false for null, and
            // is reported as a failed connect with device still unset.
            Logger.error("Printer", "invalid device");
            printer.connectionCallback.onConnectFailed();
            return;
        }

        printer.startConnection(connection);
    }

    /**
     * Synchronized on the printer, so the checks and the assignment of connection cannot
     * interleave between threads. Each refusal calls onConnectFailed, which sets state 0 and
     * notifies listeners.
     */
    public final synchronized void startConnection(Connection connection) {
        if (connection == null) {
            Logger.warn("Printer Connection is null.");
            connectionCallback.onConnectFailed();
            return;
        }

        if (connection.isConnected() == true) {
            Logger.debug("Printer is already connected, cancel connect.");
            connectionCallback.onConnectFailed();
            return;
        }

        //check if this printer is connected
        if (connectedPrinters.contains(this)) {
            Logger.debug(String.format(Locale.US, "This printer (%s) is already connected.", device.getName()));
            connectionCallback.onConnectFailed();
            return;
        }

        try {
            Logger.info("Printer", "connect");
            // State 1 is set before connect() runs, so callbacks fired during connect() see a
            // connecting printer.
            updateState(1);
            this.connection = connection;
            this.connection.connect();
        } catch (Exception e) {
            Logger.error("Printer", e);
            // A connect() that throws is reported the same way as any failed initial attempt.
            connectionCallback.onConnectFailed();
            updateState(0);
        }
    }
}
