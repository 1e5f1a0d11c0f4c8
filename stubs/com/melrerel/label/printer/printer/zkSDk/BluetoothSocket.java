// Stand-in for the ZhiKe (ZK) printer SDK's Bluetooth link (zkSDk.BluetoothSocket): the SPP link of printport.BluetoothPort.
package com.melrerel.label.printer.printer.zkSDk;

import printport.BluetoothPort;

public class BluetoothSocket {
    private static final BluetoothSocket instance = new BluetoothSocket();

    public static BluetoothSocket getInstance() {
        return instance;
    }

    public boolean ConnectPrinter(String mac) {
        return BluetoothPort.connect(mac);
    }

    public void disconnect() {
        BluetoothPort.disconnect();
    }

    public boolean Write(byte[] data) {
        return BluetoothPort.write(data);
    }
}
