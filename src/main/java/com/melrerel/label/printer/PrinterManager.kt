/*
 * Hands out printer drivers shared across the whole process. init must store the context first,
 * because every getter and bondDeviceIfNecessary read mContext, and an unset lateinit throws.
 * getPrinter and getTCPPrinter look up a SparseArray by type id. On a miss they build and init a
 * driver, then return that same instance on later calls, so driver state is shared by all callers.
 * The three PrinterFacade fields are filled lazily in the same way, each wrapping the BLE, classic
 * Bluetooth or network connection singleton.
 */
package com.melrerel.label.printer

import android.content.Context
import android.util.SparseArray
import app.ble.BleManager
import app.ble.BluetoothConnection
import app.ble.NetworkConnection
import com.melrerel.label.printer.printer.AYPrinter
import com.melrerel.label.printer.printer.CommonPrinter
import com.melrerel.label.printer.printer.CpclPrinter
import com.melrerel.label.printer.printer.EQPrint
import com.melrerel.label.printer.printer.EQTattooPrint
import com.melrerel.label.printer.printer.ESC1Print
import com.melrerel.label.printer.printer.ESC2Print
import com.melrerel.label.printer.printer.EleprtM235Printer
import com.melrerel.label.printer.printer.EleprtM243Printer
import com.melrerel.label.printer.printer.FSTPrinter
import com.melrerel.label.printer.printer.HPRTPrinter
import com.melrerel.label.printer.printer.JCPrinter
import com.melrerel.label.printer.printer.JK4Print
import com.melrerel.label.printer.printer.JQPrinter
import com.melrerel.label.printer.printer.MelrerelPrinter
import com.melrerel.label.printer.printer.MelrerelTE40Printer
import com.melrerel.label.printer.printer.MelrerelX35Printer
import com.melrerel.label.printer.printer.PplbPrinter
import com.melrerel.label.printer.printer.RedBlackPrinter
import com.melrerel.label.printer.printer.SoonMarkPrint
import com.melrerel.label.printer.printer.TCPPrinter
import com.melrerel.label.printer.printer.TSPLPrint
import com.melrerel.label.printer.printer.TSPLWifiPrinter
import com.melrerel.label.printer.printer.WifiCommonPrinter
import com.melrerel.label.printer.printer.ZKPrinter
import com.melrerel.label.printer.printer.jb.JBCpclPrinter
import com.melrerel.label.printer.printer.jb.JBEscPrinter
import com.melrerel.label.printer.printer.jb.JBPrinter
import com.melrerel.label.printer.printer.jb.JBTsplPrinter
import device.log.PrinterFacade

/**
 * Registry that lazily creates and caches [CommonPrinter] and [WifiCommonPrinter]
 * instances keyed by printer type id.
 */
object PrinterManager {

    /**
     * Set by init and read whenever a driver or facade is first built.
     */
    lateinit var mContext: Context

    /**
     * Drivers cached by type id. Nothing here removes entries, so each id's driver is built and
     * init'ed once.
     */
    private val mPrinterArray = SparseArray<CommonPrinter>()

    /**
     * Wi-Fi cache keyed by WifiCommonPrinter ids, filled the same way as mPrinterArray.
     */
    private val mWifiPrinterArray = SparseArray<WifiCommonPrinter?>()

    /**
     * Returns whatever openConnection2 reports for this address on the shared Bluetooth connection
     * singleton.
     */
    fun bondDeviceIfNecessary(address: String): Boolean {
        return BluetoothConnection.getInstance(mContext).openConnection2(address)
    }

    /**
     * One facade per transport. Each stays null until its getter is first called, then is reused.
     */
    private var jxBlePrinter: PrinterFacade? = null
    private var jxPrinter: PrinterFacade? = null
    private var jxTcpPrinter: PrinterFacade? = null

    fun getJXBlePrinter(): PrinterFacade
        {
            // The let block runs only while the field is null, so after it the field is set and
            // the !! below succeeds.
            jxBlePrinter?:let {
                jxBlePrinter = PrinterFacade(BleManager.getInstance(mContext))
            }
            return jxBlePrinter!!
        }
    fun getJXPrinter(): PrinterFacade
        {
            // Same lazy pattern, over the classic Bluetooth connection.
            jxPrinter?:let {
                jxPrinter = PrinterFacade(BluetoothConnection.getInstance(mContext))
            }
            return jxPrinter!!
        }
    fun getJXTcpPrinter(): PrinterFacade
        {
            // Same lazy pattern, over the network connection.
            jxTcpPrinter?:let {
                jxTcpPrinter = PrinterFacade(NetworkConnection.getInstance(mContext))
            }
           return jxTcpPrinter!!
        }

