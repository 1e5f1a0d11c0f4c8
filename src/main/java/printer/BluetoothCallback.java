/*
 * Relays Bluetooth discovery for a ConnectionRegistrar. Each onReady ORs bit 16 into the
 * registrar's ready mask and triggers the all-ready check. Each found device reaches the status
 * listener through a BluetoothNotifier on TaskExecutor.
 */
package printer;

import device.BluetoothDeviceInfo;
import util.TaskExecutor;

public class BluetoothCallback extends PrinterController.DiscoveryCallback {

    public final ConnectionRegistrar registrar;

    public BluetoothCallback(ConnectionRegistrar registrar) {

        this.registrar = registrar;
    }

    @Override
    public void onReady() {

        super.onReady();
        ConnectionRegistrar.orReadyFlag(registrar, 16);
        ConnectionRegistrar.notifyReady(registrar);
    }

    @Override
    public void onBluetoothFound(BluetoothDeviceInfo item) {

        super.onBluetoothFound(item);
        TaskExecutor.execute(new BluetoothNotifier(this, item));
    }
}
