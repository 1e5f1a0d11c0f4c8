/*
 * Parses a printer reply into the firmware version: byte 3 gives the text length and that many
 * bytes from offset 4 are decoded as GBK text.
 */
package printer.protocol;

import device.log.Logger;

import java.util.Arrays;

public class FirmwareInfo implements ResponseParser {
    /** 固件版本号 */
    public String version;

    public boolean parse(byte[] data) {
        if (data == null || data.length == 0) {
            Logger.error("JXFirmwareInfo", "bad param");
            return false;
        }
        try {
            int length = toUnsigned(data[3]);
            // If the declared length runs past the array end, copyOfRange pads the text with zero
            // bytes; a reply shorter than four bytes throws, which the catch turns into false.
            data = Arrays.copyOfRange(data, 4, 4 + length);
            version = new String(data, "GBK");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("JXFirmwareInfo", "parse data exception " + e.getMessage());
        }
        return false;
    }
}
