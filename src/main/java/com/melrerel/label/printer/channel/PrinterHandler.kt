/*
 * Connects a Flutter method channel to label printers. onMethodCall matches each method name,
 * reads its arguments from the MethodCall and works either on a CommonPrinter chosen by
 * getPrinterByType or on a raw connection from PrinterManager. It replies with a map holding a
 * "code" entry, or a "data" entry for the parameter and write-read calls. Most branches queue
 * their blocking printer or Bluetooth work on one single-thread executor, so queued calls run one
 * at a time in arrival order. Each reply is posted back through MainActivity.runOnUiThread.
 * Bonding and unbonding go through the BluetoothManager adapter and BluetoothConnection.
 */
package com.melrerel.label.printer.channel

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.SystemClock
import androidx.core.content.ContextCompat
import app.ble.BluetoothConnection
import com.melrerel.label.MainActivity
import com.melrerel.label.printer.PrintOffset
import com.melrerel.label.printer.PrinterManager
import com.melrerel.label.printer.printer.CommonPrinter
import device.log.Logger
import device.log.PrinterFacade
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref
import java.util.concurrent.Executors

/**
 * The context is cast to MainActivity before every reply, so the handler only works when it is
 * built with a MainActivity. Building it calls PrinterManager.init with that same context before
 * any method call can arrive.
 */
class PrinterHandler(private val context: Context) : MethodChannel.MethodCallHandler {

    companion object {
        /**
         * Method names are matched exactly by the when in onMethodCall. It has no else branch, so
         * a name not listed here gets no reply at all.
         */
        const val CHANNEL_NAME = "jancssin.label/printer"
        const val METHOD_SUPPORT_Global = "ptSupportGlobal"
        const val METHOD_STATUS = "ptStatus"
        const val METHOD_CONNECT = "ptConnect"
        const val METHOD_IS_CONNECTED = "ptIsConnected"
        const val METHOD_DISCONNECT = "ptDisconnect"
        const val METHOD_PRINT_SET_PAGER_GAP = "ptSetPaperGap"
        const val METHOD_RESET = "ptReset"
        const val METHOD_WRITE = "ptWrite"
        const val METHOD_WRITE_READ = "ptWriteRead"
        const val METHOD_PARAMETER = "ptParameter"
        const val METHOD_DEL_BLUETOOTH = "ptDelBluetooth"
        const val METHOD_PRINT_SET_CUTTER = "ptSetCutter"
        const val METHOD_PRINT_SET_RIBBON = "ptSetRibbon"
        const val METHOD_SET_DARKNESS = "ptSetDarkness"
        const val METHOD_SET_Quality = "ptSetQuality"
        const val METHOD_DRAW_BITMAP = "ptDrawBitmap"
        const val METHOD_SETUP_PAGE = "ptSetupPage"
        const val METHOD_PRINT_ON_START = "ptOnStart"
        const val METHOD_PRINT_ON_PAUSE = "ptOnPause"
        const val METHOD_PRINT_ON_FINISH = "ptOnFinish"
        const val METHOD_PRINT_READ_RESPONSE = "ptPrintReadResponse"
        const val METHOD_PRINT_NO_RESPONSE = "ptPrintNoResponse"

        /**
         * Key under which most branches put their numeric result in the reply map.
         */
        const val RESULT_CODE = "code"

        /**
         * getPrinterStatus maps a printer's state onto RESULT_SUCCESS through RESULT_PRINTING. The
         * print-response branch either sends RESULT_DISCONNECT or passes through whatever
         * readPrintResult returns.
         */
        const val RESULT_SUCCESS = 0
        const val RESULT_FAIL = 1
        const val RESULT_DISCONNECT = 2
        const val RESULT_LOW_BATTERY = 3
        const val RESULT_NO_PAPER = 4
        const val RESULT_COVER_OPEN = 5
        const val RESULT_OVERHEAT = 6
        const val RESULT_PRINTING = 7
        const val RESULT_PRINT_SUCCESS_NO_PAPER = 8

        /**
         * These names are used only by the global-support reply; its failure value is written as
         * the literal 1.
         */
        const val CODE_SUCCESS = 0
        const val CODE_FAIL = 1
    }

