/*
 * Drives a printer over a Bluetooth link with ESC/POS commands from EscPosCommands. init wraps the
 * shared BluetoothConnection in a PrinterFacade. realSetupPage creates a new command buffer that
 * starts with an initialize command, drawBitmap appends images, and print adds a final feed and
 * sends the buffer with escWriteBytes. Both fields are lateinit, so init must run before
 * connection calls and realSetupPage before drawing or printing.
 */
package com.melrerel.label.printer.printer.jb

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.melrerel.label.printer.PrinterStatus
import com.melrerel.label.printer.printer.CommonPrinter
import printer2.EscPosCommands
import app.ble.BluetoothConnection
import device.log.PrinterFacade

class JBEscPrinter : CommonPrinter() {

    private lateinit var jxPrinter: PrinterFacade
    private lateinit var cmd: EscPosCommands

    var setDensity: Boolean = false
    var setSpeed: Boolean = false
    var density: Int = 0x02 shl 2
    var speed: Int = 0x05

    override fun getBrand(): String
        = "JiaBo-ESC"

    override fun onStart(desPages: Int, copies: Int): Boolean {
        return false
    }

    override fun onFinish(printAborted: Boolean): Boolean {
        return false
    }

    override fun isConnected(): Boolean = jxPrinter.interfaceApi.isConnected

    override fun closeConnection(): Boolean = jxPrinter.interfaceApi.closeConnection()

    @Throws(InterruptedException::class)
    override fun getPrintStatus(): PrinterStatus {
        // ESC h status query; the single reply byte encodes the printer state
        val cmd = byteArrayOf(0x1b, 'h'.toByte())
        val buffer = ByteArray(1)

        // Flushing first keeps a stale byte from being read as the reply to this query.
        jxPrinter.interfaceApi.flushReadBuffer()

        jxPrinter.interfaceApi.write(cmd, 0, 2)
        jxPrinter.interfaceApi.readBuffer(buffer, 0, 1, 500)
        Thread.sleep(500L)
        val status = PrinterStatus()
        // Starts false so that only the else branch, reached by any unlisted byte or a buffer left
        // at 0, reports idle.
        status.isIdle = false
        when (buffer[0].toByte()) {
            0x02.toByte() -> status.isNoPaper = true
            0x04.toByte(), 0x06.toByte() -> status.isCoverOpened = true
            0x01.toByte() -> status.isBusy = true
            else -> status.isIdle = true
        }
        return status
    }

    override fun setCutter(cutTimes: Int, height: Int): Boolean  = false

    override fun setPrintDarkness(value: Int): Boolean  = false

    override fun setPrintQuality(value: Int): Boolean = false

    override fun init(context: Context) {
        jxPrinter = PrinterFacade(BluetoothConnection.getInstance(context))
    }

    /**
     * The cast assumes the facade's interfaceApi is the BluetoothConnection that init passed in.
     */
    override fun openConnection(mac: String): Boolean =
        (jxPrinter.interfaceApi as BluetoothConnection).openConnection2(mac)

    override fun realSetupPage(): Boolean {
        cmd = EscPosCommands()
        cmd.initialize()
        return true
    }

    override fun drawBitmap(x: Int, y: Int, bitmap: Bitmap): Boolean {
        var BmpToPrint = bitmap
        try {
            if (isReverse) {
                val matrix = Matrix()
                matrix.setRotate(180f)
                BmpToPrint = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            // Here the possibly rotated bitmap goes to printBitmap as is, without the BitmapUtil
            // conversion that the CPCL and TSPL printers apply.
            cmd.printBitmap(BmpToPrint, true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun print(copies: Int): Boolean {
        // paperType 2 gets a plain one-line feed; every other value prints the buffer and then
        // feeds one line.
        if (paperType == 2)
            cmd.feedLines(1)
        else
            cmd.printAndFeed(1)
        val task = cmd.toByteArray()
        return jxPrinter.escWriteBytes(task)
    }


}
