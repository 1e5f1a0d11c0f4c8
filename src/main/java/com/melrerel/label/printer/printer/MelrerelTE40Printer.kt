/*
 * Wraps a BLE printer behind PrinterFacade. Each bitmap is handed straight to the facade instead
 * of being queued, so realSetupPage does nothing and print only triggers output. isTSPL picks one
 * of two command pairs, drawBitmapWithMode with setOptionFlag or escRasterImage with
 * escPrintLabel, so drawBitmap and print must see the same value for a page. getPrintStatus never
 * queries the device.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix

import com.melrerel.label.printer.PrinterManager
import com.melrerel.label.printer.PrinterStatus

import app.ble.BleManager

import device.log.PrinterFacade

/**
 * 经过封装，可以直接打印图片, ble打印机
 * */
class MelrerelTE40Printer : CommonPrinter() {
    lateinit var jxPrinter: PrinterFacade

    // 是否是tspl指令
    var isTSPL: Boolean = true

    override fun getBrand(): String {
        return "JancsinnTE40"
    }

    override fun init(context: Context) {
        jxPrinter = PrinterManager.getJXBlePrinter()
    }

    override fun isConnected(): Boolean {
        return jxPrinter.interfaceApi.isConnected
    }

    override fun openConnection(mac: String): Boolean {
        // This runs before every connection attempt and must stay ahead of connect(mac).
        BleManager.setMtu(512)
        return (jxPrinter.interfaceApi as BleManager).connect(mac)
    }

    override fun closeConnection(): Boolean {
        return jxPrinter.interfaceApi.closeConnection()
    }

    override fun onStart(totalPage: Int, printPage: Int): Boolean {
        return false
    }

    override fun onFinish(success: Boolean): Boolean {
        return false
    }

    override fun setPrintQuality(quality: Int): Boolean {
        // Quality is forwarded as a print speed string, for example 4 becomes "4".
        jxPrinter.setPrintSpeed(quality.toString())
        return false
    }

    override fun setPrintDarkness(darkness: Int): Boolean {
        jxPrinter.setPrintDarkness(darkness.toString())
        return false
    }

    override fun setCutter(cutType: Int, cutNumber: Int): Boolean {
        return false
    }

    override fun realSetupPage(): Boolean {
        return true
    }

    override fun drawBitmap(x: Int, y: Int, data: Bitmap): Boolean {
        var mBitmap = data
        // Rotation happens before cropping. For example, a 1000x1600 image is rotated and then cut
        // to 864x1440, which keeps the bottom-right 864x1440 region of the unrotated image.
        if (isReverse) {
            val matrix = Matrix()
            matrix.setRotate(180f)
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.width, mBitmap.height, matrix, true)
        }
        if (mBitmap.width > 864) {
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, 864, mBitmap.height)
        }
        if (mBitmap.height > 1440) {
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.width, 1440)
        }
        return if (isTSPL) {
            // In TSPL mode the x and y arguments are not used: horizontal position comes from
            // offset.left and vertical position is fixed at 0.
            jxPrinter.drawBitmapWithMode(offset.left, 0, mBitmap)
        } else {
            jxPrinter.escRasterImage(mBitmap)
        }
    }

    override fun print(flag: Int): Boolean {
        return if (isTSPL) {
            // The flag argument is not used; TSPL mode sets option 1 together with isReverse.
            jxPrinter.setOptionFlag(1, isReverse)
        } else {
            jxPrinter.escPrintLabel()
        }
    }

    // 获取打印机状态
    override fun getPrintStatus(): PrinterStatus {
        return PrinterStatus()
    }
}
