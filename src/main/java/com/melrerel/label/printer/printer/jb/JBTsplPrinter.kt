/*
 * Drives a label printer over a Bluetooth link with TSPL, collecting the job as a list of byte
 * chunks rather than one buffer. realSetupPage builds a TsplCommands header with size, gap or
 * black-line distance and any pending speed or density. drawBitmap adds that header's bytes to
 * byteData together with the image, either compressed through TsplCommands or raw from
 * MelrerelOrder. print appends the copy count, joins all chunks in order and sends them in one
 * escWriteBytes call, and it is the only place byteData is cleared.
 */
package com.melrerel.label.printer.printer.jb

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.melrerel.label.printer.PrinterStatus
import com.melrerel.label.printer.printer.CommonPrinter
import com.melrerel.label.utils.MelrerelOrder
import printer2.TsplCommands
import app.ble.BluetoothConnection
import device.log.PrinterFacade
import imaging.BitmapUtil

class JBTsplPrinter : CommonPrinter() {
    private lateinit var jxPrinter: PrinterFacade
    private lateinit var cmd: TsplCommands

    /**
     * Pending flags: setPrintQuality and setPrintDarkness set them, and realSetupPage applies the
     * stored value to the next page only and then clears them.
     */
    var setDensity: Boolean = false
    var setSpeed: Boolean = false
    /**
     * 0x02 shl 2 evaluates to 8.
     */
    var density: Int = 0x02 shl 2
    var speed: Int = 0x05

    /**
     * Chunks held in send order; print merges and then clears them.
     */
    @Volatile
    var byteData: ArrayList<ByteArray> = arrayListOf<ByteArray>()

    override fun getBrand(): String
        = "JiaBo-TSPL"

    override fun onStart(desPages: Int, copies: Int): Boolean {
        return false
    }

    override fun onFinish(printAborted: Boolean): Boolean {
        return false
    }

    override fun isConnected(): Boolean {
        return jxPrinter.interfaceApi.isConnected
    }

    override fun closeConnection(): Boolean {
        return jxPrinter.interfaceApi.closeConnection()
    }

    @Throws(InterruptedException::class)
    override fun getPrintStatus(): PrinterStatus {
        // ESC h status query; the single reply byte encodes the printer state
        val cmd = byteArrayOf(0x1b, 'h'.toByte())
        val buffer = ByteArray(1)

        jxPrinter.interfaceApi.flushReadBuffer()

        jxPrinter.interfaceApi.write(cmd, 0, 2)
        // readBuffer is given a timeout of 500, and the sleep that follows adds a fixed 500 ms to
        // every status query.
        jxPrinter.interfaceApi.readBuffer(buffer, 0, 1, 500)
        Thread.sleep(500L)
        val status = PrinterStatus()
        status.isIdle = false
        when (buffer[0]) {
            0x02.toByte() -> status.isNoPaper = true
            0x04.toByte(), 0x06.toByte() -> status.isCoverOpened = true
            0x01.toByte() -> status.isBusy = true
            else -> status.isIdle = true
        }
        return status
    }

    override fun setCutter(cutTimes: Int, height: Int): Boolean  = false

    override fun setPrintDarkness(value: Int): Boolean {
        setDensity = true
        density = value
        return true
    }

    override fun setPrintQuality(value: Int): Boolean {
        setSpeed = true
        speed = value
        return true
    }

    override fun init(context: Context) {
        jxPrinter = PrinterFacade(BluetoothConnection.getInstance(context))
    }

    override fun openConnection(mac: String): Boolean {
        return (jxPrinter.interfaceApi as BluetoothConnection).openConnection2(mac)
    }

    override fun realSetupPage(): Boolean {
        cmd = TsplCommands()
        // For example, width 384 and dpiDot 8 give a size of 48.
        cmd.setSize(width / dpiDot, height / dpiDot)
        cmd.clearImage()

        // paperType 0 sends the configured gap, 2 a black-line distance and 1 a zero gap; any
        // other value sends no gap setting.
        when(paperType){
            0 -> cmd.setGap(gapInMM)
            2 -> cmd.setBlineDistance(bLineInMM)
            1 -> cmd.setGap(0)
        }

        if (setSpeed) {
            cmd.setSpeed(speed)
            setSpeed = false
        }

        if (setDensity) {
            cmd.setDensity(density)
            setDensity = false
        }

        return true
    }

    override fun drawBitmap(x: Int, y: Int, bitmap: Bitmap): Boolean {
        var BmpToPrint = bitmap
        val mode = TsplCommands.BitmapMode.OVERWRITE
        try {
            if (isReverse) {
                val matrix = Matrix()
                matrix.setRotate(180f)
                BmpToPrint = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            // When compress is 1, the compressed bitmap command is added to cmd and the whole
            // buffer, header included, is taken as one chunk. Otherwise only the header bytes are
            // taken, and the image follows as separate raw graphic chunks built with imageLimit
            // and binThreshold.
            if (compress == 1) {
                val width = bitmap.width
                val b = BitmapUtil.convertForPrint(BmpToPrint)
                cmd.printBitmap(x, y, b, width, TsplCommands.BitmapMode.OVERWRITE_COMPRESS, true)
                val task = cmd.toByteArray()
                this.byteData.add(task)
            } else {
                val task = cmd.toByteArray()
                this.byteData.add(task)
                this.byteData.addAll(MelrerelOrder.tspl_graphic(x, y, BmpToPrint, true, imageLimit, binThreshold))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    override fun print(copies: Int): Boolean {
        // the print count is sent in chunks of at most 65535
        var remain = copies
        // For example, 150000 copies become print commands for 65535, 65535 and 18930; zero or
        // negative copies add none, yet the collected chunks are still sent.
        while ( remain > 65535 ) {
            remain -= 65535
            byteData.addAll( MelrerelOrder.tspl_print_n(65535))
        }
        if ( remain > 0 )
            byteData.addAll( MelrerelOrder.tspl_print_n(remain))


        var allbyte = byteArrayOf()
        for (b in byteData)
            allbyte = MelrerelOrder.byteMerger(allbyte, b)
        byteData.clear()

        return jxPrinter.escWriteBytes(allbyte)

    }

}
