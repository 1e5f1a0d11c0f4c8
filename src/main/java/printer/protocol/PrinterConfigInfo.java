/*
 * Builds write commands for printer configuration entries and parses their read replies, both
 * framed as 0x10 0x2, the id, 'W' or a status byte, a length byte and the data. Ids listed in
 * supportedIds are treated as numbers and all others as GBK text; value holds the parsed result as
 * a string either way.
 */
package printer.protocol;

import device.log.Logger;

import java.util.Arrays;

/**
 * 打印机配置数值读取和写入的解析
 */
public class PrinterConfigInfo implements ResponseParser {
    /**
     * Ids handled as numeric by both buildConfigCommand and parseConfigResponse, found by linear
     * search in isSupportedId.
     */
    public static final int[] supportedIds = {6, 13, 16, 17, 18, 21, 22, 37, 38, 39, 40, 41, 42};

    /**
     * 打印机配置信息内容
     */
    public String value;

    /**
     * 创建一条设置打印机参数配置的指令
     */

    public byte[] buildConfigCommand(int configId, String value) {
        try {
            if (isSupportedId(configId)) {
                // Non-numeric text makes parseInt throw, and the catch below returns null.
                int number = Integer.parseInt(value);

                // Numeric values always go out as four little-endian bytes with length byte 4,
                // e.g. "300" becomes 0x2C 0x01 0x00 0x00.
                return new byte[]{0x10, 0x2, (byte) configId, 'W', 0x4, (byte) (number & 0xFF),
                        (byte) ((number >> 8) & 0xFF), (byte) ((number >> 16) & 0xFF), (byte) ((number >> 24) & 0xFF)};
            }
            byte[] valueBytes = value.getBytes("GBK");
            // copyOf pads the five-byte header with zeros up to 7 + length, so the text sits from
            // offset 5 and two zero bytes follow it; "AB" gives a nine-byte frame. The length byte
            // keeps only the low 8 bits of the text length.
            byte[] all = Arrays.copyOf(new byte[]{0x10, 0x2, (byte) configId, 'W', (byte) valueBytes.length}, 7 + valueBytes.length);
            System.arraycopy(valueBytes, 0, all, 5, valueBytes.length);
            return all;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("JXPrinterConfigInfo", "createCommand  exception " + e.getMessage());
            return null;
        }
    }

    public boolean isSupportedId(int targetId) {
        for (int configId : supportedIds) {
            if (configId == targetId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析查询打印机参数配置
     */
    public boolean parseConfigResponse(byte[] response) {
        if (response == null || response.length == 0) {
            Logger.error("JXPrinterConfigInfo", "bad param");
            return false;
        }
        try {
            // Byte 2 is the id and byte 4 the data length, with data from byte 5; a reply shorter
            // than five bytes throws here and ends in false.
            int dataLength = toUnsigned(response[4]);
            int id = toUnsigned(response[2]);
            if (isSupportedId(id)) {
                if (dataLength == 1) {
                    value = String.valueOf(toUnsigned(response[5]));
                } else if (dataLength == 2 || dataLength == 4) {
                    // A 4-byte value can come out negative when its top bit is set, e.g. FF FF FF
                    // FF gives "-1"; a 2-byte value stays within 0 to 65535. This branch does not
                    // check the reply length, so a short reply throws and returns false through
                    // the catch.
                    value = String.valueOf(readLittleEndianValue(response, 5, dataLength == 2));
                } else {
                    Logger.error("JXPrinterConfigInfo", "id = " + id + " but response data length is not supported with length " + dataLength);
                    return false;
                }

            }else {
                // Text replies need 5 + dataLength bytes and shorter ones are rejected before
                // copying.
                if (response.length < 4 + 1 + dataLength) {
                    Logger.error("JXPrinterConfigInfo", "id = " + id + " response shorter than data length " + dataLength);
                    return false;
                }
                response = Arrays.copyOfRange(response, 5, 4 + 1 + dataLength);
                value = new String(response, "GBK");
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("JXPrinterConfigInfo", "parse data exception " + e.getMessage());
        }
        return false;
    }
}
