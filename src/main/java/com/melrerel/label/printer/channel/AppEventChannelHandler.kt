/*
 * Carries shared-file imports from the Android side to Flutter over an event stream. If a file
 * arrives before Flutter reports its main page ready, the file is held back. One lazily created
 * instance keeps the sink it receives in onListen. onImportFile either caches the file in the
 * companion or sends it, and onMainPageInit sets the ready flag and replays any cached file
 * through onImportFile. Only one file is held, so a second early import replaces the first.
 */
package com.melrerel.label.printer.channel

import device.log.Logger
import io.flutter.plugin.common.EventChannel

class AppEventChannelHandler private constructor() : EventChannel.StreamHandler {
    private var eventSink: EventChannel.EventSink? = null
    private val mTag: String = "AppEventChannelHandler"

    companion object {
        const val CHANNEL_NAME = "jancssin.label/appEventChannel"

        // Files shared to the app before the main page was ready; delivered on onMainPageInit
        var cachedImportFilesBeforeMainPageInit: SharedFile? = null
        var isMainPageInit = false

        val instance: AppEventChannelHandler by lazy {
            AppEventChannelHandler()
        }
    }

    fun destroy() {
        eventSink = null
    }

    fun getPathString(): Boolean {
        // True only when a cached file exists and has at least one path; a null file or null paths
        // give false.
        return cachedImportFilesBeforeMainPageInit?.paths?.isNotEmpty() ?: false
    }

    override fun onCancel(arguments: Any?) {
        Logger.info(mTag, "onCancel")
    }

    fun onImportFile(file: SharedFile) {
        if (!isMainPageInit) {
            cachedImportFilesBeforeMainPageInit = file
        } else {
            // If no listener has attached yet, eventSink is null and the event is dropped.
            eventSink?.success(
                hashMapOf(
                    "code" to 0,
                    "type" to file.type,
                    "paths" to file.paths
                )
            )
        }
    }

    fun onImportFileFail(code: Int) {
        eventSink?.success(hashMapOf("code" to code))
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        eventSink = events
    }

    fun onMainPageInit() {
        // The flag is set before the replay so that onImportFile sends the file instead of caching
        // it again.
        isMainPageInit = true
        val preSharedFiles = cachedImportFilesBeforeMainPageInit
        if (preSharedFiles != null) {
            cachedImportFilesBeforeMainPageInit = null
            this@AppEventChannelHandler.onImportFile(preSharedFiles)
        }
    }
}
