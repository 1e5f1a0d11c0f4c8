/*
 * Runs the phone side of a BLE link to a single peripheral. It scans for devices, connects, proves
 * a password in a handshake, and opens a text AT-command channel. After that it sends AT commands
 * and routes each notification reply to the UI, network-setup or OTA callbacks. All state lives in
 * one lazily created instance, and every timer runs on a main-looper Handler. Callers must run
 * getInstance(context), initialize() and setCallbacks() before scanning or connecting. A
 * connection proceeds as connectGatt, connected state, MTU request, service discovery, AUTH write,
 * verified first notification, engine-open write, and finally "$OK,Opened$", which is reported as
 * connected.
 */
package com.brinovia.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.brinovia.bean.BluetoothDeviceBwWrapper;
import com.brinovia.bean.IxsavexBeaconBw;
import com.brinovia.encrypted.bean.EncryptAlgorithm;
import com.brinovia.encrypted.bean.EncryptInfo;
import com.brinovia.encrypted.controler.FscEncryptApiImp;
import com.brinovia.encrypted.utils.EncryptedUtil;

import callback.EmptyBwCallbacks;

import ixsavex.sdk.BeaconParser;
import ixsavex.sdk.SdkLog;
import ixsavex.sdk.UsageReporter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import api.FeasycomApi;

@SuppressLint({"MissingPermission"})
public class FscBleCentralBwApiBwImp {
    // Public switch that only isShowLog writes; nothing in this class reads it.
    public static boolean isDebug = true;
    // Written only by getInstance(Context). The constructor, initialize and connectGatt all read
    // it, so calling getInstance() first leaves the usage report with a null context.
    private static Context mContext = null;
    private static FscBleCentralBwApiBwImp instance = null;
    /***
     * 扫描的最长时间
     */
    private final int SCAN_TIME_OUT = 15_000;
    // Posted by startScan and cancelled by stopScan, which it also calls, so a timed-out scan ends
    // exactly as a manual stop does.
    public Runnable stopScanRunnable = () -> {
        SdkLog.logError("IxsavexWiFi SDK FscBleCentralBwApiBwImp: 停止扫描定时器生效");
        stopScan();
    };
    // Null until service discovery finds a writable characteristic, and cleared again in
    // closeBluetooth. send, the handshake writes and waitAndWrite all share this one object and
    // overwrite its value.
    private BluetoothGattCharacteristic mWriteCharacteristic = null;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothDevice mBluetoothDevice;
    private BluetoothManager mBluetoothManager;
    // Set by whichever connect overload ran last; only the runnable timer reads it.
    private boolean isBeacon = false;
    private boolean isPinError = false;

    // Retries run while connectCount <= 5 and increment afterwards, so a connect that keeps
    // failing gets up to six extra attempts (counts 0 through 5) before closeBluetooth.
    private final int maxConnectCount = 5;
    private int connectCount;
    // Built once per connect call from "AUTH" and the generated password, then written as the
    // first packet after discovery.
    private byte[] sendPasswordInfo;
    // Null until the device's first notification passes the random-number check. It then doubles
    // as the "handshake done" flag that the connect timeout and onCharacteristicChanged test, and
    // connectGatt resets it.
    private String receivePasswordInfo;
    private byte[] take = new byte[0];
    private int maxPackgeSize = 0;
    // Every timeout, poll and reconnect delay is posted here, so those runnables run on the main
    // thread.
    private final Handler sHandler = new Handler(Looper.getMainLooper());

    // Set only when "$OK,Opened$" arrives. atCommandOut disconnects if it is still false five
    // seconds after the handshake.
    private boolean isAtCommand = false;
    // Set by startOTA. When a non-zero +LIP reply arrives it becomes the OTA target, used either
    // as an IP or as a name.
    private String otaName;
    private String ipRegex = "((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))";
    private FscBleCentralBwCallbacks mUiCallback;
    private FeasycomApi mBrinoviaApiImp;
    // Service looked up first during discovery; its notify and write characteristics are then
    // taken by these fixed UUIDs.
    private final UUID SERVER_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private final UUID NOTIFY_CHARA_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private final UUID WRITE_CHARA_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    // Standard Client Characteristic Configuration descriptor; writing it enables notifications on
    // the peripheral.
    private final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // Non-null only while setNetwork waits for a usable IP. It is cleared on success, timeout,
    // disconnect or link loss.
    private FscNetworkCentralBwCallbacks mFscNetworkCentralBwCallbacks;

