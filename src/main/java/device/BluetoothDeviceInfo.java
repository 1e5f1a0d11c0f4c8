/*
 * Wraps an Android Bluetooth device as a DeviceInfo. Its label is the device name followed by its
 * hardware address in brackets, or only the address when the name is null.
 */
package device;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceInfo implements DeviceInfo {

    public final BluetoothDevice device;

    public BluetoothDeviceInfo(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public String getName() {
        String name = device.getName();
        return name != null ? name + " (" + device.getAddress() + ")" : device.getAddress();
    }
}
