package com.brirorex.printer.model;

public class JXUsageDataInfo implements JXParser {
    public int totalPowerOffCount;
    public int totalCoverOpenCount;
    /** metres (8000 dots a metre) */
    public float totalPrintLength;

    /** Sixteen bytes: three 32-bit little-endian counters at 4, 8 and 12 (length in dots). */
    @Override
    public boolean parse(byte[] value) {
        if (value == null || value.length != 16) {
            return false;
        }
        totalPowerOffCount = bytes2Int(value, 4, false);
        totalCoverOpenCount = bytes2Int(value, 8, false);
        totalPrintLength = bytes2Int(value, 12, false) / 8000.0F;
        return true;
    }
}
