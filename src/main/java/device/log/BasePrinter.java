package device.log;

import app.ble.Connection;

/**
 * Base of the command helpers of PrinterFacade: each one speaks over the same printer link.
 */
public abstract class BasePrinter {
    public Connection connection;
    public String tag;

    public BasePrinter(Connection connection) {
        this.connection = connection;
        this.tag = getClass().getSimpleName();
    }
}
