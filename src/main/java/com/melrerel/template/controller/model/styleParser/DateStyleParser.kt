/*
 * Moves a date element's style between three forms: its JSON style, an on-screen
 * DragScaleDateView, and a rendered bitmap or formatted date string. The mutable fields form one
 * shared buffer. parseStyle and saveAttributes fill it, and toStyle, readAttributes, createBitmap
 * and updateContent read from it, so whichever step ran last decides what the next one sees.
 * createBitmap and updateContent re-parse element.style themselves when it is present.
 * readAttributes does not, so its fields must already hold parsed or saved values.
 */
package com.melrerel.template.controller.model.styleParser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.google.zxing.WriterException
import com.melrerel.base.model.Element
import com.melrerel.base.model.StyleParser
import com.melrerel.base.utils.Const
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.Utils
import com.melrerel.template.utils.TemplateUtil
import com.melrerel.template.utils.TextAttrWrapper
import com.melrerel.template.view.DragScaleDateView
import com.melrerel.template.view.RotateController

import java.text.SimpleDateFormat

class DateStyleParser : StyleParser() {

    /**
     * Flags such as bold, underline, italy and reverse use 1 for on, and createBitmap compares
     * each with 1.
     */
    var bold = 0
    var underline = 0
    var fontSize = 28f
    var letterSpacing = 0f
    var lineSpacing = 0
    var timeFormatType = 0  // 0:HH时mm分ss秒 1:HH时mm分 2:HH:mm:ss 3:HH:mm 4:无
    var dateformat = "yyyy年MM月dd日"
    var timeformat = "HH:mm:ss"
    var timeType = 0 // 0-TIME_NOW 1-TIME_THIS
    var italy = 0
    var reverse = 0
    var textLayout = 0
    var ctag: Long = 0
    /**
     * Epoch milliseconds, passed as a Number to SimpleDateFormat.format in readAttributes.
     */
    var time: Long = 0
    /**
     * Two-entry array (width, height) handed to TextAttrWrapper; createBitmap reads it after
     * drawing and treats a zero entry as unset.
     */
    var mContentRect = IntArray(2)
    var rotation = 0f

    /**
     * parseStyle element的样式转换到view的样式上
     */
    override fun parseStyle(param: JSONObject) {
        fontSize = param.getFloatValue("fontSize")
        bold = param.getIntValue("bold")
        underline = param.getIntValue("underline")
        letterSpacing = param.getFloatValue("letterSpacing")
        lineSpacing = param.getIntValue("lineSpacing")
        reverse = param.getIntValue("reverse")
        italy = param.getIntValue("italy")
        timeType = param.getIntValue("timeType")
        dateformat = param.getString("dateFormat")
        timeFormatType = param.getIntValue("timeFormat")
        rotation = param.getFloatValue("rotation")
        ctag = param.getLongValue("cTag")
        // getLong yields null when "time" is missing, which falls back to 0.
        time = param.getLong("time") ?: 0
        textLayout = param.getIntValue("align")
    }

    /**
     * toStyle 变换样式，将view的数据转换到element上，用于保存
     */
    override fun toStyle(param: JSONObject) {
        param["time"] = time
        param["cTag"] = ctag
        param["fontSize"] = fontSize
        param["bold"] = bold
        param["underline"] = underline
        param["letterSpacing"] = letterSpacing
        param["lineSpacing"] = lineSpacing
        param["reverse"] = reverse
        param["italy"] = italy

        param["timeType"] = timeType
        param["timeFormat"] = timeFormatType
        param["dateFormat"] = dateformat
        param["rotation"] = rotation
        param["align"] = textLayout  //水平对齐
    }

