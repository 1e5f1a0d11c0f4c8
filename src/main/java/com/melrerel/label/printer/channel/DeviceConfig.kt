/*
 * Serves a Flutter method channel that reads and changes printer settings. onMethodCall matches
 * call.method and queues the work on one single-thread executor, so device calls run off the UI
 * thread, one at a time, in arrival order. Each task resolves the printer from the ptType and
 * isTSPL arguments and picks the BLE or JX device facade from the printer's class. It then queries
 * or writes the device and posts result.success through MainActivity.runOnUiThread. Writes answer
 * with a map keyed by RESULT_CODE and reads with a map keyed by RESULT_DATA.
 */
package com.melrerel.label.printer.channel

import android.content.Context
import com.melrerel.label.MainActivity
import com.melrerel.label.printer.PrinterManager
import com.melrerel.label.printer.printer.CommonPrinter
import com.melrerel.label.printer.printer.MelrerelTE40Printer
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import printer.protocol.FontLibInfo
import printer.protocol.HeadBatteryInfo
import printer.protocol.OptocouplerInfo
import printer.protocol.UsageStatsInfo
import java.util.concurrent.Executors

// 打印机设置通道：在单线程中读取或修改打印机配置，结果在主线程返回
class DeviceConfig(
    // 上下文对象
    private val context: Context
) : MethodChannel.MethodCallHandler {

    // 单线程线程池
    private val mPool = Executors.newSingleThreadExecutor()

    // 初始化
    init {
        // Runs at construction, so PrinterManager has the context before any queued task asks it
        // for a printer or a facade.
        PrinterManager.init(context)
    }

    // 获取对应的打印机对象
    private fun getPrinterByType(call: MethodCall): CommonPrinter {
        // A missing ptType is mapped to -1 and rejected with IllegalArgumentException, so -1 can
        // never act as a real type. The throw happens inside whichever executor task called this
        // method.
        val ptType = call.argument<Int?>("ptType") ?: -1
        if (ptType == -1) {
            throw IllegalArgumentException("ptType can't be null")
        }
        // Only TE40 reads isTSPL from the call, and it defaults to false when absent; every other
        // type is fixed to true. Example: TE40 with no isTSPL gives getPrinter(TE40, false), while
        // any other ptType gives getPrinter(ptType, true).
        val isTSPL = if (ptType == CommonPrinter.TE40) {
            call.argument<Boolean>("isTSPL") ?: false
        } else {
            true
        }
        return PrinterManager.getPrinter(ptType, isTSPL)
    }

    // 方法回调
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Each branch returns as soon as its task is queued; the reply is sent later from the
        // executor thread by way of the UI thread.
        when (call.method) {
            // 保存配置
            SaveSetting -> {
                // Queued so the blocking device call runs off the platform thread; the single
                // worker thread keeps the save behind any reads or writes queued before it.
                mPool.execute {
                    val iPrinter = getPrinterByType(call)
                    // The printer type only picks the facade: MelrerelTE40Printer uses the BLE
                    // facade and every other printer uses the JX one. iPrinter is not used beyond
                    // this check.
                    val deviceFacade = if (iPrinter is MelrerelTE40Printer) {
                        PrinterManager.getJXBlePrinter()
                    } else {
                        PrinterManager.getJXPrinter()
                    }
                    // The Boolean from saveConfiguration becomes RESULT_CODE: true gives
                    // CODE_SUCCESS (0) and false gives CODE_FAIL (1).
                    val isSuccess = deviceFacade.saveConfiguration()
                    (context as MainActivity).runOnUiThread {
                        // The reply is posted to the UI thread because a MethodChannel.Result is
                        // answered on the platform main thread. The cast requires the context
                        // given to this handler to be a MainActivity.
                        result.success(
                            mapOf(
                                RESULT_CODE to if (!isSuccess) CODE_FAIL else CODE_SUCCESS
                            )
                        )
                    }
                }
            }

            // 查询字库数量
            FONT_EN -> {
                mPool.execute {
                    val iPrinter = getPrinterByType(call)
                    val deviceFacade = if (iPrinter is MelrerelTE40Printer) {
                        PrinterManager.getJXBlePrinter()
                    } else {
                        PrinterManager.getJXPrinter()
                    }
                    // The English count comes from queryInfoValue and is passed back unchanged
                    // under RESULT_DATA, with no RESULT_CODE.
                    val size = deviceFacade.queryInfoValue()
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            mapOf(RESULT_DATA to size)
                        )
                    }
                }
            }

            FONT_ZH -> {
                mPool.execute {
                    val iPrinter = getPrinterByType(call)
                    val deviceFacade = if (iPrinter is MelrerelTE40Printer) {
                        PrinterManager.getJXBlePrinter()
                    } else {
                        PrinterManager.getJXPrinter()
                    }
                    // Same flow as FONT_EN, except that the count is read with queryInfoCount.
                    val size = deviceFacade.queryInfoCount()
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            mapOf(RESULT_DATA to size)
                        )
                    }
                }
            }

            // 查询指定字库信息
            FontLib_en -> {
                mPool.execute {
                    val index = call.argument<Int>("index")
                    val iPrinter = getPrinterByType(call)
                    val deviceFacade = if (iPrinter is MelrerelTE40Printer) {
                        PrinterManager.getJXBlePrinter()
                    } else {
                        PrinterManager.getJXPrinter()
                    }
                    // The lookup and the reply run only when the call carries an index.
                    index?.let {
                        // A null lookup is replaced by a default FontLibInfo, so the reply keeps
                        // the libId, charHeight and libName keys, filled from that default object.
                        val fontInfo = deviceFacade.queryInfoItem(it) ?: FontLibInfo()
                        (context as MainActivity).runOnUiThread {
                            result.success(
                                mapOf(
                                    RESULT_DATA to mapOf(
                                        "libId" to fontInfo.id,
                                        "charHeight" to fontInfo.height,
                                        "libName" to fontInfo.name
                                    )
                                )
                            )
                        }
                    }
                }
            }

            FontLib_zh -> {
                mPool.execute {
                    val index = call.argument<Int>("index")
                    val iPrinter = getPrinterByType(call)
                    val deviceFacade = if (iPrinter is MelrerelTE40Printer) {
                        PrinterManager.getJXBlePrinter()
                    } else {
                        PrinterManager.getJXPrinter()
                    }
                    index?.let {
                        // Same as the English lookup, except that it goes through queryInfoEntry.
                        val fontInfo = deviceFacade.queryInfoEntry(it) ?: FontLibInfo()
                        (context as MainActivity).runOnUiThread {
                            result.success(
                                mapOf(
                                    RESULT_DATA to mapOf(
                                        "libId" to fontInfo.id,
                                        "charHeight" to fontInfo.height,
                                        "libName" to fontInfo.name
                                    )
                                )
                            )
                        }
                    }
                }
            }

            // 修改配置
            ModifySetting -> {
                mPool.execute {
                    val iPrinter = getPrinterByType(call)
                    val deviceFacade = if (iPrinter is MelrerelTE40Printer) {
                        PrinterManager.getJXBlePrinter()
                    } else {
                        PrinterManager.getJXPrinter()
                    }
                    val id = call.argument<Int>("id")
                    val value = call.argument<String>("value")
                    // setConfiguration is called only when both id and value are present; its
                    // Boolean is mapped to CODE_SUCCESS or CODE_FAIL, as in SaveSetting.
                    if (id != null && value != null) {
                        val isSuccess = deviceFacade.setConfiguration(id, value)
                        (context as MainActivity).runOnUiThread {
                            result.success(
                                mapOf(RESULT_CODE to if (!isSuccess) CODE_FAIL else CODE_SUCCESS)
                            )
                        }
                    }
                }
            }

            // 查询配置类型
            CONFIGURATION -> {
                mPool.execute {
                    val iPrinter = getPrinterByType(call)
                    val deviceFacade = if (iPrinter is MelrerelTE40Printer) {
                        PrinterManager.getJXBlePrinter()
                    } else {
                        PrinterManager.getJXPrinter()
                    }
                    val id = call.argument<Int>("id")
                    if (id != null) {
                        // The setting id chooses what queryUsageData reads; its result goes back
                        // unwrapped under RESULT_DATA.
                        val usageData = deviceFacade.queryUsageData(id)
                        (context as MainActivity).runOnUiThread {
                            result.success(mapOf(RESULT_DATA to usageData))
                        }
                    }
                }
            }

            // 查询固件版本
            FIRMWARE -> {
                mPool.execute {
                    val iPrinter = getPrinterByType(call)
                    val deviceFacade = if (iPrinter is MelrerelTE40Printer) {
                        PrinterManager.getJXBlePrinter()
                    } else {
                        PrinterManager.getJXPrinter()
                    }
                    // firmwareVersion is read as a property of the facade and sent unchanged.
                    val firmware = deviceFacade.firmwareVersion
                    (context as MainActivity).runOnUiThread {
                        result.success(mapOf(RESULT_DATA to firmware))
                    }
                }
            }

            // 查询头部电池信息
            HEAD_BATTERY -> {
                mPool.execute {
                    val iPrinter = getPrinterByType(call)
                    val deviceFacade = if (iPrinter is MelrerelTE40Printer) {
                        PrinterManager.getJXBlePrinter()
                    } else {
                        PrinterManager.getJXPrinter()
                    }
                    // A null reading falls back to a default HeadBatteryInfo, so the reply keeps
                    // the same four keys.
                    val headBattery = deviceFacade.headTemperatureVoltage ?: HeadBatteryInfo()
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            mapOf(
                                RESULT_DATA to mapOf(
                                    "temperature" to headBattery.headTemperature,
                                    "voltage" to headBattery.batteryVoltage,
                                    "state" to headBattery.printerState,
                                    "batteryPercent" to headBattery.batteryPercent
                                )
                            )
                        )
                    }
                }
            }

            // 查询使用信息
            USAGE -> {
                mPool.execute {
                    val iPrinter = getPrinterByType(call)
                    val deviceFacade = if (iPrinter is MelrerelTE40Printer) {
                        PrinterManager.getJXBlePrinter()
                    } else {
                        PrinterManager.getJXPrinter()
                    }
                    // Fields are renamed for the Dart side: shutdownCount is sent as powerOffCount
                    // and printLengthMeters as printLength, and a null reading falls back to a
                    // default UsageStatsInfo.
                    val usageInfo = deviceFacade.usageData ?: UsageStatsInfo()
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            mapOf(
                                RESULT_DATA to mapOf(
                                    "powerOffCount" to usageInfo.shutdownCount,
                                    "powerOnCount" to usageInfo.powerOnCount,
                                    "coverOpenCount" to usageInfo.coverOpenCount,
                                    "printLength" to usageInfo.printLengthMeters
                                )
                            )
                        )
                    }
                }
            }

            // 查询光耦信息
            OPTOCOUPLER -> {
                mPool.execute {
                    val iPrinter = getPrinterByType(call)
                    val deviceFacade = if (iPrinter is MelrerelTE40Printer) {
                        PrinterManager.getJXBlePrinter()
                    } else {
                        PrinterManager.getJXPrinter()
                    }
                    val optoInfo = deviceFacade.settingsInfo ?: OptocouplerInfo()
                    (context as MainActivity).runOnUiThread {
                        // Sensors 4 to 6 are sent as paperOptocoupler1 to 3 and sensors 1 to 3 as
                        // noPaperOptocoupler1 to 3. Example: sensor4 maps to paperOptocoupler1 and
                        // sensor1 maps to noPaperOptocoupler1.
                        result.success(
                            mapOf(
                                RESULT_DATA to mapOf(
                                    "paperOptocoupler1" to optoInfo.sensor4,
                                    "paperOptocoupler2" to optoInfo.sensor5,
                                    "paperOptocoupler3" to optoInfo.sensor6,
                                    "noPaperOptocoupler1" to optoInfo.sensor1,
                                    "noPaperOptocoupler2" to optoInfo.sensor2,
                                    "noPaperOptocoupler3" to optoInfo.sensor3,
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * CHANNEL_NAME names the channel; the other method constants are the strings matched against
     * call.method in onMethodCall.
     */
    companion object {
        // 未知
        const val UNKNOWN = "未知"

        // 通道
        const val CHANNEL_NAME = "jancssin.label/settingChannel"

        // 保存配置
        const val SaveSetting = "saveSetting"

        // 查询英文字库数
        const val FONT_EN = "enFontLibNumber"
        // 查询中文字库数
        const val FONT_ZH = "zhFontLibNumber"

        // 查询英文字库
        const val FontLib_en = "enFontLibInfo"
        // 查询中文字库
        const val FontLib_zh = "zhFontLibInfo"

        // 修改配置
        const val ModifySetting = "modifySetting"

        // 查询配置类型
        const val CONFIGURATION = "readSetting"

        // 查询固件版本
        const val FIRMWARE = "readFirmwareVersionInfo"

        // 查询头部电池信息
        const val HEAD_BATTERY = "readTemperatureAndVoltage"

        // 查询使用信息
        const val USAGE = "readUseInfo"

        // 查询光耦信息
        const val OPTOCOUPLER = "readOptocouplerInfo"

        // 返回结果
        const val RESULT_DATA = "data"
        /**
         * RESULT_CODE, holding CODE_SUCCESS or CODE_FAIL, appears only in the SaveSetting and
         * ModifySetting replies; the read replies use RESULT_DATA.
         */
        const val RESULT_CODE = "code"
        const val CODE_SUCCESS = 0
        const val CODE_FAIL = 1
    }
}
