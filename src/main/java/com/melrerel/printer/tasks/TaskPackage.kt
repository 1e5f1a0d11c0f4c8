/*
 * Running a package as a Callable only calls unpackTask. Subclasses decide how the job becomes
 * page tasks and how each page is set up.
 */
package com.melrerel.printer.tasks

import com.melrerel.base.model.tasks.PrintTask
import com.melrerel.printer.PrintError
import java.util.concurrent.Callable

/**
 * 任务包会根据不同的打印任务，将它解析为多个打印子任务，以供执行器执行。
 * @param operator TaskOperator 任务执行器
 * @param task PrintTask 当前执行的打印任务
 */
abstract class TaskPackage(val operator: TaskOperator, val task: PrintTask) : Callable<PrintError> {

    /**
     * Page tasks call this before drawing each page and fail with PRINT_FAIL when it returns
     * false.
     */
    abstract fun setUpPage(): Boolean

    override fun call(): PrintError {
        return unpackTask()
    }

    abstract fun unpackTask(): PrintError

}
