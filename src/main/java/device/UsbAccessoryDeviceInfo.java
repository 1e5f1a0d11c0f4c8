/*
 * Wraps an Android USB accessory as a DeviceInfo. Its label is the manufacturer and model joined
 * by a space.
 */
package device;

import android.hardware.usb.UsbAccessory;

public class UsbAccessoryDeviceInfo implements DeviceInfo {

    public final UsbAccessory accessory;

    public UsbAccessoryDeviceInfo(UsbAccessory accessory) {
        this.accessory = accessory;
    }

    public UsbAccessory getAccessory() {
        return accessory;
    }

    @Override
    public String getName() {
        // A missing manufacturer or model prints as "null" in the label.
        return accessory.getManufacturer() + " " + accessory.getModel();
    }
}
