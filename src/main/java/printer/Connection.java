/*
 * Carries bytes between the app and a printer over a pair of streams that each subclass opens in
 * connect(). onConnected starts a write thread that drains queued command buffers to the output
 * stream, and a read thread that loops on read(). The read thread hands incoming bytes to the
 * oldest command waiting for a reply and to the shared dataListener. Both loops run only while the
 * volatile connected flag is true, and disconnect clears it and closes the streams. Reply-cache
 * and pending-queue updates in the read loop, the timeout tasks and the write thread's cache reset
 * synchronize on cacheBuffer.
 */
package printer;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import printer2.CommandBuffer;

public abstract class Connection {

    public Context context;
    public volatile boolean connected;
    public ConnectionType type;
    public InputStream inputStream;
    public OutputStream outputStream;
    public ReadThread readThread;
    public WriteThread writeThread;
    public ConnectionCallback listener;
    public DataListener dataListener;

    public Connection(Context context, ConnectionCallback listener) {
        // Only the application context is kept, so a short-lived context passed in is not held for
        // the life of the connection.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public int read(byte[] buffer) throws IOException {
        if (this.inputStream == null) {
            throw new IOException("OutputStream is null");
        }
        int len = this.inputStream.read(buffer);
        // End of stream becomes an IOException so the read loop's catch treats a closed stream
        // like any read error.
        if (len < 0) {
            throw new IOException("End of stream");
        }
        return len;
    }

    public int read(byte[] buffer, int offset, int count) throws IOException {
        if (this.inputStream == null) {
            throw new IOException("OutputStream is null");
        }
        int len = this.inputStream.read(buffer, offset, count);
        if (len < 0) {
            throw new IOException("End of stream");
        }
        return len;
    }

    public void setDataListener(DataListener listener) {
        this.dataListener = listener;
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        Logging.Logger.debug(Connection.class.getSimpleName(), "Printer disconnect");
        // Clearing the flag first lets both loops end. The empty command wakes the write thread
        // from takeFirst, and since it has no bytes nothing is written before that loop exits.
        // Closing the streams makes a blocked read fail, and the read loop then ignores the
        // failure because connected is already false.
        this.connected = false;
        if (this.writeThread != null) {
            this.writeThread.enqueue(new CommandBuffer() {
                @Override
                public byte[] toByteArray() {
                    return new byte[]{};
                }
            });
        }
        try {
            InputStream inputStream = this.inputStream;
            if (inputStream != null) {
                inputStream.close();
                this.inputStream = null;
            }
            OutputStream outputStream = this.outputStream;
            if (outputStream != null) {
                outputStream.close();
                this.outputStream = null;
            }
        } catch (IOException e) {
            Logging.Logger.error(Connection.class.getSimpleName(), e);
        }
        if (this.listener != null) {
            // Ending a connection is reported through the listener's onConnectionLost callback.
            this.listener.onConnectionLost();
        }
    }

    public void write(byte[] buffer, int offset, int count) throws IOException {
        // Throwing here sends the write thread through its IOException path, which disconnects.
        if (this.outputStream == null) {
            throw new IOException("OutputStream is null");
        }
        this.outputStream.write(buffer, offset, count);
    }

    public void write(byte[] buffer) throws IOException {
        if (this.outputStream == null) {
            throw new IOException("OutputStream is null");
        }
        this.outputStream.write(buffer);
    }

    /**
     * @return 是否已经连接
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * 连接失败
     */
    public void onConnectFailed() {
        Logging.Logger.debug(Connection.class.getSimpleName(), "Printer connect fail");
        // A failed connect is reported through the listener's onConnectFailed callback.
        if (this.listener != null) {
            this.listener.onConnectFailed();
        }
    }

    /**
     * 连接成功，启动输入输出工作线程
     */
    public void onConnected() {
        Logging.Logger.debug(Connection.class.getSimpleName(), "Printer connected");
        // The flag must be set before the threads start, since each run loop tests it on entry;
        // readThread is also assigned before the write thread starts because the write loop calls
        // into it.
        this.connected = true;
        this.readThread = new ReadThread();
        this.readThread.start();
        this.writeThread = new WriteThread();
        this.writeThread.start();
        if (this.listener != null) {
            this.listener.onConnected();
        }
    }

    public abstract void connect();


    /**
     * 读线程，分包返回的数据先做缓存
     */
    public class ReadThread extends Thread {

        public final int bufferSize = 1024;
        public final byte[] readBuffer = new byte[bufferSize];
        /**
         * The cache holds at most 2048 bytes of one reply; a chunk that would overflow it ends the
         * wait and is delivered alone.
         */
        public final byte[] cacheBuffer = new byte[bufferSize + bufferSize];
        public int cacheLength = 0;
        /**
         * Holds commands awaiting a reply in write order; once it holds 100, offerLast returns
         * false.
         */
        public final BlockingDeque<CommandBuffer> pendingPackets = new LinkedBlockingDeque<>(100);
        public ScheduledExecutorService scheduler;

        public ReadThread() {

        }

