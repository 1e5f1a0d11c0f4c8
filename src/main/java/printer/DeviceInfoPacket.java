/*
 * Turns a device's semicolon-separated key:value text into a NetworkDeviceInfo. parseDeviceInfo
 * builds the map with parseKeyValues and copies the known keys onto the info object, and
 * toByteArray gives the fixed four-byte command this packet sends.
 */
package printer;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import device.NetworkDeviceInfo;
import printer2.CommandBuffer;

public class DeviceInfoPacket extends CommandBuffer {

    public static Map parseKeyValues(byte[] buffer) {
        if (buffer == null || buffer.length < 1) {
            return null;
        }
        Map<String, String> keyValues = new HashMap<>();
        String str = new String(buffer);
        String[] fields = str.split(";");
        for (String field : fields) {
            if (field.isEmpty()) {
                continue;
            }
            String[] item = field.split(":");
            if (item != null && item.length >= 2) {
                keyValues.put(item[0], item[1]);
            }
        }
        return keyValues;
    }

    public static NetworkDeviceInfo parseDeviceInfo(byte[] buffer) {
        NetworkDeviceInfo deviceInfo = null;

        if (buffer == null || buffer.length == 0) {
            return deviceInfo;
        }
        try {
            deviceInfo = new NetworkDeviceInfo();
            Map keyValues = DeviceInfoPacket.parseKeyValues(buffer);

            if (keyValues != null) {
                String mac = (String) keyValues.get("MAC");
                // Without a MAC entry the whole reply is rejected.
                if (mac == null || mac.isEmpty()) {
                    return null;
                }
                // Example: "AA BB CC DD EE FF" becomes "AABBCCDDEEFF" and then
                // "AA-BB-CC-DD-EE-FF". Characters past the twelfth are dropped, and fewer than
                // twelve throw, which the catch turns into null.
                mac = mac.replace(" ", "");

                deviceInfo.setId((String) keyValues.get("ID"));
                deviceInfo.setName((String) keyValues.get("DEVICENAME"));
                deviceInfo.setVersion((String) keyValues.get("VER"));
                deviceInfo.setManufacturer((String) keyValues.get("MFC"));
                deviceInfo.setSerialNumber((String) keyValues.get("SN"));
                deviceInfo.setMac(new String(
                        new byte[]{(byte) mac.charAt(0), (byte) mac.charAt(1), '-',
                                (byte) mac.charAt(2), (byte) mac.charAt(3), '-',
                                (byte) mac.charAt(4), (byte) mac.charAt(5), '-',
                                (byte) mac.charAt(6), (byte) mac.charAt(7), '-',
                                (byte) mac.charAt(8), (byte) mac.charAt(9), '-',
                                (byte) mac.charAt(10), (byte) mac.charAt(11)}));

                // DHCP is on only for the exact value Enable.
                deviceInfo.setDhcp(Objects.equals(keyValues.get("DHCP"), "Enable"));
                deviceInfo.setDhcpTimeout((String) keyValues.get("DTIMEOUT"));
                deviceInfo.setIp((String) keyValues.get("IP"));
                deviceInfo.setSubnetwork((String) keyValues.get("SUBNETWORK"));
                deviceInfo.setGateway((String) keyValues.get("GATEWAY"));
                String prnPort = (String) keyValues.get("PRNPORT");
                if (prnPort != null) {
                    // A non-numeric port throws and makes the whole result null; when the port is
                    // missing, setPort is not called.
                    deviceInfo.setPort(Integer.parseInt(prnPort));
                }

                return deviceInfo;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    public byte[] toByteArray() {
        return new byte[]{66, 91, 93, 71};
    }
}
