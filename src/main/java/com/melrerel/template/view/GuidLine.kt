/*
 * Draws four dashed guide lines that span the parent's area along the edges of a target view, each
 * pulled inward by topLeftOffset. setParent must run before onDraw, because it builds the lateinit
 * paint and takes the parent's measured size as the line length. updateParentRect can replace that
 * size later, and setTarget and setVisibility choose what, if anything, is drawn.
 */
package com.melrerel.template.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup

class GuidLine {
    var mTarget: View? = null
    var isVisible: Boolean = true
    lateinit var mPaint: Paint
    var mParent: ViewGroup? = null
    var topLeftOffset = 0
    var maxWidth = 0
    var maxHeight = 0
    var lineWidth = 1
    var lineColor = Color.BLUE


    val parent: ViewGroup?
        get() = mParent

    /**
     * lineColor and lineWidth are read only here, so changing them after this call does not alter
     * the paint.
     */
    fun setParent(parent: ViewGroup) {
        mParent = parent
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Dashes and gaps of 5 pixels each, with the pattern shifted by a 1 pixel phase.
        val effect = DashPathEffect(floatArrayOf(5F, 5f, 5F, 5f), 1f)
        mPaint.pathEffect = effect
        mPaint.color = lineColor
        mPaint.strokeWidth = lineWidth.toFloat()
        maxWidth = parent.measuredWidth
        maxHeight = parent.measuredHeight
    }

    fun setTarget(target: View?, topleft: Int) {
        mTarget = target
        topLeftOffset = topleft
    }

    fun setVisibility(visibility: Boolean) {
        isVisible = visibility
    }

    fun updateParentRect(width: Int, height: Int) {
        maxHeight = height
        maxWidth = width
    }

    fun onDraw(canvas: Canvas) {
        if (!isVisible) return
        // With no target set, nothing is drawn.
        mTarget?.let { target ->
            val left = target.left
            val top = target.top
            val right = target.right
            val bottom = target.bottom
            var startX: Float
            var startY: Float
            var endX: Float
            var endY: Float
            // Example: target bounds left 10, top 20, right 110, bottom 70 with offset 5 give
            // horizontal lines at y 25 and y 65 and vertical lines at x 15 and x 105, so the
            // offset moves every line toward the target's inside.
            startX = 0f
            startY = top + topLeftOffset.toFloat()
            endX = maxWidth.toFloat()
            endY = top + topLeftOffset.toFloat()
            canvas.drawLine(startX, startY, endX, endY, mPaint)
            startX = left + topLeftOffset.toFloat()
            startY = 0f
            endX = left + topLeftOffset.toFloat()
            endY = maxHeight.toFloat()
            canvas.drawLine(startX, startY, endX, endY, mPaint)
            startX = 0f
            startY = bottom - topLeftOffset.toFloat()
            endX = maxWidth.toFloat()
            endY = bottom - topLeftOffset.toFloat()
            canvas.drawLine(startX, startY, endX, endY, mPaint)
            startX = right - topLeftOffset.toFloat()
            startY = 0f
            endX = right - topLeftOffset.toFloat()
            endY = maxHeight.toFloat()
            canvas.drawLine(startX, startY, endX, endY, mPaint)
        }
    }

}
