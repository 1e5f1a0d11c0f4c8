/*
 * Converts a shape element between its JSON style (line width, line type, rotation, shape type,
 * fill), an on-screen DragScaleShapeView, and a drawn bitmap. The fields act as shared state:
 * parseStyle and saveAttributes fill them, while toStyle and readAttributes read them.
 * createBitmap refreshes them from the element's style before handing them to drawBox. drawBox
 * strokes or fills a black rectangle, rounded rectangle, oval or circle inside a transparent
 * element-sized bitmap. drawBitmap then places that bitmap on a target canvas at the element's
 * position.
 */
package com.melrerel.template.controller.model.styleParser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.google.zxing.WriterException
import com.melrerel.base.model.Element
import com.melrerel.base.model.StyleParser
import com.melrerel.base.utils.Utils
import com.melrerel.template.view.DragScaleShapeView
import com.brirorex.printer.jxsdk.JXLog

import java.util.ArrayList

class ShapeStyleParser : StyleParser() {
    /**
     * 0 means a solid line; any other value draws dashes.
     */
    var lineType = 0
    var lineWidth = 2.0f
    var rotation = 0f
    var shapeType = 0
    /**
     * Corner radius in pixels for the rounded rectangle, used for both the x and y radii. It is
     * not part of the JSON style, so it keeps this default or the last value taken from a view.
     */
    var roundedAngle = 30.0f
    /**
     * Stored as 1 for filled and 0 for outline, matching the int kept under the fill key.
     */
    var isFill = 0

    override fun parseStyle(style: JSONObject) {
        lineWidth = style.getFloatValue("lineWidth")
        lineType = style.getIntValue("lineType")
        rotation = style.getFloatValue("rotation")
        shapeType = style.getIntValue("shapeType")
        isFill = style.getIntValue("fill")
    }

    override fun toStyle(style: JSONObject) {
        style["lineWidth"] = lineWidth
        style["lineType"] = lineType
        style["rotation"] = rotation
        style["shapeType"] = shapeType
        style["fill"] = isFill
    }

    override fun saveAttributes(view: View, element: Element): Boolean {
        val mDragScaleShapeView = view as DragScaleShapeView
        // Stroke width is converted with the view ratio only, without mValue, unlike position and
        // size; readAttributes applies the matching getShowNumber.
        lineWidth = Utils.getSaveNumber(mDragScaleShapeView.strokeWidth, mDragScaleShapeView.getmViewRatio())
        // The view's shape property holds the line style here; the kind of shape is carried
        // separately in shapeType.
        lineType = mDragScaleShapeView.shape
        rotation = mDragScaleShapeView.crotation
        roundedAngle = mDragScaleShapeView.roundedAngle
        shapeType = mDragScaleShapeView.shapeType
        isFill = if (mDragScaleShapeView.isFill) 1 else 0
        //系统属性
        element.zOrder = mDragScaleShapeView.startZ
        element.startX = Utils.getSaveNumber(mDragScaleShapeView.getStartX(), mDragScaleShapeView.getmViewRatio(), mDragScaleShapeView.getmValue())
        element.startY = Utils.getSaveNumber(mDragScaleShapeView.getStartY(), mDragScaleShapeView.getmViewRatio(), mDragScaleShapeView.getmValue())
        element.width = Utils.getSaveWidthAndHeight(mDragScaleShapeView.getmWidth(), mDragScaleShapeView.getmViewRatio(), mDragScaleShapeView.getmValue())
        element.height = Utils.getSaveWidthAndHeight(mDragScaleShapeView.getmHeight(), mDragScaleShapeView.getmViewRatio(), mDragScaleShapeView.getmValue())
        element.isReferred = false
        element.isLock = mDragScaleShapeView.isLockEnable
        element.refers = ArrayList()
        return true
    }

    override fun readAttributes(element: Element, view: View): Boolean {
        val mDragScaleShapeView = view as DragScaleShapeView
        mDragScaleShapeView.shape = lineType
        mDragScaleShapeView.setLockEnable(element.isLock)
        mDragScaleShapeView.strokeWidth = Utils.getShowNumber(lineWidth, mDragScaleShapeView.getmViewRatio())
        mDragScaleShapeView.crotation = rotation
        mDragScaleShapeView.startZ = element.zOrder
        mDragScaleShapeView.setRoundedAngle(roundedAngle)
        mDragScaleShapeView.setShapeType(shapeType)
        mDragScaleShapeView.setFill(isFill == 1)
        mDragScaleShapeView.startX = Utils.getShowNumber(element.startX, mDragScaleShapeView.getmViewRatio(), mDragScaleShapeView.getmValue())
        mDragScaleShapeView.startY = Utils.getShowNumber(element.startY, mDragScaleShapeView.getmViewRatio(), mDragScaleShapeView.getmValue())
        mDragScaleShapeView.setmWidth(Utils.getShowWithAndHeight(element.width, mDragScaleShapeView.getmViewRatio(), mDragScaleShapeView.getmValue()))
        mDragScaleShapeView.setmHeight(Utils.getShowWithAndHeight(element.height, mDragScaleShapeView.getmViewRatio(), mDragScaleShapeView.getmValue()))
        return true
    }

