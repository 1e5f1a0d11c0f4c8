/*
 * Drives an EQ-branded printer through the shared PrinterFacade from PrinterManager, which init
 * must set before any other call. Each drawBitmap writes page-framing commands at once but only
 * queues the encoded image chunks in byteData. print later joins those chunks, writes them and
 * empties the queue. The firstPaper flag is raised by openConnection and onPause and consumed by
 * the next drawBitmap. onPause also sends eq_print(true) to close the run. Status, cutter and
 * onStart are not supported.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import app.ble.BluetoothConnection
import com.melrerel.label.printer.PrinterManager
import com.melrerel.label.printer.PrinterStatus
import com.melrerel.label.utils.MelrerelOrder
import device.log.PrinterFacade

class EQPrint : CommonPrinter() {
    lateinit var jxPrinter: PrinterFacade
    /**
     * Image chunks waiting for the next print call; drawBitmap appends to it and print drains it.
     */
    var byteData = ArrayList<ByteArray>()
    var firstPaper = false
    override fun init(context: Context) {
        jxPrinter = PrinterManager.getJXPrinter()
        // imageLimit is passed to both graphic encoders in drawBitmap.
        imageLimit = 1000
    }

    override fun getBrand(): String
        = "EQ"

    override fun openConnection(mac: String) : Boolean{
        firstPaper = true
        return (jxPrinter.interfaceApi as BluetoothConnection).openConnection2(mac)
    }

    override fun closeConnection(): Boolean {
        return jxPrinter.interfaceApi.closeConnection()
    }

    override fun isConnected(): Boolean {
        return jxPrinter.interfaceApi.isConnected
    }

    override fun getPrintStatus(): PrinterStatus
        = PrinterStatus()

    override fun setPrintDarkness(value: Int): Boolean {
        return jxPrinter.setConfiguration(21, value.toString())
    }

    override fun setPrintQuality(value: Int): Boolean {
        return jxPrinter.setConfiguration(22, value.toString())
    }

    override fun setCutter(type: Int, value: Int): Boolean {
        return false
    }

    override fun onStart(totalpage: Int, currentpage: Int): Boolean {
        return false
    }

    override fun realSetupPage(): Boolean {
        return true
    }

    override fun drawBitmap(
        x: Int,
        y: Int,
        data: Bitmap
    ): Boolean {

        // With isReverse the page is rotated 180 degrees into a new filtered bitmap; otherwise the
        // caller's bitmap is encoded as is.
        val bmp = if (isReverse) {
            val matrix = Matrix()
            matrix.setRotate(180f)
            Bitmap.createBitmap(data, 0, 0, data.width, data.height, matrix, true)
        } else {
            data
        }
        // Pages after the first send eq_print(false) ahead of a page_start(false). The first page
        // after a connect or pause sends only page_start(true) and clears the flag.
        if(!firstPaper){
            jxPrinter.escWriteBytes(MelrerelOrder.eq_print(paperType, false))
            jxPrinter.escWriteBytes(MelrerelOrder.eq_page_start(paperType, false))
        } else {
            firstPaper = false
            jxPrinter.escWriteBytes(MelrerelOrder.eq_page_start(paperType, true))
        }
        // compress 2 selects the gzip encoder; any other value uses the plain one.
        if(compress == 2) {
            byteData.addAll(MelrerelOrder.eq_graphic_gzip(bmp, binThreshold, imageLimit, false))
        } else {
            byteData.addAll(MelrerelOrder.eq_graphic(bmp, binThreshold, imageLimit, false))
        }
        return  true
    }

    override fun onFinish(success: Boolean): Boolean {
        return  false
    }

    override fun onPause(): Boolean{
        firstPaper = true
        jxPrinter.escWriteBytes(MelrerelOrder.eq_print(paperType, true))
        return true
    }

    override fun print(copy: Int): Boolean {
        var buffer = ByteArray(0)
        for (byteDatum in byteData) {
            buffer = MelrerelOrder.byteMerger(buffer, byteDatum)
        }
        jxPrinter.escWriteBytes(buffer)
        byteData.clear()
        return true
    }
}
