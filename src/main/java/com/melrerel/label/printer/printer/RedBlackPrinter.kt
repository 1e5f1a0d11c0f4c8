/*
 * Drives a two-colour printer over classic Bluetooth. onStart opens a document. For each page, the
 * speed, darkness, page start, raster, cut, paper-find and page end commands are collected in
 * byteData and written as one block by print. onPause writes the document end command after a
 * delay. Speed and darkness are stored by their setters and emitted once, on the next
 * realSetupPage. Cutting depends on onStart setting totalPage and printPage before the first
 * print.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap

import com.melrerel.label.printer.PrinterManager
import com.melrerel.label.printer.PrinterStatus
import com.melrerel.label.utils.MelrerelOrder

import app.ble.BluetoothConnection

import device.log.PrinterFacade

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.nio.ByteBuffer

class RedBlackPrinter : CommonPrinter() {
    lateinit var jxPrinter: PrinterFacade
    /**
     * One-shot flags, set by the setters and cleared once realSetupPage emits the command, so a
     * value is sent only on the first page after it changes.
     */
    var setSpeed = false
    var setDarkness = false

    var speed: Int? = null
    var density: Int? = null

    // 每个打印页面的指令集
    @Volatile
    var byteData: java.util.ArrayList<ByteArray> = arrayListOf()

    override fun getBrand(): String {
        return "RedBlack"
    }

    override fun init(context: Context) {
        jxPrinter = PrinterManager.getJXPrinter()
        // imageLimit is set to 1000 here and later passed to both raster encoders in drawBitmap.
        imageLimit = 1000
    }

    override fun isConnected(): Boolean {
        return jxPrinter.interfaceApi.isConnected
    }

    override fun openConnection(mac: String): Boolean {
        return (jxPrinter.interfaceApi as BluetoothConnection).openConnection2(mac)
    }

    override fun closeConnection(): Boolean {
        return jxPrinter.interfaceApi.closeConnection()
    }

    override fun onStart(totalPage: Int, printPage: Int): Boolean {
        this.totalPage = totalPage
        this.printPage = printPage
        return jxPrinter.escWriteBytes(MelrerelOrder.double_color_document_start())
    }

    override fun onPause(): Boolean {
        // The end command is scheduled on a new MainScope coroutine and written on the IO
        // dispatcher after 1500 ms, so onPause returns true before anything is sent.
        MainScope().launch {// can be launched in a separate asynchronous job
            withContext(Dispatchers.IO) {
                //暂停后，等待串口数据发送完毕在发送结束指令，避免之后的打印由于机器处理异常而失败
                delay(1500)
                jxPrinter.escWriteBytes(MelrerelOrder.double_color_document_end())
            }
        }
        return true
    }

    override fun onFinish(success: Boolean): Boolean {
        return true
    }

    override fun setPrintQuality(quality: Int): Boolean {
        speed = quality
        setSpeed = true
        return true
    }

    override fun setPrintDarkness(darkness: Int): Boolean {
        density = darkness
        setDarkness = true
        return true
    }

    override fun setCutter(cutType: Int, cutNumber: Int): Boolean {
        this.cutType = cutType
        this.cutNumber = cutNumber
        return true
    }

    override fun isMulticolor(): Boolean {
        return true
    }

    // 在 realSetupPage 指定速度和浓度
    override fun realSetupPage(): Boolean {
        if (setSpeed && speed != null) {
            byteData.add(MelrerelOrder.double_color_set_speed(speed!!))
            setSpeed = false
        }
        if (setDarkness && density != null) {
            byteData.add(MelrerelOrder.double_color_set_darkness(density!!))
            setDarkness = false
        }
        byteData.add(MelrerelOrder.double_color_page_start())
        return true
    }

    override fun drawBitmap(x: Int, y: Int, data: Bitmap): Boolean {
        byteData.addAll(
            if (colorType == 0) {
                MelrerelOrder.double_color_single_raster_image_gzip(
                    data,
                    binThreshold,
                    imageLimit,
                    compress == 2
                )
            } else {
                MelrerelOrder.double_color_raster_image_gzip(
                    data,
                    binThreshold,
                    redThreshold,
                    imageLimit,
                    compress == 2
                )
            }
        )
        return true
    }

    override fun print(copies: Int): Boolean {
        // cutType 1 cuts only after the last page, and cutType 2 cuts every cutNumber pages and
        // after the last. For example, with totalPage 5, cutNumber 2 and printPage starting at 0,
        // cuts follow pages 2, 4 and 5. Other cut types add no cut and leave printPage unchanged.
        when (cutType) {
            1 -> {
                printPage = printPage + 1
                if (printPage >= totalPage) {
                    byteData.add(MelrerelOrder.double_color_cut())
                }
            }
            2 -> {
                printPage = printPage + 1
                if (printPage in 1 until totalPage) {
                    if (printPage % cutNumber == 0) {
                        byteData.add(MelrerelOrder.double_color_cut())
                    }
                } else if (printPage >= totalPage) {
                    byteData.add(MelrerelOrder.double_color_cut())
                }
            }
        }
        // paperType 0 adds the label-find command and type 2 adds double_color_find_BLine; other
        // types add neither. The page end command always comes last.
        if (paperType == 0) {
            byteData.add(MelrerelOrder.double_color_find_label())
        } else if (paperType == 2) {
            byteData.add(MelrerelOrder.double_color_find_BLine())
        }
        byteData.add(MelrerelOrder.double_color_page_end())
        val sendData: ByteArray = contactByteArray(byteData)
        jxPrinter.escWriteBytes(sendData)
        byteData.clear()
        return true
    }

    /**
     * Sums the sizes first so that one ByteBuffer of exact length is filled in list order, then
     * returns its backing array.
     */
    private fun contactByteArray(list: ArrayList<ByteArray>): ByteArray {
        var totalLength = 0
        list.forEach {
            totalLength += it.size
        }
        val byteBuffer: ByteBuffer = ByteBuffer.allocate(totalLength)
        for (bs in list) {
            byteBuffer.put(bs)
        }
        return byteBuffer.array()
    }

    // 获取打印机状态
    override fun getPrintStatus(): PrinterStatus {
        return PrinterStatus()
    }
}
