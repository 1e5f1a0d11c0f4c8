/*
 * Sends CPCL commands through a PrinterFacade that init builds on the BluetoothConnection instance
 * for the given Context, so init must run first. realSetupPage feeds paper when needed and sets
 * the page, drawBitmap adds the graphic, and print sends the page with the paper type and the
 * reverse flag.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap
import com.melrerel.label.printer.PrinterStatus
import app.ble.BluetoothConnection
import device.log.PrinterFacade

class JQPrinter: CommonPrinter() {
    lateinit var jxPrinter: PrinterFacade

    override fun init(context: Context) {
        jxPrinter = PrinterFacade(BluetoothConnection.getInstance(context))
    }

    override fun isConnected(): Boolean {
        return jxPrinter.interfaceApi.isConnected
    }

    override fun openConnection(mac: String): Boolean {
        val connection = jxPrinter.interfaceApi as BluetoothConnection
        return connection.openConnection2(mac)
    }

    override fun closeConnection(): Boolean {
        return jxPrinter.interfaceApi.closeConnection()
    }

    override fun getBrand(): String {
        return "JiQiang"
    }

    override fun getPrintStatus(): PrinterStatus? {
        return null
    }

    override fun onStart(width: Int, height: Int): Boolean {
        return false
    }

    override fun onFinish(success: Boolean): Boolean {
        return false
    }

    override fun setPrintDarkness(darkness: Int): Boolean {
        return false
    }

    override fun setPrintQuality(quality: Int): Boolean {
        return false
    }

    override fun setCutter(mode: Int, num: Int): Boolean {
        return false
    }

    override fun drawBitmap(x: Int, y: Int, bitmap: Bitmap): Boolean {
        // The position and the bitmap's own width and height go to the CPCL graphic command
        // unchanged.
        return jxPrinter.cpclDrawGraphic(x, y, bitmap.width, bitmap.height, bitmap)
    }

    override fun print(copies: Int): Boolean {
        // paperType 0 gives type 1, 1 gives 0, 2 gives 2, and any other value gives 1; isReverse
        // is sent as 1 or 0.
        val type = when (paperType) {
            0 -> 1
            1 -> 0
            2 -> 2
            else -> 1
        }
        val data = if (isReverse) 1 else 0
        return jxPrinter.cpclPrint(data, type)
    }

    override fun realSetupPage(): Boolean {
        // For every paper type except 1, paper is fed before the page is set up; width and height
        // are passed unscaled.
        if (paperType != 1) {
            feed()
        }
        return jxPrinter.cpclPageSetup(width, height)
    }

    fun feed(): Boolean {
        return jxPrinter.cpclFeed()
    }
}
