/*
 * Connects to a printer by Bluetooth address, using a GATT link for LE-only devices and an RFCOMM
 * socket for every other device type, behind the read and write methods of Connection. When no
 * GATT link is set, read and write fall back to the base class, which the socket path feeds by
 * setting its streams. On the GATT path, notifications are appended to pendingData and read()
 * drains them while waiting on this object's monitor, and writes are split into 20-byte
 * characteristic writes. connect() runs connectDevice() on TaskExecutor, and connection success or
 * failure is reported later through onConnected or onConnectFailed.
 */
package printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import util.Logger;
import util.TaskExecutor;

public class BluetoothConnection extends Connection {
    /**
     * Service record UUID that connectClassic passes to createRfcommSocketToServiceRecord;
     * SERIAL_PORT_UUID holds the same value.
     */
    public static final UUID RFCOMM_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Set only after service discovery finds the service and both characteristics, and cleared by
     * connectClassic and disconnectGatt; read and write test it for null to choose between GATT
     * and the base-class streams.
     */
    public BluetoothGatt gatt;
    public final String deviceAddress;
    public BluetoothGattCharacteristic writeChar;
    public BluetoothSocket socket;
    /**
     * Received notification bytes that read() has not yet returned; appended and consumed only
     * while holding this object's lock.
     */
    public volatile byte[] pendingData = null;
    /**
     * True from connectBle until the GATT link reports connected or disconnected, so a disconnect
     * callback can tell a failed connect from a dropped link.
     */
    public boolean connecting = false;
    /**
     * Registered only by connectClassic; an ACL disconnect for this address while connected tears
     * the connection down, and other registered actions are ignored.
     */
    public final BroadcastReceiver aclReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                if (bluetoothDevice != null && bluetoothDevice.getAddress().equals(BluetoothConnection.this.deviceAddress) && BluetoothConnection.this.connected) {
                    BluetoothConnection.this.disconnect();
                }
            }
        }
    };
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        public int state = 0;

        @Override
        public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
            super.onServicesDiscovered(bluetoothGatt, status);
            Logger.debug("onServicesDiscovered");
            List<BluetoothGattService> services = bluetoothGatt.getServices();
            // The service, the write characteristic and the notify characteristic must all be
            // present; each missing piece, or an empty service list, disconnects the link and
            // reports a failed connect.
            if (services != null && !services.isEmpty()) {
                BluetoothGattService service = bluetoothGatt.getService(UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455"));
                if (service == null) {
                    Logger.warn("service not found: 49535343-fe7d-4ae5-8fa9-9fafd205e455");
                    bluetoothGatt.disconnect();
                    BluetoothConnection.this.onConnectFailed();
                    return;
                }
                BluetoothGattCharacteristic writeCharacteristic = service.getCharacteristic(UUID.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3"));
                if (writeCharacteristic == null) {
                    Logger.warn("write characteristic not found: 49535343-8841-43f4-a8d4-ecbe34729bb3");
                    bluetoothGatt.disconnect();
                    BluetoothConnection.this.onConnectFailed();
                    return;
                }
                BluetoothGattCharacteristic notifyCharacteristic = service.getCharacteristic(UUID.fromString("49535343-1e4D-4bd9-ba61-23c647249616"));
                if (notifyCharacteristic == null) {
                    Logger.warn("notify characteristic not found: 49535343-1e4D-4bd9-ba61-23c647249616");
                    bluetoothGatt.disconnect();
                    BluetoothConnection.this.onConnectFailed();
                    return;
                }
                // Turns on notification delivery for the notify characteristic so incoming data
                // reaches onCharacteristicChanged.
                bluetoothGatt.setCharacteristicNotification(notifyCharacteristic, true);
                // gatt and writeChar are published only here, so read and write keep using the
                // base-class path until discovery succeeds.
                BluetoothConnection.this.gatt = bluetoothGatt;
                BluetoothConnection.this.writeChar = writeCharacteristic;
                BluetoothConnection.this.onConnected();
                return;
            }
            Logger.warn("no ble service.");
            bluetoothGatt.disconnect();
            BluetoothConnection.this.onConnectFailed();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            Logger.debug("onConnectionStateChange " + newState);
            super.onConnectionStateChange(bluetoothGatt, status, newState);
            // Any state other than connected or disconnected is reported as a failed connect.
            if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                if (newState != BluetoothProfile.STATE_CONNECTED) {
                    BluetoothConnection.this.onConnectFailed();
                    return;
                }
                // Cleared before discovery so a later disconnect callback counts as a dropped
                // link; if discovery cannot even start, the link is closed and the connect fails.
                BluetoothConnection.this.connecting = false;
                if (!bluetoothGatt.discoverServices()) {
                    bluetoothGatt.disconnect();
                    bluetoothGatt.close();
                    BluetoothConnection.this.onConnectFailed();
                }
                return;
            }
            // On disconnect the GATT object is closed; a pending connect becomes a failure, while
            // an established link is torn down through disconnect(), which also wakes a blocked
            // reader.
            bluetoothGatt.close();
            if (BluetoothConnection.this.connecting) {
                BluetoothConnection.this.onConnectFailed();
            } else if (BluetoothConnection.this.connected) {
                BluetoothConnection.this.disconnect();
            }
            BluetoothConnection.this.connecting = false;
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
            super.onCharacteristicChanged(bluetoothGatt, bluetoothGattCharacteristic);
            byte[] value = bluetoothGattCharacteristic.getValue();
            if (value != null && value.length > 0) {
                // Appends under the lock and notifies one waiting reader; with 3 bytes pending and
                // a 5-byte notification, pendingData becomes 8 bytes, old bytes first.
                synchronized (BluetoothConnection.this) {
                    if (BluetoothConnection.this.pendingData != null && BluetoothConnection.this.pendingData.length != 0) {
                        byte[] bArr = new byte[value.length + BluetoothConnection.this.pendingData.length];
                        System.arraycopy(BluetoothConnection.this.pendingData, 0, bArr, 0, BluetoothConnection.this.pendingData.length);
                        System.arraycopy(value, 0, bArr, BluetoothConnection.this.pendingData.length, value.length);
                        BluetoothConnection.this.pendingData = bArr;
                    } else {
                        BluetoothConnection.this.pendingData = value;
                    }
                    BluetoothConnection.this.notify();
                }
            }
        }
    };

    /**
     * The address must be non-empty; null or an empty string throws NullPointerException after the
     * fields are set.
     */
    public BluetoothConnection(Context context, String deviceAddress, ConnectionCallback connectionCallback) {
        super(context, connectionCallback);
        this.type = ConnectionType.BLUETOOTH;
        this.deviceAddress = deviceAddress;
        if (deviceAddress != null && deviceAddress.length() != 0) {
            return;
        }
        throw new NullPointerException("device.obj is null");
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        // Waits on the monitor until a notification or disconnect() calls notify, then returns 0
        // if the link is gone or retries itself; with 50 bytes pending and count 20 it returns 20
        // and leaves 30 pending.
        if (this.gatt == null) {
            return super.read(buffer, offset, count);
        }
        synchronized (this) {
            try {
                byte[] pending = this.pendingData;
                if (pending == null || pending.length <= 0) {
                    wait();
                    if (!this.connected) {
                        return 0;
                    }
                    return read(buffer, offset, count);
                } else if (pending.length <= count) {
                    System.arraycopy(pending, 0, buffer, offset, pending.length);
                    int length = this.pendingData.length;
                    this.pendingData = null;
                    return length;
                } else {
                    System.arraycopy(pending, 0, buffer, offset, count);
                    this.pendingData = Arrays.copyOfRange(pending, count, pending.length);
                    return count;
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports the interruption as an
                // InterruptedIOException.
                e.printStackTrace();
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }
        }
    }

    @Override
    public void connect() {
        // connectDevice runs on TaskExecutor so the blocking socket connect in connectClassic does
        // not run on the caller's thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BluetoothConnection.this.connectDevice();
            }
        });
    }

    public final void connectDevice() {
        // Drops any current connection before choosing the transport from the remote device's
        // reported type.
        if (isConnected()) {
            disconnect();
        }
        BluetoothDevice remoteDevice = ((BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
                .getRemoteDevice(this.deviceAddress);
        // Classic, dual-mode and unknown devices use the RFCOMM socket.
        if (remoteDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            connectBle(remoteDevice);
        } else {
            connectClassic(remoteDevice);
        }
    }

    @Override
    public void disconnect() {
        // Socket close errors are ignored; the GATT disconnect is posted to TaskExecutor, and
        // notify wakes a reader blocked in read().
        super.disconnect();
        this.connecting = false;
        try {
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
        } catch (Exception unused) {
        }
        if (this.gatt != null) {
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothConnection.this.disconnectGatt();
                }
            });
            synchronized (this) {
                notify();
            }
        }
        this.writeChar = null;
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, as on the BLE path, so that case is swallowed.
            this.context.unregisterReceiver(this.aclReceiver);
        } catch (IllegalArgumentException unused2) {
        }
    }

    /**
     * Runs later through TaskExecutor.post, after disconnect() has returned.
     */
    public final void disconnectGatt() {
        this.gatt.disconnect();
        this.gatt = null;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        // A null or empty buffer sends nothing; without a GATT link the base-class stream write is
        // used.
        if (buffer != null && buffer.length > 0) {
            if (this.gatt == null) {
                super.write(buffer, offset, count);
                return;
            }
            byte[] data = buffer;
            try {
                if (offset != 0 || count != buffer.length) {
                    // Takes the count bytes starting at offset.
                    data = Arrays.copyOfRange(data, offset, count + offset);
                }
                // BLE writes are sent in chunks of at most 20 bytes
                for (int chunkStart = 0; chunkStart < data.length; chunkStart += 20) {
                    // A payload of 20 bytes or fewer is sent as is; 45 bytes go out as slices
                    // 0–20, 20–40 and 40–45.
                    byte[] chunk = chunkStart == 0 && data.length <= 20 ? data : Arrays.copyOfRange(data, chunkStart, Math.min(20, data.length - chunkStart) + chunkStart);
                    boolean accepted = false;
                    // A link lost between chunks disconnects and drops the remaining chunks
                    // without throwing.
                    if (!isConnected() || this.gatt == null || this.writeChar == null) {
                        disconnect();
                        break;
                    } else {
                        this.writeChar.setValue(chunk);
                        // Retries the same chunk every 5 ms until the stack accepts the write or
                        // the connection drops.
                        do {
                            accepted = this.gatt.writeCharacteristic(this.writeChar);
                            Thread.sleep(5L);
                        } while (!accepted && isConnected());
                    }
                }
            } catch (InterruptedException e) {
                // An interrupted sleep disconnects instead of throwing, so the caller sees no
                // exception.
                e.printStackTrace();
                disconnect();
            }
        }
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    public final void connectBle(BluetoothDevice bluetoothDevice) {
        Logger.verbose("BluetoothConnection", "connect bluetooth ble: " + bluetoothDevice.getAddress());
        // connecting is set before connectGatt so the state callback can report a failed attempt;
        // autoConnect is false, so a single direct connection attempt is made.
        this.connecting = true;
        bluetoothDevice.connectGatt(this.context, false, this.gattCallback);
    }

    public final void connectClassic(BluetoothDevice bluetoothDevice) {
        Logger.verbose("BluetoothConnection", "connect bluetooth classic: " + bluetoothDevice.getAddress());
        // Clearing gatt makes read and write use the socket streams set below.
        this.gatt = null;
        if (this.connected) {
            disconnect();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        // The receiver is registered before the blocking connect so an ACL disconnect of this
        // device is caught from the start.
        this.context.registerReceiver(this.aclReceiver, intentFilter);
        try {
            this.socket = bluetoothDevice.createRfcommSocketToServiceRecord(RFCOMM_UUID);
        } catch (IOException e) {
            Logger.error("BluetoothConnection", e);
        }
        BluetoothSocket bluetoothSocket = this.socket;
        // Socket creation failure leaves socket null and is reported as a failed connect.
        if (bluetoothSocket == null) {
            Logger.error("BluetoothConnection", "BluetoothSocket is null");
            onConnectFailed();
            return;
        }
        try {
            bluetoothSocket.connect();
            this.inputStream = this.socket.getInputStream();
            this.outputStream = this.socket.getOutputStream();
            onConnected();
        } catch (Exception unused) {
            // A failed connect or stream lookup closes the socket before reporting failure.
            try {
                this.socket.close();
            } catch (Exception e2) {
                Logger.error("BluetoothConnection", e2);
            }
            onConnectFailed();
        }
    }
}
