/*
 * Drives an ESC-branded printer that receives pages as bitmap-mode data, each preceded by a reset.
 * drawBitmap resets the device, then queues a reset command and the page's bitmap chunks in
 * byteData. print adds a label-print command unless paperType is 1, writes everything in one call
 * and clears the queue. The cut mode and page counters stored by setCutter and onStart drive
 * cutting: cutType 1 cuts in onFinish, and cutType 2 cuts during print. onPause feeds paper only
 * for paperType 1.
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

class ESC2Print : CommonPrinter() {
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

        // With isReverse the page is rotated 180 degrees into a new filtered bitmap; otherwise it
        // is used as passed.
        val bmp = if (isReverse) {
            val matrix = Matrix()
            matrix.setRotate(180f)
            Bitmap.createBitmap(data, 0, 0, data.width, data.height, matrix, true)
        } else {
            data
        }

        // The device is reset right away. A reset command is also queued ahead of the page's
        // image, so it is sent together with that page's data in print.
        jxPrinter.escReset()
        byteData.add(MelrerelOrder.esc_reset())
        byteData.addAll(MelrerelOrder.esc_bitmap_mode(1, bmp, imageLimit, binThreshold))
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

    /**
     * paperType 1 gets no label-print command; every other type has one appended after the queued
     * image data.
     */
    override fun print(copy: Int): Boolean {
        if(paperType != 1) {
            byteData.add(MelrerelOrder.esc_print_label())
        }
        var buffer = ByteArray(0)
        for (byteDatum in byteData) {
            buffer = MelrerelOrder.byteMerger(buffer, byteDatum)
        }
        jxPrinter.escWriteBytes(buffer)

        // printPage is incremented first. Pages before the last cut only on multiples of
        // cutNumber, and the page equal to totalPage always cuts. Example: totalPage 4, cutNumber
        // 3, starting printPage 0 gives cuts after pages 3 and 4. A cutNumber of 0 throws
        // ArithmeticException on a non-final page.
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
