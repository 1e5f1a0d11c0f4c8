/*
 * Runnable that carries one found network device to the status listener of its callback's
 * registrar, so that call goes through TaskExecutor.
 */
package printer;

import device.NetworkDeviceInfo;

public class WifiNotifier implements Runnable {

    public final WifiCallback callback;
    public final NetworkDeviceInfo item;

    public WifiNotifier(WifiCallback callback, NetworkDeviceInfo item) {

        this.callback = callback;
        this.item = item;
    }

    @Override
    public void run() {

        callback.registrar.statusListener.onWifiFound(item);
    }
}
