/*
 * Answers the "scanFile" call by walking external storage on a background thread and reporting
 * each matching file through ScanFileEventChannelHandler. The reply only says whether the scan
 * started: code 0 when storage is mounted, 1 otherwise. Matches arrive later as code-0 events, and
 * one code-1 event with placeholder path and name marks the end of the walk.
 */
package com.melrerel.label.printer.channel

import android.content.Context
import android.os.Environment
import com.melrerel.label.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

class ScanFileHandler(var context: Context) : MethodChannel.MethodCallHandler {
    companion object {

        const val CHANNEL_NAME = "jancssin.label/scanFileChannel"

        const val SCAN_FILE = "scanFile"
        const val RESULT_CODE = "code"
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == SCAN_FILE) {
            // A missing type counts as 0, the spreadsheet set; any non-zero type searches for PDFs
            // instead.
            val type = call.argument<Int>("type") ?: 0
            val state = Environment.getExternalStorageState()

            val scan = state == Environment.MEDIA_MOUNTED
            if (scan) {
                val thread = Thread {
                    val rootPath = Environment.getExternalStorageDirectory().path
                    searchFile(rootPath, type)
                }
                // The method call returns at once, because result.success below does not wait for
                // this thread.
                thread.start()
            }
            val map = HashMap<String, Any>()
            map[RESULT_CODE] = if (scan) 0 else 1
            result.success(map)
        }
    }

    /**
     * The suffix match is case-sensitive, so "DATA.CSV" is not found. With type 1, "a.pdf" matches
     * and "a.csv" does not.
     */
    private fun checkChild(file: File, type: Int) {
        var b = file.name.endsWith(".xlsx") ||
                file.name.endsWith(".xls") ||
                file.name.endsWith(".csv") ||
                file.name.endsWith(".ods")
        if (type != 0) {
            b = file.name.endsWith(".pdf")
        }
        if (b) {
            (context as MainActivity).runOnUiThread {
                ScanFileEventChannelHandler.instance.onImportFile(0, file.path, file.name)
            }
        }
    }

    /**
     * Folders below the root are walked through the three-argument overload, which sends no end
     * event. So the code-1 event goes out once, after the whole tree is done.
     */
    private fun searchFile(parentPath: String, type: Int) {
        val parent = File(parentPath)
        val folders = ArrayList<File>()
        if (parent.isDirectory) {
            // listFiles returns null for unreadable folders; such folders are skipped instead of
            // stopping the scan.
            val children = parent.listFiles()
            if (children != null) {
                for (item in children) {
                    if (item.isDirectory) {
                        folders.add(item)
                    } else {
                        checkChild(item, type)
                    }
                }
            }
        } else {
            checkChild(parent, type)
        }
        for (item in folders) {
            searchFile(0, item.path, type)
        }
        (context as MainActivity).runOnUiThread {
            ScanFileEventChannelHandler.instance.onImportFile(1, "path", "name")
        }
    }

    private fun searchFile(no: Int, parentPath: String, type: Int) {
        val parent = File(parentPath)
        val folders = ArrayList<File>()
        if (parent.isDirectory) {
            val children = parent.listFiles()
            if (children != null) {
                for (item in children) {
                    if (item.isDirectory) {
                        folders.add(item)
                    } else {
                        checkChild(item, type)
                    }
                }
            }
        } else {
            checkChild(parent, type)
        }
        for (item in folders) {
            searchFile(no, item.path, type)
        }
    }
}
