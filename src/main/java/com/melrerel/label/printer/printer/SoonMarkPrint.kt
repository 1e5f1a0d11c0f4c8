/*
 * Builds TSPL label jobs as byte chunks and sends them to a Bluetooth printer in batches on a
 * background thread. drawBitmap queues page size, media, clear and image bytes in byteData, and
 * print adds ribbon, cutter and PRINT commands before it may pass the whole queue to writeTSPL.
 * byteData, printing and firstPrint sit in the companion object, so all instances share one queue.
 * onStart must run before print, because the cut decisions read the page counters it sets, and
 * onPause sends whatever is still queued.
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
import tspl.TsplCommands

class SoonMarkPrint : CommonPrinter() {
    lateinit var jxPrinter: PrinterFacade

    override fun init(context: Context) {
        // jxPrinter is lateinit, so init must run before any other method uses it.
        jxPrinter = PrinterManager.getJXPrinter()
    }

    override fun getBrand(): String {
        return "SoonMark"
    }

    override fun isConnected(): Boolean {
        return jxPrinter.interfaceApi.isConnected()
    }

    override fun onStart(totalPage: Int, printPage: Int): Boolean {
        this.totalPage = totalPage
        this.printPage = printPage
        return true
    }

    override fun realSetupPage(): Boolean {
        return true
    }

    override fun openConnection(mac: String): Boolean {
        return (jxPrinter.interfaceApi as BluetoothConnection).openConnection2(mac)
    }

    override fun closeConnection(): Boolean {
        return jxPrinter.interfaceApi.closeConnection()
    }


    override fun getPrintStatus(): PrinterStatus {
        return PrinterStatus()
    }


    override fun setPrintDarkness(darkness: Int): Boolean {
        return jxPrinter.setLabelOption(darkness)
    }

    override fun setPrintQuality(quality: Int): Boolean {
        val cmd = "SPEED $quality";
        return jxPrinter.setCommandString(cmd)
    }

    override fun drawBitmap(x: Int, y: Int, data: Bitmap): Boolean {
        var srcBitmap = data
        // A reversed label is rotated 180 degrees into a new bitmap before it is encoded.
        if (isReverse) {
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
        // SIZE takes pixel size divided by dpiDot, truncated by integer division; for
        // example, 400 / 8 gives 50.
        byteData.add(TsplCommands.sizeCommand(width / dpiDot, height / dpiDot))
        // Paper type 0 sends a gap of gapInMM, 1 sends a zero gap and 2 sends a black-line mark of
        // bLineInMM; any other value queues no media command.
        when (paperType) {
            0 -> byteData.add(TsplCommands.gapCommand(gapInMM, 0.0))
            1 -> byteData.add(TsplCommands.gapCommand(0.0, 0.0))
            2 -> byteData.add(TsplCommands.bLineCommand(bLineInMM, 0.0))
        }
        byteData.add(TsplCommands.clsCommand())

        val tspl = ArrayList<ByteArray>()
        if (compress == 3) {
            tspl.addAll(MelrerelOrder.tspl_graphic_ax(x,y, srcBitmap, true, imageLimit, binThreshold))
        } else {
            tspl.addAll(MelrerelOrder.tspl_graphic(x,y, srcBitmap, true, imageLimit, binThreshold))
        }
        // The encoder's chunks are merged into one array, so the image adds one entry toward the
        // 25-entry send threshold in print.
        var array = byteArrayOf()
        for (b in tspl) {
            array = MelrerelOrder.byteMerger(array, b)
        }
        byteData.add(array)
        return true
    }

    override fun onFinish(finished: Boolean): Boolean {
        return false
    }

    override fun print(copies: Int): Boolean {
        var copies = copies
        val bt = MelrerelOrder.tspl_RIBBON(ribbonType);
        // tspl_RIBBON can return null, and then no ribbon command is queued.
        bt?.let { byteData.add(it) }
        // For several copies the stored cut type and number go to the cutter directly, and
        // printPage moves ahead by the copy count.
        if (copies > 1) {
            byteData.add(MelrerelOrder.tspl_CUTTER(cutType, cutNumber))
            printPage += copies
        } else {
            // For one copy, cut type 1 cuts only after the last page. Cut type 2 cuts every
            // cutNumber pages and after the last page. All other pages get a no-cut command.
            // A cut number of 0 with type 2 throws ArithmeticException.
            when (cutType) {
                0 ->{
                    byteData.add(MelrerelOrder.tspl_CUTTER(cutType,0))
                }
                1 ->{
                    printPage++
                    if (printPage >= totalPage){
                        //last one
                        byteData.add(MelrerelOrder.tspl_CUTTER(cutType, 0))
                    }else{
                        byteData.add(MelrerelOrder.tspl_CUTTER(0, 0))
                    }
                }
                2 ->{
                    printPage++
                    if (printPage in 1..<totalPage){
                        // With cutNumber 2 and totalPage 5, pages 2 and 4 get tspl_CUTTER(2, 1),
                        // page 5 gets it as the last page, and pages 1 and 3 get no cut.
                        if (printPage % cutNumber == 0){
                            byteData.add(MelrerelOrder.tspl_CUTTER(cutType, 1))
                        }else{
                            byteData.add(MelrerelOrder.tspl_CUTTER(0, 0))
                        }
                    }else{
                        if (printPage >= totalPage){
                            //last one
                            byteData.add(MelrerelOrder.tspl_CUTTER(cutType, 1))
                        }else{
                            byteData.add(MelrerelOrder.tspl_CUTTER(0, 0))
                        }
                    }
                }
            }
        }
        // PRINT counts are split into blocks of at most 65535, so 150000 copies queue PRINT 65535
        // twice and then PRINT 18930.
        while (copies > 65535) {
            copies -= 65535
            byteData.add(TsplCommands.printCommand(65535))
        }
        if (copies > 0) {
            byteData.add(TsplCommands.printCommand(copies))
        }
        //send data
        if (!firstPrint || byteData.size >= 25) {
            if (byteData.size>0&&!printing) {
                val data: ArrayList<ByteArray> = arrayListOf()
                data.addAll(byteData)
                byteData.clear()
                firstPrint = false
                writeTSPL(data)
            }
        }
        return true
    }

    override fun setCutter(cutType: Int, cutNumber: Int): Boolean {
        this.cutType = cutType
        this.cutNumber = cutNumber
        return true
    }

    override fun setRibbon(ribbon: Int): Boolean {
        ribbonType = ribbon
        return true
    }

    override fun onPause(): Boolean {
        if (byteData.size > 0) {
            // Waits until the writer thread clears printing, so the last batch starts only after
            // the previous one has been sent.
            while (printing) {
            }
            val data: ArrayList<ByteArray> = arrayListOf()
            data.addAll(byteData)
            byteData.clear()
            writeTSPL(data)
        }
        // The next job again queues up to 25 entries before its first send.
        firstPrint = true
        return true
    }

    private fun writeTSPL(data: ArrayList<ByteArray>) {
        printing = true
        object : Thread() {
            override fun run() {
                for (datum in data) {
                    // Each chunk waits 3 ms before it is written, and printing is cleared only
                    // after the last chunk.
                    sleep(3)
                    jxPrinter.escWriteBytes(datum)
                }
                printing = false
            }
        }.start()
    }

    companion object {
        /**
         * The flag is volatile so that the loop in onPause sees the writer thread clear it.
         */
        @Volatile
        var printing = false
        var firstPrint = true
        var byteData: ArrayList<ByteArray> = arrayListOf()
    }
}
