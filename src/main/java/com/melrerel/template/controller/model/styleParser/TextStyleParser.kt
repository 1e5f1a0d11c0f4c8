/*
 * Handles the style of a text element: it turns a JSON style object into typed fields and back,
 * copies data between an Element and a DragScaleTextView, and renders the element's text to a
 * bitmap. The fields are shared state. parseStyle or saveAttributes fills them, and toStyle,
 * readAttributes and createBitmap read them. So one of the first two must run before the others,
 * or they see defaults or stale values. mContentRect is handed to the text drawer, and its entries
 * are read back after drawing.
 */
package com.melrerel.template.controller.model.styleParser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.melrerel.base.model.Element
import com.melrerel.base.model.StyleParser
import com.melrerel.base.utils.Const
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.Utils
import com.melrerel.template.utils.TemplateUtil
import com.melrerel.template.utils.TextAttrWrapper
import com.melrerel.template.view.DragScaleTextView
import com.melrerel.template.view.RotateController

class TextStyleParser : StyleParser() {

    /**
     * 字体大小
     */
    var fontSize: Float = 28f
    /**
     * 字体粗细
     */
    var bold: Int = 0
    /**
     * 字体下划线
     */
    var underline: Int = 0

    /**
     * 字间距
     */
    var letterSpacing: Float = 0f
    /**
     * 行间距
     */
    var lineSpacing: Int = 0
    /**
     * 是否镜像
     */
    var reverse: Int = 0
    var italy: Int = 0
    var rotation: Float = 0f
    var ctag = 0L
    var textLayout: Int = 0

    /**
     * Index 0 is read as the measured content width and index 1 as the height. A value of 0 or
     * less is ignored, and the array is reused across calls.
     */
    var mContentRect = IntArray(2) {
        0
    }

    /**
     * fastjson's get*Value calls return 0 for missing keys, so an absent "fontSize" replaces the
     * default 28 with 0. The key "align" feeds textLayout and "cTag" feeds ctag.
     */
    override fun parseStyle(style: JSONObject) {
        fontSize = style.getFloatValue("fontSize")
        bold = style.getIntValue("bold")
        underline = style.getIntValue("underline")
        letterSpacing = style.getFloatValue("letterSpacing")
        lineSpacing = style.getIntValue("lineSpacing")
        reverse = style.getIntValue("reverse")
        italy = style.getIntValue("italy")
        rotation = style.getFloatValue("rotation")
        ctag = style.getLongValue("cTag")
        textLayout = style.getIntValue("align")

    }

    /**
     * Writes the same keys that parseStyle reads, so a parse followed by toStyle round-trips these
     * fields.
     */
    override fun toStyle(style: JSONObject) {
        style.put("fontSize", fontSize)
        style.put("bold", bold)
        style.put("underline", underline)
        style.put("letterSpacing", letterSpacing)
        style.put("lineSpacing", lineSpacing)
        style.put("reverse", reverse)
        style.put("italy", italy)
        style.put("rotation", rotation)
        style.put("cTag", ctag)
        style.put("align", textLayout)
    }

    /**
     * The view must be a DragScaleTextView, otherwise the cast throws. Display values are scaled
     * back by the view ratio, e.g. fontsize 56 with ratio 2 is stored as 28.0 after rounding to 4
     * decimals. Always returns true.
     */
    override fun saveAttributes(view: View, element: Element): Boolean {
        val textDragDrawable = view as DragScaleTextView
        //显示的位置遮盖的范围就是生成图片的位置，下面就是转成保存的数据
        element.sourceType = textDragDrawable.form
        ctag = textDragDrawable.ctag
        element.id = textDragDrawable.ctag
        fontSize = Utils.roundingOff(textDragDrawable.fontsize / textDragDrawable.getmViewRatio(), 4)
        bold = textDragDrawable.blod
        underline = textDragDrawable.underline
        letterSpacing = textDragDrawable.fontspace
        lineSpacing = textDragDrawable.noScaledLineSpace //存的时候用原始尺寸
        // Mirroring is always saved as off, whatever the view shows.
        reverse = 0
        italy = textDragDrawable.italy
        rotation = textDragDrawable.crotation
        textLayout = textDragDrawable.textLayout

        element.zOrder = textDragDrawable.startZ
        element.startX = Utils.getSaveNumber(textDragDrawable.startX, textDragDrawable.getmViewRatio().toDouble(), textDragDrawable.getmValue())
        element.startY = Utils.getSaveNumber(textDragDrawable.startY, textDragDrawable.getmViewRatio().toDouble(), textDragDrawable.getmValue())
        element.width = Utils.getSaveWidthAndHeight(textDragDrawable.getmWidth(), textDragDrawable.getmViewRatio().toDouble(), textDragDrawable.getmValue())
        element.height = Utils.getSaveWidthAndHeight(textDragDrawable.getmHeight(), textDragDrawable.getmViewRatio().toDouble(), textDragDrawable.getmValue())
        element.isReferred = false
        element.isLock = textDragDrawable.isLockEnable
        return true
    }

