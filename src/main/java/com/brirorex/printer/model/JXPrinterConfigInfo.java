/*
 * Builds the write frame for one printer setting and decodes the value from a read reply.
 * Membership of the id in the numeric list picks a 4-byte integer or GBK text, and both paths keep
 * the value as a string.
 */
package com.brirorex.printer.model;

import com.brirorex.printer.jxsdk.JXLog;

import java.util.Arrays;

/**
 * One printer setting (id, value): the write request and the parse of a read reply.
 */
public class JXPrinterConfigInfo implements JXParser {
    /** Numeric settings, sent as 4-byte little-endian ints; all others carry GBK text. */
    private static final int[] NUMERIC_IDS = {6, 13, 16, 17, 18, 21, 22, 37, 38, 39, 40, 41, 42};

    public String value;

    /**
     * Linear scan of the numeric id list; any id not listed is treated as text.
     */
    private static boolean isNumeric(int id) {
        for (int n : NUMERIC_IDS) {
            if (n == id) return true;
        }
        return false;
    }

    /** 10 02 id 'W' len data..; null when the value does not fit the setting. */
    public byte[] createCommand(int id, String value) {
        try {
            if (isNumeric(id)) {
                // A non-numeric or null value throws inside the try, so the method returns null.
                int number = Integer.parseInt(value.trim());
                // Example: id 6 with "300" gives 10 02 06 57 04 2C 01 00 00.
                return new byte[]{0x10, 0x02, (byte) id, 'W', 0x04, (byte) (number & 0xff),
                        (byte) ((number >> 8) & 0xff), (byte) ((number >> 16) & 0xff), (byte) ((number >> 24) & 0xff)};
            }
            byte[] data = value.getBytes("GBK");
            // The frame is 7 + n bytes: the 5-byte header, the n data bytes, then two zero bytes;
            // "ab" gives 10 02 id 57 02 61 62 00 00.
            byte[] cmd = Arrays.copyOf(new byte[]{0x10, 0x02, (byte) id, 'W', (byte) data.length}, 7 + data.length);
            System.arraycopy(data, 0, cmd, 5, data.length);
            return cmd;
        } catch (Exception e) {
            JXLog.e("JXPrinterConfigInfo", "createCommand exception " + e.getMessage());
            return null;
        }
    }

    /** id at byte 2, data length at byte 4, data from byte 5. */
    @Override
    public boolean parse(byte[] reply) {
        if (reply == null || reply.length < 6) {
            JXLog.e("JXPrinterConfigInfo", "bad param");
            return false;
        }
        try {
            int id = reply[2] & 0xff;
            int length = reply[4] & 0xff;
            if (isNumeric(id)) {
                // Numeric replies may carry 1, 2 or 4 data bytes; a 4-byte length on a reply
                // shorter than 9 bytes throws an index exception, which is caught below as a
                // failed parse.
                if (length == 1) {
                    value = String.valueOf(reply[5] & 0xff);
                } else if (length == 2 || length == 4) {
                    value = String.valueOf(bytes2Int(reply, 5, length == 2));
                } else {
                    JXLog.e("JXPrinterConfigInfo", "id = " + id + " bad data length " + length);
                    return false;
                }
            } else {
                if (reply.length < 5 + length) {
                    JXLog.e("JXPrinterConfigInfo", "id = " + id + " reply shorter than length " + length);
                    return false;
                }
                value = new String(Arrays.copyOfRange(reply, 5, 5 + length), "GBK");
            }
            return true;
        } catch (Exception e) {
            JXLog.e("JXPrinterConfigInfo", "parse data exception " + e.getMessage());
        }
        return false;
    }
}
