/*
 * Wraps an Android Bluetooth RFCOMM socket as a Connection for exchanging bytes with a remote
 * serial device. openConnection2 resolves the MAC address and connectRfcommSocket builds and
 * connects the socket with retries. The streams are then taken, the state is set to 203, the
 * address is stored and PrinterUnlocker.unlock runs; write and readBuffer proceed only while the
 * state is 203. Reads poll available() every 20 ms, either for a fixed count or for a frame
 * carrying its own length byte. A read failure closes the link, while a write failure reopens the
 * stored address once and repeats the write. Every caller of getInstance shares the same public
 * mutable fields.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import device.log.Logger;

import platform.PlatformChecker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Holds one RFCOMM link at a time; opening a new address first closes the current one, and the
 * state field alone decides whether reads and writes proceed.
 */
public class BluetoothConnection implements Connection {
    /**
     * Null when the device has no Bluetooth adapter; every method that uses the adapter checks
     * this before calling into it.
     */
    public BluetoothAdapter adapter;
    public static final String TAG;

    /**
     * Serial Port Profile UUID used for the RFCOMM socket.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * State of the BT connection.
     */
    public int state;

    /**
     * MAC address of the last opened connection.
     */
    public String address;

    /**
     * Application context.
     */
    public Context context;

    /**
     * Remote Bluetooth device to which an BT rfcomm socket connection can be opened.
     */
    public BluetoothDevice remoteDevice;

    /**
     * RFCOMM socket for communication with the remote device.
     */
    public BluetoothSocket socket;

    /**
     * Input stream of the btSocket.
     */
    public InputStream inputStream;

    /**
     * Output stream of the btSocket.
     */
    public OutputStream outputStream;

    /**
     * Signals whether BT access is possible.
     */
    public boolean adapterAvailable;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile BluetoothConnection sInstance = null;

    /**
     * Passed to PrinterUnlocker.unlock after each successful open; nothing in this class changes
     * it, so it stays 0 unless a caller assigns it. It is unrelated to the timeout parameters of
     * the read and reopen methods.
     */
    public int timeout = 0;

    /**
     * Only the context from the first call is used; later calls return the same instance and
     * ignore their argument. The constructor is public, so objects created directly are separate
     * from this shared instance.
     */
    public static BluetoothConnection getInstance(Context context) {
        // 先单次检查
        if (sInstance == null) {
            // 加锁
            synchronized (BluetoothConnection.class) {
                // 双层检查
                if (sInstance == null) {
                    sInstance = new BluetoothConnection(context);
                }
            }
        }
        return sInstance;
    }


    public BluetoothConnection(Context context) {
        this.inputStream = null;
        this.outputStream = null;
        // Keeps the application context so the long-lived shared instance does not hold on to a
        // caller's shorter-lived context.
        this.context = context.getApplicationContext();
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        if (this.adapter == null) {
            this.adapterAvailable = false;
        } else {
            this.adapterAvailable = true;
        }

        // Starts in 200, the same value closeConnection restores, so a fresh object reports
        // isConnected() as false.
        this.setState(200);
    }

    static {
        TAG = "b";
    }


    public boolean cancelDiscovery() {
        // Returns false without calling cancelDiscovery when there is no adapter or no discovery
        // is running.
        return this.adapter != null && this.adapter.isDiscovering() ? this.adapter.cancelDiscovery() : false;
    }


    @Override
    public boolean isConnected() {
        // 203 is set only by openConnection2, after the socket has connected and both streams have
        // been taken; closeConnection and the constructor set 200.
        return this.state == 203;
    }


    @Override
    public boolean reopenConnection(int timeout) {
        Logger.debug(TAG, "reopenConnection");
        // The address is recorded only after a successful open, and closeConnection does not clear
        // it, so reopening works after any close that follows at least one successful open.
        if (null == address) {
            Logger.error(TAG, "reopenConnection failed, please invoke method openConnection(address) ");

            return false;
        } else {
            try {
                this.closeConnection();
                // Short pause between tearing down the old socket and creating a new one.
                Thread.sleep(20L);
                long startTime = SystemClock.elapsedRealtime();
                // Retries every 20 ms until one open succeeds. Each attempt can take seconds
                // inside connectRfcommSocket, so with timeout 10000 the loop stops at the first
                // failed attempt that finishes after 10 s have passed since the start.
                while (!this.openConnection2(address)) {
                    if (SystemClock.elapsedRealtime() - startTime > (long) timeout) {
                        Logger.warn(TAG, "reopenConnection timeout and failed!");
                        return false;
                    }

                    Thread.sleep(20L);
                }

                Logger.info(TAG, "reopenConnection succeed!");
                return true;
            } catch (Exception e) {
                Logger.error(TAG, "reopenConnection exception " + e.getMessage());
                e.printStackTrace();
                return false;
            }
        }
    }


