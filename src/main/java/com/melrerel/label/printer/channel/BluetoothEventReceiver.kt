/*
 * Forwards Bluetooth system broadcasts and LE scan results to a Flutter event stream, each as a
 * map whose "type" key holds one of the companion codes. One lazily created shared object serves
 * three roles: a BroadcastReceiver for the actions in filter, the stream handler whose sink is set
 * in onListen and cleared in destroy, and the LE scan callback that BluetoothHandler passes to
 * BleManager. Every emit goes through the nullable sink, so events that arrive while no listener
 * is attached are dropped. The shared BluetoothHandler.isScanFilter flag, set by the last scan
 * call, decides how found devices are narrowed.
 */
package com.melrerel.label.printer.channel

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import device.log.Logger
import io.flutter.plugin.common.EventChannel
import java.util.HashMap

/**
 * The constructor is private, so instance is the only object, and receiver, stream and scan
 * callback state live in one place.
 */
class BluetoothEventReceiver private constructor() : BroadcastReceiver(),
  EventChannel.StreamHandler, BluetoothAdapter.LeScanCallback {

  /**
   * Read only by onLeScan's permission check; on API 31+ it must be set before an LE scan delivers
   * results, or the force unwrap throws.
   */
  var context: Context? = null
  /**
   * Null until onListen and again after destroy; each emit uses a safe call, so nothing is queued
   * in those windows.
   */
  private var eventSink: EventChannel.EventSink? = null
  private var mTag: String = BluetoothEventReceiver::class.java.simpleName

  companion object {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first accesses still yield one object.
     */
    val instance: BluetoothEventReceiver by lazy { BluetoothEventReceiver() }

    /**
     * These numbers are the only way a listener can tell event kinds apart; the two STATE codes
     * continue the same sequence.
     */
    private const val TYPE_SCAN_FOUND_DEVICE = 0
    private const val TYPE_SCAN_FINISH = 1
    private const val TYPE_ACL_CONNECTED = 2
    private const val TYPE_ACL_DISCONNECT = 3
    private const val STATE_ON = 4
    private const val STATE_OFF = 5

    const val CHANNEL_NAME = "jancssin.label/bluetoothEvent"
  }

  /**
   * Only the sink is cleared; receiver registration and any running scan are left unchanged.
   */
  fun destroy() {
    eventSink = null
  }

  /**
   * Each read builds a new filter; its five actions match the five handled branches of onReceive.
   */
  val filter: IntentFilter
    get() {
      val filter = IntentFilter()
      filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
      filter.addAction(BluetoothDevice.ACTION_FOUND)
      filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
      filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
      filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
      return filter
    }

  /**
   * The sink is kept here; only onListen replaces it and only destroy clears it.
   */
  override fun onCancel(arguments: Any?) {
    Logger.debug(mTag, "onCancel")
  }

  /**
   * Without BLUETOOTH_CONNECT on API 31+ the result is skipped silently, before device.name is
   * read.
   */
  override fun onLeScan(device: BluetoothDevice?, rssi: Int, scanRecord: ByteArray?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (ContextCompat.checkSelfPermission(
          context!!,
          Manifest.permission.BLUETOOTH_CONNECT
        ) != PackageManager.PERMISSION_GRANTED
      ) {
        return
      }
    }
    if (device == null) return
    // Filtered LE results drop nameless devices but, unlike ACTION_FOUND, apply no class or "LPK"
    // test; bleType is then always 0.
    if (BluetoothHandler.isScanFilter) {
      if (device.name != null) {
        eventSink?.let {
          it.success(
            mapOf(
              "type" to TYPE_SCAN_FOUND_DEVICE,
              "name" to (device.name ?: ""),
              "address" to device.address,
              "rssi" to rssi,
              "rssi" to rssi,
              "bleType" to 0
            )
          )
        }
      }
    } else {
      // Unfiltered, every device is sent; a nameless one goes out with name "" and bleType 1, a
      // named one with bleType 0.
      eventSink?.let {
        it.success(
          mapOf(
            "type" to TYPE_SCAN_FOUND_DEVICE,
            "name" to (device.name ?: ""),
            "address" to device.address,
            "rssi" to rssi,
            "bleType" to if (device.name != null) 0 else 1
          )
        )
      }
    }
  }

  override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
    eventSink = events
  }

  /**
   * The context argument, not the context field, is used for the permission check here.
   */
  override fun onReceive(context: Context?, intent: Intent?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (ContextCompat.checkSelfPermission(
          context!!,
          Manifest.permission.BLUETOOTH_CONNECT
        ) != PackageManager.PERMISSION_GRANTED
      ) {
        return
      }
    }
    intent?.action?.run {
      when (this) {
        BluetoothDevice.ACTION_ACL_CONNECTED -> {
          var dataIntent: HashMap<String, Any?>? = null
          // A connection is reported only for an imaging-class device or a name containing "LPK"
          // in any case, for example "abc-lpk" uppercases to "ABC-LPK" and matches.
          val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
          if (device != null) {
            // If reading name or class throws, the error is logged and dataIntent stays null, so
            // no event is sent.
            try {
              val name = device.name ?: ""
              val majorDeviceClass = device.bluetoothClass?.majorDeviceClass
              var isNameLpk = false
              if (name.isNotEmpty()) {
                isNameLpk = name.uppercase().contains("LPK")
              }
              if (majorDeviceClass == BluetoothClass.Device.Major.IMAGING || isNameLpk) {
                dataIntent = hashMapOf(
                  "type" to TYPE_ACL_CONNECTED,
                  "name" to name,
                  "address" to device.address
                )
              }
            } catch (e: Exception) {
              Logger.debug(mTag, "获取设备信息失败$e")
            }
            eventSink?.let {
              dataIntent?.run {
                it.success(this)
              }
            }
          }
        }
        BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
          // Stays "" when the intent has no device, so a disconnect event is still sent, with an
          // empty address.
          var address = ""
          intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)?.let {
            Logger.debug(
              "ACTION_ACL_DISCONNECTED",
              "it.name = ${it.name}  it.address = ${it.address} "
            )
            address = it.address
          }
          eventSink?.success(
            hashMapOf(
              "type" to TYPE_ACL_DISCONNECT,
              "address" to address
            )
          )
        }
        // Sent for every finished discovery, whichever code started it.
        BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
          Logger.debug(mTag, "搜索蓝牙结束")
          eventSink?.success(
            hashMapOf(
              "type" to TYPE_SCAN_FINISH
            )
          )
        }
        BluetoothDevice.ACTION_FOUND -> {
          val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
          device?.run {
            // A missing RSSI extra yields Short.MIN_VALUE, sent as the int -32768.
            val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE)
            val deviceName = device.name
            // The return inside the filter leaves onReceive entirely, so a rejected device
            // produces no event.
            if (BluetoothHandler.isScanFilter) {
              if (deviceName != null) {
                // Only imaging-class devices or names containing "LPK" pass the filter
                val majorDeviceClass = bluetoothClass?.majorDeviceClass
                if (majorDeviceClass != BluetoothClass.Device.Major.IMAGING && !deviceName.uppercase().contains("LPK")) return
                eventSink?.run {
                  success(
                    mapOf(
                      "type" to TYPE_SCAN_FOUND_DEVICE,
                      "name" to name,
                      "address" to address,
                      "rssi" to rssi.toInt(),
                      "bleType" to 0
                    )
                  )
                }
              }
            } else {
              // Unfiltered, any device with an address is sent; bleType is 0 only when it matches
              // the class or "LPK" test and has a name, so a named imaging device gets 0, and a
              // named non-matching or a nameless device gets 1.
              address?.run {
                val majorDeviceClass = bluetoothClass?.majorDeviceClass
                val isExist =
                  majorDeviceClass == BluetoothClass.Device.Major.IMAGING || (deviceName ?: "").uppercase().contains(
                    "LPK"
                  )
                eventSink?.run {
                  success(
                    mapOf(
                      "type" to TYPE_SCAN_FOUND_DEVICE,
                      "name" to (name ?: ""),
                      "address" to address,
                      "rssi" to rssi.toInt(),
                      "bleType" to if (isExist) if (device.name != null) 0 else 1 else 1
                    )
                  )
                }
              }
            }
          }
        }
        BluetoothAdapter.ACTION_STATE_CHANGED -> {
          // A missing extra gives Integer.MIN_VALUE, which matches neither branch; TURNING_ON and
          // TURNING_OFF are ignored too.
          val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE)
          if (state == BluetoothAdapter.STATE_OFF) {
            eventSink?.run {
              success(
                mapOf(
                  "type" to STATE_OFF
                )
              )
            }
          } else if (state == BluetoothAdapter.STATE_ON) {
            eventSink?.run {
              success(
                mapOf(
                  "type" to STATE_ON
                )
              )
            }
          }
        }
        else -> {

        }
      }
    }
  }
}
