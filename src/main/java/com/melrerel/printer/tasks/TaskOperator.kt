/*
 * Gives tasks the Android context for strings, the printer to drive, and the queue that receives
 * page tasks.
 */
package com.melrerel.printer.tasks

import android.content.Context
import com.melrerel.device.printer.CommonPrinter
import com.melrerel.printer.PrintError
import java.util.Queue
import java.util.concurrent.Callable

interface TaskOperator {
    val context: Context
    val printer: CommonPrinter
    val taskQueue: Queue<Callable<PrintError>>
}
