/*
 * Builds TSPL command bytes for a label printer reached through a Bluetooth-backed PrinterFacade
 * and sends them one page at a time. The expected order is realSetupPage, then drawBitmap, then
 * print. realSetupPage appends size, gap or black-line and clear commands. drawBitmap appends any
 * pending speed or density command plus the image. print appends ribbon, cutter and print-count
 * commands, then merges the list into one buffer. byteData is the shared accumulator and is
 * cleared after every print. When compress is 0 the buffer is written at once; otherwise it goes
 * into a bounded queue that writeTSPLCPA drains on printExecutor, and onPause flushes what is
 * left.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix

import com.melrerel.label.printer.PrinterManager
import com.melrerel.label.printer.PrinterStatus
import com.melrerel.label.utils.MelrerelOrder
import com.umeng.analytics.MobclickAgent
import com.umeng.umeng_common_sdk.UmengCommonSdkPlugin

import app.ble.BluetoothConnection

import device.log.PrinterFacade

import java.util.concurrent.LinkedBlockingQueue

class TSPLPrint : CommonPrinter() {
    lateinit var jxPrinter: PrinterFacade
    /**
     * One-shot flags set by setPrintDarkness and setPrintQuality; drawBitmap emits the matching
     * command once and clears the flag, so a change reaches the printer only with the next drawn
     * image.
     */
    var setDensity = false
    var setSpeed = false
    /**
     * Holds merged jobs when compress is non-zero; capacity is 10, so put in print blocks the
     * caller while ten jobs are still waiting to be written.
     */
    private val byteQueue = LinkedBlockingQueue<ByteArray>(10)
    /**
     * Command fragments for the page being built, in the order the printer will receive them.
     */
    var byteData = ArrayList<ByteArray>()
    var density = 8
    var speed = 5

    /**
     * Marks a drain task as scheduled or running; it is read from both the caller thread and
     * printExecutor, hence volatile.
     */
    @Volatile
    var printing = false
    override fun getBrand(): String
        = "TSPL_$compress"
    override fun getPrintStatus(): PrinterStatus
        = PrinterStatus()

    override fun init(context: Context) {
        jxPrinter = PrinterManager.getJXPrinter()
    }

    override fun isConnected(): Boolean
        = this.jxPrinter.interfaceApi.isConnected

    override fun openConnection(config: String): Boolean {
        return (this.jxPrinter.interfaceApi as BluetoothConnection).openConnection2(config)
    }

    override fun closeConnection(): Boolean {
        return this.jxPrinter.interfaceApi.closeConnection()
    }

    override fun setPrintQuality(level: Int): Boolean {
        this.setSpeed = true
        this.speed = level
        return true
    }

    override fun setPrintDarkness(darkness: Int): Boolean {
        this.setDensity = true
        this.density = darkness
        return true
    }

    override fun setCutter(mode: Int, threshold: Int): Boolean {
        this.cutType = mode
        this.cutNumber = threshold
        return true
    }

    override fun realSetupPage(): Boolean {
        // pageSetup receives width and height divided by dpiDot with integer division, so
        // remainders are dropped.
        this.byteData.addAll(MelrerelOrder.tspl_pageSetup(width / this.dpiDot, height / this.dpiDot))
        // paperType 0 sends the configured gap, 1 sends a zero gap, 2 sends a black-line mark; any
        // other value adds neither.
        when (paperType) {
            0 -> this.byteData.add(MelrerelOrder.tspl_GAP(gapInMM))
            1 -> this.byteData.add(MelrerelOrder.tspl_GAP(0))
            2 -> this.byteData.add(MelrerelOrder.tspl_BLINE(bLineInMM))
        }
        this.byteData.add(MelrerelOrder.tspl_cls())
        return true
    }

    override fun drawBitmap(x: Int, y: Int, bitmap: Bitmap): Boolean {
        // When isReverse is set the image is rotated 180 degrees into a new bitmap; the caller's
        // bitmap is left unchanged.
        val map = if (this.isReverse) {
            val matrix = Matrix()
            matrix.setRotate(180F)
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } else {
            bitmap
        }
        var data: ByteArray?
        if (this.setSpeed) {
            data = MelrerelOrder.tspl_speed(speed)
            this.byteData.add(data)
            this.setSpeed = false
        }
        if (this.setDensity) {
            data = MelrerelOrder.tspl_density(density)
            this.byteData.add(data)
            this.setDensity = false
        }
        // compress picks the MelrerelOrder graphic builder; 0 and any value outside 1 to 7 use
        // tspl_graphic, and every builder gets the same position, rmWhite, limit and threshold
        // arguments.
        when (this.compress) {
            1 -> this.byteData.addAll(
                MelrerelOrder.tspl_graphic_CPA(
                    x,
                    y,
                    map,
                    this.rmWhite,
                    this.imageLimit,
                    this.binThreshold
                )
            )
            2 -> this.byteData.addAll(
                MelrerelOrder.tspl_graphic_CPB(
                    x,
                    y,
                    map,
                    this.rmWhite,
                    this.imageLimit,
                    this.binThreshold
                )
            )
            3 -> this.byteData.addAll(
                MelrerelOrder.tspl_graphic_ax(
                    x,
                    y,
                    map,
                    this.rmWhite,
                    this.imageLimit,
                    this.binThreshold
                )
            )
            4 -> this.byteData.addAll(
                MelrerelOrder.tspl_graphic_gzip(
                    x,
                    y,
                    map,
                    this.rmWhite,
                    this.imageLimit,
                    this.binThreshold
                )
            )
            5 -> this.byteData.addAll(
                MelrerelOrder.tspl_graphic_miniz(
                    x,
                    y,
                    map,
                    this.rmWhite,
                    this.imageLimit,
                    this.binThreshold
                )
            )
            6 -> this.byteData.addAll(
                MelrerelOrder.tspl_graphic_lzo(
                    x,
                    y,
                    map,
                    this.rmWhite,
                    this.imageLimit,
                    this.binThreshold
                )
            )
            7 -> this.byteData.addAll(
                MelrerelOrder.tspl_graphic_lz4(
                    x,
                    y,
                    map,
                    this.rmWhite,
                    this.imageLimit,
                    this.binThreshold
                )
            )
            else -> this.byteData.addAll(
                MelrerelOrder.tspl_graphic(
                    x,
                    y,
                    map,
                    this.rmWhite,
                    this.imageLimit,
                    this.binThreshold
                )
            )
        }
        return true
    }

    override fun print(copies: Int): Boolean {
        // tspl_RIBBON may return null, in which case no ribbon command is sent.
        val data = MelrerelOrder.tspl_RIBBON(ribbonType)
        if (data != null) {
            this.byteData.add(data)
        }
        var workCopies = copies
        // With several copies one cutter command uses cutType and cutNumber directly and printPage
        // advances by the whole copy count; single copies go through the per-page cut logic below.
        if (copies > 1) {
            this.byteData.add(MelrerelOrder.tspl_CUTTER(cutType, cutNumber))
            printPage += copies
        } else {
            when (this.cutType) {
                0 -> this.byteData.add(MelrerelOrder.tspl_CUTTER(this.cutType, 0))
                // Mode 1 cuts only after the final page: with totalPage 3, pages 1 and 2 send a
                // no-cut command and page 3 sends the cutType cut.
                1 -> {
                    ++printPage

                    if (printPage >= totalPage) {
                        this.byteData.add(MelrerelOrder.tspl_CUTTER(this.cutType, 0))
                    } else {
                        this.byteData.add(MelrerelOrder.tspl_CUTTER(0, 0))
                    }
                }
                2 -> {
                    ++printPage

                    // Cut after every cutNumber pages, and always after the last one
                    if (printPage in 1 until totalPage) {
                        // A non-positive cutNumber is reset to 1 before the modulo below, which
                        // would otherwise divide by zero, and the reset is recorded as an
                        // analytics event through MobclickAgent.
                        if (this.cutNumber <= 0) {
                            cutNumber = 1

                            MobclickAgent.onEventObject(UmengCommonSdkPlugin.getContext(),
                                "Jacsinn-099",
                                mapOf("cutNumber" to 1))
                        }
                        // Example: totalPage 5 and cutNumber 2 cut after pages 2 and 4; page 5
                        // falls to the outer else branch and is cut as the last page.
                        if (printPage % cutNumber == 0) {
                            this.byteData.add(MelrerelOrder.tspl_CUTTER(cutType, 1))
                        } else {
                            this.byteData.add(MelrerelOrder.tspl_CUTTER(0, 0))
                        }
                    } else {
                        if (printPage >= totalPage) {
                            this.byteData.add(MelrerelOrder.tspl_CUTTER(cutType, 1))
                        } else {
                            this.byteData.add(MelrerelOrder.tspl_CUTTER(0, 0))
                        }
                    }
                }
            }
        }

        // Copy counts above 65535 are sent in several print commands
        while (workCopies > 65535) {
            // Example: 140000 copies yields two print commands of 65535 and one of 8930. A copy
            // count of 0 or less adds no print command, yet the setup and image bytes are still
            // sent.
            workCopies -= 65535
            this.byteData.addAll(MelrerelOrder.tspl_print_n(65535))
        }

        if (workCopies > 0) {
            this.byteData.addAll(MelrerelOrder.tspl_print_n(workCopies))
        }

        var buffer = ByteArray(0)
        // Fragments are concatenated in list order through byteMerger into one buffer.
        for (temp: ByteArray in this.byteData) {
            buffer = MelrerelOrder.byteMerger(buffer, temp)
        }

        // Clearing here means the next page's bytes start with whatever realSetupPage appends
        // next.
        this.byteData.clear()
        if (this.compress == 0) {
            this.jxPrinter.escWriteBytes(buffer)
        } else {
            byteQueue.put(buffer)
            // The drain starts only once two jobs are waiting, so a single queued job stays in
            // byteQueue until another print or onPause triggers writeTSPLCPA.
            if (!printing && byteQueue.size >= 2) {
                writeTSPLCPA()
            }
        }
        return true
    }

    // Drains the queued compressed jobs on the print executor
    private fun writeTSPLCPA() {
        // The printing check keeps a second drain task from being scheduled while one is active.
        if (printing) return

        printing = true
        printExecutor.execute {
            try {
                var data: ByteArray?
                while ((byteQueue.poll().also { data = it }) != null) {
                    this.jxPrinter.escWriteBytes(data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // After clearing the flag the queue is checked again, so jobs put while the last poll
            // was finishing start a new drain.
            printing = false

            if (byteQueue.isNotEmpty()) writeTSPLCPA()
        }
    }

    override fun setRibbon(type: Int): Boolean {
        ribbonType = type
        return true
    }

    override fun onStart(totalPage: Int, printPage: Int): Boolean {
        // Sets the counters that cut modes 1 and 2 compare against.
        this.totalPage = totalPage
        this.printPage = printPage
        return true
    }

    override fun onFinish(isAborted: Boolean): Boolean {
        return false
    }

    override fun onPause(): Boolean {
        // Flushes jobs held back by the two-job threshold in print, such as a last single page.
        if (this.compress != 0 && !printing && byteQueue.isNotEmpty()) writeTSPLCPA()

        return true
    }
}
