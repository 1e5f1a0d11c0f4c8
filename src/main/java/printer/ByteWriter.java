/*
 * Growable byte buffer: append copies bytes in at position and grows the array when needed, and
 * toByteArray returns only the written part.
 */
package printer;

import java.nio.charset.Charset;
import java.util.Arrays;

public class ByteWriter {

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public byte[] buffer;

    public int position = 0;

    public Endian byteOrder = Endian.BIG_ENDIAN;

    public ByteWriter(int length) {
        // A non-positive length falls back to a 1024-byte start.
        if (length <= 0) {
            length = 1024;
        }
        this.buffer = new byte[length];
    }

    public ByteWriter append(byte[] bytes) {
        // Null or empty input is ignored and position stays where it was.
        if (bytes == null || bytes.length <= 0) {
            return this;
        }
        ensureCapacity(bytes.length);
        System.arraycopy(bytes, 0, this.buffer, this.position, bytes.length);
        this.position += bytes.length;
        return this;
    }

    public final void ensureCapacity(int need) {
        // 额外多申请不浪费的内存
        int diff = this.buffer.length - this.position;
        // Example: buffer 1024, position 1000, need 100; free space is 24, which is too small, so
        // the new array is 1000 + 100 + 1024 = 2124 bytes with the first 1000 copied over.
        if (need > diff) {
            int newLen = need + position;
            newLen += 1024;
            byte[] dest = new byte[newLen];
            System.arraycopy(this.buffer, 0, dest, 0, this.position);
            this.buffer = dest;
        }
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(this.buffer, this.position);
    }

    public enum Endian {
        BIG_ENDIAN, LITTLE_ENDIAN;

        public static Endian[] all() {
            return new Endian[]{BIG_ENDIAN, LITTLE_ENDIAN};
        }
    }
}