    override fun createBitmap(element: Element, index: Int, isComposite: Boolean): Bitmap? {
        var bitmap: Bitmap? = null
        val bmpWidth: Int = element.width
        val bmpHeight: Int = element.height
        val style: String? = element.style
        // When a style is present it is parsed first, so drawBox uses this element's settings;
        // otherwise the fields stay as last set.
        if (style != null) {
            parseStyle(style)
        }
        try {
            val finalbitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888)
            val canvas =  Canvas(finalbitmap)
            // The background is always transparent, so the isComposite flag makes no difference
            // for shapes.
            canvas.drawColor(Color.TRANSPARENT)
            drawBox(canvas, bmpWidth, bmpHeight, lineWidth, lineType == 0, shapeType, roundedAngle, isFill == 1)
            bitmap = finalbitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return bitmap
    }

    override fun drawBitmap(mContext: Context, canvas: Canvas, element: Element, index: Int) {
        val bitmap = createBitmap(element, index, false)
        if (bitmap != null) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            canvas.drawBitmap(bitmap, element.startX.toFloat(), element.startY.toFloat(), paint)
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

    private fun drawBox(canvas: Canvas, width: Int, height: Int, lineWidth: Float, isfull: Boolean, shapeType: Int, roundedAngle: Float, isFill: Boolean) {
        // Negative inputs are logged and skipped, leaving the bitmap blank.
        if (width < 0 || height < 0 || lineWidth < 0) {
            JXLog.e(mTag, "param error")
            return
        }
        var lineWidth = lineWidth
        // Widths under 0.5 are raised to 0.5, so a zero width still draws a hairline.
        if (lineWidth < 0.5f) lineWidth = 0.5f
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.BLACK
        if (isFill) {
            paint.style = Paint.Style.FILL
            // A filled shape uses width 1, so the inset is 0.5 whatever width was saved.
            lineWidth = 1.0f
        } else {
            paint.style = Paint.Style.STROKE
        }
        if (isfull) {
            paint.pathEffect = null
        } else {
            // Dash pattern of 5 px on and 5 px off, starting one pixel into the pattern.
            paint.pathEffect = DashPathEffect(floatArrayOf(5f, 5f, 5f, 5f), 1f)
        }
        paint.strokeWidth = lineWidth
        // Strokes are centred on their path, so moving each edge in by half the width keeps the
        // stroke inside the bitmap. With width 4, a 100-wide rectangle runs from 2 to 98 and its
        // stroke covers 0 to 100.
        val inset = lineWidth / 2
        // 0: rectangle, 1: rounded rectangle, 2: oval, 3: circle sized by height
        when (shapeType) {
            0 -> if (isFill) canvas.drawRect(0 + inset, 0 + inset, width - inset, height - inset, paint) else {
                // The outline is drawn as four separate lines. The vertical ones run the full
                // height; the horizontal ones span only between the verticals' inner edges, from 2
                // x inset to width - 2 x inset, so the corners are not painted twice.
                canvas.drawLine(0 + inset, 0f, 0 + inset, height.toFloat(), paint)
                canvas.drawLine(width - inset, 0f, width - inset, height.toFloat(), paint)
                canvas.drawLine(0 + 2 * inset, 0 + inset, width - 2 * inset, 0 + inset, paint)
                canvas.drawLine(0 + 2 * inset, height - inset, width - 2 * inset, height - inset, paint)
            }
            1 -> canvas.drawRoundRect(0 + inset, 0 + inset, width - inset, height - inset, roundedAngle, roundedAngle, paint)
            2 -> canvas.drawOval(0 + inset, 0 + inset, width - inset, height - inset, paint)
            // The bounding box is height by height from the left edge, so if the element is
            // narrower than it is tall, the circle is cut off on the right.
            3 -> canvas.drawOval(0 + inset, 0 + inset, height - inset, height - inset, paint)
        }
    }
}
