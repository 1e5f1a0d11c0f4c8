/*
 * Connects the Flutter engine to native printer, Bluetooth, TCP, device-setting, upgrade,
 * file-scan and app features. configureFlutterEngine gives each method channel a new handler
 * object and each event channel the shared `instance` object of its handler class. onCreate
 * registers the Bluetooth receiver and onDestroy unregisters it, then destroys each of the five
 * event-stream instances, so those two steps stay paired. Files arrive three ways: the launch
 * intent, later intents via onNewIntent, and picker results via onActivityResult. All three end in
 * importUris, which reports either the copied paths or a failure on the app event channel.
 */
package com.melrerel.label

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import com.melrerel.label.printer.channel.AppEventChannelHandler
import com.melrerel.label.printer.channel.AppMethodChannelHandler
import com.melrerel.label.printer.channel.BluetoothEventReceiver
import com.melrerel.label.printer.channel.BluetoothHandler
import com.melrerel.label.printer.channel.DeviceConfig
import com.melrerel.label.printer.channel.DeviceUpgrade
import com.melrerel.label.printer.channel.DeviceUpgradeHandler
import com.melrerel.label.printer.channel.PrinterHandler
import com.melrerel.label.printer.channel.ScanFileEventChannelHandler
import com.melrerel.label.printer.channel.ScanFileHandler
import com.melrerel.label.printer.channel.SharedFile
import com.melrerel.label.printer.channel.TcpHandler
import com.melrerel.label.printer.channel.TcpScanHandler
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * Host of the Flutter UI: installs the printer, Bluetooth, Wi-Fi, settings, upgrade, file and app
 * channels on the engine, and hands files shared to the app or picked in it to the Dart side.
 */
class MainActivity : FlutterActivity() {

    /**
     * Method handlers are built again on every configuration, each with this activity. The event
     * handlers are the same `instance` objects that onDestroy later destroys.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        MethodChannel(messenger, PrinterHandler.CHANNEL_NAME).setMethodCallHandler(PrinterHandler(this))
        MethodChannel(messenger, BluetoothHandler.CHANNEL_NAME).setMethodCallHandler(BluetoothHandler(this))
        MethodChannel(messenger, TcpHandler.CHANNEL_NAME).setMethodCallHandler(TcpHandler(this))
        MethodChannel(messenger, DeviceConfig.CHANNEL_NAME).setMethodCallHandler(DeviceConfig(this))
        MethodChannel(messenger, DeviceUpgrade.CHANNEL_NAME).setMethodCallHandler(DeviceUpgrade(this))
        MethodChannel(messenger, ScanFileHandler.CHANNEL_NAME).setMethodCallHandler(ScanFileHandler(this))
        MethodChannel(messenger, AppMethodChannelHandler.CHANNEL_NAME).setMethodCallHandler(AppMethodChannelHandler(this, this))
        EventChannel(messenger, BluetoothEventReceiver.CHANNEL_NAME).setStreamHandler(BluetoothEventReceiver.instance)
        EventChannel(messenger, TcpScanHandler.CHANNEL_NAME).setStreamHandler(TcpScanHandler.instance)
        EventChannel(messenger, DeviceUpgradeHandler.CHANNEL_NAME).setStreamHandler(DeviceUpgradeHandler.instance)
        EventChannel(messenger, ScanFileEventChannelHandler.CHANNEL_NAME).setStreamHandler(ScanFileEventChannelHandler.instance)
        EventChannel(messenger, AppEventChannelHandler.CHANNEL_NAME).setStreamHandler(AppEventChannelHandler.instance)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver gets its context before registration, so it already has one when the first
        // broadcast arrives.
        BluetoothEventReceiver.instance.context = this
        registerReceiver(BluetoothEventReceiver.instance, BluetoothEventReceiver.instance.filter)
        // Covers a file opened or shared at launch; onNewIntent covers intents delivered while the
        // activity already exists.
        importSharedFiles(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        importSharedFiles(intent)
    }

    // request code 1: the file picker started by AppMethodChannelHandler.pickFile
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored. The MIME type comes from the result
        // intent, or else from the content resolver for the picked URI. A null result gives an
        // empty list, which importUris drops.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            importUris(listOfNotNull(data?.data), data?.type ?: data?.data?.let { contentResolver.getType(it) })
        }
    }

    private fun importSharedFiles(intent: Intent?) {
        // Only VIEW, SEND and SEND_MULTIPLE import anything; any other action, or a null intent,
        // does nothing. SEND_MULTIPLE without an EXTRA_STREAM list becomes an empty list.
        when (intent?.action) {
            Intent.ACTION_VIEW -> importUris(listOfNotNull(intent.data), intent.type)
            Intent.ACTION_SEND -> importUris(listOfNotNull(intent.getParcelableExtra(Intent.EXTRA_STREAM)), intent.type)
            Intent.ACTION_SEND_MULTIPLE ->
                importUris(intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM) ?: emptyList(), intent.type)
        }
    }

    // Copies each file into the cache, where the Dart side can open it by path.
    private fun importUris(uris: List<Uri>, mimeType: String?) {
        // An empty list sends no event at all, neither success nor failure.
        if (uris.isEmpty()) return
        try {
            val paths = ArrayList<String>()
            for (uri in uris) {
                val file = File(cacheDir, displayName(uri))
                // If openInputStream returns null, this throws. That, or any copy error, stops the
                // loop and reports onImportFileFail instead of a partial list. A cache file with
                // the same name is overwritten.
                contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                paths.add(file.absolutePath)
            }
            // The kind is chosen once for the whole batch. An image MIME type wins; otherwise the
            // first path's extension, compared case-insensitively, decides. For example, type null
            // with first file "Logo.TTF" gives TYPE_FONT, and "image/png" gives TYPE_IMAGE
            // whatever the names.
            val type = when {
                mimeType?.startsWith("image/") == true -> SharedFile.TYPE_IMAGE
                paths[0].endsWith(".ttf", true) || paths[0].endsWith(".otf", true) -> SharedFile.TYPE_FONT
                else -> SharedFile.TYPE_FILE
            }
            AppEventChannelHandler.instance.onImportFile(SharedFile(type, paths))
        } catch (e: Exception) {
            AppEventChannelHandler.instance.onImportFileFail(1)
        }
    }

    private fun displayName(uri: Uri): String {
        contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            // File(...).name keeps only the last path component, so a display name such as
            // "a/b.ttf" is stored as "b.ttf" directly in cacheDir. The fallbacks are the URI's
            // last segment, then a fixed name.
            if (it.moveToFirst()) return File(it.getString(0)).name
        }
        return uri.lastPathSegment?.substringAfterLast('/') ?: "shared_file"
    }

    /**
     * Unregisters first, before the shared instances are destroyed.
     */
    override fun onDestroy() {
        unregisterReceiver(BluetoothEventReceiver.instance)
        BluetoothEventReceiver.instance.destroy()
        TcpScanHandler.instance.destroy()
        DeviceUpgradeHandler.instance.destroy()
        ScanFileEventChannelHandler.instance.destroy()
        AppEventChannelHandler.instance.destroy()
        super.onDestroy()
    }
}
