package com.brirorex.printer.utils;

public class SDKUtil {
    /**
     * CRC-16 (reflected polynomial 0xA001, start 0xFFFF): the empty packet gives 0xFFFF, as the
     * mode-check and restart frames carry.
     */
    public static int crc(byte[] data) {
        int crc = 0xFFFF;
        if (data != null) {
            for (byte b : data) {
                crc ^= (b & 0xff);
                for (int i = 0; i < 8; i++) {
                    crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
                }
            }
        }
        return crc & 0xFFFF;
    }
}
