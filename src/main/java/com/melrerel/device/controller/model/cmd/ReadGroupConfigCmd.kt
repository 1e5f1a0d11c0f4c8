/*
 * Reads grouped printer parameters (optocoupler voltages, usage counters, head temperature and
 * battery voltage, supported sizes and command sets) by calling a JXPrinter function found by name
 * through reflection, then picks one field by param and formats it as text. Each group's object is
 * cached in the companion and shared by all instances. The first execute for a cmdId queries the
 * printer, and later ones with other params only reformat the cache until reset() clears it.
 * Successful and null reads update PrinterManager.counting.
 */
package com.melrerel.device.controller.model.cmd

import android.content.Context
import com.alibaba.fastjson.JSON
import com.melrerel.base.utils.MLog
import com.melrerel.device.controller.PrinterManager
import com.melrerel.device.utils.OptocouplerResult
import com.brirorex.printer.jxsdk.JXPrinter
import com.brirorex.printer.model.JXHeadAndBatteryInfo
import com.brirorex.printer.model.JXOptocouplerInfo
import com.brirorex.printer.model.JXSupportInfo
import com.brirorex.printer.model.JXUsageDataInfo
import kotlin.reflect.full.functions

/**
 * 参数配置信息
 */
class ReadGroupConfigCmd(
    val cmdId: Int,
    val param: Int  //执行指令时的参数
) : ExecutableCmd<String> {

    private val mTag: String = "ReadGroupConfigCmd"
    private var mResult: String? = null

    /**
     * Returns the first non-null result among functions named method. A null result bumps counting
     * and the search continues, and any exception ends it with null.
     */
    private fun _execute(printer: JXPrinter, method: String): Any? {
        try {
            for (function in printer::class.functions) {
                if (function.name == method) {
                    val result = function.call(printer)
                    if (result != null) {
                        MLog.d(mTag, "$method 执行结果成功result=$result")
                        PrinterManager.instance.counting = 0
                        return result
                    }
                    mResult = null
                    MLog.d(mTag, "$method 执行结果失败")
                    PrinterManager.instance.counting++
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mResult = null
            MLog.e(mTag, "$method 执行结果异常，e= ${e.message}")
        }
        return null
    }

    override fun execute(printer: JXPrinter): String? {
        // Unknown ids return the previous mResult without querying the printer.
        val method = findMethodById(cmdId) ?: return mResult

        when (cmdId) {
            // 光耦参数
            OPTOCOUPLER -> {
                // Only queries while the cache is empty, and a failed read leaves it null, so the
                // next execute retries.
                if (optocouplerInfo == null) optocouplerInfo = _execute(printer, method) as JXOptocouplerInfo?
                mResult = optocouplerInfo?.let {
                    // The JSON object pairs the device serial model name with the three P and
                    // three NP voltages of the optocoupler info.
                    with(PrinterManager.instance.deviceSerialModel.name) {
                        JSON.toJSONString(
                            OptocouplerResult(this,
                                it.volume_P_Ref1, it.volume_P_Ref2, it.volume_P_Op1,
                                it.volume_NP_Ref1, it.volume_NP_Ref2, it.volume_NP_Op1))
                    }
                }
            }
            // 使用信息
            USAGE -> {
                if (usageInfo == null) usageInfo = _execute(printer, method) as JXUsageDataInfo?
                mResult = usageInfo?.let {
                    // param 0 gives the power-off count, 1 gives the cover-open count, and any
                    // other value gives the total print length in meters.
                    when (param) {
                        0 -> "${it.totalPowerOffCount}次"
                        1 -> "${it.totalCoverOpenCount}次"
                        else -> "${it.totalPrintLength}米"
                    }
                }
            }
            // 热敏头和电池参数
            HEAD_BATTERY -> {
                if (headBattery == null) headBattery = _execute(printer, method) as JXHeadAndBatteryInfo?
                mResult = headBattery?.let {
                    if (param == 0) "${it.headTemperature}°C" else "${it.batteryVoltage}mV"
                }
            }
            // 支持指令
            SUPPORT -> {
                if (supportInfo == null) supportInfo = _execute(printer, method) as JXSupportInfo?
                mResult = supportInfo?.let {
                    when (param) {
                        0 -> "${it.maxWidth}Bits"
                        1 -> "${it.maxPageHeight}Bits"
                        else -> {
                            StringBuilder().let { sbuilder ->
                                for (i in it.supportCommandTypes) {
                                    sbuilder.append(
                                        when (i) {
                                            1 -> "移动ESC指令，"
                                            2 -> "桌面ESC指令，"
                                            4 -> "CPCL指令，"
                                            8 -> "果酱指令，"
                                            else -> ""
                                        }
                                    )
                                }
                                if (sbuilder.isNotEmpty()) sbuilder.setLength(sbuilder.length - 1) // 删除最后一个“，”
                                sbuilder.toString()
                            }
                        }
                    }
                }
            }
        }
        return mResult
    }

    override fun getResult(context: Context): String? {
        return mResult
    }

    override fun setResult(): String? {
        return null.also { mResult = it }
    }

    override fun findMethodById(id: Int): String? {
        return when (id) {
            // 光耦参数
            OPTOCOUPLER -> "gj_info_optocoupler_volume"
            // 使用信息
            USAGE -> "gj_info_usage_data"
            // 热敏头和电池参数
            HEAD_BATTERY -> "gj_info_head_temperature_voltage"
            // 支持指令
            SUPPORT -> "gj_info_support"
            else -> null
        }
    }

    companion object {
        const val OPTOCOUPLER = 1004
        const val USAGE = 1005
        const val HEAD_BATTERY = 1006
        const val SUPPORT = 1007

        private var optocouplerInfo: JXOptocouplerInfo? = null
        private var usageInfo: JXUsageDataInfo? = null
        private var headBattery: JXHeadAndBatteryInfo? = null
        private var supportInfo: JXSupportInfo? = null

        /**
         * Clears all four caches. Nothing else in this class does, so without this call later
         * reads keep returning the first values fetched.
         */
        fun reset() {
            optocouplerInfo = null
            usageInfo = null
            headBattery = null
            supportInfo = null
        }
    }
}
