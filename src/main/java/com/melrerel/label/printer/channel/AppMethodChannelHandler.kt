/*
 * Answers Flutter method calls for app-level tasks: opening system settings screens, starting a
 * file picker or a web page, starting analytics, reporting battery-optimization and shared-file
 * status, converting strings to and from Java-serialized bytes, and ending the process.
 * onMethodCall dispatches on the method name. Most branches reply with null at once, because their
 * activity launches are posted with runOnUiThread and run later. The mainPageInit and isShareOpen
 * calls go to the shared AppEventChannelHandler instance, which flushes or reports the import
 * cached before the main page was ready.
 */
package com.melrerel.label.printer.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlin.system.exitProcess

class AppMethodChannelHandler(
    private val context: Context,
    private val activity: Activity,
) :
    MethodChannel.MethodCallHandler {
    companion object {
        const val CHANNEL_NAME = "jancssin.label/appChannel"

        const val METHOD_BINARY_2STRING = "binary2String"
        const val METHOD_STRING_2BINARY = "string2Binary"
        const val AppDetails = "AppDetails"
        const val IsShareOpen = "isShareOpen"
        const val PickFile = "PickFile"
        const val MainPageInit = "mainPageInit"
        const val LAUNCH_WEB = "launchWeb"
        const val UMInit = "umInit"
        const val ExitProcess = "exitProcess"
        const val ManageExternalStorage = "ManageExternalStorage"
        const val IgnoringBatteryOptimizations = "IgnoringBatteryOptimizations"

        const val RESULT_DATA = "data"
        const val PARAM_DATA = "data"
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            PickFile -> {
                pickFile(context)
                result.success(null)
            }
            ManageExternalStorage -> {
                manageExternalStorage(context)
                result.success(null)
            }
            AppDetails -> {
                appDetails(context)
                result.success(null)
            }
            MainPageInit -> {
                AppEventChannelHandler.instance.onMainPageInit()
                result.success(null)
            }
            UMInit -> {
                uMInit(context)
                result.success(null)
            }
            IgnoringBatteryOptimizations -> {
                val isIgnoringBatteryOptimizations = isIgnoringBatteryOptimizations()
                // Replies with a map whose data key holds the PowerManager answer for this app's
                // own package.
                result.success(
                    hashMapOf(
                        RESULT_DATA to isIgnoringBatteryOptimizations
                    )
                )
            }
            LAUNCH_WEB -> {
                // A missing url argument skips the launch, but the call still replies with null.
                call.argument<String>("url")?.let {
                    launchWeb(context, it)
                }
                result.success(null)
            }
            IsShareOpen -> {
                // Code 0 means an early shared file with at least one path is waiting and 1 means
                // none; asking does not clear the cache.
                val code =
                    if (AppEventChannelHandler.instance.getPathString()) 0 else 1
                result.success(hashMapOf("code" to code))
            }
            METHOD_BINARY_2STRING -> {
                // A missing argument becomes an empty array, which toObject turns into null and
                // then an empty string, so Flutter always receives a string.
                val data = call.argument<ByteArray>(PARAM_DATA) ?: ByteArray(0)
                val targetString = toObject(data) ?: ""
                result.success(
                    hashMapOf(
                        "data" to targetString
                    )
                )
            }
            METHOD_STRING_2BINARY -> {
                // A missing string is serialized as an empty string rather than failing the call.
                val sourceStr = call.argument<String>(PARAM_DATA) ?: ""
                val data: ByteArray = toByteArray(sourceStr)
                result.success(hashMapOf(RESULT_DATA to data))
            }
            ExitProcess -> {
                // Ends the process immediately, so no result is ever sent for this call.
                exitProcess(0)
            }

        }
    }

    /**
     * Writes the string as a Java serialized object, not as raw characters. The flush before
     * toByteArray pushes the object stream's buffered data into the byte buffer, which could
     * otherwise be missing the string. On any exception the stack trace is printed and an empty
     * array is returned.
     */
    private fun toByteArray(source: String): ByteArray {
        val byteArrayOutputOutputStream = ByteArrayOutputStream()
        var objectOutputStream: ObjectOutputStream? = null
        try {
            objectOutputStream = ObjectOutputStream(byteArrayOutputOutputStream)
            objectOutputStream.writeObject(source)
            objectOutputStream.flush()
            return byteArrayOutputOutputStream.toByteArray()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            try {
                byteArrayOutputOutputStream.close()
                objectOutputStream?.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return ByteArray(0)
    }

    /**
     * Reverses toByteArray by reading one serialized object and casting it to String. Empty input
     * returns null without opening a stream, and malformed bytes or a non-String object are caught
     * by the generic handler, which also gives null.
     */
    private fun toObject(binaryString: ByteArray): String? {
        if (binaryString.isEmpty()) {
            return null
        }
        val byteArrayInputStream = ByteArrayInputStream(binaryString)
        var objectInputStream: ObjectInputStream? = null
        try {
            objectInputStream = ObjectInputStream(byteArrayInputStream)
            return objectInputStream.readObject() as String
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            try {
                byteArrayInputStream.close()
                objectInputStream?.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return null
    }

    /**
     * Opens the system app-details page for the package named in the Uri, started by the hosting
     * activity on the UI thread.
     */
    fun appDetails(context: Context) {
        activity.runOnUiThread {
            val iGotoSysSettings = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            iGotoSysSettings.data = Uri.fromParts("package", "com.melrerel.label", null)
            iGotoSysSettings.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(iGotoSysSettings)
        }
    }

    fun isIgnoringBatteryOptimizations(): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    fun manageExternalStorage(context: Context) {
        activity.runOnUiThread {
            // Below Android 11 nothing is started, since the all-files-access settings action
            // exists only from that API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //判断是否为android11及以上
                val iGotoSysSettings =
                    Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                iGotoSysSettings.data = Uri.parse("package:com.melrerel.label")
                activity.startActivity(iGotoSysSettings)
            }
        }
    }

    /**
     * 选择文件
     */
    fun pickFile(context: Context) {
        activity.runOnUiThread {
            val pickIntent = Intent(Intent.ACTION_GET_CONTENT)
            pickIntent.addCategory(Intent.CATEGORY_OPENABLE)
            pickIntent.type = "*/*"
            // The picked file is delivered to the activity's onActivityResult with request code 1,
            // not through this channel; the method call has already replied before the user
            // chooses.
            activity.startActivityForResult(pickIntent, 1)
        }
    }

    /**
     * 友盟初始化
     */
    fun uMInit(context: Context) {
        // Logging is switched off before init; after init, pages are collected automatically and
        // process events are enabled.
        UMConfigure.setLogEnabled(false)
        UMConfigure.init(
            context,
            "YOUR_UMENG_APP_KEY",
            "jxbq",
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
    }

    private fun launchWeb(context: Context, url: String) {
        activity.runOnUiThread {
            // The url is parsed as given into an ACTION_VIEW intent, and the system picks the app
            // that opens it.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }
    }
}