    // Non-null while an OTA started by startOTA is pending. It takes precedence over both other
    // routes for incoming packets.
    private FscOtaCentralBwCallbacks mOtaCentralCallbacks;

    // Lazy creation without locking and without setting mContext.
    public static FscBleCentralBwApiBwImp getInstance() {
        if (instance == null) {
            instance = new FscBleCentralBwApiBwImp();
        }
        return instance;
    }

    // Overwrites the stored context on every call, even when the instance already exists.
    public static FscBleCentralBwApiBwImp getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new FscBleCentralBwApiBwImp();
        }
        return instance;
    }

    //连接普通蓝牙设备
    public boolean connect(String mac) {
        // A plain connect always uses the Universal algorithm with a freshly generated random
        // password. The method returns true before any connection outcome is known.
        isBeacon = false;
        FscEncryptApiImp encryptApi = (FscEncryptApiImp) mBrinoviaApiImp;
        encryptApi.encryptInfo = EncryptInfo.createRandom("Universal");
        this.sendPasswordInfo = EncryptedUtil.covAssicAndByte("AUTH", encryptApi.encryptInfo.getPassword());
        // getRemoteDevice rejects a malformed MAC with IllegalArgumentException, which is not
        // caught here.
        connectGatt(mBluetoothAdapter.getRemoteDevice(mac));
        return true;
    }

    //连接信标设备,设备密码设置：BLE连接6位数的PIN码的设备
    public boolean connect(String mac, String pin) {
        //判断pin为数字并且长度为1到6位
        if (pin != null) {
            // A null pin skips validation. Otherwise "123456" passes, "12a" fails parsing, "" also
            // fails parsing, and "1234567" parses but fails the length check.
            try {
                Integer.valueOf(pin);
            } catch (Exception exception) {
                exception.printStackTrace();
                return false;
            }
            if (pin.length() == 0 || pin.length() > 6) {
                return false;
            }
        }
        // Beacon mode derives the password from the MAC and PIN rather than from random data.
        isBeacon = true;
        FscEncryptApiImp encryptApi = (FscEncryptApiImp) mBrinoviaApiImp;
        encryptApi.encryptInfo = EncryptInfo.create(mac, pin, "Beacon");
        this.sendPasswordInfo = EncryptedUtil.covAssicAndByte("AUTH", encryptApi.encryptInfo.getPassword());
        connectGatt(mBluetoothAdapter.getRemoteDevice(mac));
        return true;
    }

    private FscBleCentralBwApiBwImp() {
        // Runs once, using whatever context was stored when the first getInstance call happened.
        UsageReporter.reportUsage(mContext);
    }

    // Calls the BluetoothGatt method named "refresh" through reflection; its result is discarded
    // and any failure is only printed.
    private static void bluetoothGattRefresh(BluetoothGatt bluetoothGatt) {
        try {
            boolean success = (boolean) bluetoothGatt.getClass().getMethod("refresh").invoke(bluetoothGatt);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Ends the connection for good on the client side. It clears connection state, refreshes and
    // closes the gatt, and then reports the disconnect to the UI. Both mUiCallback and gatt must
    // be non-null.
    private void closeBluetooth(BluetoothGatt gatt) {
        isBeacon = false;
        isPinError = false;
        sHandler.removeCallbacks(mOnConnectTimeoutCallback);
        bluetoothGattRefresh(gatt);
        close(gatt);
        take = null;
        mWriteCharacteristic = null;
        mBluetoothDevice = null;

        mUiCallback.blePeripheralDisconnected(gatt, gatt.getDevice(), isPinError);
    }

    // Legacy-API scan callback with the same wrapping logic as mScanCallback. The finally block
    // reports the device even when beacon or name parsing throws.
    private final BluetoothAdapter.LeScanCallback mDeviceFoundCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            BluetoothDeviceBwWrapper deviceWrapper = new BluetoothDeviceBwWrapper(device, rssi);
            try {
                IxsavexBeaconBw ixsavexBeacon = BeaconParser.parseBeacon(scanRecord);
                if (ixsavexBeacon != null)
                    deviceWrapper.setBeacon(ixsavexBeacon);
                String localName = BeaconParser.parseLocalName(scanRecord);
                deviceWrapper.setLocationName(localName);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mUiCallback.blePeripheralFound(deviceWrapper, rssi, scanRecord);
            }
        }
    };

    // Drives the connection state machine and receives every notification; all handshake and reply
    // routing happens here.
    private final BluetoothGattCallback mBleCallback = new BluetoothGattCallback() {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Decoded with the platform default charset; the raw bytes are passed on separately
            // where needed.
            String packetData = new String(characteristic.getValue());
            SdkLog.logError("IxsavexWiFi SDK FscBleCentralBwApiBwImp onCharacteristicChanged: 收到数据 " + packetData);
            // While the handshake is unfinished, the first notification is treated as the device's
            // random-number reply.
            if (receivePasswordInfo == null) {
                boolean correct = false;
                FscEncryptApiImp encryptApi = (FscEncryptApiImp) mBrinoviaApiImp;
                // 设备返回的随机数，转换为不带空格的大写十六进制
                String randomHex = toHexString(characteristic.getValue()).replace(" ", "").toUpperCase();
                if (encryptApi.encryptInfo.isEncryptAlgorithmUniversal()) {
                    correct = EncryptAlgorithm.Universal.randomNumberMatches(encryptApi.encryptInfo, randomHex);
                } else if (encryptApi.encryptInfo.isEncryptAlgorithmBeacon()) {
                    correct = EncryptAlgorithm.Beacon.randomNumberMatches(encryptApi.encryptInfo, randomHex);
                }

                // A match marks the handshake done, which defuses the six-second connect timeout.
                // It also arms the five-second AT-engine check and writes the engine-open request.
                if (correct) {
                    receivePasswordInfo = packetData;
                    sHandler.postDelayed(atCommandOut, 5 * 1000);
                    mWriteCharacteristic.setValue("$OpenFscAtEngine$");
                    writeCharacteristic(mWriteCharacteristic);
                } else {
                    // A failed check only requests a disconnect; cleanup follows in
                    // onConnectionStateChange.
                    disconnect();
                }
            } else {
                // Only this reply makes the UI see the device as connected.
                if ("$OK,Opened$".equals(packetData)) {
                    isAtCommand = true;
                    mUiCallback.blePeripheralConnected(gatt, gatt.getDevice());
                } else {
                    String hexCharacteristic = toHexString(characteristic.getValue());
                    // Routing priority is OTA, then network setup, then the UI. The UI receives
                    // packetReceived only when neither session is pending.
                    if (mOtaCentralCallbacks != null) {
                        if (packetData.contains("+LIP=")) {
                            String ip = packetData.split("=")[1].split("\r\n")[0];
                            if (!ip.equals("0.0.0.0")) {
                                SdkLog.logError("IxsavexWiFi SDK FscBleCentralBwApiBwImp onCharacteristicChanged otaName ->" + otaName);
                                // An IP-shaped target sends "AT+OTA=0,<ip>,8082"; anything else is
                                // sent as a name in "AT+OTA=<name>". otaName must be non-null
                                // here.
                                if (otaName.matches(ipRegex)) {
                                    ota(otaName);
                                } else {
                                    otaDFU(otaName);
                                }

                                mOtaCentralCallbacks.onOtaStartConfig();
                                // Returning keeps the OTA callbacks alive for the progress and
                                // result lines. The 60-second timer reports failure if no $OTA
                                // result arrives.
                                sHandler.postDelayed(otaFailRunnable, 60_000);
                                return;
                            } else {
                                mOtaCentralCallbacks.onOtaNetworkIsNotConfigured();
                            }
                        } else if (packetData.contains("$OTA=1")) {
                            sHandler.removeCallbacks(otaFailRunnable);
                            mOtaCentralCallbacks.onOtaSuccess();
                        } else if (packetData.contains("$OTA=0")) {
                            sHandler.removeCallbacks(otaFailRunnable);
                            mOtaCentralCallbacks.onOtaFailure();
                        } else {
                            // Progress lines, and any other packet while OTA is pending, return
                            // early. The session stays open and these packets never reach the UI.
                            if (packetData.contains("$PROGRESS")) {
                                mOtaCentralCallbacks.onOtaProgress(packetData.split("=")[1].split("\r\n")[0]);
                            }
                            return;
                        }
                        // Reached after success, failure or "network not configured", so each OTA
                        // session reports exactly one outcome.
                        mOtaCentralCallbacks = null;
                    } else if (mFscNetworkCentralBwCallbacks != null) {
                        if (packetData.contains("+LIP=")) {
                            String ip = packetData.split("=")[1].split("\r\n")[0];
                            if (!ip.equals("0.0.0.0")) {
                                sHandler.removeCallbacks(r);
                                sHandler.removeCallbacks(mRunnable);
                                mFscNetworkCentralBwCallbacks.success(ip);
                                mFscNetworkCentralBwCallbacks = null;
                            }
                        }
                    } else {
                        // Recognised +LIP and +VER replies are reported in parsed form and also as
                        // a raw packet.
                        if (packetData.contains("+LIP=")) {
                            String ip = packetData.split("=")[1].split("\r\n")[0];
                            mUiCallback.ipInformation(ip);
                        } else if (packetData.contains("+VER")) {
                            String ver = packetData.split("=")[1].split("\r\n")[0];
                            mUiCallback.versionInformation(ver);
                        }

                        mUiCallback.packetReceived(gatt.getDevice(), packetData, hexCharacteristic, characteristic.getValue());

                    }
                }
            }


        }

        // Echoes each completed write to the UI in text, hex and raw form.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            String format = toHexString(characteristic.getValue());
            mUiCallback.packetSend(gatt.getDevice(), characteristic.getStringValue(0), format, characteristic.getValue());
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Any state change cancels the runnable timer.
            sHandler.removeCallbacks(runnable);
            SdkLog.logError("IxsavexWiFi SDK FscBleCentralBwApiBwImp status: " + status + ",newState: " + newState);
            // A status of 133 closes the gatt at once, whatever the new state is.
            if (status == 133) {
                gatt.close();
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery starts in onMtuChanged, so the link waits for this MTU exchange before
                // any GATT work.
                gatt.requestMtu(185);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Losing the link cancels IP polling and drops pending OTA and network callbacks
                // without calling them.
                sHandler.removeCallbacks(r);
                sHandler.removeCallbacks(mRunnable);
                mOtaCentralCallbacks = null;
                mFscNetworkCentralBwCallbacks = null;
                try {
                    // This status closes the gatt on the main thread and retries 200 ms later,
                    // under the shared retry limit.
                    if (status == 133) {
                        sHandler.post(() -> {
                            close(gatt);
                            sHandler.postDelayed(() -> reconnect(gatt), 200);
                        });
                    } else if (status == 22 || status == 62) {
                        close(gatt);
                        if (connectCount <= maxConnectCount) {
                            connectCount++;
                            mBluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, mBleCallback, 2);
                        } else {
                            closeBluetooth(gatt);
                        }
                    } else {
                        closeBluetooth(gatt);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Same limit as the immediate-retry branch; it uses the stored device, not
        // gatt.getDevice().
        private void reconnect(BluetoothGatt gatt) {
            if (connectCount <= maxConnectCount) {
                connectCount++;
                mBluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, mBleCallback, 2);
            } else {
                closeBluetooth(gatt);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            gatt.discoverServices();
            // ATT uses three bytes of each packet for its header, so an MTU of 185 leaves 182
            // bytes of payload.
            maxPackgeSize = mtu - 3;
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // On a failed discovery nothing further happens, and no connect timeout is armed.
            if (BluetoothGatt.GATT_SUCCESS == status) {
                getSupportedServices(gatt);
                if (mWriteCharacteristic == null) {
                    disconnect();
                    return;
                }
                // Without a write characteristic from getSupportedServices the link is dropped. The AUTH password is
                // the first write, and the 6 s timer disconnects if no matching reply sets
                // receivePasswordInfo.
                mWriteCharacteristic.setValue(sendPasswordInfo);
                sHandler.postDelayed(mOnConnectTimeoutCallback, 6_000);
                // Runs on a background thread because waitAndWrite blocks while it polls the busy
                // flag.
                new Thread(this::waitAndWrite).start();
            }
        }

        // Polls the busy flag every 6 ms. If reflection fails it waits a flat 100 ms instead, then
        // writes in either case.
        private void waitAndWrite() {
            try {
                while (isDeviceBusy()) {
                    Thread.sleep(6);
                }
            } catch (Exception e) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
            }
            writeCharacteristic(mWriteCharacteristic);
        }
    };

    // Posted five seconds after a successful handshake.
    private final Runnable atCommandOut = () -> {
        if (!isAtCommand) {
            disconnect();
        }
    };

    // Armed after the AUTH write, and also cancelled by connectGatt and closeBluetooth.
    @Keep //保留字段，防止被混淆
    public Runnable mOnConnectTimeoutCallback = new Runnable() {
        @Override
        public void run() {
            if (receivePasswordInfo == null) {
                disconnect();
            }
        }
    };

    // Disconnects. For beacon connections it first clears the PIN-error flag.
    public Runnable runnable = () -> {
        if (isBeacon) {
            isPinError = false;
        }
        disconnect();
    };

    // Sends AT+LIP every second by reposting itself. It stops only when a usable +LIP reply,
    // mRunnable, disconnect() or a link loss removes it.
    public Runnable r = new Runnable() {
        @Override
        public void run() {
            SdkLog.logError("IxsavexWiFi SDK FscBleCentralBwApiBwImp run: 获取ip");
            getIp();
            sHandler.postDelayed(this, 1_000);
        }
    };

    // Fires 60 s after an OTA command; the OTA result handlers cancel it.
    public Runnable otaFailRunnable = () -> {
        if (mOtaCentralCallbacks != null) {
            mOtaCentralCallbacks.onOtaFailure();
            mOtaCentralCallbacks = null;
        }
    };

    // The 15-second limit for setNetwork. It stops the IP poll and reports failure once, if the
    // callback is still pending.
    public Runnable mRunnable = () -> {
        SdkLog.logError("IxsavexWiFi SDK FscBleCentralBwApiBwImp 取消获取ip的定时器");
        sHandler.removeCallbacks(r);
        if (mFscNetworkCentralBwCallbacks != null) {
            mFscNetworkCentralBwCallbacks.failure();
            mFscNetworkCentralBwCallbacks = null;
        }
    };

    // In each role the last matching characteristic wins, and one characteristic with both
    // properties can fill both roles. Nothing is set unless one service has both. Because this
    // runs per service, a later qualifying service replaces the earlier write characteristic.
    private void getBrinoviaCharacteristic(BluetoothGatt gatt, BluetoothGattService gattService) {
        BluetoothGattCharacteristic write = null;
        BluetoothGattCharacteristic notify = null;

        List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
        for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
            if (null != characteristic) {
                try {
                    int properties = characteristic.getProperties();
                    if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notify = characteristic;
                    }
                    if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                        write = characteristic;
                    }
                } catch (NullPointerException exception) {
                    exception.printStackTrace();
                }
            }
        }
        if (write != null && notify != null) {
            updateGattDescriptor(gatt, notify, true, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mWriteCharacteristic = write;
        }
    }

    // The known service takes precedence. Otherwise every service except 0x180A (Device
    // Information) is searched, with the short ID taken from characters 4 to 8 of the full UUID
    // string, e.g. "0000180a-..." gives "180a".
    private void getSupportedServices(BluetoothGatt gatt) {
        BluetoothGattService bluetoothGattService = gatt.getService(SERVER_UUID);
        if (bluetoothGattService == null) {
            List<BluetoothGattService> gattServiceList = gatt.getServices();
            for (BluetoothGattService gattService : gattServiceList) {
                if (null != gattService) {
                    UUID serviceUUID = gattService.getUuid();
                    String simpleStr = serviceUUID.toString().substring(4, 8).toLowerCase(Locale.ROOT);
                    if ("180a".equals(simpleStr)) {
                        continue;
                    }
                    getBrinoviaCharacteristic(gatt, gattService);
                }
            }
            return;
        }
        // getCharacteristic returns null when a UUID is absent, which leaves the write
        // characteristic null and leads onServicesDiscovered to disconnect.
        mWriteCharacteristic = bluetoothGattService.getCharacteristic(WRITE_CHARA_UUID);
        BluetoothGattCharacteristic notifyCharacteristic = bluetoothGattService.getCharacteristic(NOTIFY_CHARA_UUID);
        updateGattDescriptor(gatt, notifyCharacteristic, true, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    // Reads the private mDeviceBusy field of the current gatt through reflection. A missing field
    // throws, and callers answer that with a 100 ms sleep.
    private boolean isDeviceBusy() throws IllegalAccessException, NoSuchFieldException {
        Class<? extends BluetoothGatt> bluetoothGattClass = mBluetoothGatt.getClass();
        Field mDeviceBusy = bluetoothGattClass.getDeclaredField("mDeviceBusy");
        mDeviceBusy.setAccessible(true);
        return (boolean) mDeviceBusy.get(mBluetoothGatt);
    }

    // Each byte becomes two uppercase hex digits plus a space, using the unsigned value: {0x01,
    // (byte) 0xAB} gives "01 AB ".
    private static String toHexString(byte[] data) {
        final StringBuilder stringBuilder = new StringBuilder(data.length);
        for (byte byteChar : data)
            stringBuilder.append(String.format("%02x ", byteChar).toUpperCase());
        return stringBuilder.toString();
    }

    // Fixed port 8082; the reply is handled through the $PROGRESS and $OTA lines.
    private void ota(String address) {
        SdkLog.logError("IxsavexWiFi SDK FscBleCentralBwApiBwImp ota ip -> " + address);
        String ota = "AT+OTA=0," + address + ",8082\r\n";
        send(ota.getBytes());
    }

    private void otaDFU(String dfuName) {
        SdkLog.logError("IxsavexWiFi SDK FscBleCentralBwApiBwImp otaDFU dfuName -> " + dfuName);
        String ota = "AT+OTA=" + dfuName + "\r\n";
        send(ota.getBytes());
    }

    // Invokes the device's "removeBond" method through reflection; any failure is only printed.
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method createBondMethod = device.getClass().getMethod("removeBond");
            createBondMethod.setAccessible(true);
            createBondMethod.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Notifications must first be enabled locally on the stored gatt; if that fails, the
    // descriptor is never written. Only the 0x2902 descriptor gets the value.
    private void updateGattDescriptor(BluetoothGatt gatt, BluetoothGattCharacteristic notifyCharacteristic, boolean enabled, byte[] value) {
        boolean success = mBluetoothGatt.setCharacteristicNotification(notifyCharacteristic, enabled);
        if (!success)
            return;

        List<BluetoothGattDescriptor> gattDescriptorList = notifyCharacteristic.getDescriptors();
        //设置notifyCharacteristic的属性之后，向远程服务器请求
        if (gattDescriptorList != null && gattDescriptorList.size() > 0) {
            for (BluetoothGattDescriptor descriptor : gattDescriptorList) {
                if (!CCCD_UUID.equals(descriptor.getUuid())) {
                    continue;
                }
                descriptor.setValue(value);
                // Writes the value only to the client configuration descriptor of the
                // characteristic.
                gatt.writeDescriptor(descriptor);
            }
        }
    }

    // Silently does nothing without a gatt or characteristic. A thrown exception turns into a
    // disconnect request.
    private void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt != null)
            if (characteristic != null) {
                try {
                    mBluetoothGatt.writeCharacteristic(characteristic);
                } catch (Exception e) {
                    e.printStackTrace();
                    disconnect();
                }
            }
    }


    // The parameter shadows the field, so only the gatt passed in is closed.
    public void close(BluetoothGatt mBluetoothGatt) {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
    }


    // Resets all per-connection state and closes any earlier gatt before the new connect. A thrown
    // exception is only printed, which leaves the old device reference in place.
    public void connectGatt(BluetoothDevice device) {
        try {
            take = new byte[0];
            connectCount = 0;
            isAtCommand = false;
            receivePasswordInfo = null;
            sHandler.removeCallbacks(mOnConnectTimeoutCallback);
            close(mBluetoothGatt);
            mBluetoothGatt = device.connectGatt(mContext, false, mBleCallback, BluetoothDevice.TRANSPORT_LE);
            mBluetoothDevice = device;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Only requests a disconnect and cancels timers. Pending OTA and network callbacks are dropped
    // without notice, and the full cleanup comes from onConnectionStateChange through
    // closeBluetooth.
    public void disconnect() {
        if (mBluetoothGatt != null)
            this.mBluetoothGatt.disconnect();
        sHandler.removeCallbacks(atCommandOut);
        sHandler.removeCallbacks(runnable);
        sHandler.removeCallbacks(r);
        sHandler.removeCallbacks(mRunnable);
        mOtaCentralCallbacks = null;
        mFscNetworkCentralBwCallbacks = null;
    }

    // Returns whether the adapter accepted the enable request, not whether it is already on.
    public boolean enabled() {
        return mBluetoothAdapter.enable();
    }


    // Like the other AT helpers, this only queues the command; any reply arrives as a
    // notification.
    public void getDhcp() {
        send("AT+DHCP\r\n".getBytes());
    }


    public void getIp() {
        send("AT+LIP\r\n".getBytes());
    }


    public void getMac() {
        send("AT+MAC\r\n".getBytes());
    }


    // Sends the same command as getVersion; the +VER reply reaches versionInformation.
    public void getVer() {
        send("AT+VER\r\n".getBytes());
    }


    public void getVersion() {
        send("AT+VER\r\n".getBytes());
    }

    // Without a stored context it does nothing, so the adapter stays null and later scanning or
    // connecting throws.
    public void initialize() {
        if (mContext != null) {
            if (mBluetoothManager == null) {
                mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            }
            if (mBluetoothAdapter == null) {
                mBluetoothAdapter = mBluetoothManager.getAdapter();
            }
            mBrinoviaApiImp = FscEncryptApiImp.getInstance();
        }
    }


    public boolean isBtEnabled() {
        return mBluetoothAdapter.isEnabled();
    }


    // True from connectGatt until closeBluetooth, which includes the time spent connecting and
    // handshaking.
    public boolean isConnect() {
        return mBluetoothDevice != null;
    }

    /**
     * 打开、关闭log打印开关
     */
    public void isShowLog(boolean b) {
        isDebug = b;
    }


    public void reset() {
        send("AT+RESTORE\r\n".getBytes());
    }

    // Returns true even when no write characteristic exists and nothing is sent. Each call starts
    // a thread that locks on the instance, so concurrent sends set and write the shared
    // characteristic one at a time once the stack is idle.
    public boolean send(byte[] data) {
        if (mWriteCharacteristic != null) {

            new Thread(() -> {
                synchronized (this) {
                    mWriteCharacteristic.setValue(data);
                    try {
                        while (isDeviceBusy()) {
                            Thread.sleep(6);
                        }
                    } catch (Exception e) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                        }
                    }
                    writeCharacteristic(mWriteCharacteristic);
                }
            }).start();
        }
        return true;
    }


    public void setBroker(String broker) {
        send(("AT+BROKER=" + broker + "\r\n").getBytes());
    }


    // A null argument installs an empty implementation, so the UI callback is never null after
    // this call.
    public void setCallbacks(FscBleCentralBwCallbacks bwCallbacks) {
        if (bwCallbacks == null) {
            bwCallbacks = new EmptyBwCallbacks();
        }
        mUiCallback = bwCallbacks;
    }


    public void setCert(String cert) {
        send(("AT+CERT=" + cert + "\r\n").getBytes());
    }


    public void setDhcp(boolean isDhcp) {
        if (isDhcp) {
            send("AT+DHCP=1\r\n".getBytes());
        } else {
            send("AT+DHCP=0\r\n".getBytes());
        }
    }


    public void setDns(String dns) {
        send(("AT+DNS=" + dns + "\r\n").getBytes());
    }


    public void setGw(String gw) {
        send(("AT+GW=" + gw + "\r\n").getBytes());
    }


    public void setIp(String ip) {
        send(("AT+SIP=" + ip + "\r\n").getBytes());
    }


    public void setKey(String key) {
        send(("AT+KEY=" + key + "\r\n").getBytes());
    }


    public void setMask(String mask) {
        send(("AT+MASK=" + mask + "\r\n").getBytes());
    }

    // With ssid "Home" and an empty password this sends "AT+RAP=Home\r\n"; a null password throws.
    // IP polling starts after 1 s and repeats each second until the 15-second failure timer or a
    // usable +LIP reply.
    public void setNetwork(String ssid, String password, FscNetworkCentralBwCallbacks fscNetworkCentralBwCallbacks) {
        SdkLog.logError("IxsavexWiFi SDK FscBleCentralBwApiBwImp setNetwork: ssid => " + ssid);

        this.mFscNetworkCentralBwCallbacks = fscNetworkCentralBwCallbacks;
        if (password.isEmpty()) {
            send(("AT+RAP=" + ssid + "\r\n").getBytes());
        } else {
            send(("AT+RAP=" + ssid + "," + password + "\r\n").getBytes());
        }
        sHandler.removeCallbacks(r);
        sHandler.removeCallbacks(mRunnable);
        sHandler.postDelayed(r, 1000L);
        sHandler.postDelayed(mRunnable, 15000L);
    }


    public void setPort(String port) {
        send(("AT+PORT=" + port + "\r\n").getBytes());
    }


    public void setReboot() {
        send("AT+REBOOT\r\n".getBytes());
    }


    public void setTopic(String topic) {
        send(("AT+TOPIC=" + topic + "\r\n").getBytes());
    }

    // The OTA command is not sent here. The +LIP reply to this getIp triggers it in
    // onCharacteristicChanged.
    public void startOTA(String address, FscOtaCentralBwCallbacks ota) {
        this.mOtaCentralCallbacks = ota;
        this.otaName = address;
        getIp();
    }

    // Only onScanResult does work; batch results and failures go no further than the superclass.
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            int rssi = result.getRssi();
            byte[] scanRecord = result.getScanRecord().getBytes();
            BluetoothDeviceBwWrapper deviceWrapper = new BluetoothDeviceBwWrapper(device, rssi);
            try {
                IxsavexBeaconBw ixsavexBeacon = BeaconParser.parseBeacon(scanRecord);
                if (ixsavexBeacon != null)
                    deviceWrapper.setBeacon(ixsavexBeacon);
                String localName = BeaconParser.parseLocalName(scanRecord);
                deviceWrapper.setLocationName(localName);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mUiCallback.blePeripheralFound(deviceWrapper, rssi, scanRecord);
            }
        }
    };

    // Low latency with no report delay delivers each result immediately through onScanResult.
    private ScanSettings mScanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setReportDelay(0).build();

    // A timeout of 0 means 15000 ms, and a null timeout throws on unboxing. With the adapter off,
    // this only asks for it to be enabled, so the caller must start the scan again later. A null
    // filter list reports every device.
    public void startScan(Long timeout) {
        if (stopScanRunnable != null) {
            sHandler.removeCallbacks(stopScanRunnable);
        }
        if (mBluetoothAdapter.isEnabled()) {
            SdkLog.logError("IxsavexWiFi SDK FscBleCentralBwApiBwImp startScan: " +  "   ");
            SdkLog.logError("IxsavexWiFi FscBleCentralBwApiBwImp SDK startScan: 开始扫描1");
            mBluetoothAdapter.getBluetoothLeScanner().startScan(null, mScanSettings, mScanCallback);
            if (mUiCallback != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    mUiCallback.scanstatecallback(true);
                }

            }
            if (timeout != 0) {
                sHandler.postDelayed(stopScanRunnable, timeout);
            } else
                sHandler.postDelayed(stopScanRunnable, SCAN_TIME_OUT);

        } else {
            mBluetoothAdapter.enable();
        }
    }

    // The UI hears the stop before the scanner is stopped. getBluetoothLeScanner returns null
    // while the adapter is off, so only the timer is then cancelled.
    public void stopScan() {
        SdkLog.logError("IxsavexWiFi SDK FscBleCentralBwApiBwImp stopScan: 停止扫描" + "  ");
        if (mUiCallback != null) {
            mUiCallback.scanstatecallback(false);
        }
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null){
            scanner.stopScan(mScanCallback);
        }
        if (stopScanRunnable != null) {
            sHandler.removeCallbacks(stopScanRunnable);
        }
    }
}
