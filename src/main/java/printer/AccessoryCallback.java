/*
 * Relays USB accessory discovery for a ConnectionRegistrar. Each onReady ORs bit 1 into the
 * registrar's ready mask and triggers the all-ready check. Each found accessory reaches the status
 * listener through an AccessoryNotifier on TaskExecutor.
 */
package printer;

import device.UsbAccessoryDeviceInfo;
import util.TaskExecutor;

public class AccessoryCallback extends PrinterController.DiscoveryCallback {

    public final ConnectionRegistrar registrar;

    public AccessoryCallback(ConnectionRegistrar registrar) {

        this.registrar = registrar;
    }

    @Override
    public void onReady() {

        super.onReady();
        ConnectionRegistrar.orReadyFlag(registrar, 1);
        ConnectionRegistrar.notifyReady(registrar);
    }

    @Override
    public void onAccessoryFound(UsbAccessoryDeviceInfo item) {

        super.onAccessoryFound(item);
        TaskExecutor.execute(new AccessoryNotifier(this, item));
    }
}
