/*
 * Forwards network device discovery results to a Flutter event stream. The shared instance keeps
 * the sink from onListen, and mJXTcpListener turns each discovery callback into a map with a
 * status and, for found items, a type. Each map is posted on the UI thread of the MainActivity
 * held in context. scanWifi splits discovery into two rounds: the first scan end starts another
 * discovery, and only the next end is reported.
 */
package com.melrerel.label.printer.channel

import android.content.Context
import app.ble.NetworkConnection
import com.melrerel.label.MainActivity
import device.log.Logger
import device.log.ScanListener
import io.flutter.plugin.common.EventChannel

class TcpScanHandler private constructor() : EventChannel.StreamHandler {
    companion object {

        val instance: TcpScanHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TcpScanHandler()
        }

        const val CHANNEL_NAME = "jancssin.label/tcpEvent"
        const val RESULT_MFG = "mfg"
        const val RESULT_MODEL = "model"
        const val RESULT_CMD = "cmd"
        const val RESULT_IP_ADDRESS = "ip"
        const val RESULT_PORT = "port"
        const val RESULT_STATUS = "status"
        const val RESULT_TYPE = "type"
    }

    private var mTag = "TcpScanHandler"
    private var eventSink: EventChannel.EventSink? = null
    /**
     * Must be a MainActivity before any event is sent, and non-null at the first scan end, where
     * it is passed to NetworkConnection.
     */
    var context: Context? = null
    /**
     * When false, the next onScanEnd starts another discovery instead of reporting; this class
     * only ever sets it to true.
     */
    var scanWifi = false

    fun destroy() {
        eventSink = null
    }

    /**
     * Status 2 and 3 events carry no other fields, so Flutter tells them apart by status alone.
     */
    fun isDisConnect() {
        eventSink?.let {
            val map = HashMap<String, Any>()
            map[RESULT_STATUS] = 2
            (context as MainActivity).runOnUiThread {
                it.success(map)
            }
        }
    }

    fun isOccupied() {
        eventSink?.let {
            val map = HashMap<String, Any>()
            map[RESULT_STATUS] = 3
            (context as MainActivity).runOnUiThread {
                it.success(map)
            }
        }
    }

    override fun onCancel(arguments: Any?) {
        Logger.debug(mTag, "onCancel")
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        eventSink = events
    }

    var mJXTcpListener: ScanListener = object : ScanListener {
        override fun onReceive(mfg: String, model: String, cmd: String, ip: String, port: Int) {
            //数据通知
            eventSink?.let {
                val map = HashMap<String, Any>()
                map[RESULT_MFG] = mfg
                map[RESULT_MODEL] = model
                map[RESULT_CMD] = cmd
                map[RESULT_IP_ADDRESS] = ip
                map[RESULT_PORT] = port
                map[RESULT_STATUS] = 0
                //设备
                map[RESULT_TYPE] = 1
                (context as MainActivity).runOnUiThread {
                    it.success(map)
                }
            }
        }

        // Only the address is known here, so type 0 separates this from the full device report.
        override fun onAllReceive(ip: String) {
            //一个设备上报通知
            eventSink?.let {
                val map = HashMap<String, Any>()
                map[RESULT_IP_ADDRESS] = ip
                map[RESULT_STATUS] = 0
                //ip
                map[RESULT_TYPE] = 0
                (context as MainActivity).runOnUiThread {
                    it.success(map)
                }
            }
        }

        // For example, with scanWifi false the first end sets it true and calls
        // startDiscovery(true) without sending anything. The second end sends status 1 with an
        // empty ip.
        override fun onScanEnd() {
            //扫描结束通知
            if (scanWifi) {
                eventSink?.let {
                    val map = HashMap<String, Any>()
                    map[RESULT_IP_ADDRESS] = ""
                    map[RESULT_STATUS] = 1
                    (context as MainActivity).runOnUiThread {
                        it.success(map)
                    }
                }
            } else {
                scanWifi = true
                NetworkConnection.getInstance(context!!).startDiscovery(true)
            }
        }
    }
}
