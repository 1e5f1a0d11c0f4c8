/*
 * Bridges Flutter method-channel calls to network label printers: each call name picks a branch
 * that reads its arguments, resolves a printer for the requested "ptType" and runs the printer
 * operation on one background thread. Every branch then posts a map holding a single "code" entry
 * back on the main thread of the MainActivity. Missing required arguments are reported at once
 * through result.error, before any work is queued. The init block builds the executor and calls
 * PrinterManager.init before the first call arrives. Because the executor has one thread, queued
 * work such as connect, setup, draw and print runs strictly in arrival order.
 */
package com.melrerel.label.printer.channel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.ble.NetworkConnection
import com.melrerel.label.MainActivity
import com.melrerel.label.printer.PrintOffset
import com.melrerel.label.printer.PrinterManager
import com.melrerel.label.printer.printer.TCPPrinter
import com.melrerel.label.printer.printer.WifiCommonPrinter
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class TcpHandler(private val context: Context) : MethodChannel.MethodCallHandler {
    /**
     * Single-thread executor assigned in init; all queued printer work shares it, so a slow
     * connect or status read delays every later call until it finishes.
     */
    private val mPool: ExecutorService
    /**
     * Resolves the printer through PrinterManager.getTCPPrinter. An absent "ptType" falls back to
     * WifiCommonPrinter.TSPL_WIfi, and an explicit -1 throws IllegalArgumentException.
     * onMethodCall rejects -1 before dispatch, so that throw is not reached through the branches
     * it guards.
     */
    private fun getPrinterByType(call: MethodCall): WifiCommonPrinter {
        val ptType : Int? = call.argument<Int>("ptType") ?: WifiCommonPrinter.TSPL_WIfi
        if (ptType == -1) {
            throw IllegalArgumentException("ptType can't be null")
        }
        return PrinterManager.getTCPPrinter(ptType!!)
    }

    /**
     * Dispatches on call.method. Every branch except scan first passes the ptType check below.
     * Arguments are read on the calling thread, and only the device work is queued on mPool.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Sets the shared scan handler's context on every call, before any branch runs, so it is
        // already set when the scan branch attaches its listener.
        TcpScanHandler.instance.context = context
        // A -1 ptType is answered with error code "-1" for every method except scan, which never
        // reads ptType.
        if (call.method != WiFi_Scan && call.argument<Int>("ptType") == -1) {
            result.error("-1", "ptType can't be null", "")
            return
        }
        when (call.method) {
            WiFi_Scan -> {
                mPool.execute {
                    // Attaches the shared scan listener to the NetworkConnection instance and
                    // clears scanWifi before discovery starts.
                    val connection = NetworkConnection.getInstance(context)
                    connection.setListener(TcpScanHandler.instance.mJXTcpListener)
                    TcpScanHandler.instance.scanWifi = false
                    var ret = NetworkConnection.getInstance(context).startDiscovery(false)
                    // When discovery cannot start, the scan handler's isOccupied is called, and
                    // the reply below still reports CODE_FAIL.
                    if (!ret) {
                        TcpScanHandler.instance.isOccupied()
                    }
                    (context as MainActivity).runOnUiThread {
                        // The reply is posted on the UI thread, and the cast requires the context
                        // to be a MainActivity. Boolean outcomes map to CODE_SUCCESS (0) or
                        // CODE_FAIL (1).
                        val resultMap: MutableMap<String, Int?> = HashMap()
                        resultMap[RESULT_CODE] = if (ret) CODE_SUCCESS else CODE_FAIL
                        result.success(resultMap)
                    }
                }
            }
            WiFi_Enable -> {
                mPool.execute {
                    // The reply reports whether the resolved printer reports a Wi-Fi connection,
                    // not whether a printer session is open.
                    var ret = getPrinterByType(call).isWifiConnected()
                    (context as MainActivity).runOnUiThread {
                        val resultMap: MutableMap<String, Int?> = HashMap()
                        resultMap[RESULT_CODE] = if (ret) CODE_SUCCESS else CODE_FAIL
                        result.success(resultMap)
                    }
                }
            }
            WiFi_Stop_Scan -> {
                mPool.execute {
                    // Discovery is cancelled through the resolved printer instead of the
                    // NetworkConnection that started it.
                    var ret = getPrinterByType(call).cancelDiscovery()
                    (context as MainActivity).runOnUiThread {
                        val resultMap: MutableMap<String, Int?> = HashMap()
                        resultMap[RESULT_CODE] = if (ret) CODE_SUCCESS else CODE_FAIL
                        result.success(resultMap)
                    }
                }
            }
            WiFi_Pt_Connect -> {
                // Only the address is required. The port falls back to 9100, the timeout to 10000,
                // the command set to "ESC" and ptType to WifiCommonPrinter.TE40.
                val address = call.argument<String>("IPAddress")
                val port: Int? = call.argument<Int>("port") ?: 9100
                val timeOUT: Int? = call.argument<Int>("timeout") ?: 10000
                val cmd: String? = call.argument<String>("cmd") ?: "ESC"
                // This ptType default is TE40, while getPrinterByType falls back to TSPL_WIfi.
                // With no "ptType" argument, the printer is looked up as TSPL_WIfi but has its
                // ptType set to TE40.
                val ptType: Int? =
                    call.argument<Int>("ptType") ?: WifiCommonPrinter.TE40
                if (address == null) {
                    result.error("-1", "address can't be null", "")
                    return
                }
                mPool.execute {
                    val printer = getPrinterByType(call)
                    // Only TCPPrinter instances carry a ptType field. Other printer types connect
                    // with their type unchanged.
                    if (printer is TCPPrinter) {
                        printer.ptType = ptType!!
                    }
                    var ret =
                        printer.openConnection(address, port!!, timeOUT!!, cmd!!)
                    (context as MainActivity).runOnUiThread {
                        val resultMap: MutableMap<String, Int?> = HashMap()
                        resultMap[RESULT_CODE] = if (ret) CODE_SUCCESS else CODE_FAIL
                        result.success(resultMap)
                    }
                }
            }
            WiFi_Pt_Disconnect -> {
                mPool.execute(Runnable {
                    // Closes the resolved printer's connection, and the boolean outcome is
                    // reported as CODE_SUCCESS or CODE_FAIL.
                    var ret = getPrinterByType(call).closeConnection()
                    (context as MainActivity).runOnUiThread {
                        val resultMap: MutableMap<String, Int?> = HashMap()
                        resultMap[RESULT_CODE] = if (ret) CODE_SUCCESS else CODE_FAIL
                        result.success(resultMap)
                    }
                })
            }
            WiFi_Pt_Status -> {
                mPool.execute {
                    val printer =  getPrinterByType(call)
                    // The status reply carries a RESULT_* code rather than CODE_SUCCESS/CODE_FAIL,
                    // so the caller can tell disconnects and printer states apart.
                    var ret : Int = RESULT_SUCCESS
                    if (printer.isConnected()) {
                        // The default wait here is 60000, six times the connect default, and it is
                        // spent on the executor, blocking later queued calls.
                        val timeOUT: Int? = call.argument<Int>("timeout") ?: 60000
                        ret = printer.readPrintResult(timeOUT!!)
                    } else {
                        ret = RESULT_DISCONNECT
                    }
                    (context as MainActivity).runOnUiThread {
                        val resultMap: MutableMap<String, Int?> = HashMap()
                        resultMap[RESULT_CODE] = ret
                        result.success(resultMap)
                    }
                }
            }
            WiFi_Pt_Setup_Page -> {
                val ptWidth : Int? = call.argument<Int>("width")
                val ptHeight : Int? = call.argument<Int>("height")
                val paperType : Int? = call.argument<Int>("paperType")
                val reverse : Boolean? = call.argument<Boolean>("reverse")
                // Optional integers default to 0 here. disableRmWhite, topOffset, leftOffset,
                // threshold and colorType are never null after this point.
                val disableRmWhite : Int =
                    if (call.argument<Int>("disableRmWhite") != null) call.argument<Int>("disableRmWhite")!! else 0
                val topOffset : Int =
                    if (call.argument<Int>("topOffset") != null) call.argument<Int>("topOffset")!! else 0
                val leftOffset : Int =
                    if (call.argument<Int>("leftOffset") != null) call.argument<Int>("leftOffset")!! else 0
                val mtu : Int? = call.argument<Int>("mtu")
                val imageLimit : Int? = call.argument<Int>("imageLimit")
                val compress : Int? = call.argument<Int>("compress")
                val threshold : Int =
                    if (call.argument<Int>("threshold") != null) call.argument<Int>("threshold")!! else 0
                // The threshold packs two bytes: bits 0–7 give low and bits 8–15 give high. For
                // example, 32100 (0x7D64) gives low 100 and high 125, and 0 gives both 0.
                val low = (threshold shr 0 and 0xFF)
                val high = (threshold shr 8 and 0xFF)
                val fluid : Int? = call.argument<Int>("fluid")
                val dpiDot: Int? = call.argument<Int>("dpiDot")
                val colorType : Int =
                    if (call.argument<Int>("colorType") != null) call.argument<Int>("colorType")!! else 0
                // Width, height and paperType are required. The remaining nullable values are
                // replaced by printer defaults inside setupPage.
                if (ptWidth == null || ptHeight == null || paperType == null) {
                    result.error("-1", "width,height,paperType can't be null", "")
                    return
                }
                // The handler itself is passed in so setupPage can resolve the printer and reach
                // the context on the executor thread.
                mPool.execute {setupPage(this, call, low, high, ptWidth, ptHeight, paperType, reverse, leftOffset, topOffset, mtu, imageLimit, compress, fluid, dpiDot, colorType, disableRmWhite, result)  }
            }
            WiFi_PT_SET_CUTTER -> {
                // Here the printer is resolved on the calling thread, not inside the executor.
                val printer =  getPrinterByType(call)
                // Without arguments, cutType is 0 and cutNumber is 1.
                val cutType : Int? = call.argument<Int>("cutType") ?: 0
                val cutNumber : Int? = call.argument<Int>("cutNumber") ?: 1
                mPool.execute {
                    var ret = printer.setCutter(cutType!!, cutNumber!!)
                    (context as MainActivity).runOnUiThread {
                        val resultMap: MutableMap<String, Int?> = HashMap()
                        resultMap[RESULT_CODE] = if (ret) CODE_SUCCESS else CODE_FAIL
                        result.success(resultMap)
                    }
                }
            }
            WiFi_PT_SET_RIBBON -> {
                // As in the cutter branch, the printer is resolved on the calling thread. The
                // ribbon type defaults to 0.
                val printer = getPrinterByType(call)
                val ribbonType : Int? = call.argument<Int>("ribbonType") ?: 0
                mPool.execute {
                    var ret = printer.setRibbon(ribbonType!!)
                    (context as MainActivity).runOnUiThread {
                        val resultMap: MutableMap<String, Int?> = HashMap()
                        resultMap[RESULT_CODE] = if (ret) CODE_SUCCESS else CODE_FAIL
                        result.success(resultMap)
                    }
                }
            }
            WiFi_Pt_SET_PAGER_GAP -> {
                val printer = getPrinterByType(call)
                // The gap defaults to 2 and bLineInMM to 3, in the units named by the arguments.
                val gapInMM : Int? = call.argument<Int>("gapInMM") ?: 2
                val bLineInMM : Int? = call.argument<Int>("bLineInMM") ?: 3
                mPool.execute {
                    var ret = printer.setPaperGap(gapInMM!!, bLineInMM!!)
                    (context as MainActivity).runOnUiThread {
                        val resultMap: MutableMap<String, Int?> = HashMap()
                        resultMap[RESULT_CODE] = if (ret) CODE_SUCCESS else CODE_FAIL
                        result.success(resultMap)
                    }
                }
            }
            METHOD_WIFI_QUALITY -> {
                val printer = getPrinterByType(call)
                // A missing value skips the printer call and reports CODE_FAIL, the same code as a
                // rejected setting.
                val value : Int? = call.argument<Int>("value")
                mPool.execute {
                    var ret = false
                    if (value != null) {
                        ret = printer.setPrintQuality(value)
                    }
                    (context as MainActivity).runOnUiThread {
                        val resultMap: MutableMap<String, Int?> = HashMap()
                        resultMap[RESULT_CODE] = if (ret) CODE_SUCCESS else CODE_FAIL
                        result.success(resultMap)
                    }
                }
            }
            METHOD_WIFI_DARKNESS -> {
                val printer = getPrinterByType(call)
                // Same null rule as quality: with no value the darkness setter is not called and
                // CODE_FAIL is returned.
                val value : Int? = call.argument<Int>("value")
                mPool.execute {
                    var ret = false
                    if (value != null) {
                        ret = printer.setPrintDarkness(value)
                    }
                    (context as MainActivity).runOnUiThread {
                        val resultMap: MutableMap<String, Int?> = HashMap()
                        resultMap[RESULT_CODE] = if (ret) CODE_SUCCESS else CODE_FAIL
                        result.success(resultMap)
                    }
                }
            }
            WiFi_Pt_Print -> {
                mPool.execute {
                    val printer = getPrinterByType(call)
                    // The count defaults to 1. A disconnected printer gets RESULT_DISCONNECT
                    // without print being called, and a false print result gives RESULT_FAIL.
                    val count = call.argument<Int>("count") ?: 1
                    var ret = RESULT_SUCCESS
                    if (printer.isConnected()) {
                        if (!printer.print(count)) {
                            ret = RESULT_FAIL
                        }
                    } else {
                        ret = RESULT_DISCONNECT
                    }
                    (context as MainActivity).runOnUiThread {
                        val resultMap: MutableMap<String, Int?> = HashMap()
                        resultMap[RESULT_CODE] = ret
                        result.success(resultMap)
                    }
                }
            }
            METHOD_PRINT_ON_PAUSE -> {
                mPool.execute {
                    val printer = getPrinterByType(call)
                    // The reply uses the RESULT_* family. RESULT_SUCCESS and RESULT_FAIL share
                    // values 0 and 1 with the CODE_* pair, so the number read by the caller is the
                    // same.
                    var ret = if (printer.onPause()) RESULT_SUCCESS else RESULT_FAIL
                    (context as MainActivity).runOnUiThread {
                        val resultMap: MutableMap<String, Int?> = HashMap()
                        resultMap[RESULT_CODE] = ret
                        result.success(resultMap)
                    }
                }
            }
            WIFI_PRINT_ON_START -> {
                val printer = getPrinterByType(call)
                // Missing page counts become 0 and are passed to onStart unchanged.
                val totalPage = call.argument<Int>("totalPage") ?: 0
                val printPage = call.argument<Int>("printPage") ?: 0
                mPool.execute {
                    var ret = printer.onStart(totalPage, printPage)
                    (context as MainActivity).runOnUiThread {
                        val resultMap: MutableMap<String, Int?> = HashMap()
                        resultMap[RESULT_CODE] = if (ret) CODE_SUCCESS else CODE_FAIL
                        result.success(resultMap)
                    }
                }
            }
            WIFI_PRINT_ON_FINISH -> {
                val printer = getPrinterByType(call)
                // A missing isAllPrint flag is treated as false.
                val isAllPrint = if (call.argument<Boolean>("isAllPrint") != null) call.argument<Boolean>("isAllPrint")!! else false
                mPool.execute {
                    var ret = printer.onFinish(isAllPrint)
                    (context as MainActivity).runOnUiThread {
                        val resultMap: MutableMap<String, Int?> = HashMap()
                        resultMap[RESULT_CODE] = if (ret) CODE_SUCCESS else CODE_FAIL
                        result.success(resultMap)
                    }
                }
            }
            WiFi_Pt_DrawBitmap -> {
                val x = call.argument<Int>("x")
                val y = call.argument<Int>("y")
                val width = call.argument<Int>("width")
                val height = call.argument<Int>("height")
                val data = call.argument<ByteArray>("data")
                // All five arguments must be present before work is queued, though only x, y and
                // the decoded data reach drawBitmap.
                if (x == null || y == null || width == null || height == null || data == null) {
                    result.error("-1", "x,y,width,height,data can't be null", "")
                    return
                }
                mPool.execute {
                    val printer = getPrinterByType(call)
                    var bitmap: Bitmap? = null
                    try {
                        // decodeByteArray returns null for undecodable bytes. Both that and a
                        // thrown exception leave bitmap null, so drawBitmap is skipped and
                        // CODE_FAIL is reported.
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    var ret = false
                    if (bitmap != null) {
                        ret = printer.drawBitmap(x, y, bitmap) // 绘制图片
                    }
                    (context as MainActivity).runOnUiThread {
                        val resultMap: MutableMap<String, Int?> = HashMap()
                        resultMap[RESULT_CODE] = if (ret) CODE_SUCCESS else CODE_FAIL
                        result.success(resultMap)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Channel identifier; the Flutter side must use this exact string for its calls to reach
         * this handler.
         */
        const val CHANNEL_NAME = "jancssin.label/tcp"

        /**
         * CODE_* values answer calls whose printer operation returns a boolean. Status, print and
         * pause answers use the RESULT_* codes below under the same "code" key.
         */
        const val CODE_SUCCESS = 0
        const val CODE_FAIL = 1
        // 打印结果返回码
        const val RESULT_CODE = "code"
        // 打印成功
        const val RESULT_SUCCESS = 0
        // 打印失败
        const val RESULT_FAIL = 1
        // 连接断开
        const val RESULT_DISCONNECT = 2
        // 低电量
        const val RESULT_LOW_BATTERY = 3
        // 缺纸
        const val RESULT_NO_PAPER = 4
        // 开盖
        const val RESULT_COVER_OPEN = 5
        // 过热
        const val RESULT_OVERHEAT = 6
        // 打印中
        const val RESULT_PRINTING = 7


        /**
         * Method names compared against call.method. A new operation needs both a constant here
         * and a matching branch in onMethodCall.
         */
        const val WiFi_Scan = "WiFiScan"
        const val WiFi_Enable = "WiFiEnable"
        const val WiFi_Stop_Scan = "WiFiStopScan"
        const val WiFi_Pt_Connect = "WiFiPtConnect"
        const val WiFi_Pt_Disconnect = "WiFiPtDisconnect"
        const val WiFi_Pt_Status = "WiFiPtStatus"
        const val WiFi_Pt_Setup_Page = "WiFiPtSetupPage"

        const val WiFi_PT_SET_CUTTER = "WiFiPtSetCutter"
        const val WiFi_PT_SET_RIBBON = "WiFiPtSetRibbon"
        const val WiFi_Pt_SET_PAGER_GAP = "WiFiPtSetPaperGap"
        const val METHOD_WIFI_QUALITY = "WiFiPtSetQuality"
        const val METHOD_WIFI_DARKNESS = "WiFiPtSetDarkness"
        const val WiFi_Pt_Print = "WiFiPtPrint"
        const val METHOD_PRINT_ON_PAUSE = "ptOnPause"
        const val WIFI_PRINT_ON_START = "ptOnStart"
        const val WIFI_PRINT_ON_FINISH = "ptOnFinish"
        const val WiFi_Pt_DrawBitmap = "WiFiPtDrawBitmap"
    }

    /**
     * Runs on the executor thread. It fills in threshold and other defaults from the resolved
     * printer, calls its setupPage once, and posts the boolean outcome as CODE_SUCCESS or
     * CODE_FAIL.
     */
    private fun setupPage(handler: TcpHandler, call: MethodCall, low: Int, high: Int, ptWidth: Int?, ptHeight: Int?, paperType: Int?, reverse: Boolean?, leftOffset: Int, topOffset: Int, mtu: Int?, imageLimit: Int?, compress: Int?, fluid: Int?, dpiDot: Int?, colorType: Int, disableRmWhite: Int, result: MethodChannel.Result) {
        val printer = handler.getPrinterByType(call)
        var low = low
        var high = high
        // A low byte of 0 means none was given, so the printer's binThreshold is used. For
        // example, threshold 0x7D00 keeps high at 125 but takes low from binThreshold.
        if (low <= 0) {
            val defaultLow = printer.binThreshold
            low = defaultLow
        }
        // For multicolor printers with no high byte, both thresholds are forced to 125. This also
        // replaces a low value supplied by the caller or taken from binThreshold above.
        if (printer.isMulticolor() && high == 0) {
            high = 125
            low = 125
        }
        // The non-null assertions hold because onMethodCall rejects null width, height and
        // paperType before queueing. The last argument is true for every disableRmWhite value
        // except 1, including the default 0.
        val ret = printer.setupPage(
            ptWidth!!,
            ptHeight!!,
            paperType!!,
            reverse ?: false,
            PrintOffset(leftOffset, topOffset),
            mtu,
            imageLimit ?: printer.imageLimit,
            compress ?: printer.compress,
            low,
            fluid ?: printer.fluid,
            dpiDot ?: printer.dpiDot,
            colorType,
            high,
            disableRmWhite != 1
        )

        (handler.context as MainActivity).runOnUiThread {
            val resultMap: MutableMap<String, Int?> = HashMap()
            resultMap[RESULT_CODE] = if (ret) CODE_SUCCESS else CODE_FAIL
            result.success(resultMap)
        }
    }

    init {
        // The executor is created before PrinterManager.init runs, and both run once per handler,
        // at construction.
        mPool = Executors.newSingleThreadExecutor()
        PrinterManager.init(context)
    }
}
