package com.brirorex.printer.model;

import com.brirorex.printer.jxsdk.JXLog;

import java.util.Arrays;

public class JXFontLibInfo implements JXParser {
    public int libIndex;
    public int libId;
    public int charHeight;
    public String libName;

    /** Byte 3 index, byte 4 length of what follows it (id, char height, name), byte 5 id, byte 6
     * char height; the GBK name fills the rest, from byte 7. */
    @Override
    public boolean parse(byte[] value) {
        if (value == null || value.length < 7) {
            JXLog.e("JXFontLibInfo", "bad param");
            return false;
        }
        try {
            libIndex = value[3] & 0xff;
            int dataLength = value[4] & 0xff;
            libId = value[5] & 0xff;
            charHeight = value[6] & 0xff;
            libName = new String(Arrays.copyOfRange(value, 7, Math.max(7, 5 + dataLength)), "GBK").trim();
            return true;
        } catch (Exception e) {
            JXLog.e("JXFontLibInfo", "parse exception " + e.getMessage());
        }
        return false;
    }

    @Override
    public String toString() {
        return "字库名称：" + libName + "字库index：" + libIndex + ",字库id:" + libId + ",字符高度：" + charHeight;
    }
}
