/*
 * Keeps one shared printer state for the app: a singleton holds the chosen printer model, the last
 * Bluetooth device, and one driver per brand, each created the first time it is needed. setDevice
 * records a newly connected device and saves it, and the constructor reads that record back so
 * getPrinter picks the same brand driver as the last session. connectDevice opens the link on an
 * IO coroutine and retries while the 20-second window started by newTime is open. The window ends
 * on success, on timeout or through exitBackgroundConnectService. closeConnection shuts the
 * driver, deletes the saved record and clears state; setSerialModels picks the model list by
 * printer type and locale.
 */
package com.melrerel.device.controller

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.ArrayMap
import com.melrerel.base.AppConfig
import com.melrerel.base.network.req.Doc
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.PreferencesUtil
import com.melrerel.base.utils.Utils
import com.melrerel.device.R
import com.melrerel.device.controller.model.DeviceSerialModel
import com.melrerel.device.printer.CommonPrinter
import com.melrerel.device.printer.PrinterBrand
import com.melrerel.device.printer.impl.CpclPrinter
import com.melrerel.device.printer.impl.FSTPrinter
import com.melrerel.device.printer.impl.HPRTPrinter
import com.melrerel.device.printer.impl.JCPrinter
import com.melrerel.device.printer.impl.JQPrinter
import com.melrerel.device.printer.impl.JacsinnPrinter
import com.melrerel.device.printer.impl.ZKPrinter
import com.melrerel.device.printer.impl.jb.JBPrinter
import com.brirorex.printer.jxsdk.JXPrinter
import java.io.Serializable
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 打印机管理类
 */
class PrinterManager {

     val mTag="PrinterManager"
    private lateinit var mContext: Context

    /**
     * Holds at most one driver per brand; getPrinter(brand) fills it on first use and reuses the
     * entry afterwards, and reset does not remove entries.
     */
    private val mPrinterMap = ArrayMap<PrinterBrand, CommonPrinter>()

    /**
     * Starts as the Chinese full list whatever the locale, until setSerialModels is called.
     */
    var mAllSerialsModels= AllSerials
    val mDocModel = ArrayList<Doc>()

    var counting = 0
    var isJump = false
    var isReset = false
    var isNoConnet = false

    val printerSettingMap = ArrayMap<String, String>()

    /**
     * Must run before any driver is created, because each new driver gets init(mContext) and
     * reading a lateinit property before it is set throws.
     */
    fun init(context: Context) {
        mContext = context
    }

    /**
     * Any value other than the two type constants leaves the current list unchanged.
     */
    fun setSerialModels(printerType:Int){
        when(printerType){
            PRINTER_JACSINN->{
                mAllSerialsModels = if (Utils.isChinese()){
                    JacsinnSerials
                } else {
                    JacsinnSerialsEnglish
                }
            }
            PRINTER_ALL->{
                mAllSerialsModels = if (Utils.isChinese()){
                    AllSerials
                } else {
                    AllSerialsEnglish
                }
            }
        }
    }

    /**
     * Setting this changes the brand that getPrinter() resolves, so the next no-argument call
     * returns another brand's driver.
     */
    var deviceSerialModel: DeviceSerialModel
        get() = deviceSerial
        set(serial) {
            deviceSerial = serial
        }
    @Volatile
    private var isBTEnabled=true

    var isBtLast=true
    var time = System.currentTimeMillis()

    /**
     * 连接断开，开启一个限时线程
    */
    @Volatile
    @JvmField
    var isdisConnet=true
    @Volatile
    @JvmField
    var isTimeEnd=true

    /**
     * Closes the timed window: the watcher thread exits at its next check, and connectDevice stops
     * retrying after its next failure.
     */
    fun exitBackgroundConnectService() {
        isTimeEnd = true
    }

    /**
     * After a 200 ms wait, the watcher polls every 100 ms and sets isTimeEnd once 20000 ms pass
     * from time without isdisConnet turning true. Example: started at t, failures at t+5s still
     * retry; from t+20s the next failure only logs a timeout.
     */
    @Synchronized
    fun newTime() {
        MLog.e(mTag, "蓝牙启动重连限时线程")
        // When the user closed the link on purpose, no window is opened and isTimeEnd keeps its
        // last value.
        if (isNoConnet){
            MLog.e(mTag, "蓝牙主动断开关闭重连限时线程")
            return
        }
        isdisConnet=false
        isTimeEnd=false
        time = System.currentTimeMillis()
        thread {
            Thread.sleep(200)
            while (!isdisConnet && !isTimeEnd) {
                Thread.sleep(100)
                if (System.currentTimeMillis() - time>=20000L) {
                    isTimeEnd=true
                    MLog.e(mTag, "连接超时,限时线程退出")
                    return@thread
                }
                isTimeEnd=false
            }
            MLog.e(mTag,"连接成功,限时线程退出")
        }



    }

