/*
 * Drives an HPRT printer through the static PrinterHelper SDK, which holds the connection itself.
 * This class stores only the darkness and speed levels. setupPage sets the paper type, print area
 * and page width, then sends the stored levels. print feeds unless the paper type is 1, then uses
 * PoPrint when reversed. Integer results count as success only when above zero, except PortOpenBT,
 * where 0 means success.
 */
package com.melrerel.device.printer.impl

import android.content.Context
import android.graphics.Bitmap

import com.melrerel.base.utils.MLog
import com.melrerel.device.printer.CommonPrinter
import com.melrerel.device.printer.PrinterBrand
import com.melrerel.device.printer.PrinterStatus

import cpcl.PrinterHelper

class HPRTPrinter : CommonPrinter() {
    override val brand: PrinterBrand
        get() = PrinterBrand.HPRT

    override fun init(context: Context) {}
    override fun openConnection(mac: String): Boolean {
        val sign = PrinterHelper.PortOpenBT(mac)
        // Each negative code is logged with its own message and returns false.
        if (sign == 0) return true
        MLog.e(mTag, when (sign) {
            -3 -> "打印机与SDK不匹配"
            -2 -> "蓝牙地址错误"
            -1 -> "连接异常"
            else -> "连接失败，未知错误"
        })
        return false
    }

    override val isConnected: Boolean
        get() = PrinterHelper.IsOpened()

    override fun closeConnection(): Boolean {
        return PrinterHelper.PortClose()
    }

    override val printStatus: PrinterStatus?
        get() {
            val status = PrinterStatus()
            val pos = PrinterHelper.getstatus()
            // Each call sets one flag. Any code other than 0, 1, 2 and 6, such as 3, marks an
            // unknown error.
            when (pos) {
                0 -> {
                    status.isIdle = true
                }
                1 -> {
                    status.isBusy = true
                }
                6 -> {
                    status.isCoverOpened = true
                }
                2 -> {
                    status.isNoPaper = true
                }
                else -> status.isUnknownError = true
            }
            return status
        }

    private var mDarkness = 0

    //浓度等级，0~3 数字越大，印字越深
    override fun setPrintDarkness(volume: Int): Boolean {
        // Values above 3 are clamped to 3; negative values are kept.
        mDarkness = if (volume > 3) 3 else volume
        return true
    }

    //浓度设置
    private fun setPrintDarkness(): Boolean {
        val res = PrinterHelper.Contrast(mDarkness.toString())
        return res > 0
    }

    private var mQuality = 0

    //质量等级，0~5 快慢度
    override fun setPrintQuality(volume: Int): Boolean {
        // 0 maps to speed 5, 1 maps to 3, and any other value maps to 0.
        mQuality = when (volume) {
            0 -> 5
            1 -> 3
            else -> 0
        }
        return true
    }

    //质量设置
    private fun setPrintQuality(): Boolean {
        val res = PrinterHelper.Speed(mQuality.toString())
        return res > 0
    }

    override fun setupPage(): Boolean {
        // Paper types 0 and 1 swap to 1 and 0, type 2 becomes 4, and any other type uses 0.
        PrinterHelper.papertype_CPCL(when (paperType) {
            0 -> 1
            1 -> 0
            2 -> 4
            else -> 0
        })
        // Stops at the first failing step, so darkness and speed are sent only after the print
        // area and page width succeed.
        return PrinterHelper.printAreaSize("0", "200", "200", height.toString(), "1") > 0
                && PrinterHelper.PageWidth(width.toString()) > 0
                && setPrintDarkness() && setPrintQuality()
    }

    override fun feed(): Boolean {
        return PrinterHelper.Form() > 0
    }

    override fun print(): Boolean {
        if (paperType != 1) {
            feed()
        }
        return if (isReverse) {
            PrinterHelper.PoPrint() > 0
        } else {
            PrinterHelper.Print() > 0
        }
    }

    override fun drawBitmap(startX: Int, startY: Int, bitmap: Bitmap): Boolean {
        return PrinterHelper.Expanded("0", "0", bitmap, 0, 2) > 0
    }

    override val cmd: Int
        get() = 2
}
