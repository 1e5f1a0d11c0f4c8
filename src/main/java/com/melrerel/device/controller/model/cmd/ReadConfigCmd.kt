/*
 * Reads one configuration or firmware value from the printer by finding a JXPrinter function by
 * name through Kotlin reflection, then turns the raw string into display text. execute must run
 * first: it stores the raw value in mResult, which getResult formats by param and getValue returns
 * as is. setResult clears that value. Each read also updates the shared PrinterManager.counting
 * counter.
 */
package com.melrerel.device.controller.model.cmd

import android.content.Context
import com.melrerel.base.R
import com.melrerel.base.utils.MLog
import com.melrerel.device.controller.PrinterManager
import com.brirorex.printer.jxsdk.JXPrinter
import kotlin.reflect.full.functions

/**
 * 读取打印机配置信息
 */
class ReadConfigCmd(
    val cmdId: Int,
    val param: Int  //执行指令时的参数
) : ExecutableCmd<String> {

    private val mTag: String = "ReadConfigCmd"
    /**
     * Raw string from the last execute; it is null before any run, after a null or failed call, or
     * after setResult.
     */
    private var mResult: String? = null


    override fun execute(printer: JXPrinter): String? {
        // An unknown cmdId has no method name, so the previous mResult is returned without
        // touching the printer.
        val method = findMethodById(cmdId) ?: return mResult
        try {
            for (function in printer::class.functions) {
                // Every function with this name is called in turn, so mResult ends up with the
                // outcome of the last matching one.
                if (function.name == method) {
                    val result = when (cmdId) {
                        // CONFIGURATION passes param as the query argument. FIRMWARE calls take no
                        // argument, except DEVMAC, which skips the printer and reads the address
                        // of the connected device from PrinterManager.
                        CONFIGURATION -> function.call(printer, param)
                        FIRMWARE -> {
                            when (param) {
                                DEVMAC -> PrinterManager.instance.printerDevice?.address
                                else -> function.call(printer)
                            }
                        }
                        else -> null
                    }
                    // A non-null result resets counting to 0 and a null one increments it, so
                    // counting holds the run of consecutive null reads; an exception below leaves
                    // it unchanged.
                    if (result != null) {
                        MLog.d(mTag, "$method 执行结果成功result=$result")
                        mResult = result as String
                        PrinterManager.instance.counting = 0
                    } else {
                        mResult = null
                        PrinterManager.instance.counting++
                        MLog.d(mTag, "$method 执行结果失败")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mResult = null
            MLog.e(mTag, "$method 执行结果异常，e= ${e.message}")
        }
        return mResult
    }

    override fun getResult(context: Context): String? {
        // Formatting only happens on a stored value, so this stays null until an execute succeeds.
        return mResult?.let { _getResult(context, it) }
    }

    override fun findMethodById(id: Int): String? {
        return when (id) {
            // 配置信息
            CONFIGURATION -> "gj_info_configuration"
            // 固件信息
            FIRMWARE -> "gj_info_firmware_version"
            else -> null
        }
    }

    fun getValue(): String? {
        return mResult
    }

    // 按查询参数编号把原始值转换成显示文本
    private fun _getResult(context: Context, result: String): String {
        // Codes not listed below pass through unchanged. Example: param 21 with result "3" gives
        // "4（1-5）".
        return when (param) {
            22 -> {
                when (result) {
                    "0" -> context.getString(R.string.print_high_speed)
                    "1" -> context.getString(R.string.print_equilibrium)
                    "2" -> context.getString(R.string.print_distinct)
                    else -> UNKNOWN
                }
            }
            21 -> {
                when (result) {
                    "0" -> "1（1-5）"
                    "1" -> "2（1-5）"
                    "2" -> "3（1-5）"
                    "3" -> "4（1-5）"
                    "4" -> "5（1-5）"
                    else -> UNKNOWN
                }
            }
            13, 16 -> if (result == "0") context.getString(R.string.cmd_no_support) else context.getString(
                R.string.cmd_support
            )
            // The mapping for 17 is the reverse of 13 and 16, so "0" reads as supported here.
            17 -> if (result == "0") context.getString(R.string.cmd_support) else context.getString(
                R.string.cmd_no_support
            )
            18 -> if (result == "1") context.getString(R.string.cmd_support) else context.getString(
                R.string.cmd_no_support
            )
            38 -> if (result == "0") context.getString(R.string.cmd_static_ip) else context.getString(
                R.string.cmd_dynamic_ip
            )
            37 -> when (result) {
                "0" -> "OPEN"
                "1" -> "WAP/WAP2"
                "2" -> "WEP"
                else -> UNKNOWN
            }

            else -> result
        }
    }

    override fun setResult(): String? {
        return null.also { mResult = it }
    }

    companion object {
        const val UNKNOWN = "未知"
        const val CONFIGURATION = 1000
        const val FIRMWARE = 1001
        const val SINGLE_FONT_LIB_COUNT = 1002
        const val DOUBLE_FONT_LIB_COUNT = 1003
        const val DEVMAC = 1005
    }

}
