/*
 * Drives a Bluetooth label printer through the JXPrinter SDK by building one command string in
 * jbCmd and writing it as bytes. init must run first and creates the printer around the default
 * Bluetooth interface. A print job runs in order: setupPage clears jbCmd and writes the page
 * header, drawBitmap appends graphics, and print appends the print command and sends it all.
 * printStatus skips jbCmd and talks to the interface directly.
 */
package com.melrerel.device.printer.impl.jb

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix

import com.melrerel.device.printer.CommonPrinter
import com.melrerel.device.printer.PrinterBrand
import com.melrerel.device.printer.PrinterStatus
import com.brirorex.printer.jxapi.JXBluetoothAPI
import com.brirorex.printer.jxsdk.JXPrinter

class JBPrinter : CommonPrinter() {
    /**
     * Any member used before init throws UninitializedPropertyAccessException.
     */
    private lateinit var jxPrinter: JXPrinter

    // 生产指令集。其他方法都是调用它
    private val jbCmd = JBCpclCommand()

    override fun init(context: Context) {
        jxPrinter = JXPrinter(JXBluetoothAPI.getDefault(context))
    }

    override val brand: PrinterBrand
        get() = PrinterBrand.JB

    override fun openConnection(mac: String): Boolean {
        // The cast holds because init always wraps a JXBluetoothAPI.
        return (jxPrinter.interfaceAPI as JXBluetoothAPI).openConnection(mac)
    }

    override val isConnected: Boolean
        get() = jxPrinter.interfaceAPI.isConnected

    override fun closeConnection(): Boolean {
        return jxPrinter.interfaceAPI.closeConnection()
    }

    override fun setPrintDarkness(volume: Int): Boolean {
        // Sends nothing and reports false.
        return false
    }

    override fun setPrintQuality(volume: Int): Boolean {
        return false
    }

    /**
     * Clears jbCmd, so calling it after drawBitmap drops the queued graphics.
     */
    override fun setupPage(): Boolean {
        //清除指令集内容
        jbCmd.clrCommand()
        //初始化打印机机控制类（高、x标识、），X标识表示是否打开标签打印类，默认打开，如为连续标纸，设置为0
        jbCmd.addInitializePrinter(height, 1)
        //设置页面宽度
        jbCmd.addPagewidth(width)
        //居左
        jbCmd.addJustification(JBCpclCommand.ALIGNMENT.LEFT)
        return true
    }

    override fun feed(): Boolean {
        return false
    }

    override fun print(): Boolean {
        // 提交标签打印
        jbCmd.addPrint()

        val command = jbCmd.command

        // toByteArray encodes the command string as UTF-8.
        return jxPrinter.esc_write_bytes(command.toByteArray())
    }

    override val printStatus: PrinterStatus get() {
        val writeBuf = byteArrayOf(0x1b, 0x68)
        val readBuffer = ByteArray(1)
        // Old unread bytes are flushed so the one byte read is the reply to this request.
        jxPrinter.interfaceAPI.flushReadBuffer()

        // A zeroed byte means no reply (0x00) falls through to idle.
        for (i in readBuffer.indices) {
            readBuffer[i] = 0x00
        }

        jxPrinter.interfaceAPI.writeBuffer(
            writeBuf,
            0,
            writeBuf.size
        )
        jxPrinter.interfaceAPI.readBuffer(
            readBuffer,
            0,
            readBuffer.size,
            500
        )
        // Blocks the calling thread 500 ms after the read.
        Thread.sleep(500)

        // 处理打印机状态
        val status = PrinterStatus()
        status.isIdle = false
        // Only exact values match: 0x06 sets cover opened, while 0x03 counts as idle.
        when (readBuffer[0].toInt()) {
            0x01 -> status.isBusy = true
            0x02 -> status.isNoPaper = true
            0x04, 0x06 -> status.isCoverOpened = true
            else -> status.isIdle = true
        }

        return status
    }

    override fun drawBitmap(startX: Int, startY: Int, bitmap: Bitmap): Boolean {
        try {
            // Rotating 180 degrees gives a new bitmap of the same width and height.
            val mBitmap = if (isReverse) {
                val matrix = Matrix()
                matrix.setRotate(180f)
                Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )
            } else {
                bitmap
            }
            // Passes the page width, not the bitmap's width.
            jbCmd.addEGraphics(startX, startY, width, mBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    override val cmd: Int
        get() = 2
}
