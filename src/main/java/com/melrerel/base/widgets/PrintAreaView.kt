/*
 * Marks a print area by drawing the outline of a rounded rectangle, with no fill, onto a new
 * transparent bitmap and showing that bitmap as this view's image. The line setters write straight
 * into the shared Paint, so they affect the next draw. The geometry setters only store values,
 * which `showArea` reads when it builds the bitmap. `hideArea` only sets the view to GONE.
 */
package com.melrerel.base.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PathEffect
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import com.melrerel.base.utils.MLog

/**
 * 打印区域遮罩层
 */
class PrintAreaView(
    context: Context,
    attributeSet: AttributeSet,
) : AppCompatImageView(context, attributeSet) {

    private val mTag = PrintAreaView::class.java.simpleName

    // 是否实线
    private var isSolid = false

    // 透明区域占比
    private var ratio = 1f
    private var startX = 0

    // 打印区域上下边距
    private var borderWidth = 0f

    // 圆角半径
    private var radius = 0f
    private var lineColor = Color.RED
    private var lineWidth = 3
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Defaults go through the setters so the Paint already matches the fields before the first
     * `showArea`.
     */
    init {
        mPaint.style = Paint.Style.STROKE
        setLineColor(lineColor)
        setLineWidth(lineWidth)
        setLineType(isSolid)
    }

    fun setLineColor(@ColorInt color: Int) {
        lineColor = color
        mPaint.color = lineColor
    }

    fun setLineWidth(lineWidth: Int) {
        this.lineWidth = lineWidth
        mPaint.strokeWidth = this.lineWidth.toFloat()
    }

    fun setLineType(isSolid: Boolean) {
        this.isSolid = isSolid
        if (isSolid) {
            mPaint.pathEffect = null
        } else {
            // Gives a 5 px dash followed by a 5 px gap, starting 1 px into the pattern.
            val effect: PathEffect = DashPathEffect(floatArrayOf(5f, 5f, 5f, 5f), 1f)
            mPaint.pathEffect = effect
        }
    }

    /**
     * 圆角切割
     */
    fun setRoundCorner(radius: Float) {
        this.radius = radius
    }

    fun setStartX(startX: Int) {
        this.startX = startX
    }

    /**
     * 透明区域占比
     */
    fun setAreaRatio(ratio: Float) {
        this.ratio = ratio
    }

    fun setTopBottomBorderWidth(border: Float) {
        this.borderWidth = border
    }

    fun showArea(w: Int, h: Int) {
        if (w <= 0 || h <= 0) {
            MLog.e(mTag, "模板宽高必须大于0，w=$w h=$h")
            return
        }
        val noAreaBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(noAreaBitmap)
        // 清空画布
        canvas.drawColor(Color.TRANSPARENT)

        // Example: w=400, ratio=0.5, startX=300 gives areaLength 200. Since 300+200 exceeds 400,
        // the length is clamped to 100, so the rectangle spans x 300..400.
        var areaLength = w * this.ratio
        // When startX is past the right edge, nothing is shown, and the current image and
        // visibility stay as they were.
        if (startX > w) {
            return
        }
        if (startX + areaLength > w) {
            areaLength = (w - startX).toFloat()
        }
        // With no border, the rectangle spans the full height (h minus 0). Otherwise the top moves
        // up by half the stroke and the bottom sits at h minus the border. For h=100, border=8 and
        // lineWidth=3, that is 6.5 to 92.
        if (borderWidth == 0f) {
            canvas.drawRoundRect(
                startX.toFloat(), borderWidth,
                startX + areaLength, h - 2 * borderWidth, radius, radius, mPaint
            )
        } else {
            canvas.drawRoundRect(
                startX.toFloat(), borderWidth - lineWidth / 2f,
                startX + areaLength, h - 1 * borderWidth, radius, radius, mPaint
            )
        }
        // Showing a new bitmap makes the view visible again, even after `hideArea`.
        this.setImageBitmap(noAreaBitmap)
        this.visibility = View.VISIBLE
    }

    fun hideArea() {
        this.visibility = View.GONE
    }

}
