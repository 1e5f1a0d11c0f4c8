/*
 * Turns a firmware-version reply into a string; the length byte sets how many GBK bytes are
 * decoded.
 */
package com.brirorex.printer.model;

import com.brirorex.printer.jxsdk.JXLog;

import java.util.Arrays;

public class JXFirmwareInfo implements JXParser {
    public String version;

    /** Byte 3 holds the text length, the GBK text starts at byte 4. */
    @Override
    public boolean parse(byte[] value) {
        if (value == null || value.length < 4) {
            JXLog.e("JXFirmwareInfo", "bad param");
            return false;
        }
        try {
            // Masked to 0..255, so a length byte of 0x85 means 133 bytes, not a negative count; 0
            // gives an empty version.
            int length = value[3] & 0xff;
            version = new String(Arrays.copyOfRange(value, 4, 4 + length), "GBK");
            return true;
        } catch (Exception e) {
            JXLog.e("JXFirmwareInfo", "parse data exception " + e.getMessage());
        }
        return false;
    }
}
