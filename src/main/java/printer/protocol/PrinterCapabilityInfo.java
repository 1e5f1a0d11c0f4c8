/*
 * Parses an eight-byte capability reply into four unsigned 16-bit little-endian values, width,
 * page height, a supported-command bitmask and flags, and can expand the bitmask into a list of
 * its set bits.
 */
package printer.protocol;

import device.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class PrinterCapabilityInfo implements ResponseParser {
    /** 宽度 */
    public int width;
    /** 页面高度 */
    public int pageHeight;
    /** 指令 */
    public int supportedCommands;
    /**
     * Raw value of the last 16-bit field, stored without further decoding.
     */
    public int flags;

    // 按位列出支持的指令
    public List listSupportedBits() {
        // Only bits 0 to 5 are tested and each set one is added as its mask value, e.g.
        // supportedCommands 0x25 yields [1, 4, 32]; higher bits are ignored.
        List list = new ArrayList();
        if ((supportedCommands & 1) == 1) {
            list.add(1);
        }
        if ((supportedCommands & (1 << 1)) == (1 << 1)) {
            list.add(1 << 1);
        }
        if ((supportedCommands & (1 << 2)) == (1 << 2)) {
            list.add(1 << 2);
        }
        if ((supportedCommands & (1 << 3)) == (1 << 3)) {
            list.add(1 << 3);
        }
        if ((supportedCommands & (1 << 4)) == (1 << 4)) {
            list.add(1 << 4);
        }
        if ((supportedCommands & (1 << 5)) == (1 << 5)) {
            list.add(1 << 5);
        }
        return list;
    }

    public boolean parse(byte[] bytes) {
        // Any length other than 8 is rejected, longer replies included.
        if (bytes == null || bytes.length != 8) {
            Logger.error(getClass().getSimpleName(), "bad param");
            return false;
        }
        width = readLittleEndianValue(bytes, 0, true);
        pageHeight = readLittleEndianValue(bytes,2, true);
        supportedCommands = readLittleEndianValue(bytes,4,true);
        flags = readLittleEndianValue(bytes, 6,true);
        return true;
    }

    @Override
    public String toString() {
        return "打印宽度 " + width + " 点,页面高度 " + pageHeight + " 点, 支持指令 " + supportedCommands;
    }
}
