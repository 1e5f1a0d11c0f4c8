/*
 * Enumerates the five printer connection kinds; toString returns each constant's stored name,
 * which matches its identifier.
 */
package printer;

/**
 * 连接类型
 */
public enum ConnectionType {
    BLUETOOTH("BLUETOOTH"),
    USB_DEVICE("USB_DEVICE"),
    SERIAL_PORT("SERIAL_PORT"),
    USB_ACCESSORY("USB_ACCESSORY"),
    WIFI("WIFI");

    private String name;

    ConnectionType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Builds a fresh array on each call, in declaration order, so callers can modify it freely.
     */
    public static ConnectionType[] getAll() {

        return new ConnectionType[]{
                BLUETOOTH,
                USB_DEVICE,
                SERIAL_PORT,
                USB_ACCESSORY,
                WIFI
        };
    }
}
