/*
 * Opens a serial port at the stored path and baud rate and uses its two streams as the
 * connection's streams, reporting success only when both exist.
 */
package printer;

import android.content.Context;
import android.serialport.SerialPort;
import android.text.TextUtils;

public class SerialConnection extends Connection {

    public String path;
    public int baudRate;
    public SerialPort serialPort;

    public SerialConnection(Context context, String path, int baudRate, ConnectionCallback connectionListener) {
        super(context, connectionListener);
        this.type = ConnectionType.SERIAL_PORT;
        this.path = path;
        this.baudRate = baudRate;
    }

    @Override
    public void connect() {
        // Already connected: reports success again without reopening.
        if (isConnected()) {
            onConnected();
            return;
        } else if (TextUtils.isEmpty(path)) {
            Logging.Logger.log("serial file path is null or empty");
            onConnectFailed();
            return;
        } else if (this.baudRate <= 0) {
            Logging.Logger.log("boundRate is invalid");
            onConnectFailed();
            return;
        }

        try {
            // Both streams are cleared first so the finally block sees null unless this attempt
            // opened them.
            this.inputStream = null;
            this.outputStream = null;

            serialPort = SerialPort.c(path, this.baudRate).c(0).b(8).d(1).a();
            this.inputStream = serialPort.a();
            this.outputStream = serialPort.b();
        } catch (Exception ex) {
            Logging.Logger.error("SerialPortConnection", ex);
        } finally {
            // Runs after an exception too, so any failure to open ends in onConnectFailed.
            if (this.inputStream == null || this.outputStream == null) {
                onConnectFailed();
            } else {
                onConnected();
            }
        }
    }

    @Override
    public void disconnect() {
        // The port is closed and the stream fields cleared before the base disconnect, which then
        // finds no streams to close.
        if (serialPort != null) {
            this.serialPort.close();
            this.serialPort = null;
        }

        this.inputStream = null;
        this.outputStream = null;

        super.disconnect();
    }

}