    /**
     * Every queued branch shares this one worker thread. A long task holds up all later calls
     * until it ends, such as a connect that polls bond state for up to 60 seconds.
     */
    private val mPool = Executors.newSingleThreadExecutor()

    init {
        // Runs once per handler, before any printer lookup through PrinterManager.
        PrinterManager.init(context)
    }

    /**
     * Runs on the thread that delivers channel calls. Argument checks and getPrinterByType run
     * here, before any work is queued, so a missing ptType throws from this method and nothing is
     * queued.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            METHOD_SUPPORT_Global -> {
                mPool.execute {
                    // Mutable holder written on the executor thread and read later inside the
                    // runOnUiThread lambda.
                    val support = Ref.BooleanRef()
                    // Always checks the connection from getJXPrinter, whatever ptType the caller
                    // sends.
                    val connection = PrinterManager.getJXPrinter().interfaceApi
                    if (connection?.isConnected == true) {
                        val p = PrinterFacade(connection)
                        val si = p.supportInfo
                        // Support needs a live connection, a non-null supportInfo and bit 8 among
                        // the listed supported bits. Any other case replies with code 1.
                        if (si != null && si.listSupportedBits().contains(8)) {
                            support.element = true
                        }
                    }
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            hashMapOf(
                                RESULT_CODE to if (support.element) CODE_SUCCESS else 1
                            )
                        )
                    }
                }
            }

            METHOD_PARAMETER -> {
                // Reports the printer's support info without going through a CommonPrinter, so
                // ptType here only chooses which connection is read.
                mPool.execute {
                    val support = Ref.BooleanRef()
                    val width = Ref.IntRef()
                    val flags = Ref.IntRef()
                    // Starts at -1 so the caller can tell that no width was read. Flags start at 0
                    // and support starts false, and these stay when the connection is missing or
                    // reports no supportInfo.
                    width.element = -1
                    val ptType = call.argument<Int>("ptType") ?: -1
                    // `ptType` 6 reads through `getJXBlePrinter()`'s connection, and every other value,
                    // including a missing one, reads through `getJXPrinter()`.
                    val tsc = ptType == CommonPrinter.TE40
                    val connection =
                        if (tsc) PrinterManager.getJXBlePrinter().interfaceApi else PrinterManager.getJXPrinter().interfaceApi

                    if (connection?.isConnected == true) {
                        val p = PrinterFacade(connection)
                        val si = p.supportInfo
                        if (si != null) {
                            width.element = si.width
                            // The raw flags value is sent to the caller under the key "dpi".
                            flags.element = si.flags
                            if (si.listSupportedBits().contains(8)) {
                                support.element = true
                            }
                        }
                    }

                    (context as MainActivity).runOnUiThread {
                        // This reply has no "code" key. A disconnected printer gives
                        // {supportGlobal: 0, width: -1, dpi: 0}.
                        result.success(
                            hashMapOf(
                                "data" to hashMapOf(
                                    "supportGlobal" to if (support.element) 1 else 0,
                                    "width" to width.element,
                                    "dpi" to flags.element
                                )
                            )
                        )
                    }
                }
            }

            // The reply is always RESULT_SUCCESS, because the result of reset is not checked.
            METHOD_RESET -> {
                // Resolved before queuing, so a missing ptType throws on the calling thread.
                val printer = getPrinterByType(call)
                mPool.execute {
                    printer.reset()
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            hashMapOf(
                                RESULT_CODE to RESULT_SUCCESS
                            )
                        )
                    }
                }
            }

            METHOD_WRITE -> {
                // Sends the caller's bytes unchanged over the raw connection, skipping the
                // CommonPrinter layer.
                mPool.execute {
                    val ptType = call.argument<Int>("ptType") ?: -1
                    val tsc = ptType == CommonPrinter.TE40
                    val data = call.argument<ByteArray>("data")
                    val connection =
                        if (tsc) PrinterManager.getJXBlePrinter().interfaceApi else PrinterManager.getJXPrinter().interfaceApi
                    val writeSuccess = Ref.BooleanRef()
                    if (connection?.isConnected == true) {
                        // Discards input that is still pending before the write.
                        connection.flushReadBuffer()
                        val p = PrinterFacade(connection)
                        // Code 0 only when the connection is live and escWriteBytes returns true.
                        // A missing connection leaves the holder false, so the reply is code 1.
                        writeSuccess.element = p.escWriteBytes(data)
                    }
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            hashMapOf(
                                RESULT_CODE to if (writeSuccess.element) 0 else 1
                            )
                        )
                    }
                }
            }

            METHOD_PRINT_SET_PAGER_GAP -> {
                val printer = getPrinterByType(call)
                // A missing gap argument falls back to 2 and a missing black-line argument falls
                // back to 3.
                val gapInMM = call.argument<Int>("gapInMM") ?: 2
                val bLineInMM = call.argument<Int>("bLineInMM") ?: 3
                mPool.execute {
                    val setSucc = Ref.BooleanRef()
                    setSucc.element = printer.setPaperGap(gapInMM, bLineInMM)
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            hashMapOf(
                                RESULT_CODE to if (setSucc.element) 0 else 1
                            )
                        )
                    }
                }
            }

            METHOD_WRITE_READ -> {
                mPool.execute {
                    val ptType = call.argument<Int>("ptType") ?: -1
                    val tsc = ptType == CommonPrinter.TE40
                    val data = call.argument<ByteArray>("data")
                    // Sets the size of the reply buffer. It defaults to 64 bytes when the caller
                    // gives no length.
                    val resultLen = call.argument<Int>("resultLen") ?: 64
                    val connection =
                        if (tsc) PrinterManager.getJXBlePrinter().interfaceApi else PrinterManager.getJXPrinter().interfaceApi
                    // The buffer is zero-filled, and the count returned by readBuffer is ignored.
                    // So the reply always holds resultLen bytes, with zeros wherever nothing
                    // arrived, and all zeros when disconnected or when the write fails.
                    val buffer = ByteArray(resultLen)
                    if (connection?.isConnected == true) {
                        // Flushing before the write means the read that follows sees only bytes
                        // that arrive after this request.
                        connection.flushReadBuffer()
                        val p = PrinterFacade(connection)
                        val writeSucc = p.escWriteBytes(data)
                        if (writeSucc) {
                            // Reads only after a successful write, with 3000 passed as the read
                            // timeout.
                            connection.readBuffer(
                                buffer, 0, buffer.size, 3000
                            )
                        }
                    }

                    (context as MainActivity).runOnUiThread {
                        result.success(
                            hashMapOf(
                                "data" to buffer
                            )
                        )
                    }
                }
            }

            METHOD_STATUS -> {
                val printer = getPrinterByType(call)
                mPool.execute {
                    val resultCode = Ref.IntRef()
                    // getPrinterStatus may itself sleep for one second when the printer returns no
                    // status, and that delay holds up the executor.
                    resultCode.element = getPrinterStatus(printer)
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            hashMapOf(
                                RESULT_CODE to resultCode.element
                            )
                        )
                    }
                }
            }

            METHOD_CONNECT -> {
                val address = call.argument<String>("address")
                // Nullable on purpose: only an explicit false skips bonding. A missing "pairing"
                // argument takes the bonding path, as true does.
                val pairing = call.argument<Boolean>("pairing")
                if (address == null) {
                    result.error("-1", "address can't be null", "")
                } else {
                    val printer = getPrinterByType(call)
                    mPool.execute {
                        // Looked up on the executor thread. It is used only by the bonding path
                        // and isBonded.
                        val bluetoothManager =
                            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                        val isSucc = if (pairing == false) {
                            try {
                                // Any exception from openConnection becomes a plain failure, so
                                // the caller always gets code 0 or 1 and never a channel error.
                                printer.openConnection(address)
                            } catch (e: Exception) {
                                // 捕获连接打印机错误，直接返回失败
                                Logger.debug("openConnection", "捕获连接打印机错误，直接返回失败" + e)
                                false
                            }
                        } else {
                            // Bonding path: unless the address is already in the adapter's bonded
                            // set, start a bond and poll its state before connecting.
                            if (!isBonded(bluetoothManager, address)) {
                                Logger.debug("BluetoothHandler", "蓝牙未配对，开始配对")
                                var isSucc = false
                                // Start of the 60-second bonding deadline checked at the end of
                                // each loop pass.
                                val startTime = SystemClock.elapsedRealtime()
                                // The Boolean result of createBond is ignored. Success or failure
                                // is found only by polling bondState below.
                                createBond(bluetoothManager, address)
                                // This pause plus the one at the top of each pass means the first
                                // bond-state check comes about 400 ms after createBond.
                                Thread.sleep(200)
                                while (true) {
                                    Thread.sleep(200)
                                    // On Android 12 (S) and later without BLUETOOTH_CONNECT,
                                    // bondState stays null. Then neither exit by state can match,
                                    // and only the timeout ends the loop, after about 60 s, with
                                    // isSucc false.
                                    val bondState = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                                        ContextCompat.checkSelfPermission(
                                            this.context,
                                            Manifest.permission.BLUETOOTH_CONNECT
                                        ) == PackageManager.PERMISSION_GRANTED
                                    ) {
                                        val bluetoothAdapter = bluetoothManager.adapter
                                        val bluetoothDevice =
                                            bluetoothAdapter.getRemoteDevice(address)
                                        bluetoothDevice.bondState
                                    } else {
                                        null
                                    }
                                    // Once bonded, the connection is tried exactly once. Both a
                                    // thrown exception and a normal return end the loop, and
                                    // isSucc keeps the value that openConnection returned.
                                    if (bondState != null && bondState == BluetoothDevice.BOND_BONDED) {
                                        try {
                                            isSucc = printer.openConnection(address)
                                        } catch (e: Exception) {
                                            // 捕获连接打印机错误，直接返回失败
                                            Logger.debug(
                                                "openConnection bonded",
                                                "捕获连接打印机错误，直接返回失败" + e
                                            )
                                            break
                                        }
                                        break
                                    } else if ((bondState != null && bondState == BluetoothDevice.BOND_NONE) || (SystemClock.elapsedRealtime() - startTime > 60 * 1000)) {
                                        Logger.debug("BluetoothHandler", "蓝牙配对失败")
                                        break
                                    }
                                }
                                // Value of the whole bonding branch. It stays false unless
                                // openConnection succeeded after bonding.
                                isSucc
                            } else {
                                // The address is already bonded, so connect directly, with the
                                // same handling for exceptions.
                                try {
                                    printer.openConnection(address)
                                } catch (e: Exception) {
                                    // 捕获连接打印机错误，直接返回失败
                                    Logger.debug("openConnection isBonded", "捕获连接打印机错误，直接返回失败" + e)
                                    false
                                }
                            }
                        }
                        (context as MainActivity).runOnUiThread {
                            // Code 0 on a successful open, otherwise code 1, whichever path
                            // produced isSucc.
                            result.success(
                                hashMapOf(
                                    RESULT_CODE to if (isSucc) 0 else 1
                                )
                            )
                        }
                    }
                }
            }

            // Unlike most branches, this check runs on the calling thread, not on the executor.
            // Only the reply is posted through runOnUiThread.
            METHOD_IS_CONNECTED -> {
                val printer = getPrinterByType(call)
                val bluetoothManager =
                    context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val address = call.argument<String>("address")
                // With an address, the Bluetooth device's own connected flag is checked first and
                // the printer is the fallback. Without an address, only printer.isConnected()
                // decides.
                var isConnected = if (address != null) {
                    isConnected(bluetoothManager, address, printer)
                } else {
                    printer.isConnected()
                }

                (context as MainActivity).runOnUiThread {
                    result.success(
                        hashMapOf(
                            RESULT_CODE to if (isConnected) 0 else 1
                        )
                    )
                }
            }

            METHOD_DISCONNECT -> {
                val printer = getPrinterByType(call)
                mPool.execute {
                    val isSuccess = try {
                        // An exception from closeConnection is logged and treated as false, which
                        // gives code 1.
                        printer.closeConnection()
                    } catch (e: Exception) {
                        Logger.debug("ptDisconnect", "捕获断开打印机错误，直接返回断开成功" + e)
                        false
                    }
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            hashMapOf(
                                RESULT_CODE to if (isSuccess) 0 else 1
                            )
                        )
                    }
                }
            }

            METHOD_DEL_BLUETOOTH -> {
                // The whole branch, including the null-address check, runs on the executor. So
                // even the error reply is sent from a later runOnUiThread post, after any earlier
                // queued work.
                mPool.execute {
                    val address = call.argument<String>("address")
                    // The `bluetoothManager` lookup happens only when `address` is present.
                    if (address != null) {
                        val bluetoothManager =
                            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                        var isSucc = Ref.BooleanRef()
                        // delBonded returns false when the address is not bonded, so unbonding an
                        // unknown device replies with code 1.
                        isSucc.element = delBonded(bluetoothManager, address)
                        (context as MainActivity).runOnUiThread {
                            result.success(
                                hashMapOf(
                                    RESULT_CODE to if (isSucc.element) 0 else 1
                                )
                            )
                        }
                    } else {
                        (context as MainActivity).runOnUiThread {
                            result.error("-1", "address can't be null", "")
                        }
                    }
                }
            }

            METHOD_PRINT_SET_CUTTER -> {
                val printer = getPrinterByType(call)
                // A missing cut type falls back to 0 and a missing cut count falls back to 1.
                val cutType = call.argument<Int>("cutType") ?: 0
                val cutNumber = call.argument<Int>("cutNumber") ?: 1
                mPool.execute {
                    val setSucc = Ref.BooleanRef()
                    setSucc.element = printer.setCutter(cutType, cutNumber)
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            hashMapOf(
                                RESULT_CODE to if (setSucc.element) 0 else 1
                            )
                        )
                    }
                }
            }

            METHOD_PRINT_SET_RIBBON -> {
                val printer = getPrinterByType(call)
                // A missing ribbon type falls back to 0.
                val ribbonType = call.argument<Int>("ribbonType") ?: 0
                mPool.execute {
                    val setSucc = Ref.BooleanRef()
                    setSucc.element = printer.setRibbon(ribbonType)
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            hashMapOf(
                                RESULT_CODE to if (setSucc.element) 0 else 1
                            )
                        )
                    }
                }
            }

            METHOD_SET_DARKNESS -> {
                val printer = getPrinterByType(call)
                // Kept nullable: with no value, setPrintDarkness is never called and the reply is
                // code 1.
                val value = call.argument<Int>("value")
                mPool.execute {
                    val setSucc = Ref.BooleanRef()
                    if (value != null) {
                        setSucc.element = printer.setPrintDarkness(value)
                    }
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            hashMapOf(
                                RESULT_CODE to if (setSucc.element) 0 else 1
                            )
                        )
                    }
                }
            }

            METHOD_SET_Quality -> {
                val printer = getPrinterByType(call)
                // Same rule as darkness: a missing value skips setPrintQuality and replies with
                // code 1.
                val value = call.argument<Int>("value")
                mPool.execute {
                    val setSucc = Ref.BooleanRef()
                    if (value != null) {
                        setSucc.element = printer.setPrintQuality(value)
                    }
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            hashMapOf(
                                RESULT_CODE to if (setSucc.element) 0 else 1
                            )
                        )
                    }
                }
            }

            METHOD_DRAW_BITMAP -> {
                val x = call.argument<Int>("x")
                val y = call.argument<Int>("y")
                val width = call.argument<Int>("width")
                val height = call.argument<Int>("height")
                val data = call.argument<ByteArray>("data")
                // width and height must be present, but only x, y and the decoded bitmap reach
                // drawBitmap.
                if (x == null || y == null || width == null || height == null || data == null) {
                    result.error("-1", "x,y,width,height,data can't be null", "")
                } else {
                    val printer = getPrinterByType(call)
                    mPool.execute {
                        var bitmap: Bitmap? = null
                        try {
                            // decodeByteArray returns null for bytes it cannot decode, and drawing
                            // is then skipped, which gives code 1. Exceptions are only printed.
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        val drawSucc = Ref.BooleanRef()
                        if (bitmap != null) {
                            drawSucc.element = printer.drawBitmap(x, y, bitmap)
                        }
                        (context as MainActivity).runOnUiThread {
                            result.success(
                                hashMapOf(
                                    RESULT_CODE to if (drawSucc.element) 0 else 1
                                )
                            )
                        }
                    }
                }
            }

            METHOD_SETUP_PAGE -> {
                val width = call.argument<Int>("width")
                val height = call.argument<Int>("height")
                val paperType = call.argument<Int>("paperType")
                val reverse = call.argument<Boolean>("reverse")
                // Margins "top" and "left" default to 0 and become the y and x of the PrintOffset.
                val offsetY = call.argument<Int>("top") ?: 0
                val offsetX = call.argument<Int>("left") ?: 0
                // Only the value 1 turns off white removal. The last setupPage argument is true
                // for any other value, including the default 0.
                val disableRmWhite = call.argument<Int>("disableRmWhite") ?: 0
                val mtu = call.argument<Int>("mtu")
                val imageLimit = call.argument<Int>("imageLimit")
                val compress = call.argument<Int>("compress")
                // With no argument the default 0xB4 gives low 0xB4 and high 0. A value of 0x7D64
                // would give low 0x64 and high 0x7D.
                val threshold = call.argument<Int>("threshold") ?: 0xB4
                // low byte: binarization threshold, second byte: threshold for the second color
                var low = threshold and 0xFF
                var high = (threshold shr 8) and 0xFF
                val fluid = call.argument<Int>("fluid")
                val dpiDot = call.argument<Int>("dpiDot")
                val colorType = call.argument<Int>("colorType") ?: 0
                // Only width, height and paperType are required. Every other setting has its own
                // fallback.
                if (width == null || height == null || paperType == null) {
                    result.error("-1", "width,height,paperType can't be null", "")
                } else {
                    val printer = getPrinterByType(call)
                    mPool.execute {
                        // A low byte of 0 is replaced by the printer's own binThreshold. This
                        // happens before the multicolor check, which may overwrite it again.
                        if (low <= 0) {
                            low = printer.binThreshold
                        }
                        // A multicolor printer given no second threshold byte uses 125 for both
                        // thresholds. This replaces the binThreshold fallback and any low byte the
                        // caller sent.
                        if (printer.isMulticolor() && high == 0) {
                            high = 125
                            low = 125
                        }
                        // Missing imageLimit, compress, fluid and dpiDot fall back to the
                        // printer's current values. mtu is passed through unchanged, even when it
                        // is null.
                        val isSucc = printer.setupPage(
                            width,
                            height,
                            paperType,
                            reverse ?: false,
                            PrintOffset(offsetX, offsetY),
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

                        (context as MainActivity).runOnUiThread {
                            result.success(
                                hashMapOf(
                                    RESULT_CODE to if (isSucc) RESULT_SUCCESS else RESULT_FAIL
                                )
                            )
                        }
                    }
                }
            }

            METHOD_PRINT_ON_START -> {
                val printer = getPrinterByType(call)
                // Missing page counts are sent to onStart as 0.
                val totalPage = call.argument<Int>("totalPage") ?: 0
                val printPage = call.argument<Int>("printPage") ?: 0
                mPool.execute {
                    val start = Ref.BooleanRef()
                    start.element = printer.onStart(totalPage, printPage)
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            hashMapOf(
                                RESULT_CODE to if (start.element) 0 else 1
                            )
                        )
                    }
                }
            }

            METHOD_PRINT_ON_PAUSE -> {
                val printer = getPrinterByType(call)
                mPool.execute {
                    val code = Ref.IntRef()
                    // onPause's Boolean is mapped straight to RESULT_SUCCESS or RESULT_FAIL.
                    code.element = if (printer.onPause()) RESULT_SUCCESS else RESULT_FAIL
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            hashMapOf(
                                RESULT_CODE to code.element
                            )
                        )
                    }
                }
            }

            METHOD_PRINT_ON_FINISH -> {
                val printer = getPrinterByType(call)
                // A missing flag counts as not all pages printed.
                val isAllPrint = call.argument<Boolean>("isAllPrint") ?: false
                mPool.execute {
                    val isFinish = Ref.BooleanRef()
                    isFinish.element = printer.onFinish(isAllPrint)
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            hashMapOf(
                                RESULT_CODE to if (isFinish.element) 0 else 1
                            )
                        )
                    }
                }
            }

            METHOD_PRINT_READ_RESPONSE -> {
                val printer = getPrinterByType(call)
                mPool.execute {
                    val code = Ref.IntRef()
                    // A disconnected printer short-circuits to RESULT_DISCONNECT without reading.
                    // Otherwise the code from readPrintResult is passed through unchanged, with a
                    // default timeout of 60 * 1000.
                    code.element = if (!printer.isConnected()) RESULT_DISCONNECT else
                        printer.readPrintResult(call.argument<Int>("timeout") ?: 60 * 1000)

                    (context as MainActivity).runOnUiThread {
                        result.success(
                            hashMapOf(
                                RESULT_CODE to code.element
                            )
                        )
                    }
                }
            }

            METHOD_PRINT_NO_RESPONSE -> {
                val printer = getPrinterByType(call)
                mPool.execute {
                    // The copy count defaults to 1 and is read on the executor thread.
                    val count = call.argument<Int>("count") ?: 1
                    val code = Ref.IntRef()
                    // Sends the job without waiting for a print result. The connection check comes
                    // first, so a disconnected printer gives code 2 rather than 1.
                    code.element = if (!printer.isConnected()) RESULT_DISCONNECT else
                        if (printer.print(count)) RESULT_SUCCESS else RESULT_FAIL
                    (context as MainActivity).runOnUiThread {
                        result.success(
                            hashMapOf(
                                RESULT_CODE to code.element
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Polls getPrinterStatus every 10 ms while it returns RESULT_PRINTING. The first other code is
     * returned. With delay 500 and a printer still busy after 500 ms, the result is RESULT_FAIL. A
     * null status is read as RESULT_SUCCESS after a one-second sleep, which ends the loop.
     */
    @Throws(InterruptedException::class)
    private fun checkPrinterStatus(printer: CommonPrinter, delay: Int): Int {
        val startTime = SystemClock.elapsedRealtime()
        while (true) {
            val status = getPrinterStatus(printer)
            if (status == RESULT_PRINTING) {
                if (SystemClock.elapsedRealtime() - startTime > delay) {
                    return RESULT_FAIL
                }
                Thread.sleep(10)
            } else {
                return status
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun getPrinterStatus(printer: CommonPrinter): Int {
        if (!printer.isConnected()) {
            return RESULT_DISCONNECT
        } else {
            val status = printer.getPrintStatus()
            if (status == null) {
                Thread.sleep(1000)
                return RESULT_SUCCESS
            } else {
                Logger.debug("checkStatus", status.toString())
                if (status.isNoPaper) {
                    return RESULT_NO_PAPER
                }
                if (status.isOverHeat) {
                    return RESULT_OVERHEAT
                }
                if (status.isCoverOpened) {
                    return RESULT_COVER_OPEN
                }
                if (status.isUnknownError) {
                    return RESULT_FAIL
                }
                if (status.isIdle) {
                    return RESULT_SUCCESS
                }
                if (status.isLowPow) {
                    return RESULT_LOW_BATTERY
                }
                if (status.isBusy) {
                    return RESULT_PRINTING
                }
                return RESULT_SUCCESS
            }
        }
    }

    /**
     * A missing ptType becomes -1 and throws IllegalArgumentException. The TE40 type reads the
     * optional "isTSPL" flag, which defaults to false, and every other type always asks
     * PrinterManager for the TSPL variant.
     */
    private fun getPrinterByType(call: MethodCall): CommonPrinter {
        val ptType = call.argument<Int>("ptType") ?: -1
        if (ptType == -1) {
            throw IllegalArgumentException("ptType can't be null")
        } else {
            val isTSPL = if (ptType == CommonPrinter.TE40) {
                call.argument<Boolean>("isTSPL") ?: false
            } else {
                true
            }
            return PrinterManager.getPrinter(ptType, isTSPL)
        }
    }

    /**
     * Compares the address of each device in the adapter's bonded set with the device parsed from
     * address. An empty or null set gives false, and any exception, such as an address
     * getRemoteDevice rejects, is printed and also gives false.
     */
    @SuppressLint("MissingPermission")
    private fun isBonded(bluetoothManager: BluetoothManager, address: String): Boolean {
        try {
            val adapter = bluetoothManager.adapter
            val device = adapter.getRemoteDevice(address)
            val deviceSet = adapter.bondedDevices
            if (!deviceSet.isNullOrEmpty()) {
                for (dev in deviceSet) {
                    if (dev.address == device.address) {
                        return true
                    }
                }
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Returns true when the Bluetooth device reports itself connected. In every other case the
     * result comes from printer.isConnected().
     */
    private fun isConnected(
        bluetoothManager: BluetoothManager, address: String, printer: CommonPrinter
    ): Boolean {
        try {
            val adapter = bluetoothManager.adapter
            val device = adapter.getRemoteDevice(address)
            // `isConnected` is looked up by reflection on `BluetoothDevice`. Any failure, or a
            // false result, falls through to `printer.isConnected()`.
            val method = BluetoothDevice::class.java.getDeclaredMethod("isConnected")
            // The reflected call returns a boxed Boolean; a failed cast or a failed lookup ends up
            // in the catch below.
            val isConnected = method.invoke(device) as Boolean
            if (isConnected) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return printer.isConnected()
    }

    /**
     * Hands bonding to the shared BluetoothConnection instance. Any exception gives false, and the
     * caller in the connect branch does not use this result.
     */
    private fun createBond(bluetoothManager: BluetoothManager, address: String): Boolean {
        try {
            val adapter = bluetoothManager.adapter
            val device = adapter.getRemoteDevice(address)
            val bc = BluetoothConnection.getInstance(context)
            return bc.createBond(device)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Removes the bond only when the address is found in the adapter's bonded set. It then returns
     * the result of removeBond for that bonded entry, and in every other case, including
     * exceptions, it returns false.
     */
    @SuppressLint("MissingPermission")
    private fun delBonded(bluetoothManager: BluetoothManager, address: String): Boolean {
        try {
            val adapter = bluetoothManager.adapter
            val device = adapter.getRemoteDevice(address)
            val deviceSet = adapter.bondedDevices
            if (!deviceSet.isNullOrEmpty()) {
                for (dev in deviceSet) {
                    if (dev.address == device.address) {
                        val bc = BluetoothConnection.getInstance(context)
                        return bc.removeBond(dev)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
