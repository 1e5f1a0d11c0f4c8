/*
 * Builds a SpannableString whose whole text is covered by a TypedContentSpan drawn from a bitmap
 * chip. The chip shows a rounded background in the type's color, the type's icon and the source
 * text, shortened with "..." to fit the EditText width. The bitmap is rendered as soon as the
 * object is constructed. insertIntoEditText builds a fresh copy and, only when the target is a
 * RichEditText, inserts it at selectionIndex or appends it. It then moves the cursor and
 * selectionIndex past the inserted text.
 */
package com.melrerel.template.view.rich

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.widget.EditText
import com.melrerel.base.model.data.Custom
import com.melrerel.base.utils.Utils
import com.melrerel.template.R
import com.melrerel.template.controller.data.CustomApplication

class TypedContentString(private val et: EditText, private val type: Type, private val source: String, private var custom: Custom, private var mContext: Context) :
    SpannableString(source) {
    /**
     * Fixed pixel gaps of 10 each, used together as a 20 px allowance when truncating.
     */
    private val textTailSpacing = 10
    private val textHeadSpacing = 10

    /**
     * Both types share the background color. They differ in icon and in text color, which
     * createBmp sets: blue for GRADIENT and red for QUOTE.
     */
    enum class Type(val resIcon: Int, val color: Int) {
        GRADIENT(R.drawable.ic_gradient, Color.parseColor("#F2F2F2")), QUOTE(R.drawable.ic_quote, Color.parseColor("#F2F2F2"));
    }

    init {
        val bmp = createBmp(type)
        if (null != bmp) {
            setSpan(TypedContentSpan(et.context, type, bmp, custom), 0, source.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun insertIntoEditText() {
        val item = TypedContentString(et, type, source, custom, mContext)
        if (et is RichEditText) {
            val index = et.selectionIndex
            val editable = et.editableText
            // An index outside the text, such as -1 or the text length, falls through to appending
            // at the end.
            if (index >= 0 && index < editable.length) {
                editable.insert(index, item)
                et.setSelection(index + source.length)
                et.selectionIndex = index + source.length
            } else {
                editable.append(item)
                et.setSelection(editable.length)
                et.selectionIndex = editable.length
            }
        }
    }

    private fun createBmp(type: Type): Bitmap {
        val spaceTotalWidth = textHeadSpacing + textTailSpacing
        // The icon is a square whose side equals the text size, and that size is also the bitmap
        // height.
        val iconWidth = et.textSize

        //计算最大长度
        var etWidth = et.width.toFloat()
        // An EditText that has not been laid out yet has width 0. In that case the width falls
        // back to the screen width minus 20dp.
        if (etWidth.toInt() <= 0) etWidth = (CustomApplication.templateScreenWidth - Utils.dip2px(mContext, 20F)).toFloat()
        val maxWidth = etWidth - et.paddingLeft - et.paddingRight - iconWidth

        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        if (type == Type.GRADIENT) paint.color = Color.parseColor("#397CE8") else if (type == Type.QUOTE) paint.color = Color.parseColor("#EE0000")
        paint.textSize = et.textSize
        var srcWidth = paint.measureText(source)

        var result = source
        if (srcWidth + iconWidth > maxWidth) {
            // The text budget subtracts another icon width, the width of "..." and 20 px.
            // Characters are added while their running width stays below it. For example, with 20
            // px characters and a 70 px budget, "abcd" becomes "abc...". If the first character
            // already fails, or no character fails, result stays the full source.
            val ml = maxWidth - iconWidth - paint.measureText("...") - spaceTotalWidth
            val sb = StringBuilder()
            var currWidth = 0f
            var i = 0
            while (i < source.length) {
                val c = source[i]
                currWidth = currWidth + paint.measureText("" + c)
                if (currWidth < ml) {
                    sb.append(c)
                } else {
                    if (i == 0) {
                        break
                    }
                    srcWidth = paint.measureText(sb.toString())
                    result = sb.toString() + "..."
                    break
                }
                i++
            }
            srcWidth = paint.measureText(result)
        }
        // The width adds a half-icon left margin, the icon, a half-icon gap and the head spacing,
        // so the text starts at 1.5 icon widths plus 10.
        val leftBgWidth = srcWidth + iconWidth * 2 + textHeadSpacing
        val bmp = Bitmap.createBitmap(leftBgWidth.toInt(), iconWidth.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.TRANSPARENT)
        val painter = Paint(Paint.ANTI_ALIAS_FLAG)
        // The top is at -10 and the corner radius is 5, so the top corners fall outside the bitmap
        // and only the bottom corners show rounded.
        val r = RectF(0F, -10F, leftBgWidth, iconWidth)
        painter.color = type.color
        painter.style = Paint.Style.FILL
        canvas.drawRoundRect(r, 5F, 5F, painter)
        try {
            // Any exception while loading or scaling the icon is caught and printed. The chip is
            // then drawn without the icon.
            val bBitmap = BitmapFactory.decodeResource(et.context.resources, type.resIcon)
            canvas.drawBitmap(Bitmap.createScaledBitmap(bBitmap, iconWidth.toInt(), iconWidth.toInt(), true), iconWidth / 2, 0F, painter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val fontMetrics = paint.fontMetricsInt
        // Centers the text vertically in the rectangle using the font metrics, and the draw call
        // then shifts it down 5 px.
        val baseline = ((r.bottom + r.top - fontMetrics.bottom - fontMetrics.top) / 2).toInt()
        canvas.drawText(result, (iconWidth * 3 / 2) + textHeadSpacing, baseline + 5F, paint)
        canvas.save()
        canvas.restore()
        return bmp
    }
}
