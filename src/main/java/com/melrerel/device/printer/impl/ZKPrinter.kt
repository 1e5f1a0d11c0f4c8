/*
 * Drives a printer through the zp_cpcl_BluetoothPrinter SDK. It records the link state itself in
 * connected, which is the only thing isConnected reads. drawBitmap both draws and prints the page,
 * so setupPage must run before it and print only returns true. Darkness, quality and status are
 * not supported.
 */
package com.melrerel.device.printer.impl

import android.content.Context
import android.graphics.Bitmap

import com.melrerel.device.printer.CommonPrinter
import com.melrerel.device.printer.PrinterBrand
import com.melrerel.device.printer.PrinterStatus

import zpCPCLSDK.zpCPCLSDK.zp_cpcl_BluetoothPrinter

class ZKPrinter : CommonPrinter(){
    private lateinit var zpSDK:zp_cpcl_BluetoothPrinter
    private var connected=false
    override val brand: PrinterBrand get() = PrinterBrand.ZK

    override val cmd: Int get() = 2

    override fun init(context: Context) {
        zpSDK=zp_cpcl_BluetoothPrinter(context)
    }

    override fun openConnection(mac: String): Boolean {
        return try {
            zpSDK.connect(mac)
        }catch (e:Exception){
            e.printStackTrace()
            false
        }.also {
            // connected takes the result, which is false when connect throws.
            connected=it
        }
    }

    override val isConnected: Boolean get() = connected

    override fun closeConnection(): Boolean {
        try {
            zpSDK.disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The flag is cleared and true is returned even if disconnect throws.
        connected=false
        return true
    }

    override fun setPrintDarkness(volume: Int): Boolean=false

    override fun setPrintQuality(volume: Int): Boolean=false

    override fun setupPage(): Boolean {
        zpSDK.pageSetup(width,height)
        return true
    }

    override fun drawBitmap(startX: Int, startY: Int, bitmap: Bitmap): Boolean {
        return try {
            // Position and size are passed as zeros regardless of startX and startY. The print
            // call that follows swaps paperType 0 and 1 and maps unknown values to 1.
            zpSDK.drawGraphic(0,0,0,0,bitmap)
            zpSDK.print(if (isReverse) 1 else 0,
                when(paperType){
                0-> 1
                1-> 0
                2-> 2
                else->1
            })
        }catch (e:Exception){
            e.printStackTrace()
            false
        }
    }

    override fun feed(): Boolean {
        zpSDK.feed()
        return true
    }

    override fun print(): Boolean =true

    override val printStatus: PrinterStatus? get() = null

}
