/*
 * Prints one page of a multi-page template each time onExecute runs. It refreshes the template
 * once, renders the current page into a bitmap with the shared createTemplateBitmap, sends and
 * prints it, and then waits for the printer status. A successful page lowers times2Print and
 * advances pageIndex, so repeated calls step through the pages until isCompleted reports done. It
 * also broadcasts the power state over EventBus after each successful page.
 */
package com.melrerel.printer.tasks

import android.graphics.Bitmap
import com.melrerel.base.model.Element
import com.melrerel.base.model.Template
import com.melrerel.base.utils.MLog
import com.melrerel.printer.PrintError
import com.melrerel.printer.R
import com.melrerel.printer.event.PrintPowerStatusEvent
import com.melrerel.printer.utils.PrintUtils
import org.greenrobot.eventbus.EventBus

class MultiPagePrintTask(
    parent: TaskPackage,
    private var template: Template,
    private var pageIndex: Int,
    times2print: Int
) : PagePrintTask(parent, times2print) {

    /**
     * Ensures updateIfNecessary runs only on the first executed page and not again on later calls.
     */
    private var isTemplateUpdated = false

    override fun onExecute(): PrintError {
        MLog.d(mTag, "多页打印，正在打印第${pageIndex}页")
        if (!isTemplateUpdated) {
            isTemplateUpdated = true
            template.updateIfNecessary()
        }
        val err = printElements(template.elements!!, parent.task.direction == 0)
        if (err != PrintError.OK) {
            return err
        }

        // checkPrinterStatus returns OK with the message "POWER_LOW" when the printer reports low
        // power, so a successful page can still report a low battery. Otherwise the event carries
        // null text.
        val isLowPower = err.message == "POWER_LOW"
        EventBus.getDefault().post(PrintPowerStatusEvent(isLowPower, if (isLowPower) parent.operator.context.getString(R.string.status_low_battery) else null))

        // The counters change only after a successful page, so a failed page keeps its index and
        // count. For example, pageIndex 3 becomes 4, and the next call renders page data index 3.
        times2Print--
        pageIndex++
        return PrintError.OK
    }

    override fun printElements(elements: ArrayList<Element>, direct: Boolean): PrintError {
        if (!parent.setUpPage()) {
            MLog.e(mTag, "error, setUpPage failed")
            val err = PrintError.PRINT_FAIL
            err.message = parent.operator.context.getString(R.string.error_fail_to_execute_cmd)
            return err
        }
        // pageIndex counts from 1 while page data counts from 0, so page 1 renders data index 0.
        val bitmap = createTemplateBitmap(elements, pageIndex - 1)
        if (!parent.operator.printer.drawBitmap(0, 0, bitmap)) {
            MLog.e(mTag, "error, 数据发送失败，打印失败")
            // The bitmap is recycled on both the failure path and the success path, once its data
            // has been sent or refused.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            val err = PrintError.PRINT_FAIL
            err.message = parent.operator.context.getString(R.string.error_fail_to_send_data)
            return err
        }

        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }

        // Waits until the printer is idle, reports a fault, or has shown no busy status for 50
        // seconds.
        return if (parent.operator.printer.print()) {
            PrintUtils.checkPrinterStatus(parent.operator.context, parent.operator.printer, 50 * 1000L)
        } else {
            val err = PrintError.PRINT_FAIL
            err.message = parent.operator.context.getString(R.string.error_fail_to_execute_cmd)
            err
        }
    }

}
