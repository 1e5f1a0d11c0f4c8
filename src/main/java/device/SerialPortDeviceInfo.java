/*
 * Describes a serial device by its path and baud rate. The label joins them with a space, for
 * example "/dev/ttyUSB0 115200".
 */
package device;

public class SerialPortDeviceInfo implements DeviceInfo {

    /**
     * This is an absolute device path, as PrinterController builds it from the /dev listing.
     */
    public final String path;
    public final int baudRate;

    public SerialPortDeviceInfo(String path, int baudRate) {
        this.path = path;
        this.baudRate = baudRate;
    }

    public String getPath() {
        return path;
    }

    public int getBaudRate() {
        return baudRate;
    }

    @Override
    public String getName() {
        return path + " " + baudRate;
    }
}
