/*
 * Turns page settings, bitmaps and print requests into TSPL command bytes for a Bluetooth printer
 * reached through the PrinterFacade from PrinterManager, then sends them in the background. For
 * each page the caller runs setupPage, then drawBitmap, then print; all three append to byteData.
 * print merges that list into one array, clears it and puts the array on byteQueue. writeTSPLCPA
 * writes the queued arrays on the shared single-thread printExecutor once three are pending, or
 * when onPause flushes the rest.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import app.ble.BluetoothConnection
import com.melrerel.label.printer.PrinterManager
import com.melrerel.label.printer.PrinterStatus
import com.melrerel.label.utils.MelrerelOrder
import com.umeng.analytics.MobclickAgent
import com.umeng.umeng_common_sdk.UmengCommonSdkPlugin
import device.log.PrinterFacade
import java.util.concurrent.LinkedBlockingQueue

class AYPrinter : CommonPrinter() {
    lateinit var jxPrinter: PrinterFacade
    /**
     * Raised on the caller's thread when a drain is scheduled and cleared by the print thread when
     * it ends; volatile so each thread sees the other's write.
     */
    @Volatile
    var printing = false
    /**
     * Holds at most 10 merged page buffers; put in print blocks the caller while the queue is
     * full, until the print thread takes one.
     */
    private val byteQueue = LinkedBlockingQueue<ByteArray>(10)
    /**
     * Pending flags: the setters only record values, and the next drawBitmap emits each command
     * once, before the graphic, and clears its flag.
     */
    var setDensity = false
    var setSpeed = false
    var byteData = ArrayList<ByteArray>()
    var density = 8
    var speed = 5

    override fun getBrand(): String {
        return "AXPrinter"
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
        totalPage = total
        printPage = page
        return true
    }

    override fun realSetupPage(): Boolean {
        // Page size is passed as dots divided by dpiDot, so width 400 and height 240 with dpiDot 8
        // give 50 and 30.
        byteData.addAll(MelrerelOrder.tspl_pageSetup(width / dpiDot, height / dpiDot))
        // Label paper sends its gap, continuous paper a gap of 0 and black-mark paper its line
        // height; tattoo paper adds no gap command.
        when (paperType) {
            PAPER_LABEL -> {
                byteData.add(MelrerelOrder.tspl_GAP(gapInMM))
            }
            PAPER_CONTINUOUS -> {
                byteData.add(MelrerelOrder.tspl_GAP(0))
            }
            PAPER_BLACK_LABEL -> {
                byteData.add(MelrerelOrder.tspl_BLINE(bLineInMM))
            }
        }
        byteData.add(MelrerelOrder.tspl_cls())
        return true
    }

    override fun setPrintDarkness(density: Int): Boolean {
        setDensity = true
        this.density = density
        return true
    }

    override fun setPrintQuality(speed: Int): Boolean {
        setSpeed = true
        this.speed = speed
        return true
    }

    override fun onFinish(immediately: Boolean): Boolean {
        return false
    }

    override fun setCutter(type: Int, number: Int): Boolean {
        cutType = type
        cutNumber = number
        return true
    }

    override fun setRibbon(type: Int): Boolean {
        ribbonType = type
        return true
    }

    override fun onPause(): Boolean {
        // Sends buffers left below the threshold of three that print waits for, such as the last
        // pages of a job, unless a drain is already running.
        if(!printing){
            if(!byteQueue.isEmpty()){
                writeTSPLCPA()
            }
        }
        return true
    }

    // Drains the queued jobs to the printer on the shared print thread
    private fun writeTSPLCPA() {
        if(printing){
            return
        }
        printing = true
        printExecutor.execute{
            try {
                while (true){
                    var byteData =  byteQueue.poll()?: break
                    jxPrinter.escWriteBytes(byteData)
                }
            }catch (e: Exception){
                printing = false
                e.printStackTrace()
            }
            printing = false
            // Buffers put on the queue after the loop ended would otherwise wait, since print
            // starts a drain only while printing is false; this queues another drain on the same
            // executor.
            if(!byteQueue.isEmpty()){
                writeTSPLCPA()
            }
        }
    }

    override fun drawBitmap(x: Int, y: Int, data: Bitmap): Boolean {
        var mbitmap = data
        if (isReverse) {
            val matrix = Matrix()
            matrix.setRotate(180f)
            mbitmap = Bitmap.createBitmap(data, 0, 0, data.width, data.height, matrix, true)
        }
        if(setSpeed){
            byteData.add(MelrerelOrder.tspl_speed(speed))
            setSpeed = false
        }
        if(setDensity){
            byteData.add(MelrerelOrder.tspl_density(density))
            setDensity = false
        }
        byteData.addAll(MelrerelOrder.tspl_graphic_ax(x, y, mbitmap, true, imageLimit, binThreshold))
        return true
    }

    override fun print(count: Int): Boolean {
        MelrerelOrder.tspl_RIBBON(ribbonType)?.let {
            byteData.add(it)
        }
        var printCount = count
        // For several copies in one request the stored cut setting is sent once and printPage
        // jumps by count; for a single copy the cutter command depends on cutType and the page's
        // position.
        if(count > 1) {
            byteData.add(MelrerelOrder.tspl_CUTTER(cutType, cutNumber))
            printPage += count
        }else {
            when (cutType) {
                CUT_TYPE_OFF -> {
                    byteData.add(MelrerelOrder.tspl_CUTTER(cutType, 0))
                }
                CUT_TYPE_BATCH -> {
                    // Batch mode cuts only after the last page: with totalPage 3, pages 1 and 2
                    // send the off command and page 3 sends the batch cut.
                    printPage++
                    if (printPage >= totalPage) {
                        byteData.add(MelrerelOrder.tspl_CUTTER(cutType, 0))
                    } else {
                        byteData.add(MelrerelOrder.tspl_CUTTER(CUT_TYPE_OFF, 0))
                    }
                }
                CUT_TYPE_CUTTER -> {
                    // Cutter mode cuts every cutNumber pages and after the last page: with
                    // totalPage 5 and cutNumber 2, pages 2, 4 and 5 cut and pages 1 and 3 do not.
                    printPage++
                    if (printPage in 1 until totalPage) {
                        // A cutNumber of zero would make the modulo below divide by zero, so
                        // values up to 0 become 1 and an analytics event is sent.
                        if (cutNumber <= 0) {
                            cutNumber = 1
                            MobclickAgent.onEventObject(UmengCommonSdkPlugin.getContext(), "Jacsinn-099", mapOf("cutNumber" to cutNumber))
                        }
                        if (printPage % cutNumber == 0) {
                            byteData.add(MelrerelOrder.tspl_CUTTER(cutType, 1))
                        } else {
                            byteData.add(MelrerelOrder.tspl_CUTTER(CUT_TYPE_OFF, 0))
                        }
                    } else if (printPage >= totalPage) {
                        byteData.add(MelrerelOrder.tspl_CUTTER(cutType, 1))
                    } else {
                        byteData.add(MelrerelOrder.tspl_CUTTER(CUT_TYPE_OFF, 0))
                    }
                }
            }
        }
        // The copy count is split into chunks of at most 65535: a count of 140000 sends 65535,
        // 65535 and then 8930.
        while (printCount > 65535) {
            printCount -= 65535
            byteData.addAll(MelrerelOrder.tspl_print_n(65535))
        }
        if(printCount > 0){
            byteData.addAll(MelrerelOrder.tspl_print_n(printCount))
        }
        var mergedBytes = ByteArray(0)
        for(one in byteData){
            mergedBytes = MelrerelOrder.byteMerger(mergedBytes, one)
        }
        byteData.clear()
        byteQueue.put(mergedBytes)
        // Writing starts only once three or more buffers wait; fewer are left for onPause or a
        // later print call to send.
        if(!printing && byteQueue.size >= 3){
            writeTSPLCPA()
        }
        return true
    }
}
