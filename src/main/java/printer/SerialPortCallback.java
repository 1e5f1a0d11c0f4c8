/*
 * Relays serial-port discovery for a ConnectionRegistrar. Each onReady ORs bit 4 into the
 * registrar's ready mask and triggers the all-ready check. Each found port reaches the status
 * listener through a SerialPortNotifier on TaskExecutor.
 */
package printer;

import device.SerialPortDeviceInfo;
import util.TaskExecutor;

public class SerialPortCallback extends PrinterController.DiscoveryCallback {

    public final ConnectionRegistrar registrar;

    public SerialPortCallback(ConnectionRegistrar registrar) {

        this.registrar = registrar;
    }

    @Override
    public void onReady() {

        super.onReady();
        ConnectionRegistrar.orReadyFlag(registrar, 4);
        ConnectionRegistrar.notifyReady(registrar);
    }

    @Override
    public void onSerialPortFound(SerialPortDeviceInfo item) {

        super.onSerialPortFound(item);
        TaskExecutor.execute(new SerialPortNotifier(this, item));
    }
}
