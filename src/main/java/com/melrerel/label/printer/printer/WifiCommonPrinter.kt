/*
 * Defines the shared state and contract for networked label printers: subclasses supply
 * connection, discovery, drawing and printing, while the base class keeps page, paper and image
 * settings in mutable fields. A caller fills these settings with setupPage, which stores every
 * argument and then hands off to the subclass through realSetupPage. After printing,
 * readPrintResult polls getPrinterStatus, which turns the subclass's PrinterStatus flags into a
 * single integer code.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import com.melrerel.label.printer.PrintOffset
import com.melrerel.label.printer.PrinterStatus
import device.log.Logger
import device.log.ScanListener

abstract class WifiCommonPrinter {

    /**
     * getBrand is called while the base class is being constructed, before any subclass
     * constructor body runs, so an override must not read subclass fields set in its constructor.
     */
    val mTag = "PRINTER_" + getBrand()

    var printTimes = 1          //打印次数
    var totalPage = 0           //当前页总页数
    var printPage = 0           //当前打印页数
    var width = 0               //宽
    var height = 0              //高
    var gapInMM = 2             //标签纸间距
    var bLineInMM = 3           //黑标线
    var compress = 0            //图片传输压缩
    var cutType = 0             //切刀
    var cutNumber = 1           //切数
    var offset = PrintOffset(0, 0)
    var mtu: Int? = null

    abstract fun init(context: Context)

    abstract fun getBrand(): String

    abstract fun openConnection(address: String, port: Int, timeout: Int, brand: String): Boolean

    fun reset() {}

    abstract fun isConnected(): Boolean

    abstract fun closeConnection(): Boolean

    abstract fun startDiscovery(listener: ScanListener): Boolean

    abstract fun isWifiConnected(): Boolean

    abstract fun cancelDiscovery(): Boolean

    abstract fun onStart(totalPage: Int, printTimes: Int): Boolean

    /**
     * Subclasses that need no pause step inherit this default, which always succeeds.
     */
    open fun onPause(): Boolean {
        return true
    }

    abstract fun onFinish(needCut: Boolean): Boolean

    abstract fun setPrintQuality(quality: Int): Boolean

    abstract fun setPrintDarkness(level: Int): Boolean

    /**
     * Only stores the gap and black-line sizes and always returns true; nothing is sent to the
     * printer here.
     */
    fun setPaperGap(gapInMM: Int, bLineInMM: Int): Boolean {
        this.gapInMM = gapInMM
        this.bLineInMM = bLineInMM
        return true
    }

    abstract fun setCutter(cutType: Int, cutNumber: Int): Boolean

    abstract fun drawBitmap(x: Int, y: Int, bitmap: Bitmap): Boolean

    abstract fun print(compress: Int): Boolean

    /**
     * Codes: 2 when not connected, 4 no paper, 6 overheat, 5 cover open, 1 unknown error, 0 idle,
     * 3 low power, 7 busy, otherwise 0. The first matching flag wins, so a status that is both out
     * of paper and busy returns 4.
     */
    private fun getPrinterStatus(): Int {
        if (!isConnected()) {
            return 2
        }
        val status: PrinterStatus =
            getPrintStatus() ?: run {
                Thread.sleep(1000)
                return 0
            }
        Logger.debug("checkStatus", status.toString())
        return if (status.isNoPaper) {
            4
        } else if (status.isOverHeat) {
            6
        } else if (status.isCoverOpened) {
            5
        } else if (status.isUnknownError) {
            1
        } else if (status.isIdle) {
            0
        } else if (status.isLowPow) {
            3
        } else if (status.isBusy) {
            7
        } else {
            0
        }
    }

    // Polls while the printer reports busy (7); gives up with an error (1) after the timeout
    open fun readPrintResult(timeout: Int): Int {
        // The timeout is in milliseconds, since it is compared with elapsedRealtime differences.
        // For example, with a timeout of 5000 and a printer that stays busy, polling repeats about
        // every 10 ms until more than 5000 ms have passed.
        val start = SystemClock.elapsedRealtime()
        while (true) {
            val status = getPrinterStatus()
            if (status != 7) {
                return status
            }
            if (SystemClock.elapsedRealtime() - start > timeout) {
                return 1
            }
            Thread.sleep(10)
        }
    }

    open fun isMulticolor(): Boolean {
        return false
    }

    open fun setRibbon(ribbonType: Int): Boolean {
        return false
    }

    abstract fun getPrintStatus(): PrinterStatus?
    abstract fun realSetupPage(): Boolean

    var paperType: Int = 1

    companion object {
        const val PAPER_LABEL = 0
        const val PAPER_CONTINUOUS = 1
        const val PAPER_BLACK_LABEL = 2

        const val CUT_TYPE_OFF = 0
        const val CUT_TYPE_BATCH = 1
        const val CUT_TYPE_CUTTER = 2

        const val MM2Dot = 8.0

        const val TSPL_WIfi = 214
        const val TE40 = 6
    }

    var isReverse = false
    var imageLimit = 1024
    var rmWhite = true
    var binThreshold = 180
    var redThreshold = 125
    var fluid = 0
    var colorType = 0
    var dpiDot = 8
    var ribbonType = 0

    /**
     * Fields that realSetupPage reads, such as width, height and paperType, are written before it
     * runs. Gap, cutter and ribbon values are not set here.
     */
    fun setupPage(
        width: Int,
        height: Int,
        paperType: Int,
        isReverse: Boolean,
        offset: PrintOffset,
        mtu: Int?,
        imageLimit: Int,
        compress: Int,
        binThreshold: Int,
        fluid: Int,
        dpiDot: Int,
        colorType: Int,
        redThreshold: Int,
        rmWhite: Boolean
    ): Boolean {
        this.width = width
        this.height = height
        this.paperType = paperType
        this.isReverse = isReverse
        this.offset = offset
        this.mtu = mtu

        this.imageLimit = imageLimit
        this.compress = compress
        this.binThreshold = binThreshold
        this.fluid = fluid
        this.dpiDot = dpiDot
        this.colorType = colorType
        this.redThreshold = redThreshold
        this.rmWhite = rmWhite
        // The result is exactly what the subclass's realSetupPage returns.
        return realSetupPage()
    }
}
