package com.melrerel.template.utils

/**
 * Text drawing attributes for TemplateUtil.drawText. The constructor takes the names the style parsers
 * pass; the properties carry the names drawText reads. textLayout is the alignment (0 left, 1 centre, 2 right).
 */
class TextAttrWrapper(
    fontId: Int, left: Int, top: Int, right: Int, bottom: Int,
    val content: String, textSize: Number,
    isBold: Boolean, val reverse: Boolean, isUnderline: Boolean, isItalic: Boolean,
    val isVertical: Boolean, textLayout: Int,
    val letterSpacing: Float = 0f, lineSpacing: Number = 0, mContentRect: IntArray? = null
) {
    val faceType = fontId
    val start_x = left
    val start_y = top
    val end_x = right
    val end_y = bottom
    val fontSize = textSize.toFloat()
    val bold = isBold
    val italy = isItalic
    val underline = isUnderline
    val singleLine = false
    val lineSpacing = lineSpacing.toFloat()
    val alignment = textLayout
    val contentRectSize = mContentRect
}
