/*
 * Converts a barcode element between three forms: its JSON style, a DragScaleBarView on screen,
 * and a rendered bitmap. parseStyle and toStyle move the five style fields to and from JSON.
 * saveAttributes and readAttributes copy them, plus position and size, between the element and the
 * view, converting units through Utils with the view ratio. The fields are shared state, so
 * readAttributes shows whatever the last parseStyle or saveAttributes left in them. createBitmap
 * re-parses the style, draws an optional caption and stretches the generated barcode into the
 * remaining area; drawBitmap pastes that result onto a caller's canvas.
 */
package com.melrerel.template.controller.model.styleParser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.google.zxing.BarcodeFormat
import com.melrerel.base.model.Element
import com.melrerel.base.model.StyleParser
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.Utils
import com.melrerel.template.utils.BitmapUtils
import com.melrerel.template.utils.TemplateUtil
import com.melrerel.template.utils.TextAttrWrapper
import com.melrerel.template.view.DragScaleBarView
import com.melrerel.template.view.RotateController

class BarStyleParser : StyleParser() {

    /**
     * Holds one of the TYPE_CODE_* constants; getBarCodeFormat maps any other value to CODE_128.
     */
    var codeType: Int = TYPE_CODE_128

    /**
     * Any value other than FONT_TYPE_HIDE reserves a caption strip in createBitmap, but text is
     * drawn only for TOP or BOTTOM.
     */
    var fontType: Int = FONT_TYPE_BOTTOM

    /**
     * Sets the caption height and the padding around it, in bitmap pixels.
     */
    var fontSize: Int = 20

    var rotation = 0f

    var ctag = 0L

    override fun parseStyle(style: JSONObject) {
        // fastjson's getIntValue yields 0 for a missing key, so an absent fontType means
        // FONT_TYPE_HIDE and an absent codeType falls back to CODE_128.
        codeType = style.getIntValue("codeType")
        fontType = style.getIntValue("fontType")
        fontSize = style.getIntValue("fontSize")
        rotation = style.getFloatValue("rotation")
        // The key "cTag" must match the one written in toStyle.
        ctag = style.getLongValue("cTag")
    }

    override fun toStyle(style: JSONObject) {
        // 存放样式属性
        style["codeType"] = codeType
        style["fontType"] = fontType
        style["fontSize"] = fontSize
        style["rotation"] = rotation
        style["cTag"] = ctag
    }

    override fun saveAttributes(view: View, element: Element): Boolean {
        val viewBar = view as DragScaleBarView
        element.sourceType = viewBar.form
        // The view's ctag also becomes the element id.
        ctag = viewBar.ctag
        element.id = viewBar.ctag
        element.isLock = viewBar.isLockEnable
        codeType = viewBar.codetype
        fontType = viewBar.getBarFontLocation()
        // The saved font size is always 20, whatever the view shows.
        fontSize = 20
        rotation = viewBar.crotation
        element.zOrder = viewBar.startZ
        // View pixels are converted to saved units with the view ratio and mValue; readAttributes
        // applies the matching getShow* conversions.
        element.startX = Utils.getSaveNumber(viewBar.startX, viewBar.getmViewRatio().toDouble(), viewBar.getmValue())
        element.startY = Utils.getSaveNumber(viewBar.startY, viewBar.getmViewRatio().toDouble(), viewBar.getmValue())
        element.width = Utils.getSaveWidthAndHeight(viewBar.getmWidth(), viewBar.getmViewRatio().toDouble(), viewBar.getmValue())
        element.height = Utils.getSaveWidthAndHeight(viewBar.getmHeight(), viewBar.getmViewRatio().toDouble(), viewBar.getmValue())
        // A barcode is never marked as referred, and its list of referenced elements is reset to
        // empty.
        element.isReferred = false
        // 引用的控件
        element.refers = ArrayList()
        return true
    }

    override fun readAttributes(element: Element, view: View): Boolean {
        val viewBar = view as DragScaleBarView
        viewBar.form = element.sourceType
        viewBar.ctag = ctag
        viewBar.isLockEnable = element.isLock
        viewBar.codetype = codeType
        viewBar.setBarFontLocation(fontType)
        viewBar.setFontsize(fontSize)
        // The saved size is scaled to view pixels and truncated, e.g. 20 × 1.5 gives 30.
        viewBar.setBarfontsize((fontSize * viewBar.getmViewRatio()).toInt())
        viewBar.setStartZ(element.zOrder)

        viewBar.crotation = rotation
        viewBar.startX = Utils.getShowNumber(element.startX, viewBar.getmViewRatio().toDouble(), viewBar.getmValue())
        viewBar.startY = Utils.getShowNumber(element.startY, viewBar.getmViewRatio().toDouble(), viewBar.getmValue())
        viewBar.setmWidth(Utils.getShowWithAndHeight(element.width, viewBar.getmViewRatio(), viewBar.getmValue()))
        viewBar.setmHeight(Utils.getShowWithAndHeight(element.height, viewBar.getmViewRatio(), viewBar.getmValue()))
        return true
    }

