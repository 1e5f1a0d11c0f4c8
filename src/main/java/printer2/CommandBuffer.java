/*
 * Collects printer command bytes in a growable ByteWriter that subclasses append to through the
 * synchronized write method. Connection, chunk size, ready flag and timestamp are public fields
 * that callers set directly and read back through the getters. toString renders everything
 * buffered so far as hex text.
 */
package printer2;

import printer.ByteWriter;
import printer.DataListener;
import util.HexEncoder;

/**
 * 打印指令缓存
 */
public abstract class CommandBuffer {
    public final ByteWriter buffer = new ByteWriter(1024);
    public DataListener connection;
    public int chunkSize = 500;
    public boolean ready = false;
    public long timestamp = 0;

    public synchronized void write(byte[] b) {
        // Null or empty arrays are ignored, so subclasses can pass optional payloads without
        // checking them first.
        if (b != null && b.length > 0) {
            buffer.append(b);
        }
    }

    public byte[] toByteArray() {
        return buffer.toByteArray();
    }

    public DataListener getConnection() {
        return connection;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isReady() {
        return ready;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return HexEncoder.encode(toByteArray());
    }
}
