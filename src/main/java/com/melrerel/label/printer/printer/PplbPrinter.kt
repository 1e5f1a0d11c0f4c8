/*
 * Builds a full pplb command page in byteData and sends it in one write on print. realSetupPage
 * starts the page with a clear command and a page setup, drawBitmap adds graphics, and print adds
 * the print-count commands before flushing. Copies are encoded in the command stream rather than
 * requested through a separate call. Quality, darkness and cutter setters return false, and status
 * is a default object.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap

import com.melrerel.label.printer.PrinterManager
import com.melrerel.label.printer.PrinterStatus
import com.melrerel.label.utils.MelrerelOrder

import app.ble.BluetoothConnection

import device.log.PrinterFacade

class PplbPrinter : CommonPrinter() {
    lateinit var jxPrinter: PrinterFacade

    // 每个打印页面的指令集
    var byteData: ArrayList<ByteArray> = arrayListOf()

    override fun getBrand(): String {
        return "PPLB"
    }

    override fun init(context: Context) {
        jxPrinter = PrinterManager.getJXPrinter()
    }

    override fun isConnected(): Boolean {
        return jxPrinter.interfaceApi.isConnected
    }

    override fun openConnection(mac: String): Boolean {
        return (jxPrinter.interfaceApi as BluetoothConnection).openConnection2(mac)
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
        return false
    }

    override fun setPrintDarkness(darkness: Int): Boolean {
        return false
    }

    override fun setCutter(cutType: Int, cutNumber: Int): Boolean {
        return false
    }

    override fun realSetupPage(): Boolean {
        byteData.add(MelrerelOrder.pplb_clear())
        byteData.addAll(
            MelrerelOrder.pplb_pageSetup(
                width, height,
                (paperType == 1)
            )
        )
        return true
    }

    override fun drawBitmap(x: Int, y: Int, data: Bitmap): Boolean {
        byteData.addAll(
            MelrerelOrder.pplb_graphic(
                x, y, data, true, imageLimit, binThreshold
            )
        )
        return true
    }

    override fun print(count: Int): Boolean {
        // Counts above 65535 are split into several print commands, so 70000 becomes 65535 then
        // 4465. A count of 0 or less adds no print command, yet the queued page is still sent.
        var c=count
        while (c>65535){
            byteData.addAll(MelrerelOrder.pplb_print(65535))
            c-=65535
        }
        if (c>0){
            byteData.addAll(MelrerelOrder.pplb_print(c))
        }
        var sendData: ByteArray = ByteArray(0)
        byteData.forEach {
            sendData = MelrerelOrder.byteMerger(sendData, it)
        }
        jxPrinter.escWriteBytes(sendData)
        byteData.clear()
        return true
    }

    // 获取打印机状态
    override fun getPrintStatus(): PrinterStatus {
        return PrinterStatus()
    }
}
