/*
 * Shared byte helpers for the reply parsers: unsigned byte conversion and little-endian reading of
 * two or four bytes at an offset.
 */
package printer.protocol;

public interface ResponseParser {
    default int toUnsigned(byte b) {
        return b & 0xff;
    }

    default int readLittleEndianValue(byte[] data, int off, boolean isTwoBytes) {
        if (isTwoBytes) {
            return toUnsigned(data[off]) | (toUnsigned(data[off+1]) << 8);
        }else {
            // The four-byte form puts byte 3 into the sign bit, so values of 2^31 and above come
            // out negative.
            return toUnsigned(data[off]) | (toUnsigned(data[off+1]) << 8) |
                    (toUnsigned(data[off+2]) << 16) | (toUnsigned(data[off+3]) << 24);
        }
    }
}
