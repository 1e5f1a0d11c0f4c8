/*
 * Drives two printer families through CommonPrinter. openConnection reads the Bluetooth device
 * name to decide between an LPK model, driven through a ReceiptPrinter, and an MPL model, driven
 * through a LabelPrinter. The result is kept in isLPK. Every later call (page setup, bitmap
 * drawing, print, close) checks isLPK and routes to one of the two objects, doing nothing when it
 * is null. A successful openConnection is therefore needed before the other calls have any effect.
 */
package com.melrerel.label.printer.printer

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.melrerel.label.printer.PrinterStatus
import device.log.Logger
import app.printer.LabelPrinter
import app.printer.ReceiptPrinter

// 富士通专用
class FSTPrinter: CommonPrinter() {

    /**
     * Set only by openConnection, which first resets it to null, so a failed connect leaves later
     * calls routed to neither printer object.
     */
    private var isLPK: Boolean? = null	// true: LPK 机型，false: MPL 机型，null: 未识别
    private val lpk130 = ReceiptPrinter(null)
    private val mpl = LabelPrinter()
    /**
     * Holds the outcome of the last openConnection; closeConnection clears it.
     */
    private var isConnected = false

    override fun init(context: Context) {

    }
    override fun isConnected(): Boolean {
        return isConnected
    }

    override fun openConnection(mac: String): Boolean {
        // An existing link is closed first, so the previous model's object is released before
        // isLPK is recomputed.
        if (isConnected()) {
            closeConnection()
        }
        var success = true
        try {
            isLPK = null
            val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
            // The match ignores case because the name is uppercased first; a null name leaves
            // isLPK null and the connect fails.
            if (device.name != null) {
                if (device.name.uppercase().contains("LPK")) {
                    isLPK = true
                } else if (device.name.uppercase().contains("MPL")) {
                    isLPK = false
                } else {
                    isLPK = null
                }
            }
            // An unrecognised name is logged and reported as failure without attempting any
            // connection.
            if (isLPK == null) {
                success = false
                Logger.error(
                    mTag,
                    "不支持不能识别名称的富士通机型，name=" + device.name
                )
            } else {
                if (isLPK!!) {
                    lpk130.connect(mac)
                } else {
                    mpl.updateConnectStatus(
                        mac
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception, such as getRemoteDevice rejecting a malformed MAC address, ends in
            // failure.
            e.printStackTrace()
            success = false
        }
        isConnected = success
        return success
    }

    override fun closeConnection(): Boolean {
        try {
            if (isLPK != null) {
                if (isLPK!!) {
                    lpk130.disconnect()
                } else {
                    mpl.updateStatus()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Always reports success; errors from the device calls are only printed.
        isConnected = false
        return true
    }

    override fun getBrand(): String {
        return "FuShiTong"
    }

    override fun getPrintStatus(): PrinterStatus? {
        return null
    }

    override fun onStart(width: Int, height: Int): Boolean {
        return false
    }

    override fun onFinish(success: Boolean): Boolean {
        return false
    }

    override fun setPrintDarkness(darkness: Int): Boolean {
        return false
    }

    override fun setPrintQuality(quality: Int): Boolean {
        return false
    }

    override fun setCutter(mode: Int, num: Int): Boolean {
        return false
    }

    override fun drawBitmap(x: Int, y: Int, bitmap: Bitmap): Boolean {
        var newBitmap = bitmap
        var success = true
        try {
            //是否需要倒置
            if (isReverse) {
                val matrix = Matrix()
                matrix.setRotate(180f)
                newBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )
            }
            if (isLPK != null) {
                if (isLPK!!) {
                    lpk130.printBitmap(0, 0, newBitmap)
                } else {
                    // MPL images wider than 576 are cropped to columns 0 to 575.
                    if (newBitmap.width > 576.0f) {
                        newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, 576, newBitmap.height)
                    }
                    // Strip height is 61440 divided by the width of the bitmap passed in. For a
                    // 384-wide, 400-high image, sd is 160, giving strips of 160, 160 and then 400
                    // % 160 = 80 rows.
                    var sd = 61440
                    sd /= bitmap.width
                    var top = 0
                    while (top < newBitmap.height) {
                        var height: Int
                        // The last strip uses the remainder so the strips end exactly at the
                        // bitmap's bottom edge.
                        height = if (top + sd <= newBitmap.height) {
                            sd
                        } else {
                            newBitmap.height % sd
                        }

                        val printBitmap = Bitmap.createBitmap(newBitmap, 0, top, newBitmap.width, height
                        )
                        // The strip's top offset is divided by 8, so a strip starting at row 160
                        // is placed at 20.0.
                        mpl.drawImage((0 / 8).toDouble(),
                            top / 8.0, printBitmap, false)
                        top += height
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            success = false
        }
        return success
    }

    override fun print(copies: Int): Boolean {
        var success = true
        try {
            // paperType 0 maps to sensor 1, 2 maps to 2, and any other value, including 1, maps to
            // 0. The value goes to setOrigin on LPK and to setSensor on MPL.
            val sensor = when (paperType) {
                0 -> 1
                2 -> 2
                else -> 0
            }
            if (isLPK != null) {
                if (isLPK!!) {
                    lpk130.setOrigin(0, sensor)
                } else {
                    mpl.setSensor(sensor)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            success = false
        }
        return success
    }

    override fun realSetupPage(): Boolean {
        var success = true
        try {
            if (isLPK != null) {
                if (isLPK!!) {
                    lpk130.setPosition(width, height)
                } else {
                    // MPL page width is capped at 576 before both sizes are divided by 8, e.g. a
                    // height of 400 becomes 50.0. The cap is written back to the shared width
                    // field.
                    if (width > 576.0f) {
                        width = 576
                    }
                    mpl.startPage(width / 8.0,
                        height / 8.0 ,1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            success = false
        }
        return success
    }
}
