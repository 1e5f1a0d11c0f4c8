/*
 * Builds TSPL command byte arrays in the companion list byteData and sends them over the
 * PrinterFacade returned by PrinterManager.getJXPrinter. A label is assembled in order:
 * realSetupPage (size, sensor, clear), then drawBitmap (graphic), then print (ribbon and print
 * count). print hands the queue to writeTSPL, which merges it and writes it on a background
 * thread. The printing flag stops a new send from starting while one runs, and onPause waits for
 * that send and then flushes whatever is still queued. The queue and flags live in the companion
 * object, so all instances share them.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.melrerel.label.printer.PrinterManager
import com.melrerel.label.printer.PrinterStatus
import com.melrerel.label.utils.MelrerelOrder
import app.ble.BluetoothConnection
import device.log.PrinterFacade
import kotlin.concurrent.thread

class JK4Print : CommonPrinter() {
    lateinit var jxPrinter: PrinterFacade

    override fun init(context: Context) {
        jxPrinter = PrinterManager.getJXPrinter()
    }

    override fun isConnected(): Boolean {
        return jxPrinter.interfaceApi.isConnected
    }

    override fun openConnection(mac: String): Boolean {
        // Throws ClassCastException if the facade's interface is not a BluetoothConnection;
        // openConnection2 performs the connect.
        val connection = jxPrinter.interfaceApi as BluetoothConnection
        return connection.openConnection2(mac)
    }

    override fun closeConnection(): Boolean {
        return jxPrinter.interfaceApi.closeConnection()
    }

    override fun getBrand(): String {
        return "JK_4_TSPL"
    }

    override fun getPrintStatus(): PrinterStatus? {
        // Returns a new PrinterStatus with its default field values instead of querying the
        // device.
        return PrinterStatus()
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

    override fun setRibbon(level: Int): Boolean {
        // Stored for print, which adds the matching ribbon command when tspl_RIBBON returns one.
        ribbonType = level
        return true
    }

    companion object {
        /**
         * True from the moment writeTSPL starts a send until its thread finishes the write;
         * Volatile makes each change visible to the threads that check it.
         */
        @Volatile
        var printing = false

        //打印指令发送的次数
        var sendPrintNun = 0
        var firstPrint = true //判断是否是第一次打印
        /**
         * Pending TSPL commands, cleared each time they are handed to writeTSPL.
         */
        var byteData = ArrayList<ByteArray>()
    }

    override fun drawBitmap(x: Int, y: Int, bitmap: Bitmap): Boolean {
        var newBitmap = bitmap
        //是否需要倒置
        if (isReverse) {
            val matrix = Matrix()
            matrix.setRotate(180f)
            newBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
        }
        // The graphic is built from the bitmap, rotated if isReverse is set, using imageLimit and
        // binThreshold. It may come back as several arrays, and all of them are queued.
        val graphic = MelrerelOrder.tspl_graphic(
            x,
            y,
            newBitmap,
            true,
            imageLimit,
            binThreshold
        )
        byteData.addAll(graphic)
        return true
    }

    override fun print(copies: Int): Boolean {
        val rib = MelrerelOrder.tspl_RIBBON(ribbonType)
        if (rib != null) byteData.add(rib)
        var remainingCopies: Int = copies
        // Copies are split into print commands of at most 65535 each; 70000 copies gives one
        // command of 65535 followed by one of 4465.
        while (remainingCopies > 65535) {
            remainingCopies -= 65535
            byteData.addAll(MelrerelOrder.tspl_print_n(65535))
        }
        if (remainingCopies > 0) {
            byteData.addAll(MelrerelOrder.tspl_print_n(remainingCopies))
        }

        sendPrintNun++ //累计指令发送次数
        if (!(firstPrint && sendPrintNun < 1) && byteData.size > 0 && !printing) {
            // The queue is copied and then cleared, so the background thread works on its own list
            // while new commands can be added.
            val sendBytes = ArrayList<ByteArray>()
            sendBytes.addAll(byteData)
            byteData.clear()
            firstPrint = false
            sendPrintNun = 0
            writeTSPL(sendBytes)
        }
        return true
    }

    private fun writeTSPL(byteData: List<ByteArray>){
        printing = true
        thread {
            // All arrays are merged into one buffer so the printer receives a single write.
            var bytes = ByteArray(0)
            for (data in byteData) {
                bytes = MelrerelOrder.byteMerger(bytes, data)
            }
            jxPrinter.escWriteBytes(bytes)
            printing = false
        }
    }

    override fun realSetupPage(): Boolean {
        // Width and height are divided by 8, so a width of 384 becomes 48.
        byteData.addAll(
            MelrerelOrder.tspl_pageSetup(
                width / 8,
                height / 8
            )
        )
        // paperType 0 adds GAP 2, 2 adds BLINE 3, and 1 adds GAP 0; any other value adds no sensor
        // command.
        when(paperType){
            0 -> {
                byteData.add(MelrerelOrder.tspl_GAP(2))
            }
            2 -> {
                byteData.add(MelrerelOrder.tspl_BLINE(3))
            }
            1 -> {
                byteData.add(MelrerelOrder.tspl_GAP(0))
            }
        }
        byteData.add(MelrerelOrder.tspl_cls())
        return true
    }

    override fun onPause(): Boolean {
        if (byteData.size > 0) {
            // Spins until the running write finishes, so the flushed data follows it.
            while (printing) {
                //上一个数据没打完，等待一下
            }
            val bytes = ArrayList<ByteArray>()
            bytes.addAll(byteData)
            byteData.clear()
            writeTSPL(bytes)
        }
        // Reset even when nothing was queued.
        firstPrint = true
        return true
    }
}