    /**
     * 连接设备
     */
    fun connectDevice() {
        if (isNoConnet){
            MLog.e(mTag, "蓝牙主动断开不启动重连")
            return
        }
        // Does nothing when no device is known. On failure it calls itself again at once, with no
        // delay, for as long as isTimeEnd is false.
        printerDevice?.let { device ->
            MLog.d(mTag, "连接蓝牙${device.name}")
            MainScope().launch(Dispatchers.IO) {
                val openConnection = getPrinter()?.openConnection(device.address)
                openConnection?.let {
                    if (it) {
                        isBtLast=true
                        AppConfig.isConnected = true
                        // Both flags are set so the watcher thread from newTime ends and no
                        // further retry starts.
                        isdisConnet=true
                        isTimeEnd=true
                        isNoConnet=false
                        MLog.d(mTag, "蓝牙连接成功")
                    } else {
                        // isTimeEnd starts as true, so if newTime was never called a single
                        // failure only logs.
                        if (isTimeEnd){
                            MLog.e(mTag, "蓝牙连接超时")
                        } else{
                            connectDevice()
                        }
                    }
                }
            }
        }
    }

    var printerDevice: PrinterDevice?=null

    /**
     * 蓝牙连接成功
     */
    fun setDevice(device: BluetoothDevice) {
        // Locks on the singleton, then reset clears the old driver state and device before the new
        // record is set. The new PrinterDevice copies the current deviceSerial, so the model
        // should be set before this call.
        synchronized(instance) {
            reset()
            mType = CONNECT_BLUETOOTH
            // 蓝牙连接成功
            printerDevice = PrinterDevice(device, true)

            AppConfig.isConnected = true
        }
        // The record is saved off the main thread so that the constructor can restore it on the
        // next start.
        MainScope().launch(Dispatchers.IO) {
            //设备连接记录保存到本地
            PreferencesUtil.saveParam("key_last_printer_device", printerDevice)
        }

    }

    private var mType: Int? = null
    /**
     * Only the current brand's driver is reset; its instance stays in mPrinterMap.
     */
    private fun reset() {
        getPrinter()?.reset()
        mType = null
        printerDevice = null
    }

    /**
     * Reports false when no driver is returned.
     */
    fun isConnected() = getPrinter()?.isConnected ?: false

    /**
     * Property initializers, including the default deviceSerial, run before this body, so a saved
     * record overrides them. The restored device is marked not connected and its model restores
     * the brand.
     */
    constructor() {
        val device =
            PreferencesUtil.getObject("key_last_printer_device") as PrinterDevice?
        device?.let {
            printerDevice = it
            printerDevice?.isConnected = false
            mType = it.type
            deviceSerial = it.serialModel

            MLog.d(mTag, "从上次连接信息初始化蓝牙信息完成，mac=${device.address}")
        }
    }

