/*
 * Base for page-level print jobs that the operator's queue runs as Callables. call simply
 * delegates to onExecute. A task counts as completed once times2Print drops to zero or below, so
 * subclasses must decrement it per printed page. createTemplateBitmap is the shared renderer: it
 * draws printable elements onto a white canvas sized to the job's print width and height, and can
 * crop a top and bottom border. Subclasses implement printElements to send that bitmap to the
 * printer.
 */
package com.melrerel.printer.tasks

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.melrerel.base.model.Element
import com.melrerel.base.utils.MLog
import com.melrerel.printer.PrintError
import java.util.concurrent.Callable

/**
 * 此任务用于实现单页打印
 */
abstract class PagePrintTask(val parent: TaskPackage, var times2Print: Int) : Callable<PrintError> {
    protected val mTag = this::class.java.simpleName

    abstract fun onExecute(): PrintError

    open fun onResume() {}

    override fun call(): PrintError {
        return onExecute()
    }

    fun isCompleted(): Boolean = times2Print <= 0

    /**
     * 检查元素是否超出模版外
     */
    protected fun isElementOutLabelBounds(w: Int, h: Int, element: Element): Boolean {
        // An element is outside only when it lies wholly beyond an edge. For example, an element
        // 100 wide at startX -100 ends at 0 and is skipped, while one at startX -99 still overlaps
        // by one pixel.
        return (element.startX + element.width <= 0 || element.startX >= w
                || element.startY + element.height <= 0 || element.startY >= h)
    }

    private fun cropTopBottomBorder(src: Bitmap, borderWidth: Int): Bitmap {
        // If the bitmap is no taller than both borders together, nothing would remain, so the
        // source is returned uncropped.
        if (src.height <= borderWidth * 2) {
            return src
        }

        // For example, a bitmap 400 pixels tall with a border of 20 keeps rows 20 to 379, giving a
        // result 380 pixels tall.
        val bitmap = Bitmap.createBitmap(src, 0, borderWidth, src.width, src.height - borderWidth * 2)
        // createBitmap may return the source itself, so the source is recycled only when a
        // distinct copy was made.
        if (bitmap != src) {
            src.recycle()
        }

        return bitmap
    }

    /**
     * @pageDataIndex 若为多页打印，为第几页，从0开始计数
     */
    fun createTemplateBitmap(elements: ArrayList<Element>, pageDataIndex: Int): Bitmap {
        // The caller owns the returned bitmap and is responsible for recycling it after use.
        var bitmap = Bitmap.createBitmap(parent.task.printWidth, parent.task.printHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)

        // 遍历所有元素，准备绘制
        for (element in elements) {
            // 处理不打印的元素
            if (element.type == 8) {
                continue
            }

            // Elements with sourceType 1 take their content per page. A page with no entry for
            // such an element leaves it out instead of drawing it empty.
            if (element.sourceType == 1 && element.getContentByIndex(pageDataIndex) == null) {
                MLog.e(mTag, "第${pageDataIndex + 1}页无此元素")
                continue
            }

            // 超出模版边界元素跳过
            if (isElementOutLabelBounds(parent.task.printWidth, parent.task.printHeight, element)) {
                MLog.d(mTag, "元素在模板视图以外，跳过打印")
                continue
            }

            // 跳过未初始化样式的元素
            if (!element.isStyleParserInit) {
                MLog.e(mTag, "error,element的styleParser为空")
                continue
            }

            // 如是动态元素，须在此更新元素内容
            if (element.type == 5 && pageDataIndex > 0) {
                element.updateContentIfVolatile()
            }

            // 开始绘制打印元素
            element.styleParser!!.drawBitmap(parent.operator.context, canvas, element, pageDataIndex)
        }

        // Cropping happens after drawing, so elements are laid out on the full-height canvas
        // before the border rows are cut away.
        if (parent.task.topBottomBorderHeight > 0) {
            bitmap = cropTopBottomBorder(bitmap, parent.task.topBottomBorderHeight)
        }

        return bitmap
    }

    abstract fun printElements(elements: ArrayList<Element>, direct: Boolean): PrintError

}
