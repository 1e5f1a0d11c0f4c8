/*
 * Runnable that carries one found serial port to the status listener of its callback's registrar,
 * so that call goes through TaskExecutor.
 */
package printer;

import device.SerialPortDeviceInfo;

public class SerialPortNotifier implements Runnable {

    public final SerialPortCallback callback;
    public final SerialPortDeviceInfo item;

    public SerialPortNotifier(SerialPortCallback callback, SerialPortDeviceInfo item) {

        this.callback = callback;
        this.item = item;
    }

    @Override
    public void run() {

        callback.registrar.statusListener.onSerialPortFound(item);
    }
}
