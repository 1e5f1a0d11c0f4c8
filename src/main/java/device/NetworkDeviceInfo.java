/*
 * Holds the settings of a network printer in public fields that have setters. The label falls back
 * to ip:port when no name is set.
 */
package device;

/**
 * A network printer: added by address on the connect screen, or filled from a device-info reply
 * (printer.DeviceInfoPacket).
 */
public class NetworkDeviceInfo implements DeviceInfo {

    public String name;
    public String ip;
    /**
     * The port stays 9100 unless setPort or the field changes it.
     */
    public int port = 9100;
    public String id;
    public String version;
    public String manufacturer;
    public String serialNumber;
    public String mac;
    public boolean dhcp;
    public String dhcpTimeout;
    public String subnetwork;
    public String gateway;

    @Override
    public String getName() {
        // With no name, the label is the ip, a colon and the port, so the default port ends it in
        // ":9100", and a null ip prints as "null".
        return name != null ? name : ip + ":" + port;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public void setDhcpTimeout(String dhcpTimeout) {
        this.dhcpTimeout = dhcpTimeout;
    }

    public void setSubnetwork(String subnetwork) {
        this.subnetwork = subnetwork;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }
}
