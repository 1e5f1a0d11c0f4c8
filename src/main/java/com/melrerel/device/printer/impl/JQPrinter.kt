/*
 * Wraps a JXPrinter on the JX Bluetooth interface and sends CPCL page commands. init must run
 * first, because every member uses the lateinit jxPrinter. setupPage may feed and then sizes the
 * page, drawBitmap places the image at the given position, and print sends the page; darkness and
 * quality return false.
 */
package com.melrerel.device.printer.impl

import android.content.Context
import android.graphics.Bitmap

import com.melrerel.device.printer.CommonPrinter
import com.melrerel.device.printer.PrinterBrand
import com.melrerel.device.printer.PrinterStatus
import com.brirorex.printer.jxapi.JXBluetoothAPI
import com.brirorex.printer.jxsdk.JXPrinter

class JQPrinter : CommonPrinter(){
    lateinit var jxPrinter : JXPrinter
    override fun init(context: Context) {
        jxPrinter = JXPrinter(JXBluetoothAPI.getDefault(context))
    }

    override val brand: PrinterBrand get() = PrinterBrand.JQ

    override val cmd: Int get() = 2

    /**
     * The cast holds because init builds the interface from JXBluetoothAPI.
     */
    override fun openConnection(mac: String): Boolean =(jxPrinter.interfaceAPI as JXBluetoothAPI).openConnection(mac)

    override val isConnected: Boolean get() = jxPrinter.interfaceAPI.isConnected

    override fun closeConnection(): Boolean = jxPrinter.interfaceAPI.closeConnection()

    override fun setPrintDarkness(volume: Int): Boolean = false

    override fun setPrintQuality(volume: Int): Boolean = false

    override fun setupPage(): Boolean {
        // Any paper type other than 1 feeds once before the page is sized, and the feed result is
        // ignored.
        if (paperType!=1){
            feed()
        }
        return jxPrinter.cpcl_pageSetup(width, height)
    }

    override fun drawBitmap(startX: Int, startY: Int, bitmap: Bitmap): Boolean =jxPrinter.cpcl_drawGraphic(startX,startY,bitmap.width,bitmap.height,bitmap)

    override fun feed()=jxPrinter.cpcl_feed()
    /**
     * Reverse passes 1, otherwise 0. paperType 0 and 1 are swapped, 2 stays, and unknown values
     * become 1.
     */
    override fun print(): Boolean=jxPrinter.cpcl_print(if (isReverse) 1 else 0,
        when(paperType){
                0-> 1
                1-> 0
                2-> 2
                else->1
            })

    override val printStatus: PrinterStatus get() {
        val status = jxPrinter.gj_info_printer_status()
        val printerStatus = PrinterStatus()
        // A null reply is reported as busy and not idle, and the other flags keep their
        // PrinterStatus defaults.
        if (status==null){
            printerStatus.isIdle=false
            printerStatus.isBusy=true
        }else{
            printerStatus.isIdle=status.isReady
            printerStatus.isBusy=status.isPrinting
            printerStatus.isNoPaper=status.isNoPaper
            printerStatus.isCoverOpened=status.isCoverOpened
            printerStatus.isLowPow=status.isBatteryLow
            printerStatus.isOverHeat=status.isOverHeat
        }
        return printerStatus
    }
}
