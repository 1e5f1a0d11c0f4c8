package com.melrerel.base.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.alibaba.fastjson.JSONObject
import java.io.Serializable

/**
 * Parse Element style and attributes
 */
abstract class StyleParser : Serializable {
    /**
     * Shared by parseStyle and toStyle, and each clears it first, so it only holds the result of
     * the latest call.
     */
    protected val mTag = this::class.simpleName
    val mBuffer = JSONObject()

    /**
     * Step 1, call when read attributes from element
     */
    fun readAttributesFromElement(element: Element, dragView: View): Boolean {
        // The style is parsed before readAttributes so the subclass can use the values parseStyle
        // set; a null style skips parsing.
        element.style?.let { parseStyle(it) }
        return readAttributes(element, dragView)
    }

    protected abstract fun readAttributes(element: Element, dragView: View): Boolean

    /**
     * Step 2, call when save attributes to element
     */
    fun saveAttributesToElement(dragView: View, element: Element): Boolean {
        if (saveAttributes(dragView, element)) {
            // The style string is rewritten only when saveAttributes succeeds; on false,
            // element.style keeps its old value.
            element.style = toStyle()
            return true
        }
        return false
    }

    protected abstract fun saveAttributes(dragView: View, element: Element): Boolean

    /**
     * Step 3, create bitmap of the element
     */
    abstract fun createBitmap(element: Element, index: Int, isComposite: Boolean = true): Bitmap?

    /**
     * Step 3, draw the element onto the canvas
     */
    abstract fun drawBitmap(mContext: Context, canvas: Canvas, element: Element, index: Int)

    /**
     * Step 4, update element content if need, return new content if exist
     */
    open fun updateContent(element: Element): String? {
        return null
    }

    /**
     * Read element style
     */
    fun parseStyle(style: String) {
        // Cleared so keys from an earlier parse do not carry over.
        mBuffer.clear()
        // Pieces without ':' are dropped, and a repeated key keeps its last value. The key ends at
        // the first ':' and the rest is the value, so "a:b:c" stores a -> "b:c".
        // "fontSize:12;bold:1;" gives {fontSize:"12", bold:"1"}, with the values kept as strings.
        style.split(";").filter { it.contains(":") }.forEach {
            val value = it.split(":", limit = 2)
            mBuffer[value[0]] = value[1]
        }
        parseStyle(mBuffer)
    }

    protected abstract fun parseStyle(style: JSONObject)

    /**
     * Save element style
     */
    fun toStyle(): String {
        mBuffer.clear()
        toStyle(mBuffer)
        val builder = StringBuilder()
        if (mBuffer.isNotEmpty()) {
            // The format matches parseStyle, and every pair ends with ';', e.g.
            // "fontSize:12;bold:1;". An empty buffer gives "".
            mBuffer.forEach { builder.append(it.key).append(":").append(it.value).append(";") }
        }
        return builder.toString()
    }

    protected abstract fun toStyle(style: JSONObject)

    companion object {
        const val ATTR_FONT_SIZE = "fontSize"
        const val ATTR_FONT_BOLD = "bold"
        const val ATTR_FONT_ITALY = "italy"
        const val ATTR_FONT_UNDERLINE = "underline"
        const val ATTR_FONT_REVERSE = "reverse"
        const val ATTR_FONT_TYPE = "fontType"
        const val ATTR_ALIGNMENT = "align"
        const val ATTR_EFFECT = "effect"
        const val ATTR_ROTATION = "rotation"

        const val ALIGN_LEFT = 0
        const val ALIGN_CENTER = 1
        const val ALIGN_RIGHT = 2

        const val ATTR_LETTER_SPACING = "letterSpacing"
        const val ATTR_LINE_SPACING = "lineSpacing"

        const val ATTR_SCALE = "scale"

        const val ATTR_CODE_TYPE = "codeType"

        const val ATTR_RATIO = "ratio"

        const val ATTR_LINE_TYPE = "lineType"
        const val ATTR_LINE_WIDTH = "lineWidth"

        const val SHAPE_RECT = 0
        const val SHAPE_RECT_ROUND = 1
        const val SHAPE_CIRCLE = 2
        const val SHAPE_PERFECT_CIRCLE = 3

        const val ATTR_SHAPE_FILL = "fill"
        const val ATTR_SHAPE_TYPE = "shapeType"
        const val ATTR_ROUNDED_ANGLE = "roundedAngle"

        const val ATTR_DATE = "date"
        const val ATTR_TIME = "time"
        const val ATTR_C_TAG = "cTag"
        const val ATTR_TIME_TYPE = "timeType"
        const val ATTR_TIME_FORMANT = "timeFormat"
        const val ATTR_DATE_FORMANT = "dateFormat"
    }
}
