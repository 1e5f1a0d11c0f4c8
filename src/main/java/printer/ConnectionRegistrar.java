/*
 * When run, registers one discovery callback for each of the five connection types with a
 * PrinterController, then collects their readiness in a bit mask. Each callback ORs in its own
 * bit: accessory 1, USB device 2, serial 4, Wi-Fi 8, Bluetooth 16. When the mask reaches 31,
 * onAllReady goes to the status listener through TaskExecutor.
 */
package printer;

import util.TaskExecutor;

public class ConnectionRegistrar implements Runnable {

    public final PrinterController controller;
    public final PrinterController.StatusListener statusListener;
    public int readyMask;

    public ConnectionRegistrar(PrinterController controller, PrinterController.StatusListener statusListener) {
        this.controller = controller;
        this.statusListener = statusListener;
        this.readyMask = 0;
    }

    public static int orReadyFlag(ConnectionRegistrar registrar, int mask) {

        // Returns the updated mask; a repeated onReady from the same type leaves the mask
        // unchanged.
        return registrar.readyMask |= mask;
    }

    public static void notifyReady(ConnectionRegistrar registrar) {

        registrar.notifyIfReady();
    }

    /**
     * Any onReady that arrives after the mask is full sends onAllReady again.
     */
    public final void notifyIfReady() {

        // all five connection types (1 | 2 | 4 | 8 | 16) have reported ready
        if (readyMask == 31) {
            TaskExecutor.execute(new ReadyNotifier(this));
        }
    }

    @Override
    public void run() {
        controller.register(ConnectionType.USB_ACCESSORY, new AccessoryCallback(this));
        controller.register(ConnectionType.USB_DEVICE, new UsbDeviceCallback(this));
        controller.register(ConnectionType.SERIAL_PORT, new SerialPortCallback(this));
        controller.register(ConnectionType.WIFI, new WifiCallback(this));
        controller.register(ConnectionType.BLUETOOTH, new BluetoothCallback(this));
    }
}
