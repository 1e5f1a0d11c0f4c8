/*
 * Drives an EQ printer for paperType-dependent tattoo output through the shared PrinterFacade,
 * which init sets. drawBitmap writes framing commands immediately and queues encoded image chunks
 * in byteData. print joins those chunks, writes them and clears the queue. paperType 3 changes the
 * framing: no eq_print is sent before a page, and print instead ends each page with eq_print(true)
 * and a two-second wait. getPrintStatus queries the device directly instead of returning a blank
 * status.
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

class EQTattooPrint : CommonPrinter() {
    lateinit var jxPrinter: PrinterFacade
    override fun init(context: Context) {
        jxPrinter = PrinterManager.getJXPrinter()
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
        {
            // Stale bytes are discarded first so the two-byte reply read below belongs to this
            // request.
            jxPrinter.interfaceApi.flushReadBuffer()
            // Writes a fixed three-byte command, then expects exactly two bytes back.
            jxPrinter.escWriteBytes(byteArrayOf(0x10, 0x04, 0x05))
            val buffer = ByteArray(2)
            // If the read fails, the buffer is not parsed and the status is set to busy and not
            // idle.
            val result = jxPrinter.escReadBytes(buffer)
            val printStatus = PrinterStatus()
            if (result) {
                printStatus.parse(buffer)
            } else {
                printStatus.isBusy = true
                printStatus.isIdle = false
            }

            return printStatus

        }
    var byteData = ArrayList<ByteArray>()
    var firstPaper = false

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
        return  false
    }

    override fun realSetupPage(): Boolean {
        return true
    }

    override fun drawBitmap(
        x: Int,
        y: Int,
        data: Bitmap
    ): Boolean {

        val bmp = if (isReverse) {
            val matrix = Matrix()
            matrix.setRotate(180f)
            Bitmap.createBitmap(data, 0, 0, data.width, data.height, matrix, true)
        } else {
            data
        }
        // eq_print(false) precedes every page except the first of a run, and is never sent for
        // paperType 3, which closes pages in print instead.
        if(!firstPaper && paperType != 3){
            jxPrinter.escWriteBytes(MelrerelOrder.eq_print(paperType, false))
        }
        // The page start carries whether this is the first page since a connect or pause. The flag
        // is then cleared, so later pages pass false.
        jxPrinter.escWriteBytes(MelrerelOrder.eq_page_start(paperType, firstPaper))
        firstPaper = false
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
        // For paperType 3 each print ends the page with eq_print(true) and blocks the calling
        // thread for 2000 ms.
        if(paperType == 3){
            jxPrinter.escWriteBytes(MelrerelOrder.eq_print(paperType, true))
            Thread.sleep(2000)
        }
        return true
    }
}
