/*
 * Immutable event value holding a task id, a total and an index.
 */
package com.melrerel.printer.event

data class PrintPageEvent(val taskId: Long, val total: Int, val index: Int)
