/*
 * Drives a printer through the JCAPI SDK and registers this object as the SDK callback, ignoring
 * every event it receives. init must run first, because every member uses the lateinit printer.
 * setupPage opens a job and a page, drawBitmap adds the image, and print closes, commits and ends
 * the job; all sizes are divided by 8 before they reach the SDK.
 */
package com.melrerel.device.printer.impl

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.graphics.Bitmap

import com.gengcon.www.jcapi.api.JCAPI
import com.melrerel.device.printer.CommonPrinter
import com.melrerel.device.printer.PrinterBrand
import com.melrerel.device.printer.PrinterStatus

class JCPrinter : CommonPrinter(),JCAPI.CallBack{
    private lateinit var printer :JCAPI
    override fun init(context: Context) {
        printer = JCAPI.getInstance(context, this)
    }

    override val brand: PrinterBrand get() = PrinterBrand.JC

    override val cmd: Int get() = 2

    /**
     * An open link is closed first, with a 20 ms pause, before reconnecting. Any exception, such
     * as a malformed MAC rejected by getRemoteDevice, yields false.
     */
    override fun openConnection(mac: String): Boolean = try {
        if (printer.isConnection){
            closeConnection()
            Thread.sleep(20)
        }
        printer.openPrinter(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac))
    }catch (e:Exception){
        e.printStackTrace()
        false
    }

    override val isConnected: Boolean get() = printer.isConnection

    override fun closeConnection(): Boolean = true.also { printer.close() }

    /**
     * Shifted by one, so volume 0 becomes density 1.
     */
    override fun setPrintDarkness(volume: Int): Boolean = printer.setPrintDensity(volume+1)

    /**
     * Quality 0 maps to speed 5, 1 maps to 3, and any other value maps to 1.
     */
    override fun setPrintQuality(volume: Int): Boolean = printer.setPrintSpeed(
        when(volume){
            0-> 5
            1-> 3
            else-> 1
        }
    )

    override fun setupPage(): Boolean {
        // For example, width 384 gives 48.0. paperType 0 and 1 are swapped, and unknown values
        // fall back to 1.
        printer.startJob(width/8.0, height/8.0, if (isReverse) 180 else 0,
            when(paperType){
                0-> 1
                1-> 0
                2-> 2
                else->1
            }
        )
        printer.startPage()
        return true
    }

    override fun drawBitmap(startX: Int, startY: Int, bitmap: Bitmap): Boolean {
        try {
            // Drawn at the origin and scaled by 1/8 like the page. Returns false if this
            // throws.
            printer.drawBitmap(bitmap, 0.0,0.0,bitmap.width / 8.0,bitmap.height / 8.0 , 0)
        }catch (e:Exception){
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun feed()=false

    override fun print(): Boolean {
        printer.endPage()
        // endJob runs whatever commitJob returns, so the job is closed even when the commit fails.
        val commitJob = printer.commitJob(1)
        printer.endJob()
        return commitJob
    }
    override val printStatus: PrinterStatus? get() = null

    override fun onConnectSuccess() {

    }

    override fun onConnectFail() {

    }

    override fun disConnect() {

    }

    override fun electricityChange(level: Int) {

    }

    override fun onAbnormalResponse(p0: Int) {

    }
}
