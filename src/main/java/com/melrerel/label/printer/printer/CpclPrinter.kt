/*
 * Builds CPCL commands for a Bluetooth printer reached through the PrinterFacade from
 * PrinterManager and writes each page synchronously. realSetupPage, drawBitmap and print append
 * command chunks to byteData in that order. print then adds the print command, merges the list
 * into one array, writes it on the caller's thread and clears the list. The darkness and quality
 * setters only store mapped values, which realSetupPage turns into CONTRAST and SPEED commands, so
 * they affect a page only when called before setupPage.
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

class CpclPrinter : CommonPrinter() {

    lateinit var jxPrinter: PrinterFacade

    var byteData = ArrayList<ByteArray>()

    override fun getBrand(): String {
        return "CPCL"
    }

    override fun init(context: Context) {
        jxPrinter = PrinterManager.getJXPrinter()
    }

    override fun openConnection(mac: String): Boolean {
        return (jxPrinter.interfaceApi as BluetoothConnection).openConnection2(mac)
    }

    override fun closeConnection(): Boolean {
        return jxPrinter.interfaceApi.closeConnection()
    }

    override fun isConnected(): Boolean {
        return jxPrinter.interfaceApi.isConnected
    }

    override fun getPrintStatus(): PrinterStatus {
        return PrinterStatus()
    }

    override fun onStart(total: Int, page: Int): Boolean {
        return false
    }

    override fun realSetupPage(): Boolean {
        byteData.addAll(MelrerelOrder.cpcl_pageSetup(width, height, (dpiDot > 8)))
        when (paperType) {
            PAPER_LABEL -> {
                // Gap and black-line sizes are multiplied by dpiDot, so a gap of 2 with dpiDot 8
                // becomes 16; continuous paper adds no gap command.
                byteData.addAll(MelrerelOrder.cpcl_GAP(gapInMM * dpiDot))
            }
            PAPER_BLACK_LABEL -> {
                byteData.addAll(MelrerelOrder.cpcl_BLINE(bLineInMM * dpiDot))
            }
        }
        setPrintDarkness()
        setPrintQuality()
        return true
    }

    override fun setPrintDarkness(darkness: Int): Boolean {
        // Values above 3 are capped at 3; lower values, negatives included, pass through
        // unchanged.
        mDarkness = if (darkness > 3) 3 else darkness
        return true
    }

    override fun setPrintQuality(quality: Int): Boolean {
        // Quality 0 maps to SPEED 5, 1 to SPEED 3 and any other value to SPEED 0.
        mQuality = when (quality) {
            0 -> 5
            1 -> 3
            else -> 0
        }
        return true
    }

    private fun setPrintDarkness(): Boolean {
        // CONTRAST [nnn]
        return contrast(mDarkness)
    }

    private var mQuality: Int = 0
    private var mDarkness: Int = 0


    private fun setPrintQuality(): Boolean {
        //SPEED [nnn]
        return speed(mQuality)
    }

    override fun onFinish(immediately: Boolean): Boolean {
        return false
    }

    override fun setCutter(type: Int, number: Int): Boolean {
        return false
    }

    override fun drawBitmap(x: Int, y: Int, bitmap: Bitmap): Boolean {
        var mbitmap = bitmap
        if (isReverse) {
            val matrix = Matrix()
            matrix.setRotate(180f)
            mbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
        byteData.addAll(MelrerelOrder.cpcl_graphic(x, y, mbitmap, rmWhite, imageLimit, binThreshold))
        return true
    }

    override fun print(count: Int): Boolean {
        // Continuous paper uses mode 0, black-mark paper mode 2, and label, tattoo or any other
        // type mode 1.
        val mode = when (paperType) {
            PAPER_CONTINUOUS -> {
                0
            }
            PAPER_BLACK_LABEL -> {
                2
            }
            else -> {
                1
            }
        }
        byteData.addAll(MelrerelOrder.cpcl_print(0, mode))
        var mergedBytes = ByteArray(0)
        for(one in byteData){
            mergedBytes = MelrerelOrder.byteMerger(mergedBytes, one)
        }
        // The write happens on the caller's thread, while AYPrinter queues pages for the shared
        // executor; byteData is cleared after it so the next page starts empty.
        jxPrinter.escWriteBytes(mergedBytes)
        byteData.clear()
        return true
    }

    fun feed(): Boolean {
        return false
    }

    private fun speed(value: Int): Boolean {
        val hasReceived: Boolean
        // The command text is wrapped by cpcl_portSendCmd and only buffered; true is returned
        // without any reply from the printer.
        val cmd = "SPEED $value"
        byteData.addAll(MelrerelOrder.cpcl_portSendCmd(cmd))
        hasReceived = true
        return hasReceived
    }

    private fun contrast(value: Int): Boolean {
        val hasReceived: Boolean
        val cmd = "CONTRAST $value"
        byteData.addAll(MelrerelOrder.cpcl_portSendCmd(cmd))
        hasReceived = true
        return hasReceived
    }
}
