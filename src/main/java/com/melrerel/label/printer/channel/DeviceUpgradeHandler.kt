/*
 * Turns callbacks from a device upgrade into status maps and pushes them to a Flutter event
 * stream. One lazily created instance keeps the sink it receives in onListen. The callbacks in
 * mUpgradeListener, and handleProgress for progress values, each build a map whose "data" entry
 * holds a code, a status and sometimes a length. They post that map through the activity's UI
 * thread. The context field must hold a MainActivity before any callback finds a sink.
 */
package com.melrerel.label.printer.channel

import android.content.Context
import com.melrerel.label.MainActivity
import device.log.Logger
import device.log.UpgradeListener
import io.flutter.plugin.common.EventChannel

class DeviceUpgradeHandler private constructor() : EventChannel.StreamHandler {
    companion object {

        /**
         * Synchronized lazy creation gives every caller the same object, so the sink set from
         * Flutter and the listener used by the upgrade code share one state.
         */
        val instance: DeviceUpgradeHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DeviceUpgradeHandler()
        }


        const val CHANNEL_NAME = "jancssin.label/upgradeEvent"

        const val CODE_SUCCESS = 0
        const val CODE_FAIL = 1

        const val RESULT_CODE = "code"
        const val RESULT_STATUS = "status"
        const val RESULT_LENGTH = "length"
        const val RESULT_DATA = "data"
    }

    private var mTag = "DeviceUpgradeHandler"
    private var eventSink: EventChannel.EventSink? = null
    /**
     * Cast to MainActivity each time an event is posted, so a null or other Context throws at that
     * cast.
     */
    var context: Context? = null

    /**
     * Only drops the sink; callbacks still run, but each checks eventSink first and then sends
     * nothing.
     */
    fun destroy() {
        eventSink = null
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        eventSink = events
    }

    /**
     * Only logs; the sink stays set until destroy or the next onListen.
     */
    override fun onCancel(arguments: Any?) {
        Logger.debug(mTag, "onCancel")
    }

    /**
     * Each callback does nothing while eventSink is null, so upgrade events before onListen or
     * after destroy are dropped.
     */
    val mUpgradeListener = object : UpgradeListener {
        fun onStart() {
        }

        // The message is ignored; only the progress number decides which event, if any, is sent.
        override fun onProcess(progress: Int, message: String?) {
            handleProgress(progress)
        }

        override fun onSuccess() {
            eventSink?.let {
                val map = HashMap<String, Any>().apply {
                    val dataMap = HashMap<String, Any>()
                    dataMap[RESULT_CODE] = CODE_SUCCESS
                    dataMap[RESULT_STATUS] = 4
                    this["data"] = dataMap
                }
                (context as MainActivity).runOnUiThread {
                    it.success(map)
                }
            }
        }

        // Maps the error code to a failure status: 10 and 20 give status 1, 30 and 31 give status
        // 2, and 40 gives status 3 with length 0. Other codes send nothing. For example, code 31
        // sends {data: {code: 1, status: 2}}.
        override fun onError(code: Int, message: String?) {
            eventSink?.let { sink ->
                val map = when (code) {
                    10 -> {
                        HashMap<String, Any>().apply {
                            val dataMap = HashMap<String, Any>()
                            dataMap[RESULT_CODE] = CODE_FAIL
                            dataMap[RESULT_STATUS] = 1
                            this["data"] = dataMap
                        }
                    }
                    20 -> {
                        HashMap<String, Any>().apply {
                            val dataMap = HashMap<String, Any>()
                            dataMap[RESULT_CODE] = CODE_FAIL
                            dataMap[RESULT_STATUS] = 1
                            this["data"] = dataMap
                        }
                    }
                    40 -> {
                        HashMap<String, Any>().apply {
                            val dataMap = HashMap<String, Any>()
                            dataMap[RESULT_CODE] = CODE_FAIL
                            dataMap[RESULT_STATUS] = 3
                            dataMap[RESULT_LENGTH] = 0
                            this["data"] = dataMap
                        }
                    }
                    30, 31 -> {
                        HashMap<String, Any>().apply {
                            val dataMap = HashMap<String, Any>()
                            dataMap[RESULT_CODE] = CODE_FAIL
                            dataMap[RESULT_STATUS] = 2
                            this["data"] = dataMap
                        }
                    }
                    else -> {
                        null
                    }
                }
                if (map != null) {
                    (context as MainActivity).runOnUiThread {
                        sink.success(map)
                    }
                }
            }
        }

        override fun onRetry(code: Int, message: String?) {
        }

        // The index is not sent, only the length. For example, index 2 and length 4096 give {data:
        // {code: 0, status: 3, length: 4096}}.
        override fun onUpload(index: Int, length: Int) {
            eventSink?.let { sink ->
                val map = HashMap<String, Any>().apply {
                    val dataMap = HashMap<String, Any>()
                    dataMap[RESULT_CODE] = CODE_SUCCESS
                    dataMap[RESULT_STATUS] = 3
                    dataMap[RESULT_LENGTH] = length
                    this["data"] = dataMap
                }
                (context as MainActivity).runOnUiThread {
                    sink.success(map)
                }
            }
        }
    }

    /**
     * Uses the same status mapping as onError but with CODE_SUCCESS. Progress 50 gives status 4,
     * as onSuccess does, and unlisted values such as 25 send nothing. dataMap is filled inside the
     * branch that is chosen, and in the else case it is thrown away.
     */
    private fun handleProgress(progress: Int) {
        eventSink?.let { sink ->
            val dataMap = HashMap<String, Any>()
            val map = when (progress) {
                10 -> {
                    HashMap<String, Any>().apply {
                        dataMap[RESULT_CODE] = CODE_SUCCESS
                        dataMap[RESULT_STATUS] = 1
                        this["data"] = dataMap
                    }
                }
                20 -> {
                    HashMap<String, Any>().apply {
                        dataMap[RESULT_CODE] = CODE_SUCCESS
                        dataMap[RESULT_STATUS] = 1
                        this["data"] = dataMap
                    }
                }
                40 -> {
                    HashMap<String, Any>().apply {
                        dataMap[RESULT_CODE] = CODE_SUCCESS
                        dataMap[RESULT_STATUS] = 3
                        dataMap[RESULT_LENGTH] = 0
                        this["data"] = dataMap
                    }
                }
                50 -> {
                    HashMap<String, Any>().apply {
                        dataMap[RESULT_CODE] = CODE_SUCCESS
                        dataMap[RESULT_STATUS] = 4
                        this["data"] = dataMap
                    }
                }
                30, 31 -> {
                    HashMap<String, Any>().apply {
                        dataMap[RESULT_CODE] = CODE_SUCCESS
                        dataMap[RESULT_STATUS] = 2
                        this["data"] = dataMap
                    }
                }
                else -> {
                    null
                }
            }
            if (map != null) {
                (context as MainActivity).runOnUiThread {
                    sink.success(map)
                }
            }
        }
    }
}
