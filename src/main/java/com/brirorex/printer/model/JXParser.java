package com.brirorex.printer.model;

/**
 * A reply model: parses the printer's reply, and for most also builds the request.
 */
public interface JXParser {
    boolean parse(byte[] value);

    default byte[] createCommand() {
        return null;
    }

    /** Little-endian unsigned value of 2 bytes (twoBytes) or 4 bytes from off. */
    default int bytes2Int(byte[] value, int off, boolean twoBytes) {
        int v = (value[off] & 0xff) | ((value[off + 1] & 0xff) << 8);
        if (!twoBytes) {
            v |= ((value[off + 2] & 0xff) << 16) | ((value[off + 3] & 0xff) << 24);
        }
        return v;
    }
}
