/*
 * Relays found files to Flutter. One shared instance stores the sink from onListen, and
 * onImportFile sends a map of code, name and path to it. Nothing is sent while no listener is
 * attached or after destroy.
 */
package com.melrerel.label.printer.channel

import device.log.Logger
import io.flutter.plugin.common.EventChannel

class ScanFileEventChannelHandler private constructor() : EventChannel.StreamHandler {
    companion object {

        val instance: ScanFileEventChannelHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ScanFileEventChannelHandler()
        }

        const val CHANNEL_NAME = "jancssin.label/scanFileEventChannel"
    }

    private var mTag = "ScanFileEventChannelHandler"

    private var eventSink: EventChannel.EventSink? = null

    fun destroy() {
        eventSink = null
    }

    override fun onCancel(arguments: Any?) {
        Logger.debug(mTag, "onCancel")
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        eventSink = events
    }

    /**
     * Calls success on whatever thread invokes it; ScanFileHandler calls it from runOnUiThread.
     */
    fun onImportFile(code: Int, filePath: String, fileName: String) {
        eventSink?.let {
            val info = HashMap<String, Any>()
            info["code"] = code
            info["name"] = fileName
            info["path"] = filePath
            it.success(info)
        }
    }
}
