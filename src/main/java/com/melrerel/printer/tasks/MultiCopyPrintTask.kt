/*
 * Prints copies of one template outside the Jacsinn path and repeats the whole cycle for every
 * copy: page setup, a full template bitmap for data index 0, drawing, the print command and a
 * status check. The template is updated again on later copies only if its first updateIfNecessary
 * call returned true. On success the task posts a PrintPowerStatusEvent and counts the copy; on
 * failure it returns the error unchanged and leaves the counters untouched.
 */
package com.melrerel.printer.tasks

import com.melrerel.base.model.Element
import com.melrerel.base.model.Template
import com.melrerel.base.utils.MLog
import com.melrerel.printer.PrintError
import com.melrerel.printer.R
import com.melrerel.printer.event.PrintPowerStatusEvent
import com.melrerel.printer.utils.PrintUtils

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class MultiCopyPrintTask(
    parent: MultiCopyTaskPackage,
    val template: Template,
    times2Print: Int
) : PagePrintTask(parent, times2Print) {

    /**
     * Null before the first copy, then the first updateIfNecessary result, which decides whether
     * later copies update the template.
     */
    private var isVolatileTemplate: Boolean? = null
    private var printCount = 0
    override fun onExecute(): PrintError {
        MLog.d(mTag, "多份打印，正在打印第${printCount + 1}份")
        if (isVolatileTemplate == null) {
            isVolatileTemplate = template.updateIfNecessary()
        } else if (isVolatileTemplate!!) {
            template.updateIfNecessary()
        }
        val status = printElements(template.elements, parent.task.direction == 0)

        return if (status == PrintError.OK) {
            //判断是否处于低电量
            val isLaserPower = status.message == "POWER_LOW"

            EventBus.getDefault()
                .post(
                    PrintPowerStatusEvent(
                        isLaserPower,
                        if (isLaserPower) parent.operator.context.getString(R.string.status_low_battery) else null
                    )
                )
            times2Print--
            printCount++
            PrintError.OK
        } else {
            status
        }
    }

    /**
     * The steps stop at the first failure: page setup, then drawing the bitmap at the origin, then
     * print(). The bitmap is recycled on both drawing outcomes, before printing.
     */
    override fun printElements(elements: ArrayList<Element>, direct: Boolean): PrintError {
        if (!parent.setUpPage()) {
            MLog.e(mTag, "error, 页面设置失败，打印失败")
            return PrintError.PRINT_FAIL.apply {
                message = parent.operator.context.getString(R.string.error_fail_to_execute_cmd)
            }
        }
        // 直接获取模板的整张bitmap
        val bitmap = createTemplateBitmap(elements, 0)
        // 2.把bitmap在打印机上面绘制
        if (!parent.operator.printer.drawBitmap(0, 0, bitmap)) {
            MLog.e(mTag, "error, 数据发送失败，打印失败")
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            return PrintError.PRINT_FAIL.apply {
                message = parent.operator.context.getString(R.string.error_fail_to_send_data)
            }
        } else {
            // 3.确保bitmap资源被回收
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        // 4.执行打印并检查打印机状态
        return if (parent.operator.printer.print()) {
            // Its returned error becomes this copy's result, including the message that onExecute
            // compares with POWER_LOW.
            PrintUtils.checkPrinterStatus(parent.operator.context, parent.operator.printer, 50000)
        } else {
            PrintError.PRINT_FAIL.apply {
                message = parent.operator.context.getString(R.string.error_fail_to_execute_cmd)
            }
        }
    }

}
