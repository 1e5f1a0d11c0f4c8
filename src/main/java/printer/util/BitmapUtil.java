package printer.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Image data helpers of the printer SDK.
 */
public class BitmapUtil {

    /** zlib-compresses raster data. */
    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return out.toByteArray();
    }
}