    private fun getBarCodeFormat(type: Int): BarcodeFormat {
        return when (type) {
            TYPE_CODE_128 -> BarcodeFormat.CODE_128
            TYPE_CODE_BAR -> BarcodeFormat.CODABAR
            TYPE_CODE_39 -> BarcodeFormat.CODE_39
            else -> BarcodeFormat.CODE_128
        }
    }

    override fun createBitmap(element: Element, index: Int, isComposite: Boolean): Bitmap? {
        // Re-parsing overwrites the fields, so each render uses this element's style rather than
        // values left by an earlier call.
        element.style?.apply {
            parseStyle(this)
        }

        try {
            val content = element.getContentByIndex(index)


            // Missing content yields null. Null text yields a 1×1 blank bitmap. Empty text is
            // replaced by "0000" so the encoder has input.
            if (content == null) {
                MLog.d(mTag, "无此元素")
                return null
            }
            var text = content.displayContent
            if (text == null) {
                MLog.e(mTag, "content为空")
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }
            if (text.isEmpty()) {
                text = "0000"
            }
            // The canvas is rotated before drawing; rawWidth and rawHeight give the unrotated area
            // the caption and bars fill.
            val rotate = RotateController(element.width, element.height, rotation.toInt())

            val bitmap = Bitmap.createBitmap(element.width, element.height, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bitmap)
            // Composite renders stay transparent so they can be layered; standalone ones get a
            // white background.
            val bg = if (isComposite) Color.TRANSPARENT else Color.WHITE
            canvas.drawColor(bg)
            rotate.rotateBeforeOnDraw(canvas)
            // 定义矩阵对象
            val matrix = Matrix()

            val tempWidth = rotate.rawWidth
            val tempHeight = rotate.rawHeight
            val padding = fontSize * 0.2f
            // With fontSize 20, padding is 4 and the strip is 24. On a raw height of 100 the bars
            // get 76 px, and a bottom caption starts at y 80.
            val transBarHeight = padding + fontSize
            // 后面高度保留字体的空间
            val finalHeight = if (fontType != FONT_TYPE_HIDE) tempHeight - transBarHeight else tempHeight.toFloat()

            // 上放字体
            if (fontType == FONT_TYPE_TOP) {
                // The caption bitmap is as wide as the raw area and fontSize tall, and it is
                // recycled right after drawing.
                val txtBitmap = TemplateUtil.drawText(TextAttrWrapper(element.fontId, 0, 0, tempWidth, fontSize, text, fontSize, false, false, false, false, false, 1))
                txtBitmap?.apply {
                    canvas.drawBitmap(this, 0f, padding, null)
                    if (!this.isRecycled) {
                        this.recycle()
                    }
                }
            } else if (fontType == FONT_TYPE_BOTTOM) {
                val txtBitmap = TemplateUtil.drawText(TextAttrWrapper(element.fontId, 0, 0, tempWidth, fontSize, text, fontSize, false, false, false, false, false, 1))
                txtBitmap?.apply {
                    canvas.drawBitmap(this, 0f, finalHeight + padding, null)
                    if (!this.isRecycled) {
                        this.recycle()
                    }
                }
            }

            // The bars are scaled separately on each axis to fill rawWidth by finalHeight, e.g. a
            // 200 px code in a width of 300 gives wr 1.5.
            val barBitmap = BitmapUtils.createBarcodeImage(text, getBarCodeFormat(codeType))
            barBitmap?.apply {
                // 控制伸缩比例
                val wr = tempWidth * 1.0f / barBitmap.width
                val hr = finalHeight * 1.0f / barBitmap.height
                matrix.postScale(wr, hr)
                if (fontType == FONT_TYPE_TOP) {
                    // With a top caption, the canvas shifts down by the strip so the bars sit
                    // below the text.
                    canvas.translate(0f, transBarHeight)
                }
                canvas.drawBitmap(this, matrix, null)
            }
            return bitmap
        } catch (e: Exception) {
            // Any failure is logged and createBitmap returns null.
            MLog.e(mTag, "error,createBitmap exception},e=" + e.message)
            e.printStackTrace()
        }
        return null
    }


    override fun drawBitmap(mContext: Context, canvas: Canvas, element: Element, index: Int) {
        val bmp = createBitmap(element, index)
        bmp?.apply {
            // The rendered bitmap is drawn at the element's stored start point and recycled
            // afterwards, so it is not kept.
            canvas.drawBitmap(this, element.startX.toFloat(), element.startY.toFloat(), Paint(Paint.ANTI_ALIAS_FLAG))
            if (!this.isRecycled) {
                this.recycle()
            }
        }
    }

    companion object {
        /**
         * These values are stored in the JSON style, so changing them alters how saved templates
         * are read.
         */
        const val TYPE_CODE_128 = 10
        const val TYPE_CODE_BAR = 11
        const val TYPE_CODE_39 = 12

        const val FONT_TYPE_HIDE = 0
        const val FONT_TYPE_TOP = 1//上放字体
        const val FONT_TYPE_BOTTOM = 2//下放字体
    }
}