    /**
     * get the cached printer for a printer type, creating and initializing it on first use
     * @param connectType
     * @param isPrintLabel Whether the TE40 printer (type 6) uses TSPL
     */
    fun getPrinter(connectType: Int, isPrintLabel: Boolean): CommonPrinter {
        // SparseArray returns null on a miss, which triggers creation below.
        var printer = mPrinterArray[connectType]

        if (printer == null) {
            // Several ids share a class (X30/C30/X301, M243/ELEPRT_M243, and M20 with ESC1), but
            // caching is by id, so each id still gets its own instance. Any unlisted id falls back
            // to CpclPrinter and is cached under that id.
            printer = when (connectType) {
                CommonPrinter.X30, CommonPrinter.C30, CommonPrinter.X301 -> MelrerelPrinter()
                CommonPrinter.M20 -> ESC1Print()
                CommonPrinter.X35 -> MelrerelX35Printer()
                CommonPrinter.TE40 -> MelrerelTE40Printer()
                CommonPrinter.RedBlack -> RedBlackPrinter()
                CommonPrinter.EQ -> EQPrint()
                CommonPrinter.EQTattoo -> EQTattooPrint()
                CommonPrinter.M243, CommonPrinter.ELEPRT_M243 -> EleprtM243Printer()
                CommonPrinter.JQ -> JQPrinter()
                CommonPrinter.HPRT -> HPRTPrinter()
                CommonPrinter.ZK -> ZKPrinter()
                CommonPrinter.JC -> JCPrinter()
                CommonPrinter.FST -> FSTPrinter()
                CommonPrinter.JB -> JBPrinter()
                CommonPrinter.ESC1 -> ESC1Print()
                CommonPrinter.TSPL -> TSPLPrint()
                CommonPrinter.CPCL -> CpclPrinter()
                CommonPrinter.ESC2 -> ESC2Print()
                CommonPrinter.ELEPRT_M235 -> EleprtM235Printer()
                CommonPrinter.SOONMARK -> SoonMarkPrint()
                CommonPrinter.JK_4 -> JK4Print()
                CommonPrinter.PPLB -> PplbPrinter()
                CommonPrinter.AX -> AYPrinter()
                CommonPrinter.JB_ESC -> JBEscPrinter()
                CommonPrinter.JB_TSPL -> JBTsplPrinter()
                CommonPrinter.JB_CPCL -> JBCpclPrinter()
                else -> CpclPrinter()
            }

            // init runs before the put, so if it throws nothing is cached and the next call builds
            // the driver again.
            printer.init(mContext)
            mPrinterArray.put(connectType, printer)
        }

        // This runs on every call, not only on creation, so the shared TE40 driver's isTSPL
        // follows the latest caller. The cast holds because the TE40 branch builds a
        // MelrerelTE40Printer.
        if (connectType == CommonPrinter.TE40) {
            (printer as MelrerelTE40Printer).isTSPL = isPrintLabel
        }
        return printer
    }

    fun getTCPPrinter(connectType: Int): WifiCommonPrinter {
        var printer = mWifiPrinterArray[connectType]
        // Same lookup, create, init and cache flow as getPrinter. Every id other than TE40 yields
        // a TSPLWifiPrinter, so TSPL_WIfi and an unknown id each get their own TSPLWifiPrinter.
        if (printer == null) {
            when (connectType) {
                WifiCommonPrinter.TE40 -> printer = TCPPrinter()
                WifiCommonPrinter.TSPL_WIfi -> printer = TSPLWifiPrinter()
                else -> printer = TSPLWifiPrinter()
            }

            printer.init(mContext)
            mWifiPrinterArray.put(connectType, printer)
        }

        return printer
    }

    /**
     * Calling this again affects only drivers created afterwards, since cached ones were already
     * init'ed with the old context.
     */
    fun init(context: Context) {
        mContext = context
    }
}
