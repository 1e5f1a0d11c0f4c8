/*
 * Prints successive data pages of one template. pageIndex is one-based, and pageIndex - 1 is the
 * data row passed to rendering. The template is updated only on the first execution. A page goes
 * through setup and a full bitmap redraw when needSetupPage is set: on the first run, after
 * onResume, or when fewer data-sourced elements have content than on the previous page. Otherwise
 * only volatile elements are redrawn for the new row. Each success posts a PrintPowerStatusEvent,
 * decrements times2Print and advances pageIndex.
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
 * 多页打印任务
 */
class JacsinnMultiPagePrintTask(
    parent: TaskPackage,
    private var template: Template,
    private var pageIndex: Int,
    times2Print: Int
) : JacsinnPrintTask(parent, times2Print) {

    /**
     * Count of sourceType 1 elements that had content on the previous page; it starts at 0, so the
     * first page never trips the drop check.
     */
    private var lastEffectExcelElementCount = 0
    private var isTemplateUpdated = false

    override fun onExecute(): PrintError {

        MLog.d(mTag, "多页打印，正在打印第${pageIndex}页")
        if (!isTemplateUpdated) {
            isTemplateUpdated = true
            template.updateIfNecessary()
        }

        val effectExcelElementNum = getEffectExcelElementCount(pageIndex - 1)

        // Example: the previous page had 3 such elements and this one has 2, so 2 < 3 forces the
        // full setup and redraw instead of the volatile-only path.
        if (effectExcelElementNum < lastEffectExcelElementCount) {
            needSetupPage = true
        }

        lastEffectExcelElementCount = effectExcelElementNum

        val status = if (needSetupPage) {
            if (!parent.setUpPage()) return PrintError.PRINT_FAIL.apply {
                message = parent.operator.context.getString(R.string.error_fail_to_execute_cmd)
            }
            printElements(template.elements, parent.task.direction == 0)
        } else {
            printVolatileElements(template.elements, pageIndex - 1)
        }

        // 1.检查打印机状态
        return (if (status == PrintError.OK) {
            executePrintCmd()
        } else {
            // Leaves onExecute at once, so pageIndex stays on the failed page and times2Print is
            // unchanged.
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
                times2Print--
                pageIndex++
            }
        }
    }

    /**
     * Renders the whole template for data row pageIndex - 1 and recycles the bitmap on both
     * drawing outcomes.
     */
    override fun printElements(elements: ArrayList<Element>, direct: Boolean): PrintError {
        val bitmap = createTemplateBitmap(
            elements,
            pageIndex - 1
        )
        if (!parent.operator.printer.drawBitmap(0, 0, bitmap)) {
            MLog.e(mTag, "error, 数据发送失败，打印失败")
            if (!bitmap.isRecycled) bitmap.recycle()
            return PrintError.PRINT_FAIL.apply {
                message = parent.operator.context.getString(R.string.error_fail_to_send_data)
            }
        }else if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        return PrintError.OK
    }

    /**
     * Counts sourceType 1 elements that return content for the given zero-based row; an empty
     * template gives 0.
     */
    private fun getEffectExcelElementCount(dataPageIndex: Int): Int {
        var count = 0
        for (element in template.elements) {
            // 数据来源类型为1且该页有数据的元素
            if (element.sourceType == 1 && element.getContentByIndex(dataPageIndex) != null) {
                count++
            }
        }
        return count
    }

}
