/*
 * Wraps the PrinterCallbacks instance obtained in init and registers this class as its connection
 * listener, so init must run before any other call. Page setup, density, quality and drawing go
 * straight to that instance, and print wraps the commit in a startJob/endJob pair. The listener
 * callbacks have empty bodies.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap
import com.melrerel.label.printer.PrinterStatus
import app.printer2.PrinterCallbacks

class JCPrinter: CommonPrinter(), PrinterCallbacks.ConnectionListener {

    private lateinit var printer: PrinterCallbacks

    override fun init(context: Context) {
        printer = PrinterCallbacks.getInstance(context, this)
    }

    override fun isConnected(): Boolean {
        return printer.isConnected()
    }

    override fun openConnection(mac: String): Boolean {
        return try {
            // An open link is closed and given 20 ms before the new connect; any exception yields
            // false.
            if (printer.isConnected()) {
                closeConnection()
                Thread.sleep(20)
            }
            printer.connect(mac) && true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun closeConnection(): Boolean {
        printer.disconnect()
        // Always returns true, whatever the disconnect does.
        return true
    }

    override fun getBrand(): String {
        return "JingChen"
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

    override fun setCutter(mode: Int, num: Int): Boolean {
        return false
    }

    override fun setPrintDarkness(darkness: Int): Boolean {
        // Darkness levels are shifted up by one, so 0 becomes density 1.
        return printer.setDensity(darkness + 1)
    }

    override fun setPrintQuality(quality: Int): Boolean {
        var level: Int
        when(quality){
            // Quality 0 maps to level 5, 1 maps to 3, and any other value maps to 1.
            0 -> level = 5
            1 -> level = 3
            else -> level = 1
        }
        return printer.setQuality(level)
    }

    override fun drawBitmap(x: Int, y: Int, bitmap: Bitmap): Boolean {
        try {
            // Size is given in units of 8 dots. For example, 384 px becomes 48.0. Errors are
            // printed, and the call returns false.
            printer.drawImage(bitmap, 0.0, 0.0, bitmap.width / 8.0, bitmap.height / 8.0, 0
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun print(copies: Int): Boolean {
        printer.startJob()
        // The requested number of copies is committed.
        val success = printer.commitJob(copies)
        printer.endJob()
        return success
    }

    override fun realSetupPage(): Boolean {
        var direction: Int

        // paperType 0 gives direction 1, 1 gives 0, 2 gives 2, and any other value falls back to
        // 1.
        direction = when (paperType) {
            0 -> 1
            1 -> 0
            2 -> 2
            else -> 1
        }

        // Width and height are divided by 8, e.g. 384 becomes 48.0, and isReverse rotates the page
        // by 180.
        printer.setPage(width/ 8.0, height / 8.0, if (isReverse) 180 else 0, direction)
        printer.applyPage()
        return true
    }

    override fun onConnectSuccess() {

    }

    override fun onConnectFail() {

    }

    override fun disConnect() {

    }

    override fun electricityChange(level: Int) {

    }

    override fun onAbnormalResponse(cmd: Int) {

    }
}
