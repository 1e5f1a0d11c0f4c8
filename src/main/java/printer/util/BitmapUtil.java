package printer.util;

import com.melrerel.label.MinizJNI;

import java.util.zip.Deflater;

/**
 * Image data helpers of the printer SDK.
 */
public class BitmapUtil {

    /** zlib-compresses raster data. */
    public static byte[] compress(byte[] data) {
        return MinizJNI.compress(data, Deflater.DEFAULT_COMPRESSION);
    }
}
