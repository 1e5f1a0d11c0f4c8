/*
 * Wraps the shared BluetoothPort's connect, disconnect and write calls and records each outcome in
 * the static status field, so the latest result from any instance is what every instance sees.
 * connect first resolves the device through the default adapter, and it copies the device name
 * into the static deviceName only after the port reports success.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import printport.BluetoothPort;

public abstract class PrinterConnection {


    public enum ConnectionStatus {
        ConnectedSuccess,
        ConnectedFail,
        DisconnectSuccess,
        DisconnectFail,
        TransferSuccess,
        TransferFail

    }

    /**
     * Stays null until the first connect, disconnect or write call.
     */
    public static ConnectionStatus status = null;

    /**
     * Keeps its initial text until a connect succeeds.
     */
    public static String deviceName = "device_name";

    /**
     * The local Bluetooth adapter
     */
    public BluetoothAdapter bluetoothAdapter = null;

    /**
     * The connected Bluetooth device
     */
    public BluetoothDevice remoteDevice = null;

    public PrinterConnection() {
    }

    public void disconnect() {
        if (BluetoothPort.disconnect()) {
            status = ConnectionStatus.DisconnectSuccess;
        } else {
            status = ConnectionStatus.DisconnectFail;
        }
    }

    public void connect(String address) {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        remoteDevice = bluetoothAdapter == null ? null : bluetoothAdapter.getRemoteDevice(address);
        // With no default adapter, the port is never asked to connect and the status is
        // ConnectedFail.
        if (bluetoothAdapter == null || remoteDevice == null) {
            status = ConnectionStatus.ConnectedFail;
        } else {
            // The actual connection goes through the shared Bluetooth port
            if (BluetoothPort.connect(address)) {
                status = ConnectionStatus.ConnectedSuccess;
                deviceName = remoteDevice.getName();
            } else {
                status = ConnectionStatus.ConnectedFail;

            }
        }
    }


    /**
     * Sets TransferSuccess or TransferFail from the port's return value; nothing is thrown.
     */
    public void write(byte[] out) {
        if (BluetoothPort.write(out)) {
            status = ConnectionStatus.TransferSuccess;
        } else {
            status = ConnectionStatus.TransferFail;

        }
    }


}
