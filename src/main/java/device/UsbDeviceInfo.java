/*
 * Wraps an Android UsbDevice as a DeviceInfo and labels it with the device's system device name.
 */
package device;

import android.hardware.usb.UsbDevice;

public class UsbDeviceInfo implements DeviceInfo {

    public final UsbDevice device;

    public UsbDeviceInfo(UsbDevice device) {
        this.device = device;
    }

    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public String getName() {
        return device.getDeviceName();
    }
}