        /**
         * getChunkSize is used as the reply timeout in milliseconds. If the packet is still
         * pending when the timeout ends, it is removed and its listener gets null. Ready packets
         * get the cached bytes instead, or null, and the cache is reset.
         */
        public boolean expectResponse(CommandBuffer expectedPacket) {
            if (scheduler == null || scheduler.isShutdown()) {
                scheduler = Executors.newScheduledThreadPool(5);
            }
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (cacheBuffer) {
                    DataListener packetListener = expectedPacket.getConnection();
                    final boolean has = pendingPackets.remove(expectedPacket);
                    // remove succeeds only if the read loop has not already taken the packet.
                    // Example: a ready packet whose reply arrived as chunks of 300 and 200 bytes
                    // gets one 500-byte array here.
                    if (has) {
                        if (packetListener != null && !expectedPacket.isReady()) {
                            packetListener.onData(null);
                        }
                        if (expectedPacket.isReady() && packetListener != null) {
                            if (cacheLength > 0) {
                                packetListener.onData(Arrays.copyOf(cacheBuffer, cacheLength));
                            } else {
                                packetListener.onData(null);
                            }
                            cacheLength = 0;
                        }
                    }
                    }
                }
            }, expectedPacket.getChunkSize(), TimeUnit.MILLISECONDS);
            // If the queue is full the packet is not tracked; its timeout task then finds nothing
            // to remove and calls no listener.
            return this.pendingPackets.offerLast(expectedPacket);
        }

        @Override
        public void run() {
            super.run();
            int len = 0;
            while (connected) {
                try {
                    len = read(readBuffer);
                    if (len > 0) {
                        Logging.Logger.debug(Connection.class.getSimpleName(), "read " + len + " bytes");
                        synchronized (cacheBuffer) {
                        // Only the head packet is matched, so replies are paired with commands in
                        // the order they were written. A ready packet gathers chunks while they
                        // fit and arrive within getChunkSize ms of its write timestamp. Otherwise,
                        // and for any packet that is not ready, the packet is removed and its
                        // listener gets this chunk alone. Example: with chunk size 500, chunks at
                        // 100 ms and 600 ms: the first is cached and the second is delivered by
                        // itself.
                        CommandBuffer expectedPacket = pendingPackets.peek();
                        if (expectedPacket != null) {
                            final DataListener packetListener = expectedPacket.getConnection();
                            if (packetListener != null) {
                                if (expectedPacket.isReady() && cacheLength + len <= cacheBuffer.length
                                        && (System.currentTimeMillis() - expectedPacket.getTimestamp()) < expectedPacket.getChunkSize()) {
                                    System.arraycopy(readBuffer, 0, cacheBuffer, cacheLength, len);
                                    cacheLength += len;
                                } else {
                                    pendingPackets.poll();
                                    packetListener.onData(Arrays.copyOf(readBuffer, len));
                                }
                            }
                        }
                        }
                        // Every chunk also goes to the connection-wide listener, whether or not it
                        // matched a packet.
                        if (dataListener != null) {
                            dataListener.onData(Arrays.copyOf(readBuffer, len));
                        }
                    }
                } catch (IOException e) {
                    // An error caused by disconnect closing the stream arrives with connected
                    // already false and is not handled again.
                    if (connected) {
                        Logging.Logger.error(Connection.class.getSimpleName(), "IOException on read data");
                        Logging.Logger.error(Connection.class.getSimpleName(), e);
                        disconnect();
                    }
                }
            }

            Logging.Logger.error(Connection.class.getName(), "Connection was lost, stop ReadThread!");
            // Pending packets are cleared before shutdown, so delayed timeout tasks that still run
            // find nothing to deliver.
            pendingPackets.clear();
            if (scheduler != null && !scheduler.isShutdown()) {
                scheduler.shutdown();
                scheduler = null;
            }
        }
    }

    /**
     * 写线程
     */
    public class WriteThread extends Thread {

        public final BlockingDeque<CommandBuffer> queue = new LinkedBlockingDeque<>(1000);

        public WriteThread() {

        }

        public boolean enqueue(CommandBuffer wrapper) {
            if (wrapper != null) {
                return queue.offerLast(wrapper);
            }
            return false;
        }

        @Override
        public void run() {
            super.run();
            while (connected) {
                try {
                    // Blocks until a command is queued; an interrupt is caught below and the loop
                    // goes on.
                    CommandBuffer wrapper = queue.takeFirst();
                    final byte[] buffer = wrapper.toByteArray();
                    // connected is checked again because the command may be taken after
                    // disconnect. Empty commands, such as the one disconnect queues, are skipped.
                    if (connected && buffer != null && buffer.length > 0) {
                        if (wrapper.getConnection() != null) {
                            // The reply is registered before writing so the timeout and the
                            // matching are in place before the device can answer.
                            readThread.expectResponse(wrapper);
                        }
                        if (wrapper.isReady()) {
                            // A ready command starts from an empty cache so leftover bytes of an
                            // earlier reply are not joined to its own.
                            synchronized (readThread.cacheBuffer) { readThread.cacheLength = 0; }
                        }
                        Logging.Logger.debug(Connection.class.getSimpleName(), "write " + buffer.length + " bytes");
                        // The timestamp is set before the write, and ReadThread measures the
                        // caching window from it.
                        wrapper.setTimestamp(System.currentTimeMillis());
                        write(buffer);
                    }
                } catch (IOException e) {
                    if (connected) {
                        Logging.Logger.error(Connection.class.getSimpleName(), e);
                        disconnect();
                    }
                } catch (Exception ex) {
                    // Other errors are only logged and the loop moves on to the next command.
                    Logging.Logger.error(Connection.class.getSimpleName(), ex);
                }
            }
            Logging.Logger.error(Connection.class.getSimpleName(), "Lost connection, stop WriteThread!");
            queue.clear();
        }
    }

}
