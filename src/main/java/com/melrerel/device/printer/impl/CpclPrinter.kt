/*
 * Drives a CPCL printer through the JXPrinter SDK over Bluetooth. init must run before any
 * connection, page or drawing call, because those calls use the lateinit jxPrinter. The darkness
 * and quality setters only store levels. setupPage sends the page size and then those levels as
 * SPEED and CONTRAST commands. print takes its orientation and paper mode from the fields filled
 * by setPrintTask.
 */
package com.melrerel.device.printer.impl

import android.content.Context
import android.graphics.Bitmap

import com.melrerel.device.printer.CommonPrinter
import com.melrerel.device.printer.PrinterBrand
import com.melrerel.device.printer.PrinterStatus
import com.brirorex.printer.jxapi.JXBluetoothAPI
import com.brirorex.printer.jxapi.JXInterfaceAPI
import com.brirorex.printer.jxsdk.JXPrinter

class CpclPrinter : CommonPrinter() {
    lateinit var jxPrinter: JXPrinter
    override fun init(context: Context) {
        // openConnection later casts the wrapped interface back to JXBluetoothAPI.
        jxPrinter = JXPrinter(JXBluetoothAPI.getDefault(context) as JXInterfaceAPI?)
    }

    override val brand: PrinterBrand
        get() = PrinterBrand.CPCL

    override fun openConnection(mac: String): Boolean {
        return (jxPrinter.interfaceAPI as JXBluetoothAPI).openConnection(mac)
    }

    override val isConnected: Boolean
        get() = jxPrinter.interfaceAPI.isConnected

    override fun closeConnection(): Boolean {
        return jxPrinter.interfaceAPI.closeConnection()
    }

    override val printStatus: PrinterStatus?
        get() {
            return null
        }

    private var mDarkness = 0

    //浓度等级，0最淡3最浓
    override fun setPrintDarkness(volume: Int): Boolean {
        // Only the upper bound is clamped: 5 becomes 3, but a negative value is stored unchanged.
        mDarkness = if (volume > 3) 3 else volume
        return true
    }

    private fun setPrintDarkness(): Boolean {
        return contrast(mDarkness)
    }

    private var mQuality = 0

    //质量等级，0最快但是最模糊，1较好
    override fun setPrintQuality(volume: Int): Boolean {
        // Level 0 maps to SPEED 5, level 1 maps to 3, and any other level maps to 0.
        mQuality = when (volume) {
            0 -> 5
            1 -> 3
            else -> 0
        }
        return true
    }

    private fun setPrintQuality(): Boolean {
        return speed(mQuality)
    }

    override fun setupPage(): Boolean {
        // feed's result is ignored here.
        if (paperType != 1) {
            feed()
        }
        // The checks short-circuit, so a failed page setup sends neither SPEED nor CONTRAST. SPEED
        // is always sent before CONTRAST.
        return if (!jxPrinter.cpcl_pageSetup(width, height) || !setPrintQuality() || !setPrintDarkness()) {
            false
        } else true
    }

    override fun print(): Boolean {
        // A reversed print passes 1 as the first argument. Paper types 0 and 1 swap to 1 and 0,
        // type 2 stays 2, and any other type uses 1.
        return jxPrinter.cpcl_print(if (isReverse) 1 else 0, when (paperType) {
            0 -> {
                1
            }
            1 -> {
                0
            }
            2 -> {
                2
            }
            else -> {
                1
            }
        })
    }

    override fun drawBitmap(startX: Int, startY: Int, bitmap: Bitmap): Boolean {
        // Draws the bitmap at its full pixel size from the given origin.
        return jxPrinter.cpcl_drawGraphic(startX, startY, bitmap.width, bitmap.height, bitmap)
    }

    override val cmd: Int
        get() = 2

    /**
     * 打印速度等级
     */
    private fun speed(level: Int): Boolean {
        val cmd = "SPEED $level"
        return jxPrinter.cpcl_writeCmd(cmd)
    }

    /**
     * 打印深度等级，合法值是0~3
     */
    private fun contrast(level: Int): Boolean {
        val cmd = "CONTRAST $level"
        return jxPrinter.cpcl_writeCmd(cmd)
    }

    override fun feed(): Boolean {
        return false
    }
}
