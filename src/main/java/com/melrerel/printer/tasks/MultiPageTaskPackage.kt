/*
 * Splits a multi-page print job into page tasks. unpackTask queues one task per copy in
 * printTimes. Each task starts at printMinIndex and prints printPageSize pages from the first
 * template. The printer's cmd value chooses the task class.
 */
package com.melrerel.printer.tasks

import com.melrerel.base.model.tasks.PrintTask
import com.melrerel.base.utils.MLog
import com.melrerel.printer.PrintError

class MultiPageTaskPackage(operator: TaskOperator, task: PrintTask) : TaskPackage(operator, task) {

    val mTag: String = "多页任务包"

    override fun setUpPage(): Boolean {
        MLog.d(mTag, "设置纸张${task.printWidth}x${task.printHeight},纸张类型${task.paperType}")
        return operator.printer.setupPage()
    }

    override fun unpackTask(): PrintError {
        // Page indexes count from 1, so a zero or negative start is clamped to page 1.
        if (task.printMinIndex <= 0) {
            task.printMinIndex = 1
        }

        for (num in 0 until task.printTimes) {
            // cmd 0 selects a different page task class, and every other value uses
            // MultiPagePrintTask.
            val pagePrintTask = if (operator.printer.cmd == 0) {
                JacsinnMultiPagePrintTask(this, task.templateSet!!.templates[0], task.printMinIndex, task.printPageSize)
            } else {
                MultiPagePrintTask(this, task.templateSet!!.templates[0], task.printMinIndex, task.printPageSize)
            }
            operator.taskQueue.offer(pagePrintTask)
        }
        return PrintError.OK
    }

}
