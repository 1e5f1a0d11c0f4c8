/*
 * Drives an Android BLE central that finds modules by scanning, connects to one, unlocks it with a
 * key exchange and then sends it AT command text over a GATT write characteristic. A connection
 * moves through a chain of callbacks: connectDevice opens the GATT, a connected state asks for a
 * larger MTU, the MTU callback starts service discovery, discovery picks the write and notify
 * characteristics and writes the session key, and notifications finish the handshake before
 * blePeripheralConnected fires. After that, each notification goes to the OTA callbacks, the
 * network callbacks or the general callbacks, in that order of priority. Timers, retries and
 * shared flags all live on one singleton and its main-looper Handler.
 */
package com.brinovia.feasywifi.library.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Keep;

import com.brinovia.encrypted.controler.FscEncryptApi;
import com.brinovia.encrypted.controler.FscEncryptApiImp;
import com.brinovia.feasywifi.library.bean.BluetoothDeviceWrapper;
import com.brinovia.feasywifi.library.bean.IxsavexBeacon;
import com.brinovia.feasywifi.library.utils.LogUtil;
import com.brinovia.feasywifi.library.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * BLE central that connects to a module and configures it with AT commands.
 */
public class FscBleCentralApiImp implements FscBleCentralApi {

  /**
   * Tag used by logInfo and by several Log.e calls; some other calls pass the same text as a
   * literal.
   */
  private static final String logTag = "FscBleCentralApiImp";
  /**
   * Static context that getInstance(Context) replaces on every call, even when the singleton
   * already exists; initialize and connectGatt both depend on it being set.
   */
  private static Context appContext;
  private static FscBleCentralApiImp instance = null;
  private BluetoothDevice bluetoothDevice;
  private BluetoothGatt bluetoothGatt;
  private BluetoothAdapter bluetoothAdapter;
  private BluetoothManager bluetoothManager;
  private BluetoothGattCharacteristic writeCharacteristic = null;
  private FscBleCentralCallbacks centralCallbacks;
  private FscNetworkCentralCallbacks networkCallbacks;
  private FscOtaCentralCallbacks otaCallbacks;
  private ScanCallback scanCallback;
  private ScanSettings scanSettings;
  private FscEncryptApi encryptApi;
  /**
   * Set by connect to show whether the pin variant was used; handleDisconnect reads it and
   * handleDisconnected clears it.
   */
  private boolean secureConnect = false;
  private boolean connectionReady = false;
  /**
   * Bytes from the encryption helper that onServicesDiscovered writes as the first value on a new
   * link.
   */
  private byte[] sessionKey;
  /**
   * Retry counter shared by the two reconnect paths in onConnectionStateChange; connectDevice
   * resets it to zero for each new connection.
   */
  private int reconnectCount = 0;
  /**
   * Retries continue while reconnectCount <= 5, so counts 0 through 5 each allow one more attempt:
   * six reconnects in total, after which handleDisconnected runs.
   */
  private final int maxRetryCount = 5;
  /**
   * Reset to an empty array by connectDevice and set to null by handleDisconnected.
   */
  private byte[] pendingData = new byte[0];
  /**
   * ATT payload size, worked out as the MTU minus the 3-byte ATT header.
   */
  private int mtuPayloadSize = 0;
  /**
   * Every timer in this class (scan stop, IP polling, network and OTA timeouts, connect checks) is
   * posted to this main-looper handler, so the runnables run on the main thread.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Becomes true only when the module answers "$OK,Opened$"; disconnectCheckTask cuts links where
   * this has not happened.
   */
  private boolean opened = false;
  /**
   * Stays null until the first notification passes the encryption check; its state decides which
   * branch of onCharacteristicChanged runs.
   */
  private String openResponse;
  private final UUID serviceUuid = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
  private final UUID notifyUuid = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
  private final UUID writeUuid = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
  private String ipRegex = "((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))";
  private String otaName;
  /**
   * scanFinished is true while no scan is running; scanning is set by each scan result and cleared
   * on stop, so restartScan can tell whether results arrived.
   */
  private boolean scanFinished = true;
  private boolean scanning = false;
  private String sdkVersion = "2.0.3.1";

  /**
   * Reads the private mDeviceBusy field of the live BluetoothGatt by reflection; the write loops
   * poll it before each write. If the field cannot be found or read, the exception reaches the
   * caller, which then falls back to a fixed 100 ms sleep.
   */
  private boolean isDeviceBusy() throws NoSuchFieldException, IllegalAccessException {
    Field field = bluetoothGatt.getClass().getDeclaredField("mDeviceBusy");
    field.setAccessible(true);
    return (boolean) field.get(bluetoothGatt);
  }

