/*
 * Shared base for the Jacsinn task variants. It tracks whether the page must be set up again,
 * redraws volatile elements one by one at their own positions, and issues the print command
 * followed by a printer status check. Subclasses draw first, then call executePrintCmd.
 */
package com.melrerel.printer.tasks

import com.melrerel.base.model.Element
import com.melrerel.base.utils.MLog
import com.melrerel.printer.PrintError
import com.melrerel.printer.R
import com.melrerel.printer.utils.PrintUtils

import java.util.ArrayList

abstract class JacsinnPrintTask(
    parent: TaskPackage,
    times2Print: Int,
) : PagePrintTask(parent, times2Print) {
    /**
     * Starts true so each subclass does page setup on its first execution; onResume sets it true
     * again.
     */
    protected var needSetupPage = true


    /**
     * Checks run in order and the first match wins: non-positive width or height, type 8 (nothing
     * drawn), sourceType 1 with no content at pageDataIndex, outside the print width and height,
     * or an uninitialized styleParser. Only an element that passes all of them is rendered and
     * drawn at startX, startY - 8.
     */
    private fun executeDrawElementCmd(
        element: Element,
        pageDataIndex: Int,
    ) {
        if (element.width <= 0 || element.height <= 0) {
            MLog.e(mTag, "元素宽高必须大于0")
            return
        } else if (element.type == 8) {
            // 此类型元素跳过不处理
        } else if (element.sourceType == 1 && element.getContentByIndex(pageDataIndex) == null) {
            // 检查数据是否异常
            MLog.e(mTag, "第${pageDataIndex + 1}页无此元素")
            return
        } else if (isElementOutLabelBounds(parent.task.printWidth, parent.task.printHeight, element)) {
            // 检查元素是否超出边界
            MLog.d(mTag, "元素在模板视图以外，跳过打印")
            return
        } else if (element.isStyleParserInit.not()) {
            MLog.e(mTag, "error,element的styleParser为空")
            return
        } else {
            // 非首页时更新可变内容
            if (element.type == 5 && pageDataIndex > 0) {
                element.updateContentIfVolatile()
            }
            // 获取element对应的bitmap
            val bitmap = element.styleParser.createBitmap(element, pageDataIndex, false)
            bitmap?.let {
                // 使用printer绘制元素bitmap
                parent.operator.printer.drawBitmap(element.startX, element.startY - 8, bitmap)
            }
        }
    }

    /**
     * 执行打印命令
     */
    protected fun executePrintCmd(): PrintError {
        // The status check runs only when print() reports success; a false result maps straight to
        // PRINT_FAIL with the command-failure text.
        return if (parent.operator.printer.print()) {
            PrintUtils.checkPrinterStatus(parent.operator.context, parent.operator.printer, 50000)
        } else {
            PrintError.PRINT_FAIL.apply {
                message = parent.operator.context.getString(R.string.error_fail_to_execute_cmd)
            }
        }
    }

    /**
     * 打印包含可变数据的元素
     */
    protected fun printVolatileElements(elements: ArrayList<Element>, pageDataIndex: Int): PrintError {
        // 只重新绘制可变元素
        for (element in elements) {
            // executeDrawElementCmd reports nothing back, so this method returns OK even when
            // elements are skipped.
            if (element.isVolatile())
                executeDrawElementCmd(element, pageDataIndex)
        }
        return PrintError.OK
    }


    override fun onResume() {
        needSetupPage = true
    }

}