   /**
    * The singleton is built when Holder is first accessed.
    */
   private object Holder { val holder = PrinterManager() }
    companion object {

        //PRINTER_JACSINN:自有打印机 PRINTER_ALL:全部品牌打印机
        const val PRINTER_JACSINN=100
        const val PRINTER_ALL=101

        const val CONNECT_BLUETOOTH = 1

        /**
         * Each entry's brand selects the driver class in getPrinter(brand); the first three
         * entries match JacsinnSerials.
         */
        private val AllSerials = arrayListOf(
            DeviceSerialModel(
                "X30", listOf("OP380","OP480") , R.drawable.print_x_30, PrinterBrand.Jacsinn
            ),
            DeviceSerialModel(
                "C30", listOf("OP380","OP480") , R.drawable.print_c_30, PrinterBrand.Jacsinn
            ),
            DeviceSerialModel(
                "M20", listOf("OP380","OP480") , R.drawable.print_m_20, PrinterBrand.Jacsinn
            ),
            DeviceSerialModel(
                BRAND_HPPR,
                listOf("A系列"),
                R.drawable.print_hy,
                PrinterBrand.HPRT
            ),
            DeviceSerialModel(
                BRAND_JQ,
                listOf("A系列"),
                R.drawable.print_jq,
                PrinterBrand.JQ
            ),
            DeviceSerialModel(
                BRAND_ZK,
                listOf("A系列"),
                R.drawable.print_zk,
                PrinterBrand.ZK
            ),
            DeviceSerialModel(
                BRAND_JC,
                listOf("A系列"),
                R.drawable.print_jc,
                PrinterBrand.JC
            ),
            DeviceSerialModel(
                BRAND_FST,
                listOf("A系列"),
                R.drawable.print_fst,
                PrinterBrand.FST
            ),
            DeviceSerialModel(
                BRAND_JB,
                listOf("A系列"),
                R.drawable.print_jb,
                PrinterBrand.JB
            ),
            DeviceSerialModel(
                BRAND_OTHER,
                listOf("其它品牌"),
                R.drawable.print_othert,
                PrinterBrand.CPCL
            )
        )
        /**
         * 打印机品牌
         */
        const val BRAND_HPPR = "汉印"
        const val BRAND_JQ = "济强"
        const val BRAND_ZK = "芝科"
        const val BRAND_JC = "精臣"
        const val BRAND_FST = "富士通 "
        const val BRAND_JB = "佳博"
        const val BRAND_OTHER = "其它品牌"

        /**
         * Same order and brands as AllSerials, with English brand names.
         */
        private val AllSerialsEnglish = arrayListOf(
            DeviceSerialModel(
                "X30", listOf("OP380","OP480") , R.drawable.print_x_30, PrinterBrand.Jacsinn
            ),
            DeviceSerialModel(
                "C30", listOf("OP380","OP480") , R.drawable.print_c_30, PrinterBrand.Jacsinn
            ),
            DeviceSerialModel(
                "M20", listOf("OP380","OP480") , R.drawable.print_m_20, PrinterBrand.Jacsinn
            ),
            DeviceSerialModel(
                BRAND_HPPR_e,
                listOf("A系列"),
                R.drawable.print_hy,
                PrinterBrand.HPRT
            ),
            DeviceSerialModel(
                BRAND_JQ_e,
                listOf("A系列"),
                R.drawable.print_jq,
                PrinterBrand.JQ
            ),
            DeviceSerialModel(
                BRAND_ZK_e,
                listOf("A系列"),
                R.drawable.print_zk,
                PrinterBrand.ZK
            ),
            DeviceSerialModel(
                BRAND_JC_e,
                listOf("A系列"),
                R.drawable.print_jc,
                PrinterBrand.JC
            ),
            DeviceSerialModel(
                BRAND_FST_e,
                listOf("A系列"),
                R.drawable.print_fst,
                PrinterBrand.FST
            ),
            DeviceSerialModel(
                BRAND_JB_e,
                listOf("A系列"),
                R.drawable.print_jb,
                PrinterBrand.JB
            ),
            DeviceSerialModel(
                BRAND_OTHER_e,
                listOf("other"),
                R.drawable.print_othert,
                PrinterBrand.CPCL
            )
        )

        //英文
        /**
         * 打印机品牌
         */
        const val BRAND_HPPR_e = "HPRT"
        const val BRAND_JQ_e = "JIQIANG"
        const val BRAND_ZK_e = "ZICOX"
        const val BRAND_JC_e = "NIIMBOT"
        const val BRAND_FST_e = "FUJITSU "
        const val BRAND_JB_e = "GPRINTER"
        const val BRAND_OTHER_e = "OTHER"

        /**
         * Own-brand models only, used for PRINTER_JACSINN.
         */
        private val JacsinnSerials = arrayListOf(
            DeviceSerialModel(
                "X30", listOf("OP380","OP480") , R.drawable.print_x_30, PrinterBrand.Jacsinn
            ),
            DeviceSerialModel(
                "C30", listOf("OP380","OP480") , R.drawable.print_c_30, PrinterBrand.Jacsinn
            ),
            DeviceSerialModel(
                "M20",  listOf("OP380","OP480") , R.drawable.print_m_20, PrinterBrand.Jacsinn
            )

        )
        private val JacsinnSerialsEnglish = arrayListOf(
            DeviceSerialModel(
                "X30", listOf("OP380","OP480")  , R.drawable.print_x_30, PrinterBrand.Jacsinn
            ),
            DeviceSerialModel(
                "C30",  listOf("OP380","OP480") , R.drawable.print_c_30, PrinterBrand.Jacsinn
            ),
            DeviceSerialModel(
                "M20",  listOf("OP380","OP480") , R.drawable.print_m_20, PrinterBrand.Jacsinn
            )

        )

        // 放在型号列表之后，单例创建时列表已初始化
        @get:JvmName("instanceHolder")
        val instance = Holder.holder

        /**
         * Gives Java callers a static accessor for the same instance.
         */
        @JvmStatic
        fun getInstance() = instance

    }

