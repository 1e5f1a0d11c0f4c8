/*
 * Runnable that carries one found USB accessory to the status listener of its callback's
 * registrar, so that call goes through TaskExecutor.
 */
package printer;

import device.UsbAccessoryDeviceInfo;

public class AccessoryNotifier implements Runnable {

    public final AccessoryCallback callback;
    public final UsbAccessoryDeviceInfo item;

    public AccessoryNotifier(AccessoryCallback callback, UsbAccessoryDeviceInfo item) {

        this.callback = callback;
        this.item = item;
    }

    @Override
    public void run() {

        callback.registrar.statusListener.onAccessoryFound(item);
    }
}