  /**
   * Run by disconnectCheckTask 5 s after the "$OpenFscAtEngine$" request; it drops the link if the
   * module has not confirmed with "$OK,Opened$" by then.
   */
  private void disconnectIfNotOpened() {
    if (!opened) {
      disconnect();
    }
  }

  /**
   * Target of disconnectTask; it clears connectionReady only for pin connections and then asks the
   * GATT to disconnect.
   */
  private void handleDisconnect() {
    if (secureConnect) {
      connectionReady = false;
    }
    Log.e("FscBleCentralApiImp", "断开连接 1");
    disconnect();
  }

  /**
   * Picks the write characteristic and turns on notifications. When the fff0 service exists, fff2
   * is used for writes and fff1 for notify. Otherwise every other service is tried through
   * enableCharacteristics, so a later matching service replaces the writeCharacteristic an earlier
   * one set.
   */
  private void handleServices(BluetoothGatt gatt) {
    BluetoothGattService discoveredService = gatt.getService(serviceUuid);
    if (discoveredService == null) {
      List<BluetoothGattService> services = gatt.getServices();
      for (BluetoothGattService service : services) {
        // Characters 4 to 8 of the UUID string hold the 16-bit short form, e.g.
        // "0000180a-0000-1000-8000-00805f9b34fb" gives "180a"; that service is skipped.
        if (service != null && !"180a".equals(service.getUuid().toString().substring(4, 8).toLowerCase(Locale.ROOT))) {
          enableCharacteristics(gatt, service);
        }
      }
    } else {
      writeCharacteristic = discoveredService.getCharacteristic(writeUuid);
      BluetoothGattCharacteristic notifyCharacteristic = discoveredService.getCharacteristic(notifyUuid);
      setNotification(gatt, notifyCharacteristic, true, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }
  }

  /**
   * Formats each byte as two upper-case hex digits followed by a space, e.g. {0x0A, (byte) 0xFF}
   * gives "0A FF " with a trailing space. A negative byte is formatted as its unsigned value.
   */
  private static String toHexString(byte[] bytes) {
    StringBuilder hexString = new StringBuilder(bytes.length);
    for (byte item : bytes) {
      hexString.append(String.format("%02x ", item).toUpperCase());
    }
    return hexString.toString();
  }

  private void setNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable, byte[] notifyValue) {
    // Turns on notifications locally on the field GATT; if that fails, no descriptor is written.
    if (!bluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
      return;
    }

    List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
    if (descriptors == null || descriptors.size() <= 0) {
      return;
    }

    for (BluetoothGattDescriptor descriptor : descriptors) {
      // Only the standard Client Characteristic Configuration descriptor (0x2902) is written; the
      // module starts notifying once this descriptor write lands.
      if (!UUID.fromString("00002902-0000-1000-8000-00805f9b34fb").equals(descriptor.getUuid())) {
        continue;
      }
      descriptor.setValue(notifyValue);
      gatt.writeDescriptor(descriptor);
    }
  }

