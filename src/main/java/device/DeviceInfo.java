package device;

/**
 * A printer found by a search or entered by the user; Printer.connect picks the link by its type.
 */
public interface DeviceInfo {

    String getName();
}
