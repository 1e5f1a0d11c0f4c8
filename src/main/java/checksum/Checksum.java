package checksum;

import com.brirorex.printer.utils.SDKUtil;

/**
 * 16-bit CRC of the upgrade frames: the same CRC that the other version's SDK puts on the same
 * frames (SDKUtil.crc).
 */
public class Checksum {
    public static int compute(byte[] data) {
        return SDKUtil.crc(data);
    }
}
