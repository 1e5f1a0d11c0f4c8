/*
 * Drives a printer over a Bluetooth link with CPCL text built by JBCpclCommand instead of the
 * printer2 builders. Unlike the other printers here, one command object lasts for the printer's
 * whole life. realSetupPage clears it and writes the page header, drawBitmap adds graphics, and
 * print appends the print command and sends the accumulated command string as bytes. init must
 * still run before any connection call, since jxPrinter is lateinit.
 */
package com.melrerel.label.printer.printer.jb

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.melrerel.label.printer.PrinterStatus
import com.melrerel.label.printer.printer.CommonPrinter
import app.ble.BluetoothConnection
import device.log.PrinterFacade
import imaging.BitmapUtil

class JBPrinter : CommonPrinter() {
    private lateinit var jxPrinter: PrinterFacade
    /**
     * Created once and reused; only clrCommand in realSetupPage resets it, so a page printed
     * without setup carries the previous page's commands.
     */
    private val cmd: JBCpclCommand = JBCpclCommand()

    override fun getBrand(): String
        = "JiaBo"

    override fun onStart(desPages: Int, copies: Int): Boolean {
        return false
    }

    override fun onFinish(printAborted: Boolean): Boolean {
        return false
    }

    override fun isConnected(): Boolean {
        return jxPrinter.interfaceApi.isConnected
    }

    override fun closeConnection(): Boolean {
        return jxPrinter.interfaceApi.closeConnection()
    }

    @Throws(InterruptedException::class)
    override fun getPrintStatus(): PrinterStatus {
        // ESC h status query; the single reply byte encodes the printer state
        val cmd = byteArrayOf(0x1b, 'h'.toByte())
        val buffer = ByteArray(1)

        // Clearing pending input stops a leftover byte from being read as this query's reply.
        jxPrinter.interfaceApi.flushReadBuffer()

        jxPrinter.interfaceApi.write(cmd, 0, 2)
        jxPrinter.interfaceApi.readBuffer(buffer, 0, 1, 500)
        Thread.sleep(500L)
        val status = PrinterStatus()
        status.isIdle = false
        // Any byte not listed, including a buffer left at its initial 0, falls through to idle.
        when (buffer[0]) {
            0x02.toByte() -> status.isNoPaper = true
            0x04.toByte(), 0x06.toByte() -> status.isCoverOpened = true
            0x01.toByte() -> status.isBusy = true
            else -> status.isIdle = true
        }
        return status
    }

    override fun setCutter(cutTimes: Int, height: Int): Boolean {
        return false
    }


    override fun setPrintDarkness(value: Int): Boolean {
        return false
    }

    override fun setPrintQuality(value: Int): Boolean {
        return false
    }

    override fun init(context: Context) {
        jxPrinter = PrinterFacade(BluetoothConnection.getInstance(context))
    }

    override fun openConnection(mac: String): Boolean {
        return (jxPrinter.interfaceApi as BluetoothConnection).openConnection2(mac)
    }

    override fun realSetupPage(): Boolean {
        cmd.clrCommand()
        // The header goes in a fixed order: initialize with the page height, then page width, then
        // left justification, all before any graphics are added.
        cmd.addInitializePrinter(height, 1)
        cmd.addPagewidth(width)
        cmd.addJustification(JBCpclCommand.ALIGNMENT.LEFT)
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
            val b = BitmapUtil.convertForPrint(BmpToPrint)
            // The page width, not the bitmap's own width, is passed along with the converted
            // image.
            cmd.addEGraphics(x, y, width, b)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun print(copies: Int): Boolean {
        cmd.addPrint()
        val task = cmd.command.toByteArray()
        return jxPrinter.escWriteBytes(task)
    }
}
