/*
 * Turns a multi-copy print job into one queued task that prints the first template printTimes
 * times. It picks the Jacsinn variant when the printer's cmd is 0 and MultiCopyPrintTask
 * otherwise.
 */
package com.melrerel.printer.tasks

import com.melrerel.base.model.tasks.PrintTask
import com.melrerel.base.utils.MLog
import com.melrerel.printer.PrintError

class MultiCopyTaskPackage(operator: TaskOperator, task: PrintTask) :
    TaskPackage(operator, task) {
    val mTag = "多份打印包"
    /**
     * Logs the stored size and paper type, then leaves the setup itself to the printer.
     */
    override fun setUpPage(): Boolean {
        MLog.d(
            mTag,
            ("设置纸张" + task.printWidth + "x" + task.printHeight + ",纸张类型" + task.paperType)
        )
        return operator.printer.setupPage()
    }

    override fun unpackTask(): PrintError {
        // 解包任务，拆分成打印子任务
        // 1.若打印模板组为空，返回数据错误
        val templateSet = task.templateSet!!
        if (templateSet.templates.isEmpty()) {
            return PrintError.DATA_ERROR
        }
        // 2.根据打印机命令类型执行不同的打印任务
        return if (operator.printer.cmd == 0) {
            operator.taskQueue.offer(
                JacsinnMultiCopyPrintTask(
                    this,
                    templateSet.templates[0],
                    task.printTimes
                )
            )
            PrintError.OK
        } else {
            operator.taskQueue.offer(
                MultiCopyPrintTask(
                    this,
                    templateSet.templates[0],
                    task.printTimes
                )
            )
            PrintError.OK
        }
    }
}
