/*
 * Drives a printer through the Bluetooth socket and CPCL command builder from the zkSDk package.
 * init must run before any other call, because both lateinit fields are created there and reading
 * them earlier throws. A page goes through realSetupPage (pageSetup), then drawBitmap adds
 * graphics to the builder. print then renders the builder to bytes, clears it and writes them to
 * the socket.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.melrerel.label.printer.PrinterStatus
import com.melrerel.label.printer.printer.zkSDk.BluetoothSocket
import com.melrerel.label.printer.printer.zkSDk.zk_cpcl_BluetoothPrinter

/**
 *芝柯打印机
 */
class ZKPrinter : CommonPrinter() {

    override fun init(context: Context) {
        zpSDK = BluetoothSocket.getInstance()
        order = zk_cpcl_BluetoothPrinter(context)
    }

    override fun getBrand(): String {
        return "ZhiKe"
    }

    private lateinit var zpSDK: BluetoothSocket
    private lateinit var order: zk_cpcl_BluetoothPrinter

    /**
     * Any exception from ConnectPrinter becomes false. The result is kept in the isConnected
     * field, which isConnected() returns.
     */
    override fun openConnection(mac: String): Boolean {
        isConnected = try {
            zpSDK.ConnectPrinter(mac)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        return isConnected
    }

    private var isConnected = false

    override fun isConnected(): Boolean {
        return isConnected
    }

    /**
     * The flag is cleared and true is returned even when disconnect throws.
     */
    override fun closeConnection(): Boolean {
        try {
            zpSDK.disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        isConnected = false
        return true
    }

    /**
     * The start, finish, cutter, darkness and quality hooks do nothing and return false.
     */
    override fun onStart(totalPage: Int, printTimes: Int): Boolean {
        return false
    }

    override fun onFinish(needCut: Boolean): Boolean {
        return false
    }

    override fun setCutter(cutType: Int, cutNumber: Int): Boolean {
        return false
    }

    override fun setPrintDarkness(level: Int): Boolean {
        return false
    }

    override fun setPrintQuality(quality: Int): Boolean {
        return false
    }

    override fun drawBitmap(x: Int, y: Int, bitmap: Bitmap): Boolean {
        var mBitmap = bitmap
        // A reversed page is rotated 180 degrees into a new bitmap, which is then drawn in its
        // place. The graphic is always placed with drawGraphic(0, 0, 0, 0, ...), whatever x and y
        // are.
        if (isReverse) {
            val matrix = Matrix()
            matrix.setRotate(180f)
            mBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
        }
        try {
            order.drawGraphic(0, 0, 0, 0, mBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        // Returns false when drawGraphic throws. The error is printed.
        return true
    }

    override fun print(compress: Int): Boolean {
        // paperType 1 maps to 0 and 2 maps to 2. Any other value, including 0, maps to 1.
        val temp = when (paperType) {
            1 -> {
                0
            }
            2 -> {
                2
            }
            else -> {
                1
            }
        }
        // Caps the parameter at 1024: 2048 becomes 1024, and 500 stays 500.
        val limit = if (compress > 1024) 1024 else compress
        val bytes = order.printByte(0, temp, limit)
        // The builder is cleared once its bytes are taken, so the next page starts empty.
        order.Clear()
        // Zipping is chosen by the stored compress field, not by the compress parameter used as
        // the limit above.
        if (this.compress == 2) {
            zpSDK.Write(order.zipCode(bytes))
        } else {
            zpSDK.Write(bytes)
        }
        return true
    }

    override fun getPrintStatus(): PrinterStatus? {
        return null
    }

    /**
     * Uses the inherited width and height, so these must be set before this runs.
     */
    override fun realSetupPage(): Boolean {
        order.pageSetup(width, height)
        return true
    }
}
