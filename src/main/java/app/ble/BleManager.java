/*
 * Manages one Bluetooth Low Energy link as a process-wide singleton: scanning for devices,
 * connecting by MAC address, and exchanging bytes through one write characteristic and one notify
 * characteristic. Connecting runs as a chain: connectDevice opens the gatt and polls
 * connectionState while gattCallback discovers services, requests an MTU, picks the first matching
 * UUID set and enables notifications, finally setting state 203. Writes are split into packets
 * sized from the negotiated MTU and sent with fixed delays and retries. Incoming notifications
 * fill a shared ReceiveBuffer, which readFixedLength and readVariableLength poll until enough
 * bytes arrive or the link stays idle past a timeout.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import device.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Callers use connect, write, readBuffer and closeConnection. The fields connectionState, gatt and
 * channel are shared between the calling thread, which waits and polls, and the gatt callback,
 * which advances the state.
 */
public class BleManager implements Connection {
    public static final String TAG = "a";
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built object.
     */
    public static volatile BleManager instance;
    /**
     * MTU requested from the device after service discovery; it also caps the packet size computed
     * in onMtuChanged. Changed through setMtu.
     */
    public static int mtu = 185;
    /**
     * Largest payload per characteristic write. It stays at 20 until an MTU exchange succeeds, and
     * a failed exchange sets it back to 20.
     */
    public static int maxPacketSize = 20;
    /**
     * Pause taken before each write call and after each full-size packet, to pace packets.
     */
    public static int writeDelay = 50; //milliseconds

//CallBack
public BluetoothAdapter.LeScanCallback scanCallback;
    /**
     * Passed to startLeScan; it forwards each result to whatever scanCallback holds at that
     * moment, so clearing scanCallback silences results at once.
     */
    public BluetoothAdapter.LeScanCallback internalScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (scanCallback != null) {
                scanCallback.onLeScan(device, rssi, scanRecord);
            }
        }
    };

    /**
     * Drives the connection chain (connected, services discovered, MTU changed, then state 203
     * once characteristics and notifications are set) and feeds notification data into
     * receiveBuffer.
     */
    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic
                characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Notification payloads are the only source of receiveBuffer data, since
            // onCharacteristicRead only logs. If a payload would pass the 4096-byte limit, write
            // refuses it and these bytes are lost.
            byte[] temp = characteristic.getValue();
            receiveBuffer.write(temp, 0, temp.length);
            Logger.dump(TAG, "notifyChanged", characteristic.getValue());
        }


        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Logger.dump(TAG, "onCharacteristicRead", characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Logging happens only while a current gatt is held.
            if (BleManager.this.gatt != null) {
                Logger.dump(TAG, "onCharacteristicWrite___status= "+status, characteristic.getValue());
                super.onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Logger.debug(TAG, "onConnectionStateChange status = " + status + "_newState = " + newState);
            // Events are acted on only when they come from the current gatt. Any other gatt is
            // closed directly, and other states of the current gatt end in disconnectGatt below.
            if (BleManager.this.gatt != null && BleManager.this.gatt.equals(gatt) &&
                    (newState == BluetoothProfile.STATE_CONNECTED)) {
                // State 202 is what isConnecting checks; 203 is set later, in onMtuChanged.
                setConnectionState(202);
                Logger.debug(TAG, "connect to GATT service.");
                try {// delay before service discovery
                    // Pause of 200 ms taken on the callback thread before service discovery
                    // starts.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BleManager.this.gatt.discoverServices();
            } else if (BleManager.this.gatt != null && BleManager.this.gatt.equals(gatt) &&
                    (newState == BluetoothProfile.STATE_DISCONNECTED)) {
                // Status 133 sets the state isGattError checks, which makes the wait loop in
                // connectDevice reopen or fail at once. Any other disconnect status sets 200, and
                // that loop then runs until its 10 s timeout.
                if (status == 133) {
                    setConnectionState(133);
                } else {
                    setConnectionState(200);
                }
                Logger.debug(TAG, "disconnect to GATT service.");
            } else {
                if (newState == BluetoothProfile.STATE_CONNECTED || newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Logger.debug(TAG, "close last gatt not closed");
                } else {
                    Logger.error(TAG, "force stop when otherState = " + newState);
                    // Only a gatt reporting a state other than connected or disconnected has its
                    // cache cleared before being shut.
                    refreshCache(gatt);
                }
                // The current gatt goes through disconnectGatt so the state also returns to 200; a
                // stale gatt is shut directly without touching the state.
                if (BleManager.this.gatt != null && BleManager.this.gatt.equals(gatt)) {
                    disconnectGatt(gatt);
                } else {
                    gatt.disconnect();
                    gatt.close();
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            Logger.debug(TAG, "onMtuChanged, mtu = " + mtu + " ,status= " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Packet size is the smaller of the negotiated and configured MTU, minus the
                // 3-byte ATT header. Example: configured 185 and device offers 247 gives 182;
                // device offers 100 gives 97.
                if (mtu > BleManager.mtu) {
                    maxPacketSize = BleManager.mtu - 3;
                } else {
                    maxPacketSize = mtu - 3;
                }
                Logger.debug(TAG, "set mtu success, maxPackageSize = " + maxPacketSize);
                // Clearing the channel first makes sure the matched characteristics come from this
                // gatt's services.
                channel.reset();
                // Only when a UUID set matches and notifications are enabled does the state reach
                // 203, which ends the wait in connectDevice with success; otherwise the connection
                // is closed and the state returns to 200.
                if (channel.discoverCharacteristics(gatt) && channel.enableNotify()) {
                    setConnectionState(203);
                } else {
                    closeConnection();
                }
            } else {
                Logger.error(TAG, "set mtu failed , status = " + status + " mtu = " + mtu);
                // The state stays short of 203 here, so connectDevice waits until its timeout.
                maxPacketSize = 20;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Logger.debug(TAG, "onServicesDiscovered status = " + status);
            if (BleManager.this.gatt != null && BleManager.this.gatt.equals(gatt) &&
                    (status == BluetoothGatt.GATT_SUCCESS)) {
                // The MTU request continues the chain in onMtuChanged. If the request is refused
                // or discovery fails, nothing moves the state to 203 and connectDevice times out.
                boolean requestResult = gatt.requestMtu(mtu);
                if (!requestResult) {
                    Logger.error(TAG, "request mtu failed, current mtu = " + maxPacketSize);
                }
            } else {
                Logger.error(TAG, "onServicesDiscovered received: " + status);
            }
        }


    };

/**
 * Keeps the application context so the singleton does not hold the caller's context.
 * bluetoothAvailable records whether an adapter exists, and the state starts at 200, which neither
 * isConnected nor isConnecting accepts.
 */
public BleManager(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        this.adapter = manager.getAdapter();
        if(this.adapter == null) {
            this.bluetoothAvailable = false;
        }
        else {
            this.bluetoothAvailable = true;
        }

        this.setConnectionState(200);
    }
    public Context context;
    public BluetoothAdapter adapter;//管理ble设施
    public boolean bluetoothAvailable;
    public BluetoothGatt gatt;
    public String macAddress;//设施mac
    public BluetoothDevice device;//连接的蓝牙设施(ble设施)
    /**
     * Passed to PrinterUnlocker.unlock after each new connection.
     */
    public int securityLevel = 0;
    /**
     * Written from gatt callbacks and polled by connectDevice and isConnected. 203 means
     * connected, 202 connecting, 133 gatt error; 200, set after every close, matches none of
     * these.
     */
    public volatile int connectionState;

    public GattChannel channel = new GattChannel();
    public ReceiveBuffer receiveBuffer = new ReceiveBuffer();
    public ScanWatchdog scanWatchdog = new ScanWatchdog();


    /**
     * Accepts 0 to 517 inclusive and stores the value; it takes effect at the next MTU request
     * after service discovery.
     */
    public static boolean setMtu(int mtu) {
        if (mtu >= 0 && mtu <= 517) {
            BleManager.mtu = mtu;
            return true;
        } else {
            Logger.error(TAG, "mtu should be in range of 23-517");
            return false;
        }
    }

    /**
     * Linear, non-wrapping store shared by the notification callback (writer) and the read methods
     * (reader). Positions return to 0 only in clear, so at most 4096 bytes can arrive between two
     * calls to clear, even if they were already read.
     */
    public class ReceiveBuffer {
        public byte[] buffer = new byte[4096];
        public volatile int writePos;
        public volatile int readPos;

        ReceiveBuffer() {
            writePos = 0;
            readPos = 0;
        }

        public void clear() {
            synchronized (buffer) {
                writePos = 0;
                readPos = 0;
            }
        }

        /**
         * Appends the whole range or nothing: returns length on success and -1 when the range
         * would pass the end of the array.
         */
        public int write(byte[] bytes, int startIndex, int length) {
            int i;
            synchronized (buffer) {
                if (writePos + length <= 4096) {
                    System.arraycopy(bytes, startIndex, buffer, writePos, length);
                    writePos += length;
                    i = length;
                } else {
                    Logger.error("BlBuffer", "the sum of ret and length can't larger than 2048");
                    i = -1;
                }
            }
            return i;
        }

        /**
         * Returns the next byte as 0 to 255, or -1 once everything written has been read; callers
         * use -1 as the end marker.
         */
        public int read() {
            synchronized (buffer) {
                if (readPos < writePos) {
                    return buffer[readPos++] & 0xff;
                } else {
                    return -1;
                }
            }
        }

        /**
         * Not locked; both positions are volatile, so the value can be stale by the time read
         * runs, but read checks again under the lock.
         */
        public int available() {
            return writePos - readPos;
        }
    }

    /**
     * Service and characteristics for the current gatt; they are null until
     * discoverCharacteristics finds a match, and after reset.
     */
    public class GattChannel {
        public BluetoothGattService service;
        public BluetoothGattCharacteristic writeCharacteristic;
        public BluetoothGattCharacteristic notifyCharacteristic;

        public class GattUuids {
            public String serviceUuid;
            public String notifyUuid;
            public String writeUuid;
            public String descriptorUuid;

            public GattUuids(String serviceUuid, String notifyUuid, String writeUuid,String descriptorUuid)
            {
                this.serviceUuid = serviceUuid;
                this.notifyUuid = notifyUuid;
                this.writeUuid = writeUuid;
                this.descriptorUuid=descriptorUuid;
            }
        }

        /**
         * Candidate UUID sets, tried in list order; the first whose service and both
         * characteristics exist wins. Every set names the same descriptor UUID.
         */
        public final List uuidSets = Arrays.asList(
                new GattUuids("49535343-FE7D-4AE5-8FA9-9FAFD205E455",
                        "49535343-1E4D-4BD9-BA61-23C647249616",
                        "49535343-8841-43F4-A8D4-ECBE34729BB3",
                        "00002902-0000-1000-8000-00805f9b34fb"),
                new GattUuids("0000ff00-0000-1000-8000-00805f9b34fb",
                        "0000ff01-0000-1000-8000-00805f9b34fb",
                        "0000ff02-0000-1000-8000-00805f9b34fb",
                        "00002902-0000-1000-8000-00805f9b34fb"),
                new GattUuids("49535343-FE7D-4AE5-8FA9-9FAFD205E455",
                        "49535343-1E4D-4BD9-BA61-23C647249616",
                        "49535343-8841-43F4-A8D4-ECBE34729BB3",
                        "00002902-0000-1000-8000-00805f9b34fb"),
                new GattUuids("0000ff20-0000-1000-8000-00805f9b34fb",
                        "0000ff21-0000-1000-8000-00805f9b34fb",
                        "0000ff22-0000-1000-8000-00805f9b34fb",
                        "00002902-0000-1000-8000-00805f9b34fb"),
                new GattUuids("000018f0-0000-1000-8000-00805f9b34fb",
                        "00002af0-0000-1000-8000-00805f9b34fb",
                        "00002af1-0000-1000-8000-00805f9b34fb",
                        "00002902-0000-1000-8000-00805f9b34fb"),
                new GattUuids("0000ffb0-0000-1000-8000-00805f9b34fb",
                        "0000ffb2-0000-1000-8000-00805f9b34fb",
                        "0000ffb1-0000-1000-8000-00805f9b34fb",
                        "00002902-0000-1000-8000-00805f9b34fb")

        );

        /**
         * Stores the service and both characteristics only when the write and notify
         * characteristics both exist; otherwise leaves the fields untouched and returns false.
         */
        public final boolean matchCharacteristics(BluetoothGattService serv, GattUuids uuids) {
            BluetoothGattCharacteristic writeCha = serv.getCharacteristic(
                    UUID.fromString(uuids.writeUuid));
            BluetoothGattCharacteristic notifyCha = serv.getCharacteristic(
                    UUID.fromString(uuids.notifyUuid));
            if (writeCha != null && notifyCha != null) {
                Logger.debug(TAG, "found characteristics write=" + uuids.writeUuid +
                        "\n notify=" + uuids.notifyUuid);
                this.service = serv;
                this.writeCharacteristic = writeCha;
                this.notifyCharacteristic = notifyCha;
                return true;
            }
            return false;
        }

        /**
         * 搜索通道
         * @param gatt
         * @return
         */
        public boolean discoverCharacteristics(BluetoothGatt gatt) {
            // Walks the sets until one has its service on this gatt and matchCharacteristics
            // accepts it. When the list runs out it returns false, clearing the fields if nothing
            // was stored.
            Iterator iterator = uuidSets.iterator();
            BluetoothGattService serv;

            GattUuids uuids;
            do {
                if (!iterator.hasNext()) {
                    if (this.service == null) {
                        reset();
                        Logger.error(TAG, "no available characteristic, close connection");
                    }
                    return false;
                }
                uuids = (GattUuids) iterator.next();
                serv = gatt.getService(UUID.fromString(uuids.serviceUuid));
            } while (serv == null || !matchCharacteristics(serv, uuids));
            return true;

        }

        public void reset() {
            this.service = null;
            this.notifyCharacteristic = null;
            this.writeCharacteristic = null;
        }

        public boolean enableNotify() {
            if (writeCharacteristic != null && notifyCharacteristic != null) {
                // With no-response writes, writeCharacteristic returning true means the packet was
                // accepted for sending, not acknowledged by the device.
                writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                // Uses the outer gatt field, so this only works while BleManager.gatt is set.
                boolean notifyResult = gatt.setCharacteristicNotification(notifyCharacteristic, true);
                if(!notifyResult) {
                    Logger.error(TAG, "setNotify failed");
                    return false;
                } else {
                    BluetoothGattDescriptor desc = channel.notifyCharacteristic.getDescriptor(
                            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));

                    // A missing descriptor is not treated as failure; local notification is
                    // already on and the method still returns true.
                    if(desc != null) {
                        desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(desc);
                        Logger.info(TAG, "setDescriptor:00002902-0000-1000-8000-00805f9b34fb");
                    }
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Stops a scan 10 s after it starts. The handler is bound to the main looper, so the timeout
     * task runs on the main thread.
     */
    public class ScanWatchdog {
        public Handler handler;
        public Runnable timeoutTask;

        public ScanWatchdog() {
            this.timeoutTask = new Runnable() {
                @Override
                public void run() {
                    Logger.debug(TAG, "LeScanWatchdog leScan timeout 10s, force stop");
                    // A null scanCallback means stopScan already ran, so nothing is left to stop.
                    if (BleManager.this.scanCallback != null) {
                        BleManager.this.stopScan();
                    }
                }
            };
            this.handler = new Handler(Looper.getMainLooper());
        }

        public void start() {
            // Cancels any pending timeout first, so restarting a scan restarts the 10 s count
            // instead of leaving two tasks queued.
            this.stop();
            Logger.debug(TAG, "LeScanWatchdog wang wang");
            this.handler.postDelayed(timeoutTask, 10000L);
        }

        public void stop() {
            Logger.debug(TAG, "LeScanWatchdog exit");
            this.handler.removeCallbacks(this.timeoutTask);
        }
    }

    /**
     * Double-checked locking: the fast path skips the lock once the instance exists. The context
     * is used only by the call that creates the instance; later calls ignore it.
     */
    public static BleManager getInstance(Context context) {
        if(BleManager.instance != null) {
            return BleManager.instance;
        }

        Class monitor = BleManager.class;
        synchronized(monitor) {
            if(BleManager.instance == null) {
                BleManager.instance = new BleManager(context);
            }

            return BleManager.instance;
        }
    }

    /**
     * Returns false without scanning unless an adapter exists and is on. Any earlier scan is
     * stopped and its callback dropped before the new one is stored, so results never reach the
     * previous caller.
     */
    public boolean startScan(BluetoothAdapter.LeScanCallback leScanCallback) {
        if(this.adapter != null && this.adapter.getState() == BluetoothAdapter.STATE_ON) {
            this.stopScan();

            try {
                Thread.sleep(20);
            }
            catch(InterruptedException e) {
                e.printStackTrace();
            }

            this.scanCallback = leScanCallback;
            this.scanWatchdog.start();
            this.adapter.startLeScan(this.internalScanCallback);
            return true;
        }

        return false;
    }


    /**
     * Clears scanCallback before stopping so results still being delivered are dropped by
     * internalScanCallback, then cancels the watchdog.
     */
    public void stopScan() {
        this.scanCallback = null;
        this.adapter.stopLeScan(this.internalScanCallback);
        this.scanWatchdog.stop();
    }

    /**
     * Tries up to three times, setting the value again each time. It sleeps 500 ms after the first
     * failure and 1000 ms after the second, and returns false right after the third, adding at
     * most 1.5 s.
     */
    public final boolean writePacket(GattChannel channel, byte[] packet) {
        if (gatt == null) return false;

        for (int count = 0; count < 3; ++count) {
            channel.writeCharacteristic.setValue(packet);

            boolean writeResult = gatt.writeCharacteristic(channel.writeCharacteristic);
            if (writeResult) {
                return true;
            }

            if (count < 2) {
                try {
                    Thread.sleep(500 * (count + 1));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Logs only from the second failure on, when count is 1.
                if (count > 0) {
                    Logger.debug(TAG, "write packet Bytes retry " + count + " 次");
                }
            }
        }

        return false;
    }

    @Override
    public boolean isConnected() {
        // Only state 203, set at the end of onMtuChanged, counts as connected.
        if(this.connectionState == 203){
            return true;
        }
        return false;
    }

    /**
     * Closes, waits 100 ms and connects again to the last MAC with isRetry true, so a gatt error
     * during that attempt fails instead of reopening again.
     */
    @Override
    public boolean reopenConnection(int timeOut) {
        this.closeConnection();

        try {
            Thread.sleep(100);
        }
        catch(InterruptedException e) {
            e.printStackTrace();
        }
        return this.connectDevice(this.macAddress, true);
    }

    @Override
    public boolean closeConnection() {
        // Dropping the gatt reference means callbacks still arriving from it no longer match the
        // current gatt and are handled as stale.
        boolean result = this.disconnectGatt(this.gatt);
        this.gatt = null;
        return result;
    }

    @Override
    public boolean write(byte[] bytes, int offset, int length) {
        // Needs state 203 and a chosen write characteristic, else logs and returns false. The
        // caller's thread is blocked for writeDelay before sending, writeDelay after each full
        // packet, and any retry sleeps in writePacket.
        if (isConnected() && channel.writeCharacteristic != null) {
            try {
                Thread.sleep(writeDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Logger.dump(TAG, "writeBuffer", bytes);
            // A sub-range is copied into its own array so the chunking below can index from 0.
            if (offset != 0 || length != bytes.length) {
                byte[] copy = new byte[length];
                System.arraycopy(bytes, offset, copy, 0, length);
                bytes = copy;
            }

            int position = 0;
            int remaining = bytes.length;
            byte[] packet;
            int packetIndex;
            // Data longer than one packet is split; data of maxPacketSize or less goes out as one
            // write. Example: 50 bytes with maxPacketSize 20 send two 20-byte packets, then a
            // 10-byte packet, and log 3 packets.
            if (bytes.length > maxPacketSize) {
                // This array is reused for every full packet; each writePacket call sets it as the
                // characteristic value again.
                packet = new byte[maxPacketSize];
                int pos = 0;

                for (packetIndex = 0; remaining >= maxPacketSize; ++packetIndex) {
                    System.arraycopy(bytes, position, packet, pos, maxPacketSize);
                    boolean written = this.writePacket(channel, packet);
                    // A failed packet stops the rest; packets already sent stay sent.
                    if (!written) {
                        Logger.warn(TAG, "write packet failed current packet index=" + packetIndex);
                        return false;
                    }

                    position += maxPacketSize;
                    remaining -= maxPacketSize;//总长度的剩余byte任务
                    try {
                        Thread.sleep(writeDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (remaining > 0) {
                    packet = new byte[remaining];
                    System.arraycopy(bytes, position, packet, 0, remaining);
                    if (!this.writePacket(channel, packet)) {
                        Logger.warn(TAG, "write packet failed current packet index=" + packetIndex);
                        return false;
                    }
                    ++packetIndex;
                }

                Logger.debug(TAG, "write finished total packets = " + packetIndex);
                return true;
            }

            boolean isSucc = this.writePacket(channel, bytes);
            if (isSucc) {
                Logger.debug(TAG, "write finished total packets = " + 1);
                return true;
            } else {
                Logger.warn(TAG, "write packet failed current packet index=0");
                return false;
            }
        } else {
            Logger.error(TAG, "disconnected");
            return false;
        }
    }

    @Override
    public boolean flushReadBuffer() {
        // Discards all buffered bytes and resets both positions, which frees the full 4096 bytes
        // for later notifications.
        this.receiveBuffer.clear();
        return true;
    }

    // a negative index selects a variable-length read whose length byte is at ~index
    @Override
    public boolean readBuffer(byte[] byteArr, int index, int length, int timeOut) {
        if(this.isConnected() && this.channel.notifyCharacteristic != null) {
            // The timeout is clamped to 200..50000 ms. It measures idle time, since both read
            // methods restart their clock whenever data arrives.
            if(timeOut < 200) {
                timeOut = 200;
            }

            if(timeOut > 50000) {
                timeOut = 50000;
            }

            // The result of this read only reaches onCharacteristicRead, which logs it; the bytes
            // consumed below come from notifications.
            this.gatt.readCharacteristic(this.channel.notifyCharacteristic);
            boolean result;
            // Example: index -1 puts the length byte at position 0, index -3 at position 2.
            if(index >= 0) {
                result = this.readFixedLength(byteArr, index, length, timeOut);
            }
            else {
                result = this.readVariableLength(byteArr, ~index, timeOut);
            }
            return result;
        }

        Logger.error(TAG, "disconnected");
        return false;
    }

    // calls the hidden BluetoothGatt.refresh() to clear the gatt cache
    public final boolean refreshCache(BluetoothGatt bluetoothGatt) {
        boolean result = false;
        if(bluetoothGatt != null) {
            try {
                // getMethod throws when refresh is absent, so that case lands in the catch and the
                // result stays false.
                Method refreshMethod = bluetoothGatt.getClass().getMethod("refresh", new Class[0]);
                if(refreshMethod != null) {
                    result = ((Boolean)(refreshMethod.invoke(((Object)bluetoothGatt), new Object[0]))).booleanValue();
                }
                else {
                    Logger.debug(BleManager.TAG, "clear gatt cache");
                }
            }
            catch(Exception e) {
                e.printStackTrace();
                Logger.error(BleManager.TAG, "An exception occurred while refreshing device");
            }
        }

        return result;
    }

    /**
     * Always returns true and always leaves state 200. A non-null gatt is always disconnected
     * and closed.
     */
    public final boolean disconnectGatt(BluetoothGatt gatt) {
        try {
            if(gatt == null) {
                Logger.debug(BleManager.TAG, "close and Gatt is null ");
            }
            else if(this.isConnected()) {
                gatt.disconnect();
                gatt.close();
            }
            else if(this.isConnecting() || this.isGattError()) {
                try {
                    // While connecting or after a gatt error, waits 1 s before disconnecting and
                    // closing.
                    Thread.sleep(1000);
                }
                catch(InterruptedException e) {
                    e.printStackTrace();
                }
                gatt.disconnect();
                gatt.close();
            }
            else {
                gatt.disconnect();
                gatt.close();
            }

        }

        catch(Exception e) {
            e.printStackTrace();
            Logger.error(BleManager.TAG, "exception when closeConnection ,exception=" + e.getMessage());
        }
        this.setConnectionState(200);
        return true;
    }

    public final boolean isGattError() {
        return this.connectionState == 133;
    }

    public final boolean isConnecting() {
        return this.connectionState == 202;
    }

    /**
     * Uses isRetry false, which allows one automatic reopen on a gatt error.
     */
    public boolean connect(String mac) {
        return this.connectDevice(mac, false);
    }

    /**
     * 连接某个mac蓝牙
     */
    public final boolean connectDevice(String mac, boolean isRetry) {
        if(this.adapter == null) {
            return false;
        }

        if(!BluetoothAdapter.checkBluetoothAddress(mac)) {
            Logger.error(TAG, "bad mac address");
            return false;
        }

        this.device = this.adapter.getRemoteDevice(mac);
        long startTime;
        try {
            // An existing link to the same MAC is reused; a link to any other MAC is closed first,
            // followed by a 50 ms pause.
            if (this.isConnected()) {
                if (mac.equals(this.macAddress)) {
                    Logger.debug(TAG, "already connected");
                    return true;
                }

                this.closeConnection();
                Thread.sleep(50);
            }

            // A connection already in progress to the same MAC is awaited for up to 20 s, polling
            // every 10 ms, instead of starting a second one.
            if (this.isConnecting()) {
                if (mac.equals(this.macAddress)) {
                    Logger.debug(TAG, "connecting just wait");
                    startTime = SystemClock.elapsedRealtime();
                    while (true) {
                        if (this.isConnected()) {
                            Logger.debug(TAG, "old connecting to connected");
                            return true;
                        }

                        if (SystemClock.elapsedRealtime() - startTime > 20000) {
                            Logger.warn(TAG, "connecting timeout");
                            return false;
                        }

                        Thread.sleep(10);
                    }
                }
                else {
                    this.closeConnection();
                    Thread.sleep(50);
                }

            }
            // Any gatt still held is closed so only one gatt object is current.
            if (this.gatt != null) {
                this.closeConnection();
            }
            // connectGatt(Context, boolean, BluetoothGattCallback, int transport), transport 2 = TRANSPORT_LE
            try {
                // autoConnect is false. If the lookup or the call fails, gatt stays null and the
                // wait below runs to its timeout.
                Class[] paramTypes = new Class[4];
                paramTypes[0] = Context.class;
                paramTypes[1] = Boolean.TYPE;
                paramTypes[2] = BluetoothGattCallback.class;
                paramTypes[3] = Integer.TYPE;
                Method connectMethod = BluetoothDevice.class.getMethod("connectGatt", paramTypes);
                if(connectMethod != null) {
                    try {
                        Object[] args = new Object[4];
                        args[0] = this.context;
                        args[1] = Boolean.valueOf(false);
                        args[2] = this.gattCallback;
                        args[3] = Integer.valueOf(2);
                        // The returned gatt becomes the one every gattCallback event is compared
                        // against.
                        this.gatt = (BluetoothGatt) connectMethod.invoke(this.device, args);//通过gatt把设备连接起来
                    }
                    catch(IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    catch(IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    catch(InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
            catch(NoSuchMethodException e) {
                e.printStackTrace();
            }


            // Stored before waiting so reopenConnection, called from the loop below, reconnects to
            // the same address.
            this.macAddress = mac;
            this.setConnectionState(202);
            long connectTimeout = 10000;//10s
            long current_time = SystemClock.elapsedRealtime();
            // Polls every 20 ms for up to 10 s: state 203 ends in success, state 133 reopens once
            // on a first attempt or fails on a retry, and a timeout closes the connection.
            while (true) {
                if (this.isConnected()) {
                    break;
                }

                if (this.isGattError()) {
                    if (!isRetry) {
                        Logger.debug(BleManager.TAG, "bad connection, try to reopenConnection");
                        return this.reopenConnection(10000);
                    }

                    Logger.debug(BleManager.TAG, "bad connection, connect failed");
                    return false;
                }

                if (SystemClock.elapsedRealtime() - current_time > connectTimeout) {
                    Logger.warn(BleManager.TAG, "check connect timeout, connect failed");
                    this.closeConnection();
                    return false;
                }

                Thread.sleep(20);
            }
            // Short pause after the state reaches 203 before unlocking.
            Thread.sleep(100);
            Logger.debug(BleManager.TAG, "new connection is created");
            // The link counts as opened only if PrinterUnlocker.unlock succeeds with
            // securityLevel; otherwise it is closed and the call fails.
            if (!PrinterUnlocker.unlock(this, this.securityLevel)) {
                this.closeConnection();
                return false;
            }

            return true;
        }
        catch(Exception e) {
            // An interrupted sleep or wait also ends here; this path returns false without closing
            // the connection.
            e.printStackTrace();
            Logger.error(BleManager.TAG, "openConnection exception " + e.getMessage());
            return false;
        }
    }

    /**
     * Copies exactly length bytes into bytes from offset, waiting for notifications as needed.
     * Extra buffered bytes stay for the next read, and since the timeout counts from the last
     * arrival, a slow but steady sender never times out.
     */
    public final boolean readFixedLength(byte[] bytes, int offset, int length, int timeoutMs) {
        int readIndex = offset;
        int len = length;
        try {
            long startTime = SystemClock.elapsedRealtime();

            while(true) {
                int available = this.receiveBuffer.available();
                if (available > 0) {
                    int read = 0;
                    // Each pass reads at most the snapshot taken from available, or stops early
                    // once the target is reached. Example: offset 4, length 10, 6 bytes buffered
                    // fills positions 4..9, len drops to 4, and the loop waits for more.
                    while (true) {
                        int temp = this.receiveBuffer.read();
                        if (temp == -1) {            // 读完则退出
                            break;
                        } else {
                            bytes[readIndex++] = (byte) temp;
                            ++read;
                            if (readIndex >= length + offset) {
                                Logger.debug("readFixLengthBytes", "index = " + readIndex + "_length = " + length + " break this read while");
                                break;
                            }

                            if (read >= available) {
                                Logger.debug("readFixLengthBytes", "available = " + available + "_read = " + read + " break this read while");
                                break;
                            }
                        }
                    }
                    len -= read;
                    startTime = SystemClock.elapsedRealtime();
                }

                if (len <= 0) {// read successfully
                    Logger.dump("readFixLengthBytes", "read", bytes);
                    return true;
                } else if (SystemClock.elapsedRealtime() - startTime > (long) timeoutMs) {
                    // A timeout returns false but leaves the connection open; only an exception,
                    // including an interrupted sleep, reaches the close below.
                    Logger.error(BleManager.TAG, "readFixLengthBytes timeout");
                    Logger.dump("readFixLengthBytes", "read", bytes);
                    return false;
                } else {
                    Thread.sleep(20);
                }
            }
        } catch (Exception e) {
            Logger.error(BleManager.TAG, "read exception " + e.getMessage());
        }

        this.closeConnection();
        return false;
    }

    // the byte at index gives the number of bytes that still follow it
    public final boolean readVariableLength(byte[] bytes, int index, int timeout) {
        // offset counts bytes still needed: index+1 until the length byte arrives, then that
        // byte's value, decremented once for each later byte.
        int offset = index + 1;
        int limit = 0;

        try {
            long startTime = SystemClock.elapsedRealtime();

            while(true) {
                if (this.receiveBuffer.available() > 0) {
                    int value;
                    while (true) {
                        value = this.receiveBuffer.read();
                        if (value == -1) {            // 无数据则退出
                            break;
                        } else {
                            // Data always fills bytes from position 0, whatever the caller's
                            // layout.
                            bytes[limit] = (byte) value;
                            --offset;
                            if (limit == index) {
                                // The length byte is unsigned. Example: index 2 and length byte 3
                                // read 6 bytes in all, at positions 0..5.
                                offset = bytes[limit] & 0xFF;
                                // Rejects a length that would write past the array, since the last
                                // byte lands at index plus the length. Example: a 6-byte array
                                // with index 2 accepts a length of at most 3.
                                if (offset < 0 || limit + offset >= bytes.length) {
                                    Logger.error(TAG, "readVariableLengthBytes invalid length " + offset);
                                    this.closeConnection();
                                    return false;
                                }
                            }

                            // A length byte of 0 completes the read with only index+1 bytes.
                            if (offset == 0) {
                                Logger.dump("readVariableLengthBytes", "read", bytes);
                                return true;
                            }

                            ++limit;
                        }
                    }
                    // Restarts the idle clock each time data arrives.
                    startTime = SystemClock.elapsedRealtime();
                }
                if (SystemClock.elapsedRealtime() - startTime > (long) timeout) {
                    Logger.error(TAG, "readVariableLengthBytes timeout");
                    Logger.dump("readVariableLengthBytes", "read", bytes);
                    return false;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            Logger.error(TAG, "read exception " + e.getMessage());
        }

        this.closeConnection();
        return false;
    }

    /**
     * The only writer of connectionState; the field is volatile so the polling loops see each new
     * value.
     */
    public final void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

}
