/*
 * Adapts the static HprtSdk calls to CommonPrinter. init must run first because openConnection
 * passes the stored Context to openPort. The darkness and quality setters only cache values, and
 * realSetupPage sends them after sizing the page, so they must be set before page setup to take
 * effect. Most SDK calls report success as a positive result, while openPort uses 0 for success
 * and negative codes for specific failures.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap
import com.melrerel.label.printer.PrinterStatus
import device.log.Logger
import hprt.HprtSdk

class HPRTPrinter: CommonPrinter() {
    private lateinit var mContext: Context
    /**
     * Capped at 3 by the public setter and sent as a string in realSetupPage.
     */
    private var mDarkness = 0
    /**
     * Holds the speed value derived from the quality level; it is sent in realSetupPage.
     */
    private var mQuality = 0

    override fun init(context: Context) {
        mContext = context
    }

    override fun isConnected(): Boolean {
        return HprtSdk.isOpened()
    }

    override fun openConnection(mac: String): Boolean {
        val res = HprtSdk.openPort(mContext, mac)
        if (res == 0) {
            return true
        } else {
            // Codes -3, -2 and -1 each get their own log message; any other nonzero code is logged
            // as an unknown error.
            val mes: String = if (res == -3) {
                "打印机与SDK不匹配"
            } else if (res == -2) {
                "蓝牙地址错误"
            } else if (res == -1) {
                "连接异常"
            } else {
                "连接失败，未知错误"
            }
            Logger.error(mTag, mes)
            return false
        }
    }

    override fun closeConnection(): Boolean {
        return HprtSdk.closePort()
    }

    override fun getBrand(): String {
        return "HPRT"
    }

    override fun getPrintStatus(): PrinterStatus? {
        val printerStatus = PrinterStatus()
        // Status codes 0, 1, 2 and 6 set the matching flag; every other code sets only
        // isUnknownError.
        when(HprtSdk.getStatus()) {
            0 -> {          //打印机已准备好
                printerStatus.isIdle = true
            }
            1 -> {          //打印机忙
                printerStatus.isBusy = true
            }
            2 -> {          //缺纸
                printerStatus.isNoPaper = true
            }
            6 -> {          //开盖
                printerStatus.isCoverOpened = true
            }
            else -> {
                printerStatus.isUnknownError = true
            }
        }
        return printerStatus
    }

    override fun onStart(width: Int, height: Int): Boolean {
        return false
    }

    override fun onFinish(success: Boolean): Boolean {
        return false
    }

    override fun setCutter(mode: Int, num: Int): Boolean {
        return false
    }

    override fun setPrintDarkness(darkness: Int): Boolean {
        // Values above 3 become 3; lower values, including negatives, are kept as given.
        mDarkness = if (darkness > 3) 3 else darkness
        return true
    }

    override fun setPrintQuality(quality: Int): Boolean {
        when(quality) {
            // Quality 0 maps to speed 5, 1 maps to 3, and any other value maps to 0.
            0 -> mQuality = 5
            1 -> mQuality = 3
            else -> mQuality = 0
        }
        return true
    }

    override fun drawBitmap(x: Int, y: Int, bitmap: Bitmap): Boolean {
        // The bitmap is placed at "0","0"; x and y are not passed to the SDK.
        val res = HprtSdk.printBitmap("0","0", bitmap,0, 2)
        return res > 0
    }

    override fun print(copies: Int): Boolean {
        // Paper type 1 skips the form feed before printing, and isReverse selects the reversed
        // print call.
        if (paperType != 1) {
            feed()
        }
        val res = if (isReverse) {
            HprtSdk.printReversed() > 0
        } else {
            HprtSdk.print() > 0
        }
        return res
    }

    override fun realSetupPage(): Boolean {
        val res = HprtSdk.printAreaSize("0", "200", "200", height.toString(), "1")
        return if (res > 0) {
            // The && chain stops at the first failing call, so darkness and speed are sent only
            // after the page width is accepted.
            HprtSdk.setPageWidth(width.toString()) > 0 && setPrintDarkness() && setPrintQuality()
        } else {
            false
        }
    }

    fun feed(): Boolean {
        val res = HprtSdk.formFeed()
        return res > 0
    }

    private fun setPrintDarkness(): Boolean {
        val res = HprtSdk.setDarkness(mDarkness.toString())
        return res > 0
    }

    private fun setPrintQuality(): Boolean {
        val res = HprtSdk.setSpeed(mQuality.toString())
        return res > 0
    }
}
