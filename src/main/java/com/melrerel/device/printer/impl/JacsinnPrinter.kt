/*
 * Drives a JXPrinter over Bluetooth with Global page commands, checking the printer's capabilities
 * when it connects. openConnection drops the link if the status query returns null; otherwise it
 * sets mCmdType, which cmd exposes. setupPage and drawBitmap both limit width to 576, and print
 * passes isReverse and printTimes. Darkness and quality are written as configuration keys 21 and
 * 22, with the volume sent as text.
 */
package com.melrerel.device.printer.impl

import android.content.Context
import android.graphics.Bitmap

import com.melrerel.base.utils.MLog
import com.melrerel.device.printer.CommonPrinter
import com.melrerel.device.printer.PrinterBrand
import com.melrerel.device.printer.PrinterStatus
import com.brirorex.printer.jxapi.JXBluetoothAPI
import com.brirorex.printer.jxsdk.JXPrinter

class JacsinnPrinter : CommonPrinter(){
    lateinit var jxPrinter : JXPrinter
    override fun init(context: Context) {
        jxPrinter = JXPrinter(JXBluetoothAPI.getDefault(context))
    }

    /**
     * Starts at 2. openConnection sets it to 0 for a Global-capable printer and back to 2 otherwise.
     */
    private var mCmdType: Int = 2
    override val brand: PrinterBrand get() = PrinterBrand.Jacsinn

    override val cmd: Int get() = mCmdType

    override fun openConnection(mac: String): Boolean {
        val openConnection = (jxPrinter.interfaceAPI as JXBluetoothAPI).openConnection(mac)
        if (openConnection) {
            var status = jxPrinter.gj_info_printer_status()
            if (status==null){
                MLog.e(mTag,"打印机异常，不支持匠心状态指令，断开连接")
                // The link is closed and false is returned, so a printer that cannot answer the
                // status query is not left connected.
                jxPrinter.interfaceAPI.closeConnection()
                return false
            }
            // A null support reply sets the command type to 2.
            var support  = jxPrinter.gj_info_support()
            // command type 8 means the printer understands Global commands
            if (support!=null && support.supportCommandTypes.contains(8)) {
                MLog.d(mTag,"打印机支持Global指令")
                mCmdType = 0
            } else {
                mCmdType = 2
            }
        }
        return openConnection
    }

    override val isConnected: Boolean get() = jxPrinter.interfaceAPI.isConnected

    override fun closeConnection(): Boolean =jxPrinter.interfaceAPI.closeConnection()

    override fun setPrintDarkness(volume: Int): Boolean = jxPrinter.gj_set_configuration(21,volume.toString())

    override fun setPrintQuality(volume: Int): Boolean =jxPrinter.gj_set_configuration(22,volume.toString())

    override fun setupPage(): Boolean {
        // The cap is written back to the shared width field, so later reads see 576 rather than
        // the requested width.
        if (width>576){
            width=576
        }
        val globalPageSetup = jxPrinter.global_page_setup(width, height, paperType)
        jxPrinter.global_set_white_bg_mode(true)
        return globalPageSetup
    }

    override fun drawBitmap(startX: Int, startY: Int, bitmap: Bitmap): Boolean {
        var b=bitmap
        if (bitmap.width > 576) {
            // A wider bitmap is cropped to its left 576 columns at full height. The caller's
            // bitmap is then recycled and must not be used again.
            b = Bitmap.createBitmap(bitmap, 0, 0, 576, bitmap.height)
            if (bitmap!=b){ bitmap.recycle() }
        }
        return jxPrinter.global_draw_graphic(startX,startY,b)
    }

    override fun feed()=false

    override fun print(): Boolean = jxPrinter.global_page_print(isReverse,printTimes)

    override val printStatus: PrinterStatus get() {
        val status = jxPrinter.gj_info_printer_status()
        val printerStatus = PrinterStatus()
        // A null reply means busy and not idle, and the other flags keep their defaults.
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