    /**
     * Default used until a saved record or deviceSerialModel replaces it; its brand makes
     * getPrinter() return a JacsinnPrinter.
     */
    private var deviceSerial = DeviceSerialModel(
        "X30", emptyList() , R.drawable.print_x_30, PrinterBrand.Jacsinn
    )

    /**
     * 获取打印机
     */
    fun getPrinter(brand: PrinterBrand): CommonPrinter {
        var printer = mPrinterMap[brand]
        if (printer == null) {
            // Any brand not listed, including CPCL, gets a CpclPrinter.
            printer = when (brand) {
                PrinterBrand.Jacsinn -> JacsinnPrinter()
                PrinterBrand.FST -> FSTPrinter()
                PrinterBrand.HPRT -> HPRTPrinter()
                PrinterBrand.JB -> JBPrinter()
                PrinterBrand.JC -> JCPrinter()
                PrinterBrand.JQ -> JQPrinter()
                PrinterBrand.ZK -> ZKPrinter()
                else -> CpclPrinter()
            }
            printer.init(mContext)
            mPrinterMap[brand] = printer
        }
        return printer
    }

    /**
     * Always yields a driver, because getPrinter(brand) creates one when the map has none.
     */
    @Synchronized
    fun getPrinter(): CommonPrinter? {
        return getPrinter(deviceSerial.brand)
    }
    /**
     * Order: close the driver, mark the record disconnected, clear the global flag, delete the
     * saved record, then reset drops the device, so nothing is restored on the next start.
     */
    fun closeConnection() {
        getPrinter()?.closeConnection()
        printerDevice?.isConnected = false
        AppConfig.isConnected = false

        // 删除配置信息
        MainScope().launch(Dispatchers.IO) {
            PreferencesUtil.remove("key_last_printer_device")
        }

        reset()
    }

    /**
     * Depends on the driver's own brand, which follows deviceSerial.brand.
     */
    fun isOwnPrinter(): Boolean {
        val printer = getPrinter()
        return printer?.brand == PrinterBrand.Jacsinn
    }

    /**
     * Returns null unless the current brand's driver is a JacsinnPrinter.
     */
    fun getJXPrinter(): JXPrinter? {
        val printer = getPrinter()
        if (printer != null && printer is JacsinnPrinter) {
            return printer.jxPrinter
        }
        return null
    }

    val jxPrinter: JXPrinter?
        get() = getJXPrinter()

    /**
     * 测试佳信的通信是否稳定
     */
    fun testJXCommunicationStability(): Boolean {
        val jxPrinter = getJXPrinter()

        if (jxPrinter != null) {
            // Returns false when the current driver is not an own-brand printer.
            return jxPrinter.gj_test_communication(0, 10)
        }

        return false
    }

    /**
     * Serializable because the record is saved through PreferencesUtil and cast back in the
     * constructor.
     */
    data class PrinterDevice constructor(
        val name: String, val address: String, val type: Int
    ) : Serializable {
        /**
         * A null Bluetooth name falls back to the address, and type is always 1, the value of
         * CONNECT_BLUETOOTH.
         */
        constructor(device: BluetoothDevice, isConnected: Boolean) : this(
            device.name ?: device.address, device.address, 1
        ) {
            // Copies the model in use at creation; later model changes do not update an existing
            // record.
            serialModel = PrinterManager.instance.deviceSerial
            this.isConnected = isConnected
        }

        /**
         * 序列号
         */
        var serialModel = PrinterManager.instance.deviceSerialModel
        /**
         * Declared in the body, so isConnected and serialModel are left out of the data class's
         * equals, hashCode, toString and copy.
         */
        var isConnected = false
    }

}
