/*
 * Drives an ESC-branded printer. drawBitmap turns each page into raster chunks queued in byteData,
 * and print writes them in one call and clears the queue. setCutter and onStart store the cut
 * mode, cut interval and page counters. onFinish and print read these values: cutType 1 cuts once
 * when the job finishes, and cutType 2 cuts from print based on the page count. onPause feeds
 * paper only for paperType 1. Darkness, quality and status are not supported.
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

class ESC1Print : CommonPrinter() {
    lateinit var jxPrinter: PrinterFacade
    var byteData = ArrayList<ByteArray>()

    override fun init(context: Context) {
        jxPrinter = PrinterManager.getJXPrinter()
    }

    override fun getBrand(): String
        = "ESC"

    override fun openConnection(mac: String) : Boolean{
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
        return false
    }

    override fun setPrintQuality(value: Int): Boolean {
        return false
    }

    override fun setCutter(type: Int, value: Int): Boolean {
        cutType = type
        cutNumber = value
        return true
    }

    override fun onStart(totalpage: Int, currentpage: Int): Boolean {
        totalPage = totalpage
        printPage = currentpage
        return true
    }

    override fun realSetupPage(): Boolean {
        return true
    }

    override fun drawBitmap(
        x: Int,
        y: Int,
        data: Bitmap
    ): Boolean {

        // With isReverse the page is rotated 180 degrees into a new filtered bitmap before
        // rasterising.
        val bmp = if (isReverse) {
            val matrix = Matrix()
            matrix.setRotate(180f)
            Bitmap.createBitmap(data, 0, 0, data.width, data.height, matrix, true)
        } else {
            data
        }
        byteData.addAll(MelrerelOrder.esc_raster_image(bmp, binThreshold))
        return true
    }

    override fun onFinish(success: Boolean): Boolean {
        return if (cutType == 1) {
            jxPrinter.escWriteBytes(MelrerelOrder.esc_CUTTER())
        } else {
            true
        }
    }

    override fun onPause(): Boolean{
        return if (paperType == 1) {
            jxPrinter.escPrintFormfeed(96)
        } else {
            true
        }
    }

    override fun print(copy: Int): Boolean {
        // Every paperType except 1 gets a label-print command appended after the page's image
        // data.
        if(paperType != 1) {
            byteData.add(MelrerelOrder.esc_print_label())
        }
        var buffer = ByteArray(0)
        for (byteDatum in byteData) {
            buffer = MelrerelOrder.byteMerger(buffer, byteDatum)
        }
        jxPrinter.escWriteBytes(buffer)

        // The counter is advanced before the check. Pages before the last cut when printPage is a
        // multiple of cutNumber, and the page equal to totalPage always cuts. Example: totalPage
        // 5, cutNumber 2, starting printPage 0 gives cuts after pages 2, 4 and 5. A cutNumber of 0
        // on a non-final page throws ArithmeticException.
        if (cutType == 2) {
            printPage++
            if (printPage in 1 until totalPage) {
                if (printPage % cutNumber == 0) jxPrinter.escWriteBytes(MelrerelOrder.esc_CUTTER())
            } else if (totalPage >= printPage) {
                jxPrinter.escWriteBytes(MelrerelOrder.esc_CUTTER())
            }
        }
        byteData.clear()
        return true
    }
}
