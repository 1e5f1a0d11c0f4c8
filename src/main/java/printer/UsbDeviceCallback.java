/*
 * Relays USB device discovery for a ConnectionRegistrar. Each onReady ORs bit 2 into the
 * registrar's ready mask and triggers the all-ready check. Each found device reaches the status
 * listener through a UsbDeviceNotifier on TaskExecutor.
 */
package printer;

import device.UsbDeviceInfo;
import util.TaskExecutor;

public class UsbDeviceCallback extends PrinterController.DiscoveryCallback {

    public final ConnectionRegistrar registrar;

    public UsbDeviceCallback(ConnectionRegistrar registrar) {

        this.registrar = registrar;
    }

    @Override
    public void onReady() {

        super.onReady();
        ConnectionRegistrar.orReadyFlag(registrar, 2);
        ConnectionRegistrar.notifyReady(registrar);
    }

    @Override
    public void onUsbDeviceFound(UsbDeviceInfo item) {

        super.onUsbDeviceFound(item);
        TaskExecutor.execute(new UsbDeviceNotifier(this, item));
    }
}
