/*
 * Event value for a task result; status takes STATUS_PAUSED or STATUS_FINISHED, and a PrintError
 * is attached.
 */
package com.melrerel.printer.event

import com.melrerel.printer.PrintError

data class PrintTaskResultEvent(
    val taskId: Long,
    val total: Int,
    val index: Int,
    val status: Int,
    val error: PrintError
) {
    companion object {
        const val STATUS_PAUSED = 1
        const val STATUS_FINISHED = 2
    }
}
