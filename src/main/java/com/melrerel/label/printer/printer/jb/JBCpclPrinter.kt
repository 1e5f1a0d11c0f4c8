/*
 * Drives a printer over a Bluetooth link with CPCL page commands built by CpclCommands. init wraps
 * the shared BluetoothConnection in a PrinterFacade. realSetupPage starts a fresh command buffer
 * from height and width, drawBitmap appends converted images to it, and print closes the page and
 * writes the whole buffer in one escWriteBytes call. Both fields are lateinit, so init must run
 * before any connection call and realSetupPage before drawBitmap or print.
 */
package com.melrerel.label.printer.printer.jb

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.melrerel.label.printer.PrinterStatus
import com.melrerel.label.printer.printer.CommonPrinter
import printer2.CpclCommands
import app.ble.BluetoothConnection
import device.log.PrinterFacade
import imaging.BitmapUtil

class JBCpclPrinter : CommonPrinter() {

    /**
     * Set only by init; every connection and status call goes through its interfaceApi.
     */
    private lateinit var jxPrinter: PrinterFacade
    private lateinit var cmd: CpclCommands

    override fun getBrand(): String
        = "JiaBo-CPCL"

    override fun onStart(desPages: Int, copies: Int): Boolean {
        return false
    }

    override fun onFinish(printAborted: Boolean): Boolean {
        return false
    }

    override fun isConnected(): Boolean  = jxPrinter.interfaceApi.isConnected

    override fun closeConnection(): Boolean = jxPrinter.interfaceApi.closeConnection()

    @Throws(InterruptedException::class)
    override fun getPrintStatus(): PrinterStatus {
        // ESC h status query; the single reply byte encodes the printer state
        val cmd = byteArrayOf(0x1b, 'h'.toByte())
        val buffer = ByteArray(1)

        // Discarding unread input first keeps an earlier reply byte from being taken as the answer
        // to this query; the local cmd above shadows the page buffer field, which stays untouched.
        jxPrinter.interfaceApi.flushReadBuffer()

        jxPrinter.interfaceApi.write(cmd, 0, 2)
        jxPrinter.interfaceApi.readBuffer(buffer, 0, 1, 500)
        Thread.sleep(500L)
        val status = PrinterStatus()
        status.isIdle = false
        // isIdle was cleared just above, so only an unlisted reply, including a buffer left at its
        // initial 0, marks the printer idle.
        when (buffer[0].toByte()) {
            0x02.toByte() -> status.isNoPaper = true
            0x04.toByte(), 0x06.toByte() -> status.isCoverOpened = true
            0x01.toByte() -> status.isBusy = true
            else -> status.isIdle = true
        }
        return status

    }

    override fun setCutter(cutTimes: Int, height: Int): Boolean = false


    override fun setPrintDarkness(value: Int): Boolean = false

    override fun setPrintQuality(value: Int): Boolean = false

    override fun init(context: Context) {
        jxPrinter = PrinterFacade(BluetoothConnection.getInstance(context))
    }

    override fun openConnection(mac: String): Boolean =
        (jxPrinter.interfaceApi as BluetoothConnection).openConnection2(mac)

    override fun realSetupPage(): Boolean {
        // A new builder for each page means nothing from the previous page is carried into this
        // one.
        cmd = CpclCommands()
        cmd.beginPage(0, height, 1)
        cmd.setPageWidth(width)
        return true
    }

    override fun drawBitmap(x: Int, y: Int, bitmap: Bitmap): Boolean {
        var BmpToPrint = bitmap
        try {
            if (isReverse) {
                val matrix = Matrix()
                // A 180-degree turn keeps the bitmap's width and height; the turned image is a new
                // bitmap and the caller's bitmap is left as it was.
                matrix.setRotate(180f)
                BmpToPrint = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            val compress = false
            val b = BitmapUtil.convertForPrint(BmpToPrint)
            cmd.printBitmap(x, y, b, compress, true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun print(copies: Int): Boolean {
        if (paperType != 1) {
            cmd.beginForm()
        }
        cmd.print()
        val task = cmd.toByteArray()
        return jxPrinter.escWriteBytes(task)
    }
}