    /**
     * Copies view state into the fields and into the element's geometry, then returns true.
     */
    override fun saveAttributes(param: View, element: Element): Boolean {
        val view = param as DragScaleDateView

        // 属性保存
        ctag = view.ctag
        element.id = view.ctag
        val type = view.timeformat
        if (type != null) {
            // Maps the view's pattern back to its index 0–4; an unrecognised pattern leaves the
            // previous timeFormatType untouched.
            when (type) {
                "HH时mm分ss秒" -> timeFormatType = 0
                "HH时mm分" -> timeFormatType = 1
                "HH:mm:ss" -> timeFormatType = 2
                "HH:mm" -> timeFormatType = 3
                "无" -> timeFormatType = 4
                else -> {
                }
            }
        }
        // Stores the size without the view's scale ratio, e.g. fontsize 56 at ratio 2 saves as 28
        // after Utils.roundingOff with 4.
        fontSize = Utils.roundingOff(view.fontsize / view.getmViewRatio(), 4)
        bold = view.blod
        underline = view.underline
        letterSpacing = view.fontspace
        lineSpacing = view.noScaledLineSpace
        // Reverse is always saved as off, whatever the view shows.
        reverse = 0
        timeType = view.datetype
        italy = view.italy
        textLayout = view.textLayout
        dateformat = view.dateformat
        timeformat = view.timeformat
        rotation = view.crotation

        // 通用属性
        element.zOrder = view.startZ
        element.isLock = view.isLockEnable
        // Position and size are converted from view units to saved units with the view's ratio and
        // mValue; readAttributes applies the inverse getShow* helpers.
        element.startX = Utils.getSaveNumber(view.startX, view.getmViewRatio().toDouble(), view.getmValue())
        element.startY = Utils.getSaveNumber(view.startY, view.getmViewRatio().toDouble(), view.getmValue())
        element.width = Utils.getSaveWidthAndHeight(view.getmWidth(), view.getmViewRatio().toDouble(), view.getmValue())
        element.height = Utils.getSaveWidthAndHeight(view.getmHeight(), view.getmViewRatio().toDouble(), view.getmValue())

        time = view.dateAndTime
        // Every content entry gets the same view text, so a multi-content element ends up uniform.
        element.contents.forEach {
            // 修改文字内容,保存element-content
            it.content = view.text
        }
        // Saving clears any reference links, so the element is stored as standalone.
        element.isReferred = false
        element.refers = ArrayList()
        return true
    }

