/*
 * Runnable that carries one found Bluetooth device to the status listener of its callback's
 * registrar, so that call goes through TaskExecutor.
 */
package printer;

import device.BluetoothDeviceInfo;

public class BluetoothNotifier implements Runnable {

    public final BluetoothCallback callback;
    public final BluetoothDeviceInfo item;

    public BluetoothNotifier(BluetoothCallback callback, BluetoothDeviceInfo item) {

        this.callback = callback;
        this.item = item;
    }

    @Override
    public void run() {

        callback.registrar.statusListener.onBluetoothFound(item);
    }
}
