/*
 * Relays Wi-Fi discovery for a ConnectionRegistrar. Each onReady ORs bit 8 into the registrar's
 * ready mask and triggers the all-ready check. Each found network device reaches the status
 * listener through a WifiNotifier on TaskExecutor.
 */
package printer;

import device.NetworkDeviceInfo;
import util.TaskExecutor;

public class WifiCallback extends PrinterController.DiscoveryCallback {

    public final ConnectionRegistrar registrar;

    public WifiCallback(ConnectionRegistrar registrar) {

        this.registrar = registrar;
    }

    @Override
    public void onReady() {

        super.onReady();
        ConnectionRegistrar.orReadyFlag(registrar, 8);
        ConnectionRegistrar.notifyReady(registrar);
    }

    @Override
    public void onWifiFound(NetworkDeviceInfo item) {

        super.onWifiFound(item);
        TaskExecutor.execute(new WifiNotifier(this, item));
    }
}
