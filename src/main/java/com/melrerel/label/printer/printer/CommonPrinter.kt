/*
 * Base for the printer drivers: it holds the page, paper, cutter and image settings of the current
 * job, one single-thread executor for every subclass, and the constants callers use to pick paper,
 * cut and ribbon modes. setupPage copies its arguments into the fields and then calls the
 * subclass's realSetupPage, so those fields are current when the page commands are built.
 * readPrintResult polls the subclass's getPrintStatus through getPrinterStatus until the printer
 * stops reporting busy or the timeout passes.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import com.melrerel.label.printer.PrintOffset
import com.melrerel.label.printer.PrinterStatus
import device.log.Logger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class CommonPrinter {
    /**
     * Built during construction by calling the subclass's getBrand before the subclass's own
     * fields are set, so getBrand has to return a value that needs none of them.
     */
    val  mTag = "PRINTER_${getBrand()}"
    var width = 0
    var height = 0
    var fluid = 0
    var gapInMM = 2
    var bLineInMM: Int = 3
    var colorType = 0
    var offset: PrintOffset = PrintOffset(0, 0)
    var totalPage = 0
    /**
     * Pages sent so far in the job; AYPrinter compares it with totalPage when it chooses cutter
     * commands.
     */
    var printPage = 0
    var printTimes = 1
    var cutNumber = 1
    var cutType = 0
    var ribbonType = 0
    var dpiDot: Int = 8
    var paperType = PAPER_CONTINUOUS
    var compress = 0
    var mtu: Int? = null
    var imageLimit = 1024
    var rmWhite = true
    var binThreshold = 180
    var redThreshold = 125
    var isReverse = false

    companion object {
        /**
         * Created once for the class, so every printer instance shares one worker thread and its
         * tasks run one after another in submission order.
         */
        val printExecutor: ExecutorService = Executors.newSingleThreadExecutor()

        const val ZK = 103
        const val JQ = 101
        const val JC = 104
        const val FST = 105
        const val HPRT = 102
        const val Unknown = 0
        const val EQ = 8
        const val TSPL_WIfi = 214
        const val EQTattoo = 9
        const val M243 = 99
        const val C30 = 3
        const val M20 = 2
        const val X30 = 1
        const val RedBlack = 7
        const val X301 = 4
        const val X35 = 5
        const val TE40 = 6
        const val JB_TSPL = 220
        const val JB_CPCL = 221
        const val JB = 106
        const val AX = 216
        const val ESC1 = 107
        const val ESC2 = 110
        const val TSPL = 108
        const val CPCL = 109
        const val SOONMARK = 211
        const val JK_4 = 212
        const val JB_ESC = 219
        const val ZK_ESC = 218
        const val PPLB = 215
        const val ELEPRT_M235 = 111
        const val ELEPRT_M243 = 112

        const val MM2Dot = 8.0

        const val CUT_TYPE_OFF = 0
        const val CUT_TYPE_BATCH = 1
        const val CUT_TYPE_CUTTER = 2

        const val PAPER_LABEL = 0
        const val PAPER_CONTINUOUS = 1
        const val PAPER_BLACK_LABEL = 2
        const val PAPER_TATTOO = 3

        const val RIBBON_TYPE_DEFAULT = 0
        const val RIBBON_TYPE_OFF = 1
        const val RIBBON_TYPE_ON = 2
    }

    abstract fun getBrand(): String

    abstract fun init(context: Context)

    abstract fun openConnection(mac: String): Boolean

    abstract fun closeConnection(): Boolean

    abstract fun isConnected(): Boolean

    @Throws(InterruptedException::class)
    abstract fun getPrintStatus(): PrinterStatus?

    abstract fun onStart(total: Int, page: Int): Boolean

    // Maps the printer status to a result code; 7 means busy
    private fun getPrinterStatus(): Int {
        // A lost connection is reported first, as 2, before any status is read.
        if (!isConnected()) {
            return 2
        }
        val printStatus = getPrintStatus()
        // With no status the call waits a second and reports 0, so readPrintResult takes it as a
        // result rather than busy.
        if (printStatus == null) {
            Thread.sleep(1000L)
            return 0
        }
        Logger.debug("checkStatus", printStatus.toString())
        // Checks run in this fixed order and the first true flag wins: a printer both busy and out
        // of paper gives 7, one both idle and low on power gives 0.
        if (printStatus.isBusy) {
            return 7
        }
        if (printStatus.isOverHeat) {
            return 6
        }
        if (printStatus.isCoverOpened) {
            return 5
        }
        if (printStatus.isPrintSuccessNoPaper) {
            return 8
        }
        if (printStatus.isNoPaper) {
            return 4
        }
        if (printStatus.isUnknownError) {
            return 1
        }
        if (printStatus.isIdle) {
            return 0
        }
        if (printStatus.isLowPow) {
            return 3
        }
        return 0
    }

    // Polls while the printer is busy; returns 1 once the timeout in ms has passed
    open fun readPrintResult(timeout: Int): Int {
        val startTime = SystemClock.elapsedRealtime()
        // With a timeout of 3000 ms a printer that stays busy is polled about every 200 ms,
        // roughly fifteen times, before 1 is returned; 1 is also the unknown error code.
        while (true) {
            val printerStatus = getPrinterStatus()
            if (printerStatus != 7) {
                return printerStatus
            }
            if (SystemClock.elapsedRealtime() - startTime > timeout) {
                return 1
            }
            Thread.sleep(200L)
        }
    }

    fun reset() {

    }

    fun setPaperGap(gapInMM: Int, bLineInMM: Int): Boolean {
        this.gapInMM = gapInMM
        this.bLineInMM = bLineInMM
        return true
    }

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
        this.redThreshold = redThreshold
        this.fluid = fluid
        this.dpiDot = dpiDot
        this.colorType = colorType
        this.rmWhite = rmWhite
        // Subclasses build their page commands in realSetupPage from the fields assigned above, so
        // the assignments must come first.
        return realSetupPage();
    }

    abstract fun onFinish(immediately: Boolean): Boolean


    abstract fun print(count: Int): Boolean

    abstract fun drawBitmap(x: Int, y: Int, data: Bitmap): Boolean

    abstract fun setPrintQuality(speed: Int): Boolean

    abstract fun setPrintDarkness(density: Int): Boolean

    abstract fun setCutter(type: Int, number: Int): Boolean

    abstract fun realSetupPage(): Boolean

    open fun isMulticolor(): Boolean {
        return false
    }

    /**
     * Default for printers without ribbon control: the type is not stored and false is returned.
     */
    open fun setRibbon(type: Int): Boolean {
        return false
    }

    /**
     * Does nothing by default; AYPrinter overrides it to flush its queue.
     */
    open fun onPause(): Boolean {
        return true
    }

}
