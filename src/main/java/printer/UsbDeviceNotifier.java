/*
 * Runnable that carries one found USB device to the status listener of its callback's registrar,
 * so that call goes through TaskExecutor.
 */
package printer;

import device.UsbDeviceInfo;

public class UsbDeviceNotifier implements Runnable {

    public final UsbDeviceCallback callback;
    public final UsbDeviceInfo item;

    public UsbDeviceNotifier(UsbDeviceCallback callback, UsbDeviceInfo item) {

        this.callback = callback;
        this.item = item;
    }

    @Override
    public void run() {

        callback.registrar.statusListener.onUsbDeviceFound(item);
    }
}