    @Override
    public boolean closeConnection() {
        Logger.debug(TAG, "closeConnection");
        // Becomes false only if closing a stream throws; errors from closing the socket are
        // swallowed in closeSocket.
        boolean succeed = true;
        if (this.remoteDevice != null) {
            this.remoteDevice = null;
        }

        try {
            if (this.inputStream != null) {
                this.inputStream.close();
                this.inputStream = null;
            }

            if (this.outputStream != null) {
                this.outputStream.close();
                this.outputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error(TAG, "close device exception: " + e.getMessage());
            succeed = false;
        } finally {
            // Closing the socket also closes any stream left open above.
            this.closeSocket();
            // The finally block runs even if a stream close threw, so the socket is always
            // released and the state always returns to 200.
            this.setState(200);
        }

        return succeed;
    }


    @Override
    public boolean write(byte[] buffer, int offset, int length) {
        Logger.dump(TAG, "write" + " buffer", buffer);
        // Writes with at most one reconnect-and-retry after an I/O failure.
        return this.writeWithRetry(buffer, offset, length, true);
    }


    @Override
    public boolean flushReadBuffer() {
        int availableBuffer = 0;
        // Scratch buffer; drained bytes are discarded after logging.
        byte[] buff = new byte[64];

        if (!this.isConnected()) {
            Logger.error(TAG, " is not Connected when flushReadBuffer");
            return false;
        } else if (null == this.inputStream) {
            Logger.error(TAG, " is is null when flushReadBuffer");
            return false;
        } else {
            // Drains until available() reports nothing, reading at most 64 bytes per pass and
            // pausing 10 ms between passes. For example, 150 pending bytes are read as 64, 64 and
            // 22; the fourth pass sees 0 and returns true. Bytes that keep arriving keep the loop
            // going.
            while (true) {
                try {
                    availableBuffer = this.inputStream.available();
                    if (availableBuffer == 0) {
                        Logger.error(TAG, " availableBuffer == 0  when flushReadBuffer");
                        return true;
                    }
                    if (availableBuffer > 0) {
                        if (availableBuffer > 64) {
                            availableBuffer = 64;
                        }

                        this.inputStream.read(buff, 0, availableBuffer);
                        Logger.dump(TAG, "flush Reader ", buff);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.error(TAG, "io exception when flushReadBuffer");
                    return false;
                }

                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Logger.error(TAG, "sleep exception when flushReadBuffer");
                }
            }
        }
    }


    @Override
    public boolean readBuffer(byte[] buffer, int offset, int length, int timeout) {
        if (this.isConnected()) {
            if (null == this.socket) {
                Logger.error(TAG, "btSocket is null when readBuffer");
                return false;
            } else if (null == this.inputStream) {
                Logger.error(TAG, "is is null when readBuffer");
                return false;
            } else {
                // The timeout is clamped to 200–50000 ms: 50 becomes 200 and 60000 becomes 50000.
                if (timeout < 200) {
                    timeout = 200;
                }

                if (timeout > 50000) {
                    timeout = 50000;
                }

                Logger.error(TAG, "readFixLengthBytes offset = " + offset);
                Logger.error(TAG, "readFixLengthBytes timeout = " + timeout);
                // A non-negative offset selects a fixed-length read into
                // buffer[offset..offset+length). A negative offset is the bitwise complement of
                // the position of a length byte, so offset -3 gives ~(-3) = 2. That mode fills the
                // buffer from index 0 and ignores length.
                return offset >= 0 ? this.readFixLengthBytes(buffer, offset, length, timeout) : this.readVariableLengthBytes(buffer, ~offset, timeout);
            }
        } else {
            Logger.error(TAG, " is not Connected when readBuffer");
            return false;
        }
    }

    /**
     * Returns true once length bytes have been stored from offset onward and false on timeout; any
     * exception closes the connection and returns false.
     */
    private boolean readFixLengthBytes(byte[] buffer, int offset, int length, int timeout) {
        try {
            long startTime = SystemClock.elapsedRealtime();
            int remaining = length;
            int index = offset;

            while (true) {
                Logger.error(TAG, "readFixLengthBytes start");
                int availableByte = this.inputStream.available();
                Logger.error(TAG, "readFixLengthBytes available = " + availableByte);
                if (availableByte > 0) {
                    Logger.error(TAG, "readFixLengthBytes available > 0 ");

                    int read = 0;
                    int byteRead;
                    // Reads one byte at a time and stops once the bytes reported available have
                    // been read, so read() normally does not block. It also stops as soon as the
                    // target range is full.
                    while ((byteRead = this.inputStream.read()) != -1) {
                        Logger.error(TAG, "readFixLengthBytes is.read  start ");
                        buffer[index++] = (byte) byteRead;
                        Logger.error(TAG, "readFixLengthBytes buffer[] add");
                        read++;
                        // With offset 4 and length 10, the last byte goes to buffer[13] and index
                        // reaches 14, which ends the read.
                        if (index >= length + offset) {
                            Logger.debug("readFixLengthBytes", "index = " + index + "_length = " + length + " break this read while");
                            break;
                        }

                        Logger.error(TAG, "readFixLengthBytes index >= length + offset  start");
                        if (read >= availableByte) {
                            Logger.debug("readFixLengthBytes", "available = " + availableByte + "_read = " + read + " break this read while");
                            break;
                        }
                        Logger.error(TAG, "readFixLengthBytes read >= available  start");
                    }

                    remaining -= read;
                    // The clock restarts after each batch, so the timeout bounds the gap between
                    // arrivals, not the total read time.
                    startTime = SystemClock.elapsedRealtime();
                }

                // remaining reaches 0 exactly when index reaches offset + length, because read
                // counts every stored byte.
                if (remaining <= 0) {
                    Logger.dump("readFixLengthBytes", "read", buffer);
                    return true;
                }

                if (SystemClock.elapsedRealtime() - startTime > (long) timeout) {
                    Logger.error(TAG, "readFixLengthBytes timeout");
                    Logger.dump("readFixLengthBytes", "read timeout", buffer);
                    return false;
                }

                Thread.sleep(20L);
            }
        } catch (Exception e) {
            Logger.error(TAG, "read exception " + e.getMessage());
            this.closeConnection();
            return false;
        }
    }

    /**
     * Reads a frame in which the byte at position index gives the number of bytes that follow it.
     * Returns true when that many have arrived and false after timeout ms with no new data; any
     * exception closes the connection and returns false.
     */
    private boolean readVariableLengthBytes(byte[] buffer, int index, int timeout) {
        try {
            long startTime = SystemClock.elapsedRealtime();
            // Counts down to the length byte, which takes index + 1 bytes including that byte.
            // With index 2, the bytes at positions 0, 1 and 2 bring the count to 0. A length byte
            // of 5 then resets it to 5, so five more bytes end the frame at buffer[7], eight bytes
            // in all.
            int readCount = index + 1;
            Logger.error(TAG, "readVariableLengthBytes start  nIndex = " + index);
            int count = 0;

            while (true) {
                if (this.inputStream.available() > 0) {
                    int byteRead;
                    // Stops when available() reports no more data, so read() normally does not
                    // block; the outer loop then polls again.
                    while (this.inputStream.available() > 0 && (byteRead = this.inputStream.read()) != -1) {
                        byte data = buffer[count] = (byte) byteRead;
                        readCount--;
                        // the byte at index holds the number of bytes that follow it
                        if (count == index) {
                            readCount = data & 0xFF;
                        }

                        // A length byte of 0 ends the frame right after that byte.
                        if (readCount == 0) {
                            Logger.dump("readVariableLengthBytes", "read", buffer);
                            return true;
                        }
                        count++;
                    }

                    // As in the fixed-length read, any arriving data restarts the timeout.
                    startTime = SystemClock.elapsedRealtime();
                }

                if (SystemClock.elapsedRealtime() - startTime > (long) timeout) {
                    Logger.error(TAG, "readVariableLengthBytes timeout");
                    Logger.dump("readVariableLengthBytes", "read", buffer);
                    return false;
                }

                Thread.sleep(20L);
            }
        } catch (Exception e) {
            Logger.error(TAG, "read exception " + e.getMessage());
            this.closeConnection();
            return false;
        }
    }

    /**
     * Setter for the internal bluetooth state
     */
    private void setState(int state) {
        this.state = state;
    }

    /**
     * Close errors are printed and ignored; the field is cleared either way, so later checks see
     * no socket.
     */
    private void closeSocket() {
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.socket = null;
        }
    }


