/*
 * Drives a printer through a PrinterFacade over a classic Bluetooth connection. Page setup and
 * bitmaps are turned into byte commands by MelrerelOrder and queued in byteData. print joins the
 * queue into one buffer, writes it, then requests the copies. jxPrinter is lateinit, so init must
 * run before any other call. The count field links print to getPrintStatus: a job of more than one
 * copy stops status polling until onFinish sets count back to 1.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap

import com.melrerel.label.printer.PrinterManager
import com.melrerel.label.printer.PrinterStatus
import com.melrerel.label.utils.MelrerelOrder

import app.ble.BluetoothConnection

import device.log.Logger
import device.log.PrinterFacade

import printer.protocol.PrinterStatus2

open class MelrerelPrinter : CommonPrinter() {
    lateinit var jxPrinter: PrinterFacade
    /**
     * Commands for the page being built, kept in the order they must reach the printer; print
     * empties the list after writing it.
     */
    var byteData: ArrayList<ByteArray> = arrayListOf()
    /**
     * Copy count of the current print job, reset to 1 in onFinish. While it is above 1, getPrintStatus returns a default
     * status instead of querying the printer.
     */
    var count = 1

    override fun getBrand(): String {
        return "Melrerel"
    }

    override fun init(context: Context) {
        jxPrinter = PrinterManager.getJXPrinter()
    }

    override fun isConnected(): Boolean {
        return jxPrinter.interfaceApi.isConnected
    }

    override fun openConnection(mac: String): Boolean {
        val b =
            (jxPrinter.interfaceApi as BluetoothConnection).openConnection2(mac)
        // If the link opens but printerStatus is null, the connection is closed and false is
        // returned, so only printers that answer the status query stay connected.
        if (b && jxPrinter.printerStatus == null) {
            Logger.error(mTag, "打印机异常，不支持Acme状态指令，断开连接")
            b.let { jxPrinter.interfaceApi.closeConnection() }
            return false
        }

        return b
    }

    override fun closeConnection(): Boolean {
        return jxPrinter.interfaceApi.closeConnection()
    }

    override fun onStart(totalPage: Int, printPage: Int): Boolean {
        return false
    }

    override fun onFinish(success: Boolean): Boolean {
        count = 1
        return false
    }

    override fun setPrintQuality(quality: Int): Boolean {
        // Quality goes to configuration id 22 as a decimal string, for example 3 becomes "3", and
        // the setConfiguration result is passed back.
        return jxPrinter.setConfiguration(22, quality.toString())
    }

    override fun setPrintDarkness(darkness: Int): Boolean {
        return jxPrinter.setConfiguration(
            21,
            darkness.toString()
        )
    }

    override fun setCutter(cutType: Int, cutNumber: Int): Boolean {
        return false
    }

    override fun realSetupPage(): Boolean {
        byteData.add(
            MelrerelOrder.gj_page_setup(
                width,
                height,
                paperType.toByte()
            )
        )
        return true
    }

    override fun drawBitmap(x: Int, y: Int, data: Bitmap): Boolean {
        // Bitmaps wider than 576 pixels are cropped, not scaled: the left 576 columns are kept at
        // full height. Narrower bitmaps pass through unchanged.
        val bitmap: Bitmap = if (data.width > 576) Bitmap.createBitmap(data, 0, 0, 576, data.height) else data
        byteData.addAll(
            MelrerelOrder.gj_graphic(
                x,
                y,
                bitmap,
                true,
                true,
                imageLimit,
                binThreshold
            )
        )
        return true
    }

    override fun print(count: Int): Boolean {
        var sendData: ByteArray = ByteArray(0)
        // Queued commands are joined in queue order, so the whole page goes out in a single
        // escWriteBytes call before any copies are requested.
        byteData.forEach {
            sendData = MelrerelOrder.byteMerger(sendData, it)
        }
        jxPrinter.escWriteBytes(sendData)
        byteData.clear()
        // Copies are requested at most 255 per setFlagState call, so 600 copies become 255, 255,
        // then 90. Only the last call's result is returned. A count of 0 or less sends no copy
        // request and returns true.
        var c = count
        this.count = count
        while (c > 255) {
            jxPrinter.setFlagState(isReverse, 255)
            c -= 255
        }
        if (c > 0) {
            return jxPrinter.setFlagState(isReverse, c)
        }
        return true
    }

    // 获取打印机状态
    override fun getPrintStatus(): PrinterStatus {
        // 还有打印机没打完的情况就不去获取打印机状态
        if (count > 1) {
            return PrinterStatus()
        }
        var printerStatus2: PrinterStatus2? = null
        printerStatus2 = jxPrinter.printerStatus
        val printerStatus = PrinterStatus()
        // A null reply is reported as busy and not idle. Otherwise each flag is copied from the
        // matching field of the reply.
        if (printerStatus2 == null) {
            printerStatus.isIdle = false
            printerStatus.isBusy = true
        } else {
            printerStatus.isIdle = printerStatus2.ready
            printerStatus.isBusy = printerStatus2.printing
            printerStatus.isNoPaper = printerStatus2.outOfPaper
            printerStatus.isCoverOpened = printerStatus2.coverOpen
            printerStatus.isLowPow = printerStatus2.lowBattery
            printerStatus.isOverHeat = printerStatus2.overheated
        }
        return printerStatus
    }
}
