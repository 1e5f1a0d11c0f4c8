/*
 * Handles Bluetooth for a printer addressed by MAC: checking and enabling the adapter, pairing,
 * unpairing, connecting and looking up a device or its name. It works through the default
 * JXBluetoothAPI instance and the system BluetoothManager. createBond, removeBond, getDeviceBTName
 * and isBonded catch every exception and return false or null. The other methods let failures
 * propagate. A single JXPrinter is created lazily under a class lock and reused for all later
 * calls.
 */
package com.melrerel.base.utils

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import com.brirorex.printer.jxapi.JXBluetoothAPI
import com.brirorex.printer.jxsdk.JXPrinter

object BluetUtil {
    /**
     * 蓝牙是否开启
     */
    fun isBTEnabled(context: Context): Boolean {
        return JXBluetoothAPI.getDefault(context).isBTEnabled
    }

    /**
     * 开启蓝牙
     */
    fun openBT(context: Context): Boolean {
        return JXBluetoothAPI.getDefault(context).openBluetooth()
    }

    /**
     * 创建蓝牙配对
     */
    fun createBond(context: Context, mac: String): Boolean {
        try {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            // getRemoteDevice throws IllegalArgumentException for a malformed MAC, and the catch
            // below turns that into false.
            val remoteDevice = bluetoothManager.adapter.getRemoteDevice(mac)

            return JXBluetoothAPI.getDefault(context).createBTBond(remoteDevice)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only when an exception was caught above.
        return false
    }

    fun removeBond(context: Context, mac: String): Boolean {
        try {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val remoteDevice = bluetoothManager.adapter.getRemoteDevice(mac)
            return JXBluetoothAPI.getDefault(context).removeBTBond(remoteDevice)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    fun connect(context: Context, mac: String): Boolean {
        return JXBluetoothAPI.getDefault(context).openConnection(mac)
    }

    /**
     * 获取设备蓝牙名称
     */
    fun getDeviceBTName(context: Context, mac: String): String? {
        try {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val remoteDevice = bluetoothManager.adapter.getRemoteDevice(mac)
            // The name can be null when the system cannot report it.
            return remoteDevice.name
        } catch (e: Exception){
            e.printStackTrace()
        }
        return null;
    }

    /**
     * 获取设备
     */
    fun getDevice(context: Context, mac: String): BluetoothDevice {

        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

        // Unlike the other lookups, a malformed MAC throws out of this method uncaught.
        return bluetoothManager.adapter.getRemoteDevice(mac)
    }

    /**
     * 判断蓝牙是否已经配对
     */
    fun isBonded(context: Context, mac: String): Boolean {
        try {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val remoteDevice = bluetoothManager.adapter.getRemoteDevice(mac)
            // bondedDevices may be null on error, hence the null-or-empty check before iterating.
            val bondedDevices = bluetoothManager.adapter.bondedDevices
            if (!bondedDevices.isNullOrEmpty()) {
                for (device in bondedDevices) {
                    val deviceAddress = device.address
                    // Compares the adapter-normalised address of the requested device with each
                    // bonded device's address. A match means the device is already paired.
                    if (deviceAddress == remoteDevice.address) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    @Volatile
    private lateinit var mPrinter: JXPrinter

    fun getPrinter(context: Context): JXPrinter {
        synchronized(BluetUtil::class.java) {
            // Checked inside the lock so concurrent first callers create only one printer. Only
            // the first caller's context is used; later contexts are ignored.
            if (!::mPrinter.isInitialized) {
                mPrinter = JXPrinter(JXBluetoothAPI.getDefault(context))
            }
        }
        // @Volatile makes the assignment made under the lock visible to callers on other threads.
        return mPrinter
    }
}
