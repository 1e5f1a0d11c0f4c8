/*
 * Serves a Flutter method channel that starts a printer firmware upgrade from a file on the
 * device. sendUpgradeData is queued on a single-thread executor. There the printer type picks the
 * BLE or JX facade, the file at path is read fully into a byte array, and the upgrade is started
 * with DeviceUpgradeHandler.instance.mUpgradeListener. This handler sends nothing through result.
 */
package com.melrerel.label.printer.channel

import android.content.Context
import com.melrerel.label.printer.PrinterManager
import com.melrerel.label.printer.printer.CommonPrinter
import com.melrerel.label.printer.printer.MelrerelTE40Printer
import com.melrerel.label.utils.FileUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.Executors

class DeviceUpgrade(
    private val context: Context
) : MethodChannel.MethodCallHandler {

    private val mPool = Executors.newSingleThreadExecutor()

    init {
        PrinterManager.init(context)
    }

    private fun getPrinterByType(call: MethodCall): CommonPrinter {
        val ptType = call.argument<Int?>("ptType") ?: -1
        if (ptType == -1) {
            throw IllegalArgumentException("ptType can't be null")
        }
        // Same rule as in DeviceConfig: isTSPL is read only for TE40, and every other type uses
        // true.
        val isTSPL = if (ptType == CommonPrinter.TE40) {
            call.argument<Boolean>("isTSPL") ?: false
        } else {
            true
        }
        return PrinterManager.getPrinter(ptType, isTSPL)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            SendUpgradeData -> { //调用升级接口
                mPool.execute {
                    val iPrinter = getPrinterByType(call)
                    val deviceFacade = if (iPrinter is MelrerelTE40Printer) {
                        PrinterManager.getJXBlePrinter()
                    } else {
                        PrinterManager.getJXPrinter()
                    }
                    val upgradeType = call.argument<Int>("upgradeType")
                    val path = call.argument<String>("path")
                    val file = File(path)
                    if (file.exists()) {
                        // The shared handler takes this context only if it has none yet, so the
                        // first context stored there is kept.
                        if(DeviceUpgradeHandler.instance.context == null) {
                            DeviceUpgradeHandler.instance.context = context
                        }
                        upgradeType?.let {
                            // upgradeType 1 starts startFirmwareUpgrade, and any other non-null
                            // value uses startFirmwareUpgradeByBluetooth. Both calls pass 1 as the
                            // first argument, along with the whole file as bytes.
                            if (upgradeType == 1) {
                                deviceFacade.startFirmwareUpgrade(1,
                                    FileUtils.toByteArray(FileInputStream(file))
                                    ,
                                    DeviceUpgradeHandler.instance.mUpgradeListener)
                            } else {
                                deviceFacade.startFirmwareUpgradeByBluetooth(1,
                                    FileUtils.toByteArray(FileInputStream(file))
                                    ,
                                    DeviceUpgradeHandler.instance.mUpgradeListener)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {

        // 通道
        const val CHANNEL_NAME = "jancssin.label/upgrade"

        // 开始固件升级
        const val SendUpgradeData = "sendUpgradeData"

        // 返回结果
        const val RESULT_DATA = "data"
        const val RESULT_CODE = "code"
        const val CODE_SUCCESS = 0
        const val CODE_FAIL = 1
    }
}