    /**
     * Style values come from this parser's fields, not from element.style, so parseStyle must run
     * first. Position and size go through the show-conversion helpers with the view ratio and
     * getmValue.
     */
    override fun readAttributes(element: Element, view: View): Boolean {
        val textDragDrawable = view as DragScaleTextView
        textDragDrawable.form = element.sourceType
        textDragDrawable.isLockEnable = element.isLock
        textDragDrawable.ctag = ctag
        textDragDrawable.fontsize = Utils.roundingOff(fontSize)
        textDragDrawable.blod = bold
        textDragDrawable.underline = underline
        textDragDrawable.fontspace = letterSpacing
        textDragDrawable.linespace = lineSpacing
        textDragDrawable.textLayout = textLayout
        textDragDrawable.italy = italy
        textDragDrawable.crotation = rotation
        textDragDrawable.startZ = element.zOrder
        textDragDrawable.startX = Utils.getShowNumber(element.startX, textDragDrawable.getmViewRatio().toDouble(), textDragDrawable.getmValue())
        textDragDrawable.startY = Utils.getShowNumber(element.startY, textDragDrawable.getmViewRatio().toDouble(), textDragDrawable.getmValue())
        textDragDrawable.setmWidth(Utils.getShowWithAndHeight(element.width, textDragDrawable.getmViewRatio(), textDragDrawable.getmValue()))
        textDragDrawable.setmHeight(Utils.getShowWithAndHeight(element.height, textDragDrawable.getmViewRatio(), textDragDrawable.getmValue()))
        return true

    }


    /**
     * 生成元素位图
     * @param element Element
     * @param index 内容索引
     * @param isComposite 是否合成（合成时背景透明）
     * @return bitmap
     */
    override fun createBitmap(element: Element, index: Int, isComposite: Boolean): Bitmap? {
        // Without a style object the fields keep whatever values a previous call left.
        element.style?.let {
            parseStyle(it)
        }
        try {
            val content = element.getContentByIndex(index)
            // A missing content index yields null, but a content with null displayContent yields a
            // 1x1 placeholder bitmap. An empty string is replaced by the default custom text.
            if (content == null) {
                MLog.d(mTag, "无此元素")
                return null
            }
            val displayContent = if (content.displayContent != null) {
                if (content.displayContent!!.isEmpty()) Const.getCustomDefaultText()!! else content.displayContent
            } else {
                MLog.e(mTag, "content为空")
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }

            // calculate rotate
            val rotateBitmap = RotateController(
                    element.width,
                    element.height,
                    rotation.toInt()
            )
            var newWidth = element.width
            var newHeight = element.height

            // A rotation such as 90 swaps which side needs room for the glyphs. For example,
            // height 100, fontSize 28 and lineSpacing 4 give a new height of 133, or the width
            // grows when rotated.
            if (rotateBitmap.rotation % 180 != 0) {
                newWidth = (element.width + fontSize + lineSpacing).toInt() + 1//多加一个像素避免空字符没有图片,empty Bitmap
            } else {
                newHeight = (element.height + fontSize + lineSpacing).toInt() + 1//多加一个像素避免空字符没有图片,empty Bitmap
            }
            // The text box spans the raw size reported by RotateController, starting at the
            // element's origin.
            val textAttr = TextAttrWrapper(
                    element.fontId,
                    element.startX,
                    element.startY,
                    element.startX + rotateBitmap.rawWidth,
                    element.startY + rotateBitmap.rawHeight,
                    displayContent!!,
                    fontSize, bold == 1, reverse == 1, underline == 1,
                    italy == 1, false, textLayout, letterSpacing, lineSpacing,
                    mContentRect)
            val bitmap = TemplateUtil.drawText(textAttr) ?: return null
            // Only for a non-composite, unrotated render with layout 0 is the canvas shrunk or
            // grown to the measured content size.
            if (!isComposite && rotation == 0f && textLayout == 0) {
                //修正字体宽度高度，防止随着字体大小变化
                if (mContentRect[0] > 0) {
                    newWidth = mContentRect[0]
                }
                if (mContentRect[1] > 0) {
                    newHeight = mContentRect[1]
                }
            }
            // The background is white for previews and transparent when compositing. The rotation
            // is applied before the text bitmap is drawn, and the intermediate bitmap is recycled
            // once copied.
            val newB = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
            Canvas(newB).let { canvas ->
                canvas.drawColor(if (!isComposite) Color.WHITE else Color.TRANSPARENT)
                rotateBitmap.rotateBeforeOnDraw(canvas)
                canvas.drawBitmap(bitmap, 0f, 0f, Paint(Paint.ANTI_ALIAS_FLAG))
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }

            return newB
        } catch (e: Exception) {
            // Any failure is logged and the method returns null.
            MLog.e(mTag, "error,createBitmap exception},e=${e.message}")
            e.printStackTrace()
        }
        return null
    }

    /**
     * 将元素位图绘制到画布上
     * @param mContext Context
     * @param canvas Canvas
     * @param element Element
     * @param index Int
     */
    override fun drawBitmap(mContext: Context, canvas: Canvas, element: Element, index: Int) {
        // The rendered bitmap is drawn at the element's start position and recycled right after,
        // so it must not be kept.
        val bitmap = createBitmap(element, index)
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, element.startX.toFloat(), element.startY.toFloat(), Paint(Paint.ANTI_ALIAS_FLAG))
            // 回收位图对象
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }
}