    /**
     * Creates the socket and calls connect(), allowing up to two recreate-and-retry rounds, so at
     * most three connect attempts. Returns true only when connect() returned normally; on failure
     * the socket is closed and the field is left null.
     */
    public final boolean connectRfcommSocket(BluetoothDevice device) {
        this.socket = this.createRfcommSocket(device);
        // only if it is MTK board，wait 3000ms
        if (PlatformChecker.isMtkPlatform()) {
            try {
                Logger.info(TAG, "it is MTK platform");
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Both retry branches decrement this counter, so the two error kinds share one budget.
        int maxRetryCreateRfcommSocket = 2;
        boolean result;

        while (true) {
            // Reset on each pass. A null socket, including one that createRfcommSocket failed to
            // build during a retry, ends the loop with false.
            result = false;
            try {
                if (this.socket != null) {
                    Log.i(TAG, "socket connect");
                    this.socket.connect();
                    result = true;
                } else {
                    Log.e(TAG, "socket is null");
                }
            } catch (IOException e) {
                if (this.socket != null) {
                    // Compares the exact message; an IOException with a null message is not
                    // retried.
                    if (e.getMessage() != null && e.getMessage().equals("Service discovery failed")) {
                        Logger.error(TAG, "no service found");
                        if (maxRetryCreateRfcommSocket > 0) {
                            Logger.info(TAG, "retry");
                            maxRetryCreateRfcommSocket--;
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            // A failed socket is not reused: after 300 ms it is closed and a new
                            // one is created for the device before the next attempt.
                            this.closeSocket();
                            this.socket = this.createRfcommSocket(device);
                            continue;
                        }
                        Logger.error(TAG, "max retry count reached");
                    } else {
                        Logger.error(TAG, "connect failed");
                        if (e.getMessage() != null) {
                            Logger.error(TAG, "error is " + e.getMessage());

                            if (maxRetryCreateRfcommSocket > 0) {
                                Logger.info(TAG, "retry");
                                --maxRetryCreateRfcommSocket;
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException ex) {
                                    ex.printStackTrace();
                                }
                                this.closeSocket();
                                this.socket = this.createRfcommSocket(device);
                                continue;
                            }
                        }
                    }
                }
            }
            // Reached after a successful connect, or when no retry applies.
            break;
        }

        if (!result) {
            this.closeSocket();
        }
        Logger.info(TAG, "connectRfcommSocket result =" + result);
        return result;
    }


    /**
     * Calls BluetoothDevice.createBond through reflection. true means only that the call did not
     * throw; its own return value is ignored, and bonding completes asynchronously.
     */
    public boolean createBond(BluetoothDevice device) {
        try {
            Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
            if (createBondMethod != null) {
                createBondMethod.invoke(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "create bt bond exception " + e.getMessage());
            return false;
        }

        return true;
    }


    /**
     * Returns a socket for SPP_UUID, or null if creation failed, so callers must handle null.
     * Nothing is connected here.
     */
    public final BluetoothSocket createRfcommSocket(BluetoothDevice device) {
        BluetoothSocket tmpBtSocket = null;
        // Outside the detected platform, obtains an insecure RFCOMM socket by reflection on
        // createInsecureRfcommSocketToServiceRecord; any reflection error is printed and leaves
        // the result null.
        if (!PlatformChecker.isMtkPlatform()) {
            Method method = null;

            try {
                method = BluetoothDevice.class.getMethod("createInsecureRfcommSocketToServiceRecord", new Class[]{UUID.class});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            if (method != null) {
                try {
                    tmpBtSocket = (BluetoothSocket) method.invoke(device, SPP_UUID);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // on MTK platforms, create a regular rfcomm socket
            try {
                tmpBtSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tmpBtSocket;
    }

    public boolean isBluetoothEnabled() {
        // Reports false rather than throwing when the device has no adapter.
        return this.adapter != null ? this.adapter.isEnabled() : false;
    }

    public boolean isDiscovering() {
        return this.adapter != null ? this.adapter.isDiscovering() : false;
    }

    /**
     * Returns true only when the adapter was off and enable() was called without throwing; an
     * adapter that is already on yields false. enable() only requests the change, so the adapter
     * may not be on yet when this returns.
     */
    public boolean enableBluetooth() {
        boolean succeed = false;

        try {
            if (this.adapter == null) {
                return false;
            }

            if (!this.adapter.isEnabled()) {
                this.adapter.enable();
                succeed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            succeed = false;
            Logger.error(TAG, "open bluetooth exception: " + e.getMessage());
        }

        return succeed;
    }

    /**
     * Opens a connection to the given MAC address and reports whether it is ready for use. It
     * fails at once when there is no adapter or checkBluetoothAddress rejects the address, and it
     * closes an already open link first.
     */
    public boolean openConnection2(String address) {
        Logger.debug(TAG, "openConnection");
        if (this.adapter == null) {
            Logger.error(TAG, "btAdapter is null");
            return false;
        } else if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            Logger.error(TAG, "bad mac address");
            return false;
        } else {
            if (this.isConnected()) {
                this.closeConnection();
            }

            boolean result = false;
            // getRemoteDevice does not contact the device; the connection attempt happens in
            // connectRfcommSocket.
            this.remoteDevice = this.adapter.getRemoteDevice(address);

            try {
                if (this.connectRfcommSocket(this.remoteDevice)) {
                    this.inputStream = this.socket.getInputStream();
                    this.outputStream = this.socket.getOutputStream();
                    // The state becomes 203 before the unlock step, so isConnected(), which gates
                    // write and readBuffer, already holds during it.
                    this.setState(203);
                    // Stored only here, which gives reopenConnection the address to reuse.
                    this.address = address;
                    Thread.sleep(100L);
                    // If unlocking fails, the newly opened link is closed and the open reports
                    // false.
                    if (!PrinterUnlocker.unlock(this, timeout)) {
                        this.closeConnection();
                        return false;
                    } else {
                        return true;
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "open device exception: " + e.getMessage());
                e.printStackTrace();
                result = false;
            }

            // false here means connectRfcommSocket failed or an exception was thrown.
            return result;
        }
    }


    /**
     * Uses the same reflective pattern as createBond, with removeBond looked up on the device's
     * runtime class; true means only that no exception was thrown.
     */
    public boolean removeBond(BluetoothDevice device) {
        try {
            Class<?> btDeviceInstance = device.getClass();
            Method removeBondMethod = btDeviceInstance.getMethod("removeBond");
            removeBondMethod.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "remove bt bond exception " + e.getMessage());
            return false;
        }

        return true;
    }


    /**
     * Writes the given range to the output stream. If the link is not connected, or the socket or
     * stream is missing, it returns false without a retry; needRetry allows one recovery after an
     * IOException.
     */
    public final boolean writeWithRetry(byte[] buffer, int offset, int length, boolean needRetry) {
        boolean result = true;
        if (this.isConnected()) {
            if (null == this.socket) {
                Logger.error(TAG, "btSocket is null");
                result = false;
            } else if (null == this.outputStream) {
                Logger.error(TAG, "os is null");
                result = false;
            } else {
                try {
                    this.outputStream.write(buffer, offset, length);
                } catch (IOException e) {
                    Logger.error(TAG, "io exception when write outStream");
                    // Recovery closes the link, waits 2 s and reopens the stored address within 10
                    // s. It then repeats the write once with needRetry false, so a second failure
                    // closes the link and returns false without another attempt.
                    if (needRetry) {
                        this.closeConnection();

                        try {
                            Thread.sleep(2000L);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }

                        // reopenConnection goes through openConnection2, so the unlock step runs
                        // again before the retried write.
                        if (this.reopenConnection(10000)) {
                            result = this.writeWithRetry(buffer, offset, length, false);
                        } else {
                            this.closeConnection();
                            result = false;
                        }
                    } else {
                        this.closeConnection();
                        result = false;
                    }
                }
            }
        } else {
            result = false;
        }

        return result;
    }


}
