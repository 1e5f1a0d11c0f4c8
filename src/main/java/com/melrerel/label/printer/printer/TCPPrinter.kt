/*
 * Drives a network label printer through a facade, using the command language named by the cmd
 * string stored in openConnection. drawBitmap and print both branch on cmd, so the image encoding
 * and the trigger call follow the same language, and an unknown value falls back to ESC in both. A
 * reversed label is printed by rotating the bitmap, except under JXPL, where print passes
 * isReverse to the facade. Page parameters are sent in realSetupPage only for JXPL.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import app.ble.NetworkConnection
import com.melrerel.label.printer.PrinterManager
import com.melrerel.label.printer.PrinterStatus
import device.log.PrinterFacade
import device.log.ScanListener

class TCPPrinter : WifiCommonPrinter() {

    lateinit var jxPrinter: PrinterFacade

    override fun init(context: Context) {
        // jxPrinter is lateinit, so init must run before any other call.
        jxPrinter = PrinterManager.getJXTcpPrinter()
    }

    override fun getBrand(): String {
        return "MelrerelTCP"
    }

    override fun isConnected(): Boolean {
        return jxPrinter.interfaceApi.isConnected()
    }

    override fun isWifiConnected(): Boolean {
        // This cast, and the casts in the connection and discovery methods, throw
        // ClassCastException if the facade holds another connection type.
        return (jxPrinter.interfaceApi as NetworkConnection).isWifiConnected()
    }

    override fun openConnection(ip: String, port: Int, timeout: Int, cmd: String): Boolean {
        // cmd is stored before the connection is tried, so it stays set even when openConnection
        // fails.
        this.cmd = cmd
        return (jxPrinter.interfaceApi as NetworkConnection).openConnection(ip, port, timeout)
    }

    override fun closeConnection(): Boolean {
        return jxPrinter.interfaceApi.closeConnection()
    }

    override fun getPrintStatus(): PrinterStatus? {
        // For ptType TE40 a default status comes back without a query. Otherwise only JXPL queries
        // the printer, and every other language returns null.
        if (ptType == WifiCommonPrinter.TE40) {
            return PrinterStatus()
        } else if (cmd == Jxpl) {
            val status2 = jxPrinter.printerStatus
            val status = PrinterStatus()
            // A null reply from the facade is reported as busy and not idle.
            if (status2 == null) {
                status.isIdle = false
                status.isBusy = true
            } else {
                status.isIdle = status2.ready
                status.isBusy = status2.printing
                status.isNoPaper = status2.outOfPaper
                status.isCoverOpened = status2.coverOpen
                status.isLowPow = status2.lowBattery
                status.isOverHeat = status2.overheated
            }
            return status
        }
        return null
    }

    override fun setPrintDarkness(darkness: Int): Boolean {
        jxPrinter.setPrintDarkness(darkness.toString())
        return false
    }

    override fun setPrintQuality(quality: Int): Boolean {
        jxPrinter.setPrintSpeed(quality.toString())
        return false
    }

    override fun drawBitmap(x: Int, y: Int, data: Bitmap): Boolean {
        var srcBitmap = data
        // JXPL gets no rotation here because print passes isReverse to setFlagState instead.
        if (isReverse && cmd != Jxpl) {
            val matrix = Matrix()
            matrix.setRotate(180f)
            srcBitmap = Bitmap.createBitmap(
                data,
                0,
                0,
                data.getWidth(),
                data.getHeight(),
                matrix,
                true
            )
        }
        when (cmd) {
            Esc -> {
                return jxPrinter.escRasterImage(srcBitmap)
            }

            Cpcl -> {
                return jxPrinter.cpclDrawGraphic(x, y, srcBitmap.width, srcBitmap.height, srcBitmap)
            }

            Jxpl -> {
                return jxPrinter.drawBitmap(x, y, srcBitmap)
            }

            Tspl -> {
                // TSPL places the image at offset.left and row 0, whatever x and y were passed.
                return jxPrinter.drawBitmapWithMode(offset.left, 0, srcBitmap)
            }

            Jxcps -> {
                return jxPrinter.printImage(srcBitmap, true, null)
            }

            else -> {
                return jxPrinter.escRasterImage(srcBitmap)
            }
        }
    }

    override fun onFinish(finished: Boolean): Boolean {
        return false
    }

    override fun print(copies: Int): Boolean {
        if (cmd == Esc) {
            return jxPrinter.escPrintLabel()
        } else if (cmd == Cpcl) {
            val pageType = 0
            var printMode = 1
            // Paper type 0 gives CPCL print mode 1, type 1 gives mode 0 and type 2 gives mode 2;
            // any other type keeps 1.
            when (paperType) {
                0 -> printMode = 1
                1 -> printMode = 0
                2 -> printMode = 2
            }

            return jxPrinter.cpclPrint(pageType, printMode)
        } else if (cmd == Jxpl) {
            return jxPrinter.setFlagState(isReverse, 1)
        } else if (cmd == Tspl) {
            return jxPrinter.setOptionFlag(1, isReverse)
        } else if (cmd == Jxcps) {
            // JXCPS makes no call here, because its image goes out through printImage in
            // drawBitmap.
            return true
        } else {
            return jxPrinter.escPrintLabel()
        }
    }

    override fun setCutter(cutType: Int, cutNumber: Int): Boolean {
        return false
    }

    override fun startDiscovery(listener: ScanListener): Boolean {
        (jxPrinter.interfaceApi as NetworkConnection).setListener(listener)
        return (jxPrinter.interfaceApi as NetworkConnection).startDiscovery(true)
    }

    override fun cancelDiscovery(): Boolean {
        return (jxPrinter.interfaceApi as NetworkConnection).stopDiscovery()
    }

    override fun realSetupPage(): Boolean {
        if (cmd == Jxpl) {
            // Debug mode is turned on after the parameters are sent, and only the result of
            // setPrintParam is returned.
            val ret = jxPrinter.setPrintParam(width, height, paperType)
            jxPrinter.setDebugMode(true)
            return ret
        }
        return true
    }

    override fun onStart(totalPage: Int, printPage: Int): Boolean {
        return false
    }

    /**
     * ESC is the default, so drawBitmap and print use ESC until openConnection stores another
     * value.
     */
    var cmd: String = Esc
    var ptType: Int = WifiCommonPrinter.TE40
    companion object {
        const val Esc: String = "ESC"
        const val Cpcl: String = "CPCL"
        const val Jxpl: String = "JXPL"
        const val Jxcps: String = "JXCPS"
        const val Tspl: String = "TSPL"
    }
}
