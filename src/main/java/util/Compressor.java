package util;

import printer.util.BitmapUtil;

/**
 * Compression of BITMAP slices (zlib, the same as the SDK's raster compression).
 */
public class Compressor {
    public static byte[] compress(byte[] data) {
        return BitmapUtil.compress(data);
    }
}
