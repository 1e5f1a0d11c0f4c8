/*
 * Prints several copies of one template through the shared JacsinnPrintTask steps. The first
 * execution, and any execution after onResume, sets up the page and sends the whole template as
 * one bitmap. Later executions skip setup: volatile templates redraw only their volatile elements
 * before printing again, and other templates just print again. Each successful print posts a
 * PrintPowerStatusEvent and moves both counters, while a failed step returns its error and leaves
 * them unchanged.
 */
package com.melrerel.printer.tasks

import com.melrerel.base.model.Element
import com.melrerel.base.model.Template
import com.melrerel.base.utils.MLog
import com.melrerel.printer.PrintError
import com.melrerel.printer.R
import com.melrerel.printer.event.PrintPowerStatusEvent

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

/**
 * 多份打印任务
 */
class JacsinnMultiCopyPrintTask(
    parent: MultiCopyTaskPackage,
    val template: Template,
    times2Print: Int
) : JacsinnPrintTask(parent, times2Print) {

    /**
     * Null until the first execution, then holds the result of that first updateIfNecessary call;
     * true makes every later copy update the template and redraw volatile elements.
     */
    private var isVolatileTemplate: Boolean? = null
    private var printCount = 0

    override fun onResume() {
        super.onResume()
        needSetupPage = true
    }

    override fun onExecute(): PrintError {
        MLog.d(mTag, "多份打印，正在打印第${printCount + 1}份")
        if (isVolatileTemplate == null) {
            isVolatileTemplate = template.updateIfNecessary()
        } else if (isVolatileTemplate!!) {
            template.updateIfNecessary()
        }

        val status = if (needSetupPage) {
            if (!parent.setUpPage()) return PrintError.PRINT_FAIL.apply {
                message = parent.operator.context.getString(R.string.error_fail_to_execute_cmd)
            }
            printElements(template.elements, parent.task.direction == 0)
        } else if (isVolatileTemplate!!) {
            printVolatileElements(template.elements, 0)
        } else {
            PrintError.OK
        }

        // 1.检查打印机状态
        return (if (status == PrintError.OK) {
            executePrintCmd()
        } else {
            // This return leaves onExecute directly, so after a drawing failure the also block and
            // its counter updates never run.
            return status
        }).also {
            if (it == PrintError.OK) {
                if (needSetupPage) {
                    needSetupPage = false
                }
                //判断是否处于低电量
                val isLaserPower = it.message == "POWER_LOW"

                EventBus.getDefault()
                    .post(
                        PrintPowerStatusEvent(
                            isLaserPower,
                            if (isLaserPower) parent.operator.context.getString(R.string.status_low_battery) else null
                        )
                    )
                // Only successful copies count against times2Print and printCount.
                times2Print--
                printCount++
            }
        }
    }

    /**
     * Renders the full template for data index 0, because every copy shows the same data, and
     * draws it at the origin; the bitmap is recycled whether drawing succeeds or fails.
     */
    override fun printElements(elements: ArrayList<Element>, direct: Boolean): PrintError {
        val bitmap = createTemplateBitmap(
            elements,
            0
        )
        if (!parent.operator.printer.drawBitmap(0, 0, bitmap)) {
            MLog.e(mTag, "error, 数据发送失败，打印失败")
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            return PrintError.PRINT_FAIL.apply {
                message =
                    (parent.operator.context.getString(R.string.error_fail_to_send_data))
            }
        } else if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        return PrintError.OK
    }

}