    /**
     * Pushes the buffered fields and element geometry into the view; the fields are not re-read
     * from element.style here.
     */
    override fun readAttributes(element: Element, param: View): Boolean {
        val view = param as DragScaleDateView

        // 数据赋值
        view.ctag = ctag
        view.setLockEnable(element.isLock)
        // Rebuilds the time pattern from its index; values outside 0–4 keep whatever timeformat
        // already held.
        when (timeFormatType) {
            0 -> timeformat = "HH时mm分ss秒"
            1 -> timeformat = "HH时mm分"
            2 -> timeformat = "HH:mm:ss"
            3 -> timeformat = "HH:mm"
            4 -> timeformat = "无"
            else -> {
            }
        }
        // Font size is rounded but not scaled by the view ratio here, unlike the geometry below.
        view.setFontsize(Utils.roundingOff(fontSize))
        view.setBlod(bold)
        view.setUnderline(underline)
        view.setFontspace(letterSpacing)
        view.setLinespace(lineSpacing)
        view.setDatetype(timeType)
        view.setTextLayout(textLayout)
        view.setItaly(italy)
        view.dateformat = dateformat
        view.timeformat = timeformat
        view.dateAndTime = time
        // If either pattern is invalid, the exception is only logged and the view keeps its
        // earlier date or time string.
        try {
            val formatter = SimpleDateFormat(dateformat)
            view.date = formatter.format(time)
            val formatter2 = SimpleDateFormat(timeformat)
            view.time = formatter2.format(time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // "无" is not a pattern letter, so SimpleDateFormat prints it as a literal; a result of
        // exactly "无" marks a hidden half and is blanked.
        if (view.date == "无") {
            view.date = ""
        }

        if (view.time == "无") {
            view.time = ""
        }


        view.crotation = rotation
        view.startZ = element.zOrder
        view.startX = Utils.getShowNumber(element.startX, view.getmViewRatio().toDouble(), view.getmValue())
        view.startY = Utils.getShowNumber(element.startY, view.getmViewRatio().toDouble(), view.getmValue())
        view.setmWidth(Utils.getShowWithAndHeight(element.width, view.getmViewRatio(), view.getmValue()))
        view.setmHeight(Utils.getShowWithAndHeight(element.height, view.getmViewRatio(), view.getmValue()))

        MLog.e(mTag, "  text " + view.text)
        return false
    }

    /**
     * Re-parses the style so rendering reflects the element rather than leftover field values. It
     * returns null when the index has no content or drawing fails, and a 1×1 bitmap when
     * displayContent is null.
     */
    override fun createBitmap(element: Element, index: Int, isComposite: Boolean): Bitmap? {
        element.style?.let {
            parseStyle(it)
        }
        try {
            val content = element.getContentByIndex(index)
            // 没有对应Elements 返回null
            if (content == null) {
                MLog.d(mTag, "无此元素")
                return null
            }

            var text = content.displayContent
            if (text == null) {
                MLog.e(mTag, "content为空")
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            } else if (text.isEmpty()) {
                // Empty text is replaced by the shared default text so something visible is drawn.
                text = Const.getCustomDefaultText()!!
            }
            val rotateC = RotateController(element.width, element.height, rotation.toInt())

            // Extra room of fontSize + lineSpacing + 1 is added along the text's height axis. For
            // example, height 100, size 28 and spacing 4 give 133. When the rotation is not a
            // multiple of 180, the width grows instead, since the axes are swapped.
            var bitmapH = element.height
            var bitmapW = element.width
            if (rotateC.rotation % 180 == 0) {
                bitmapH = ((element.height + fontSize + lineSpacing).toInt() + 1)
            } else {
                bitmapW = ((element.width + fontSize + lineSpacing).toInt() + 1)
            }
            //字体属性
            val textAttrWrapper = TextAttrWrapper(fontId = element.fontId, left = element.startX, top = element.startY
                    , right = element.startX + rotateC.rawWidth, bottom = element.startY + rotateC.rawHeight
                    , content = text, textSize = fontSize
                    , isBold = bold == 1, reverse = reverse == 1, isUnderline = underline == 1
                    , isItalic = italy == 1, isVertical = false, textLayout = textLayout
                    , lineSpacing = lineSpacing.toFloat(), letterSpacing = letterSpacing, mContentRect = mContentRect
            )

            val bitmap = TemplateUtil.drawText(textAttrWrapper = textAttrWrapper)
            if (bitmap != null) {
                // Composite output always uses the computed size. Otherwise the measured content
                // size wins unless it is zero.
                val finalWidth = if (isComposite || mContentRect[0] == 0) bitmapW else mContentRect[0]
                val finalHeight = if (isComposite || mContentRect[1] == 0) bitmapH else mContentRect[1]
                val localBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(localBitmap)
                //组合时背景透明，否则背景为白色
                canvas.drawColor(if (isComposite) Color.TRANSPARENT else Color.WHITE)

                // The rotation is applied to the canvas before the text bitmap is copied, so the
                // copy lands rotated.
                rotateC.rotateBeforeOnDraw(canvas)
                canvas.drawBitmap(bitmap, 0f, 0f, Paint(Paint.ANTI_ALIAS_FLAG))

                // The intermediate text bitmap is no longer needed once copied into localBitmap.
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
                return localBitmap
            }
        } catch (e: Exception) {
            MLog.e(mTag, "error,createBitmap exception},e=" + e.message)
            e.printStackTrace()
        }
        return null
    }


    /**
     * Renders with createBitmap's default composite flag and paints at the element's saved origin,
     * then recycles the temporary bitmap.
     */
    override fun drawBitmap(context: Context, canvas : Canvas, element : Element, index: Int) {
        val bitmap = createBitmap(element, index)
        bitmap?.run {
            canvas.drawBitmap(this, element.startX.toFloat(), element.startY.toFloat(), null)
            if (!this.isRecycled) {
                this.recycle()
            }
        }
    }

    /**
     * Returns null when there is no content.
     */
    override fun updateContent(element: Element): String? {
        if (element.contents.isEmpty()){
            return null
        }
        val render = element.contents[0]
        element.style?.let {
            parseStyle(it)
        }
        try {
            // TIME_NOW (any value but 1) formats the current clock; TIME_THIS returns the first
            // content's stored text unchanged.
            val content = if (timeType != 1) {
                // Joins the date and time patterns and strips "无", so a disabled half drops out
                // and trim removes the leftover space. For example, "yyyy年MM月dd日 无" becomes
                // "yyyy年MM月dd日". timeformat is set from the parsed timeFormatType first.
                when (timeFormatType) {
                    0 -> timeformat = TIME_STYLE_0
                    1 -> timeformat = TIME_STYLE_1
                    2 -> timeformat = TIME_STYLE_2
                    3 -> timeformat = TIME_STYLE_3
                    4 -> timeformat = TIME_STYLE_4
                    else -> {
                    }
                }
                val timeFormat = (dateformat + " " + timeformat).replace("无", "").trim()
                val formatter = SimpleDateFormat(timeFormat)
                val sysTimeString = formatter.format(System.currentTimeMillis())
                MLog.d(mTag, "当前日期：$sysTimeString,$timeFormat")
                // Formats the clock a second time, so the returned value can differ from the
                // logged one across a second boundary.
                formatter.format(System.currentTimeMillis())
            } else {
                render.content
            }
            return content
        } catch (e: WriterException) {
            e.printStackTrace()
        }

        // Reached only when a WriterException was caught inside the try.
        return super.updateContent(element)
    }

    /**
     * The TIME_STYLE constants are the patterns for timeFormatType indexes 0–4; TIME_NOW and
     * TIME_THIS are the timeType values.
     */
    companion object {
        const val TIME_STYLE_0 = "HH时mm分ss秒"
        const val TIME_STYLE_1 = "HH时mm分"
        const val TIME_STYLE_2 = "HH:mm:ss"
        const val TIME_STYLE_3 = "HH:mm"
        const val TIME_STYLE_4 = "无"
        const val TIME_NOW = 0
        const val TIME_THIS = 1
    }
}
