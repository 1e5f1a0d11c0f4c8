/*
 * Drives an Eleprt M235 through the shared PrinterFacade by sending each page as an image straight
 * from drawBitmap rather than queuing bytes. Every page is forced to a 576-pixel width and passed
 * to printImage, whose result becomes drawBitmap's result. print sends no image data; it only
 * makes a paper-type-specific configureParams call. Types outside 0 to 2 get no call. Status
 * returns null, and darkness, quality, cutter and onStart are not supported.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import app.ble.BluetoothConnection
import com.melrerel.label.printer.PrinterManager
import com.melrerel.label.printer.PrinterStatus
import device.log.PrinterFacade

class EleprtM235Printer : CommonPrinter() {
    lateinit var jxPrinter: PrinterFacade

    override fun init(context: Context) {
        jxPrinter = PrinterManager.getJXPrinter()
    }

    override fun getBrand(): String
        = "Eleprt"

    override fun openConnection(mac: String) : Boolean{
        return (jxPrinter.interfaceApi as BluetoothConnection).openConnection2(mac)
    }

    override fun closeConnection(): Boolean {
        return jxPrinter.interfaceApi.closeConnection()
    }

    override fun isConnected(): Boolean {
        return jxPrinter.interfaceApi.isConnected
    }

    override fun getPrintStatus(): PrinterStatus?
        = null

    override fun setPrintDarkness(value: Int): Boolean {
        return false
    }

    override fun setPrintQuality(value: Int): Boolean {
        return false
    }

    override fun setCutter(type: Int, value: Int): Boolean {
        return false
    }

    override fun onStart(totalpage: Int, currentpage: Int): Boolean {
        return false
    }

    override fun realSetupPage(): Boolean {
        return true
    }

    override fun drawBitmap(
        x: Int,
        y: Int,
        data: Bitmap
    ): Boolean {

        var bmp = if (isReverse) {
            val matrix = Matrix()
            matrix.setRotate(180f)
            Bitmap.createBitmap(data, 0, 0, data.width, data.height, matrix, true)
        } else {
            data
        }
        // Wider pages are cropped to the leftmost 576 columns; for example, a 640-pixel page loses
        // its right 64 columns.
        if(bmp.width > 576){
            bmp =  Bitmap.createBitmap(bmp, 0, 0, 576, bmp.height)
        }
        // Narrower pages are drawn at the top-left of a new 576-wide ARGB_8888 bitmap, so a
        // 384-pixel page gains 192 transparent columns on the right. Rotation and cropping leave
        // the height unchanged, so the input height still fits.
        if(bmp.width < 576){
            val newBitmap = Bitmap.createBitmap(576, data.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(newBitmap)
            val paint = Paint()
            paint.isAntiAlias = true
            paint.isDither = false
            canvas.drawBitmap(bmp, Matrix(), paint)
            bmp = newBitmap
        }
        // Only paperType 0 gets a configureParams call before the image; the other types are
        // configured in print.
        if(paperType == 0) {
            jxPrinter.configureParams(0, 0, 60)
        }
        return jxPrinter.printImage(bmp, true, null)
    }

    override fun onFinish(success: Boolean): Boolean {
        return false
    }

    override fun print(copy: Int): Boolean {
        when (paperType) {
            0 -> {
                jxPrinter.configureParams(1, 600, 0)
            }
            1 -> {
                jxPrinter.configureParams(0, 180, 0)
            }
            2 -> {
                jxPrinter.configureParams(3, 180, 0)
            }
        }
        return true
    }
}