  /**
   * Within one service, keeps the last characteristic with the NOTIFY property and the last with
   * the WRITE property; write-without-response alone does not qualify. Nothing changes unless both
   * kinds are found.
   */
  private void enableCharacteristics(BluetoothGatt gatt, BluetoothGattService service) {
    BluetoothGattCharacteristic writeCh = null;
    BluetoothGattCharacteristic readCh = null;
    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();

    for (BluetoothGattCharacteristic characteristic : characteristics) {
      if (characteristic == null) {
        continue;
      }

      try {
        int properties = characteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
          readCh = characteristic;
        }

        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
          writeCh = characteristic;
        }
      } catch (NullPointerException ex) {
        ex.printStackTrace();
      }
    }

    // A service with only one of the two kinds leaves writeCharacteristic as it was, possibly
    // null, and onServicesDiscovered then disconnects.
    if (writeCh == null || readCh == null) {
      return;
    }

    setNotification(gatt, readCh, true, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    writeCharacteristic = writeCh;
  }

  /**
   * Lazily creates the single shared instance. This overload leaves appContext unchanged, so the
   * Context overload must have run first for initialize to do anything.
   */
  public static FscBleCentralApiImp getInstance() {
    if (instance == null) {
      instance = new FscBleCentralApiImp();
    }
    return instance;
  }

  public static FscBleCentralApiImp getInstance(Context context) {
    appContext = context;
    if (instance == null) {
      instance = new FscBleCentralApiImp();
    }
    return instance;
  }

  /**
   * Builds the API 21+ scan callback and low-latency settings once. Each result is wrapped with
   * its RSSI, enriched from the raw scan record when parsing succeeds, and always reported through
   * blePeripheralFound.
   */
  private FscBleCentralApiImp() {
    Log.e("FscBleCentralApiImp", "IxsavexWifi sdk 版本号：" + sdkVersion);
    scanCallback = new ScanCallback() {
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
        // Marks that results are arriving; restartScan relies on this to skip a restart.
        scanning = true;
        BluetoothDevice device = result.getDevice();
        int rssi = result.getRssi();
        byte[] scanRecord = result.getScanRecord().getBytes();
        BluetoothDeviceWrapper bluetoothDeviceWrapper = new BluetoothDeviceWrapper(device, rssi);
        try {
          // A null result leaves the wrapper without a beacon; any parsing exception is printed
          // and the finally block still reports the device.
          IxsavexBeacon beacon = Utils.b(scanRecord);
          if (beacon != null) {
            bluetoothDeviceWrapper.setBeacon(beacon);
          }
          bluetoothDeviceWrapper.setLocationName(Utils.c(scanRecord));
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // Runs even when parsing throws, so every scan result reaches the callbacks;
          // setCallbacks must have been called before scanning.
          centralCallbacks.blePeripheralFound(bluetoothDeviceWrapper, rssi, scanRecord);
        }
      }
    };

    // A report delay of 0 delivers each result right away through onScanResult and not in batches.
    scanSettings = new ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .setReportDelay(0)
        .build();
  }

  /**
   * Initializes the Bluetooth manager.
   */
  @Override
  public void initialize() {
    // Without a context nothing is set, and later calls that use bluetoothAdapter or encryptApi
    // need this to have run after getInstance(Context).
    if (appContext != null) {
      if (bluetoothManager == null) {
        bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
      }
      if (bluetoothAdapter == null) {
        bluetoothAdapter = bluetoothManager.getAdapter();
      }
      encryptApi = FscEncryptApiImp.b();
    }
  }

  /**
   * Enables the Bluetooth.
   *
   * @return true if operation was successful, otherwise false.
   */
  @Override
  public boolean enabled() {
    return bluetoothAdapter.enable();
  }

  /**
   * Get module Ip address
   */
  @Override
  public void getIp() {
    String cmd = "AT+LIP\r\n";
    send(cmd.getBytes());
  }

  /**
   * Get module Mac address
   */
  @Override
  public void getMac() {
    String cmd = "AT+MAC\r\n";
    send(cmd.getBytes());
  }

  /**
   * Get module Dhcp status
   */
  @Override
  public void getDhcp() {
    String cmd = "AT+DHCP\r\n";
    send(cmd.getBytes());

  }

  /**
   * Get module Version
   */
  @Override
  public void getVer() {
    String cmd = "AT+VER\r\n";
    send(cmd.getBytes());
  }

  /**
   * Get module Version
   */
  @Override
  public void getVersion() {
    String cmd = "AT+VER\r\n";
    send(cmd.getBytes());
  }

  /**
   * Set Callback
   *
   * @param impCallbacks Callback, a default one is used when null
   */
  @Override
  public void setCallbacks(FscBleCentralCallbacks impCallbacks) {
    // A null argument installs FscBleCentralCallbacksImp, so the callback fields used by scan and
    // GATT events are non-null after this call.
    centralCallbacks = impCallbacks == null ? new FscBleCentralCallbacksImp() : impCallbacks;
  }

  /**
   * Check if Bluetooth is enabled.
   *
   * @return true if the bluetoothAdapter is enabled, otherwise false.
   */
  @Override
  public boolean isBtEnabled() {
    return bluetoothAdapter.isEnabled();
  }

  /**
   * Give the connection status of the module
   */
  @Override
  public boolean isConnect() {
    // Reports whether connectDevice has stored a device and handleDisconnected has not yet cleared
    // it; it does not query the live link state.
    return bluetoothDevice != null;
  }

  /**
   * Connect to module
   *
   * @param deviceAddress Bluetooth address
   * @return always true
   */
  @Override
  public boolean connect(String deviceAddress) {
    // Plain connect: the session key comes from the no-argument helper and secureConnect is
    // cleared.
    secureConnect = false;
    sessionKey = encryptApi.a();
    connectDevice(bluetoothAdapter.getRemoteDevice(deviceAddress));
    return true;
  }

  /**
   * Connect to module with pin
   *
   * @param address Bluetooth address
   * @param pin     Bluetooth pin
   * @return true once the connect is started
   */
  @Override
  public boolean connect(String address, String pin) {
    // A non-null pin must parse as an Integer and be 1 to 6 characters long: "1234" passes, "12a"
    // and "1234567" return false before any connection starts. A null pin skips both checks.
    if (pin != null) {
      try {
        Integer.valueOf(pin);
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
      if (pin.length() == 0 || pin.length() > 6) {
        return false;
      }
    }
    secureConnect = true;
    // The session key is derived from both the address and the pin, then written after service
    // discovery as in plain connect.
    sessionKey = encryptApi.a(address, pin);
    connectDevice(bluetoothAdapter.getRemoteDevice(address));
    return true;
  }

  /**
   * Disconnect from the module and cancel the pending tasks.
   */
  @Override
  public void disconnect() {
    // Only asks the GATT to disconnect; close and cleanup follow in the state-change callback
    // through handleDisconnected.
    if (bluetoothGatt != null) {
      bluetoothGatt.disconnect();
    }
    // Cancels the pending connection, IP polling and network timers and drops the OTA and network
    // callbacks, so later notifications go to the general callbacks.
    mainHandler.removeCallbacks(disconnectCheckTask);
    mainHandler.removeCallbacks(disconnectTask);
    mainHandler.removeCallbacks(ipPollTask);
    mainHandler.removeCallbacks(networkTimeoutTask);
    otaCallbacks = null;
    networkCallbacks = null;
  }

  /**
   * Closes the given gatt.
   */
  public void closeGatt(BluetoothGatt gatt) {
    if (gatt != null) {
      gatt.close();
    }
  }

  /**
   * Send Data to module
   *
   * @param data data byte array
   * @return always true
   */
  @Override
  public boolean send(byte[] data) {
    // With no write characteristic yet, the data is dropped and true is still returned.
    if (writeCharacteristic == null) {
      return true;
    }
    // Each call gets its own thread, so the caller does not block on the busy wait; writeWithRetry
    // is synchronized, so only one of these threads writes at a time.
    new Thread(() -> writeWithRetry(data)).start();
    return true;
  }

  /**
   * Send reset command to module
   */
  @Override
  public void reset() {
    String cmd = "AT+RESTORE\r\n";
    send(cmd.getBytes());
  }

  /**
   * Send reboot command to module
   */
  @Override
  public void setReboot() {
    String cmd = "AT+REBOOT\r\n";
    send(cmd.getBytes());
  }

  /**
   * Set SSID and PASSWORD of wifi to be connected
   *
   * @param ssid     Wifi SSID
   * @param password Wifi password
   */
  @Override
  public void setNetwork(String ssid, String password, FscNetworkCentralCallbacks callbacks) {
    Log.e("FscBleCentralApiImp", "setNetwork: --------------------------");
    this.networkCallbacks = callbacks;
    String cmd;
    // With ssid "home" and password "pw" the command is "AT+RAP=home,pw\r\n"; an empty password
    // gives "AT+RAP=home\r\n".
    if (password.isEmpty()) {
      cmd = "AT+RAP=" + ssid + "\r\n";
    } else {
      cmd = "AT+RAP=" + ssid + "," + password + "\r\n";
    }
    send(cmd.getBytes());
    mainHandler.removeCallbacks(ipPollTask);
    mainHandler.postDelayed(ipPollTask, 1000L);
    mainHandler.removeCallbacks(networkTimeoutTask);
    mainHandler.postDelayed(networkTimeoutTask, 15000L);
  }

  /**
   * Set module Dhcp
   *
   * @param enable Dhcp status
   */
  @Override
  public void setDhcp(boolean enable) {
    if (enable) {
      String cmd = "AT+DHCP=1\r\n";
      send(cmd.getBytes());
    } else {
      String cmd = "AT+DHCP=0\r\n";
      send(cmd.getBytes());
    }
  }

  /**
   * Set module Ip address
   *
   * @param ip Ip address
   */
  @Override
  public void setIp(String ip) {
    String cmd = "AT+SIP=" + ip + "\r\n";
    send(cmd.getBytes());
  }

  /**
   * Set module Mask
   *
   * @param mask mask address
   */
  @Override
  public void setMask(String mask) {
    String cmd = "AT+MASK=" + mask + "\r\n";
    send(cmd.getBytes());
  }

  /**
   * Set module Gateway
   *
   * @param gw Gateway address
   */
  @Override
  public void setGw(String gw) {
    String cmd = "AT+GW=" + gw + "\r\n";
    send(cmd.getBytes());
  }

  /**
   * Set module DNS
   *
   * @param dns DNS address
   */
  @Override
  public void setDns(String dns) {
    String cmd = "AT+DNS=" + dns + "\r\n";
    send(cmd.getBytes());
  }

  /**
   * Set mqtt Broker
   *
   * @param broker Broker address
   */
  @Override
  public void setBroker(String broker) {
    String cmd = "AT+BROKER=" + broker + "\r\n";
    send(cmd.getBytes());
  }

  /**
   * Set mqtt Port
   *
   * @param port Port
   */
  @Override
  public void setPort(String port) {
    String cmd = "AT+PORT=" + port + "\r\n";
    send(cmd.getBytes());
  }

  /**
   * Set mqtt Cert
   *
   * @param cert Cert
   */
  @Override
  public void setCert(String cert) {
    String cmd = "AT+CERT=" + cert + "\r\n";
    send(cmd.getBytes());
  }

  /**
   * Set mqtt Key
   *
   * @param key Key
   */
  @Override
  public void setKey(String key) {
    String cmd = "AT+KEY=" + key + "\r\n";
    send(cmd.getBytes());
  }

  /**
   * Set mqtt Topic
   *
   * @param topic Topic
   */
  @Override
  public void setTopic(String topic) {
    String cmd = "AT+TOPIC=" + topic + "\r\n";
    send(cmd.getBytes());
  }

  /**
   * Start Bluetooth search
   *
   * @param time Time to stop scanning, 0 means stopping after five minutes
   */
  @SuppressLint({"NewApi", "MissingPermission"})
  @Override
  public void startScan(Long time) {
    // A second call while a scan runs does not start another. It clears scanning and checks again
    // after 3 s; the scan restarts then only if no result arrived in the meantime.
    if (!scanFinished) {
      Log.e("FscBleCentralApiImp", "startScan: 还没扫描完   ");
      scanning = false;
      mainHandler.postDelayed(() -> restartScan(), 3000);
    } else {
      // scanFinished is true on this branch, so this stopScan call does nothing.
      stopScan();
      Log.e("FscBleCentralApiImp", "startScan: 开始扫描1");
      BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
      if (bluetoothLeScanner == null) {
        return;
      }
      bluetoothLeScanner.startScan(null, scanSettings, scanCallback);
      Log.e("FscBleCentralApiImp", "stopScan: SCAN_FINISH = false");
      scanFinished = false;
      // A time of 0 means stop after 300000 ms, i.e. five minutes; any other value is the delay in
      // milliseconds.
      if (time != 0) {
        mainHandler.postDelayed(stopScanTask, time);
      } else {
        mainHandler.postDelayed(stopScanTask, 300000);
      }
    }
  }

  /**
   * Restarts with the five-minute default only when no result has set scanning since it was
   * cleared.
   */
  private void restartScan() {
    if (!scanning) {
      stopScan();
      startScan(0L);
    }
  }

  /**
   * Stop Bluetooth search
   */
  @SuppressLint("MissingPermission")
  @Override
  public void stopScan() {
    // Only acts while a scan is running; it stops the scanner, marks the scan finished and cancels
    // the pending auto-stop.
    Log.e("FscBleCentralApiImp", "stopScan: 停止扫描  " + scanFinished);
    if (!scanFinished) {
      scanning = false;
      BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
      if (bluetoothLeScanner != null) {
        bluetoothLeScanner.stopScan(scanCallback);
      }
      scanFinished = true;
      mainHandler.removeCallbacks(stopScanTask);
    }
  }

  /**
   * 删除绑定
   *
   * @param btDevice 蓝牙设备
   */
  @SuppressLint("MissingPermission")
  private void removeBond(
      BluetoothDevice btDevice) {
    // Calls BluetoothDevice.removeBond through reflection; any failure is printed and ignored.
    try {
      Method m = btDevice.getClass().getMethod("removeBond", (Class[]) null);
      m.setAccessible(true);
      m.invoke(btDevice, (Object[]) null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * WiFi update preparation
   *
   * @param name OTA filename or ip address
   */
  @Override
  public void startOTA(String name, FscOtaCentralCallbacks fscOTACallbacks) {
    // Stores the callbacks and name, then sends AT+LIP; the OTA command is sent only when the
    // "+LIP=" reply arrives in onCharacteristicChanged with a non-zero address.
    this.otaCallbacks = fscOTACallbacks;
    otaName = name;
    getIp();
  }

  /**
   * Starts a fresh connection: clears handshake state, cancels a pending connect timeout and
   * closes any previous GATT before opening the new one. autoConnect is false, so this is a direct
   * connect attempt.
   */
  public void connectDevice(BluetoothDevice device) {
    try {
      pendingData = new byte[0];
      reconnectCount = 0;
      opened = false;
      openResponse = null;
      mainHandler.removeCallbacks(mOnConnectTimeoutCallback);
      closeGatt(bluetoothGatt);
      // From API 23 the LE transport is forced so dual-mode devices are reached over BLE.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        bluetoothGatt = device.connectGatt(appContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
      } else {
        bluetoothGatt = device.connectGatt(appContext, false, gattCallback);
      }
      this.bluetoothDevice = device;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Legacy LeScanCallback that builds and reports results the same way as scanCallback.
   */
  private final BluetoothAdapter.LeScanCallback legacyScanCallback = new BluetoothAdapter.LeScanCallback() {
    @Override
    public void onLeScan(BluetoothDevice device, final int rssi, byte[] scanRecord) {
      scanning = true;
      BluetoothDeviceWrapper bluetoothDeviceWrapper = new BluetoothDeviceWrapper(device, rssi);
      try {
        IxsavexBeacon beacon = Utils.b(scanRecord);
        if (beacon != null) {
          bluetoothDeviceWrapper.setBeacon(beacon);
        }
        bluetoothDeviceWrapper.setLocationName(Utils.c(scanRecord));
      } catch (Exception ex) {
        ex.printStackTrace();
      } finally {
        centralCallbacks.blePeripheralFound(bluetoothDeviceWrapper, rssi, scanRecord);
      }
    }
  };

  /**
   * Drives the connection steps: connected, then MTU request, then service discovery, then the
   * session key write, then notifications for the handshake and later replies.
   */
  private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
      super.onConnectionStateChange(gatt, status, newState);

      // Any state change cancels a pending disconnectTask.
      mainHandler.removeCallbacks(disconnectTask);
      logInfo("status: " + status + ",newState: " + newState);
      Log.e(logTag, "status: " + status + ",newState: " + newState);
      // newState 2 and 0 are the connected and disconnected profile states. On connect an MTU of
      // 185 is asked for, and service discovery waits for onMtuChanged.
      if (newState == 2) {
        gatt.requestMtu(185);
      } else if (newState == 0) {
        mainHandler.removeCallbacks(ipPollTask);
        mainHandler.removeCallbacks(networkTimeoutTask);
        otaCallbacks = null;
        networkCallbacks = null;
        try {
          // Status 133 closes the GATT and reconnects 200 ms later on the main thread; status 22
          // closes and reconnects at once. Both share reconnectCount, and any other status ends
          // the connection through handleDisconnected.
          if (status == 133) {
            // 第一次连接失败时，需要关闭gatt重新连接
            mainHandler.post(() -> closeThenReconnect(gatt));
          } else if (status == 22) {
            // The old GATT is closed before a new one is opened from the stored device.
            closeGatt(gatt);
            if (reconnectCount <= maxRetryCount) {
              reconnectCount++;
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bluetoothGatt = bluetoothDevice.connectGatt(appContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
              } else {
                bluetoothGatt = bluetoothDevice.connectGatt(appContext, false, gattCallback);
              }
            } else {
              handleDisconnected(gatt);
            }
          } else {
            handleDisconnected(gatt);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    // Closing first and delaying 200 ms gives the stack time to free the old client before
    // reconnecting.
    private void closeThenReconnect(BluetoothGatt gatt) {
      closeGatt(gatt);
      mainHandler.postDelayed(() -> reconnect(gatt), 200);
    }

    private void reconnect(BluetoothGatt gatt) {
      if (reconnectCount <= maxRetryCount) {
        reconnectCount++;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          bluetoothGatt = bluetoothDevice.connectGatt(appContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
          bluetoothGatt = bluetoothDevice.connectGatt(appContext, false, gattCallback);
        }
      } else {
        handleDisconnected(gatt);
      }
    }

    // Service discovery starts here whatever the status, so it still runs if the MTU request
    // failed. With the requested 185 the payload size becomes 182.
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
      super.onMtuChanged(gatt, mtu, status);
      gatt.discoverServices();
      mtuPayloadSize = mtu - 3;
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
      super.onServicesDiscovered(gatt, status);
      // Only a successful discovery continues; a failed one leaves the link open with no timeout
      // posted.
      if (status == BluetoothGatt.GATT_SUCCESS) {
        handleServices(gatt);
        if (writeCharacteristic == null) {
          disconnect();
          return;
        }
        // The session key is the first value written; the reply to it is checked in
        // onCharacteristicChanged.
        writeCharacteristic.setValue(sessionKey);
        // If no reply passes the check within 6 s, mOnConnectTimeoutCallback disconnects.
        mainHandler.postDelayed(mOnConnectTimeoutCallback, 6000);
        // Waits on a background thread until the GATT is not busy, polling every 6 ms, or sleeps
        // 100 ms if the busy flag cannot be read, so the key write does not collide with the
        // descriptor write.
        new Thread(() -> {
          try {
            while (isDeviceBusy()) {
              Thread.sleep(6);
            }
          } catch (Exception ex) {
            try {
              Thread.sleep(100);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
          writeToGatt(writeCharacteristic);
        }).start();
      }
    }

    // Handles three stages: the first notification is checked as the key reply, "$OK,Opened$"
    // completes the handshake, and anything after that is an AT reply routed by which callbacks
    // are set.
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
      super.onCharacteristicChanged(gatt, characteristic);
      String responseValue = new String(characteristic.getValue());
      Log.e(logTag, "onCharacteristicChanged: 收到数据 " + responseValue);
      if (openResponse == null) {
        // A reply that fails the check disconnects. One that passes is stored, so later
        // notifications skip this branch, and the open request is sent with a 5 s check for
        // confirmation.
        if (encryptApi.a(characteristic.getValue())) {
          openResponse = responseValue;
          mainHandler.postDelayed(disconnectCheckTask, 5000);
          writeCharacteristic.setValue("$OpenFscAtEngine$");
          writeToGatt(writeCharacteristic);
        } else {
          disconnect();
        }
      } else if ("$OK,Opened$".equals(responseValue)) {
        // Only here is the connection reported to the app; earlier notifications are not passed
        // on.
        opened = true;
        centralCallbacks.blePeripheralConnected(gatt, gatt.getDevice());
      } else {
        String hexValue = toHexString(characteristic.getValue());
        // While an OTA is pending, replies go only to the OTA callbacks and are not passed to
        // packetReceived.
        if (otaCallbacks != null) {
          if (responseValue.contains("+LIP=")) {
            String ip = responseValue.split("=")[1].split("\r\n")[0];
            if (!ip.equals("0.0.0.0")) {
              Log.e("FscBleCentralApiImp", "onCharacteristicChanged otaName ->" + otaName);
              // An IP-shaped name sends "AT+OTA=0,<ip>,8082"; any other name sends
              // "AT+OTA=<name>".
              if (otaName.matches(ipRegex)) {
                sendOtaIp(otaName);
              } else {
                sendOtaDfu(otaName);
              }
              otaCallbacks.onOtaStartConfig();
              // A 60 s timer reports failure unless an "$OTA=1" or "$OTA=0" reply cancels it
              // first.
              mainHandler.postDelayed(otaTimeoutTask, 60000);
            } else {
              otaCallbacks.onOtaNetworkIsNotConfigured();
              otaCallbacks = null;
            }
          } else if (responseValue.contains("$OTA=1")) {
            // Result replies cancel the timeout and clear the OTA callbacks, so later replies fall
            // through to the other branches.
            mainHandler.removeCallbacks(otaTimeoutTask);
            otaCallbacks.onOtaSuccess();
            otaCallbacks = null;
          } else if (responseValue.contains("$OTA=0")) {
            mainHandler.removeCallbacks(otaTimeoutTask);
            otaCallbacks.onOtaFailure();
            otaCallbacks = null;
          } else if (responseValue.contains("$PROGRESS")) {
            // Progress text is taken after "=" up to CRLF and passed on unparsed.
            String number = responseValue.split("=")[1].split("\r\n")[0];
            otaCallbacks.onOtaProgress(number);
          }
        } else if (networkCallbacks != null) {
          if (responseValue.contains("+LIP=")) {
            String ip = responseValue.split("=")[1].split("\r\n")[0];
            if (!ip.equals("0.0.0.0")) {
              mainHandler.removeCallbacks(ipPollTask);
              mainHandler.removeCallbacks(networkTimeoutTask);
              networkCallbacks.success(ip);
              networkCallbacks = null;
            }
          }
        } else {
          // With no OTA or network operation pending, IP and version replies are parsed for their
          // own callbacks, and every reply, including those two, also reaches packetReceived.
          if (responseValue.contains("+LIP=")) {
            String ip = responseValue.split("=")[1].split("\r\n")[0];
            centralCallbacks.ipInformation(ip);
          } else if (responseValue.contains("+VER")) {
            String version = responseValue.split("=")[1].split("\r\n")[0];
            centralCallbacks.versionInformation(version);
          }
          centralCallbacks.packetReceived(gatt.getDevice(), responseValue, hexValue, characteristic.getValue());
        }
      }
    }

    // Reports every completed write, including the session key and open request, with the value as
    // text, hex and raw bytes.
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
      super.onCharacteristicWrite(gatt, characteristic, status);
      String hexValue = toHexString(characteristic.getValue());
      centralCallbacks.packetSend(gatt.getDevice(), characteristic.getStringValue(0), hexValue, characteristic.getValue());
    }
  };

  private void logInfo(Object inf) {
    LogUtil.i(logTag, inf.toString());
  }

  /**
   * An exception from the write disconnects the link; a null GATT or characteristic skips the
   * write.
   */
  private void writeToGatt(BluetoothGattCharacteristic characteristic) {
    if (bluetoothGatt != null && characteristic != null) {
      try {
        bluetoothGatt.writeCharacteristic(characteristic);
      } catch (Exception ex) {
        ex.printStackTrace();
        disconnect();
      }
    }
  }

  /**
   * Synchronized so concurrent send threads cannot overwrite the characteristic value between
   * setValue and the write. It waits while the GATT is busy, polling every 6 ms, or sleeps 100 ms
   * if the busy flag cannot be read.
   */
  private synchronized void writeWithRetry(byte[] value) {
    writeCharacteristic.setValue(value);
    try {
      while (isDeviceBusy()) {
        Thread.sleep(6);
      }
    } catch (Exception ex) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    writeToGatt(writeCharacteristic);
  }

  /**
   * Final cleanup for a lost link: clears the handshake flags and connect timeout, refreshes and
   * closes the GATT, drops the write characteristic and device, then reports the disconnect.
   */
  private void handleDisconnected(BluetoothGatt gatt) {
    secureConnect = false;
    connectionReady = false;
    mainHandler.removeCallbacks(mOnConnectTimeoutCallback);
    refreshGattCache(gatt);
    closeGatt(gatt);
    pendingData = null;
    writeCharacteristic = null;
    bluetoothDevice = null;
    // connectionReady is cleared above, so the value passed here is false.
    centralCallbacks.blePeripheralDisconnected(gatt, gatt.getDevice(), connectionReady);
  }

  public Runnable disconnectTask = this::handleDisconnect;

  /**
   * Calls the GATT's refresh method by reflection to drop cached services before close; failures
   * are printed and ignored.
   */
  private static void refreshGattCache(BluetoothGatt gatt) {
    try {
      gatt.getClass().getMethod("refresh").invoke(gatt);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Stop Bluetooth search
   */
  public Runnable stopScanTask = () -> onStopScanTimer();

  /**
   * Fired by stopScanTask when the scan duration from startScan ends.
   */
  private void onStopScanTimer() {
    Log.e(logTag, "ly: 停止扫描定时器生效");
    stopScan();
  }

  /**
   * Re-posts itself every second, so it runs until removed by a "+LIP=" success, the network
   * timeout, disconnect or a lost link.
   */
  public Runnable ipPollTask = new Runnable() {
    @Override
    public void run() {
      Log.e(logTag, "run: 获取ip");
      getIp();
      mainHandler.postDelayed(this, 1000);
    }
  };

  /**
   * Posted for 60 s once the OTA command is sent; it does nothing if a result already cleared
   * otaCallbacks.
   */
  public Runnable otaTimeoutTask = () -> notifyOtaFailure();

  private void notifyOtaFailure() {
    if (otaCallbacks != null) {
      otaCallbacks.onOtaFailure();
      otaCallbacks = null;
    }
  }

  /**
   * Posted for 15 s by setNetwork; it stops polling and reports failure once, then clears the
   * callbacks.
   */
  public Runnable networkTimeoutTask = () -> notifyNetworkFailure();

  private void notifyNetworkFailure() {
    Log.e(logTag, "取消获取ip的定时器");
    mainHandler.removeCallbacks(ipPollTask);
    if (networkCallbacks != null) {
      networkCallbacks.failure();
      networkCallbacks = null;
    }
  }

  /**
   * Posted 5 s after the open request; it cuts the link unless "$OK,Opened$" arrived first.
   */
  private final Runnable disconnectCheckTask = this::disconnectIfNotOpened;

  /**
   * Sends "AT+OTA=<name>\r\n" for a name that is not an IP address.
   */
  private void sendOtaDfu(String otaName) {
    Log.e(logTag, "otaDFU dfuName -> " + otaName);
    String cmd = "AT+OTA=" + otaName + "\r\n";
    send(cmd.getBytes());
  }

  private void sendOtaIp(String otaName) {
    Log.e(logTag, "ota ip -> " + otaName);
    String cmd = "AT+OTA=0," + otaName + ",8082\r\n";
    send(cmd.getBytes());
  }

  /**
   * Posted 6 s after the session key write; it disconnects only if no reply has passed the check
   * by then.
   */
  @Keep
  public Runnable mOnConnectTimeoutCallback = new Runnable() {
    @Override
    public void run() {
      if (openResponse == null) {
        disconnect();
      }
    }
  };
}
