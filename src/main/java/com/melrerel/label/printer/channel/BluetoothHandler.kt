/*
 * Answers Flutter method-channel calls for Bluetooth and location: querying and enabling the
 * adapter and GPS, starting and stopping a classic discovery or LE scan, and looking up a remote
 * device's name. Each reply is a map whose "code" is 0 for success and 1 for failure, with "data"
 * added only for a found device name. Found devices are not returned here; they reach Flutter
 * through BluetoothEventReceiver, either as broadcasts for classic discovery or via its shared
 * instance as the LE callback. A scan call also writes the shared isScanFilter flag that the
 * receiver reads for every later result. A method name that matches no branch gets no reply at
 * all.
 */
package com.melrerel.label.printer.channel

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.ble.BleManager
import app.ble.BluetoothConnection
import device.log.Logger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class BluetoothHandler(private val context: Context) : MethodChannel.MethodCallHandler {

  companion object {
    const val CHANNEL_NAME = "jancssin.label/bluetooth"

    const val METHOD_GET_BLUETOOTH_NAME = "getBluetoothName"
    const val METHOD_BLUETOOTH_IS_SCANNING = "bluetoothIsScanning"
    const val METHOD_BLUETOOTH_SCAN = "bluetoothScan"
    const val METHOD_BLUETOOTH_STOP_SCAN = "bluetoothStopScan"
    const val METHOD_BLUETOOTH_IS_ENABLE = "bluetoothIsEnable"
    const val METHOD_BLUETOOTH_ENABLE = "bluetoothEnable"
    const val METHOD_GPS_IS_ENABLE = "gpsIsEnable"
    const val METHOD_GPS_ENABLE = "gpsEnable"


    const val RESULT_DATA = "data"
    const val RESULT_CODE = "code"
    const val CODE_SUCCESS = 0
    const val CODE_FAIL = 1

    /**
     * Shared with BluetoothEventReceiver; it keeps the last scan's value until the next scan call
     * and starts as true.
     */
    var isScanFilter: Boolean = true

  }

  /**
   * Returns null when BLUETOOTH_CONNECT is missing on API 31+, when the address is rejected with
   * IllegalArgumentException, or when no name is known.
   */
  private fun getDeviceName(address: String): String? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (ContextCompat.checkSelfPermission(
          context,
          Manifest.permission.BLUETOOTH_CONNECT
        ) != PackageManager.PERMISSION_GRANTED
      ) {
        return null
      }
    }
    try {
      return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)?.name
    } catch (e: IllegalArgumentException) {

    }
    return null
  }

  @SuppressLint("ServiceCast")
  private fun isOpen(): Boolean {
    // Only the GPS provider is checked, so a device with only network location enabled reports
    // false.
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
  }

  /**
   * 打开GPS
   */
  private fun openGPS(): Boolean {
    // Opens the location settings screen and reports true whatever the user then chooses, so code
    // 0 means the screen was launched, not that GPS is on.
    val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
    ContextCompat.startActivity(context, intent, null)
    return true
  }

  /**
   * Fails when there is no adapter or it is not STATE_ON; with checkDiscovery a running discovery
   * is cancelled first, and on API 31+ a missing BLUETOOTH_SCAN returns false, while without
   * checkDiscovery both steps are skipped.
   */
  private fun startDiscovery(checkDiscovery: Boolean): Boolean {
    var startSuccess = false
    val adapter = BluetoothAdapter.getDefaultAdapter()
    if (adapter != null && adapter.state == BluetoothAdapter.STATE_ON) {
      if (checkDiscovery) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.BLUETOOTH_SCAN
          ) != PackageManager.PERMISSION_GRANTED
        )
          return false
        if (adapter.isDiscovering) adapter.cancelDiscovery()
      }
      startSuccess = adapter.startDiscovery()
    }
    return startSuccess
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    // Calls are matched only by exact name against the METHOD constants.
    when (call.method) {
      METHOD_BLUETOOTH_IS_ENABLE -> {
        val isEnable = BluetoothConnection.getInstance(context).isBluetoothEnabled
        result.success(hashMapOf(RESULT_CODE to if (isEnable) CODE_SUCCESS else CODE_FAIL))
      }
      METHOD_GPS_IS_ENABLE -> {
        result.success(hashMapOf(RESULT_CODE to if (isOpen()) CODE_SUCCESS else CODE_FAIL))

      }
      METHOD_GPS_ENABLE -> {
        result.success(hashMapOf(RESULT_CODE to if (openGPS()) CODE_SUCCESS else CODE_FAIL))

      }
      METHOD_BLUETOOTH_ENABLE -> {
        result.success(
          hashMapOf(
            RESULT_CODE to if (BluetoothConnection.getInstance(context)
                .enableBluetooth()
            ) CODE_SUCCESS else CODE_FAIL
          )
        )
      }
      METHOD_BLUETOOTH_SCAN -> {
        // Missing arguments default to filter true, ble false and checkDiscovery true, so a bare
        // call runs a filtered classic discovery.
        isScanFilter = call.argument("filter") ?: true
        val ble: Boolean = call.argument<Boolean>("ble") ?: false
        val checkDiscovery = call.argument<Boolean>("checkDiscovery") ?: true
        // The LE path registers the receiver's shared instance as the callback, so its results
        // arrive on the event channel, not in this reply.
        val startScan: Boolean =
          if (ble) BleManager.getInstance(context)
            .startScan(BluetoothEventReceiver.instance) else startDiscovery(checkDiscovery)
        Logger.debug("BluetoothCallback", "startScan=$startScan")
        result.success(hashMapOf(RESULT_CODE to if (startScan) CODE_SUCCESS else CODE_FAIL))
      }
      METHOD_BLUETOOTH_STOP_SCAN -> {
        val ble: Boolean = call.argument<Boolean>("ble") ?: false
        // Stopping an LE scan is always reported as success; the classic path uses
        // cancelDiscovery's result.
        val isSuccess: Boolean =
          if (ble) {
            BleManager.getInstance(context).stopScan()
            true
          } else BluetoothConnection
            .getInstance(context).cancelDiscovery()
        result.success(hashMapOf(RESULT_CODE to if (isSuccess) CODE_SUCCESS else CODE_FAIL))
      }
      METHOD_BLUETOOTH_IS_SCANNING -> {
        // Code 0 here means scanning is in progress, and 1 means it is not.
        val isScanning: Boolean = BluetoothConnection.getInstance(context).isDiscovering
        result.success(hashMapOf(RESULT_CODE to if (isScanning) CODE_SUCCESS else CODE_FAIL))
      }
      METHOD_GET_BLUETOOTH_NAME -> {
        val address: String? = call.argument("address")
        // A missing address becomes "", which fails address validation, so the reply is CODE_FAIL
        // with no data.
        val deviceName: String? = getDeviceName(address ?: "")
        result.success(
          (if (deviceName != null) hashMapOf(
            RESULT_CODE to CODE_SUCCESS,
            RESULT_DATA to deviceName
          ) else hashMapOf(RESULT_CODE to CODE_FAIL)))
      }
    }
  }
}
