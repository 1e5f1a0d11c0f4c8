/*
 * Converts line elements between a JSON style, the on-screen DragScaleLineView, and a rendered
 * bitmap. The fields lineWidth, lineType and rotation are shared state. parseStyle or
 * saveAttributes fills them, and readAttributes and createBitmap read them. createBitmap reparses
 * the element's style before drawing a horizontal solid or dashed line on a rotated element-sized
 * canvas, and drawBitmap places that bitmap at the element's start point and recycles it.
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
import com.melrerel.base.model.Element
import com.melrerel.base.model.StyleParser
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.Utils
import com.melrerel.template.view.DragScaleLineView
import com.melrerel.template.view.RotateController

/**
 * @description: 线样式解析器
 */
class LineStyleParser : StyleParser() {
    // 线宽
    var lineWidth = 2f
    // 直线的样式
    var lineType: Int = LINE_TYPE_SOLID
    // 线的角度
    var rotation = 0f

    /**
     * fastjson returns 0 for missing keys, so a style without lineWidth renders with stroke width
     * 0, which Android draws as a hairline.
     */
    override fun parseStyle(style: JSONObject) {
        lineWidth = style.getFloatValue("lineWidth")
        lineType = style.getIntValue("lineType")
        rotation = style.getFloatValue("rotation")
    }

    override fun toStyle(style: JSONObject) {
        style["lineWidth"] = lineWidth
        style["lineType"] = lineType
        style["rotation"] = rotation
    }

    /**
     * Stroke width is converted with only the view ratio, while coordinates and size also use the
     * view's value. Always returns true, and a view of another type fails the cast.
     */
    override fun saveAttributes(view: View, element: Element): Boolean {
        val dragLineView = view as DragScaleLineView
        lineWidth = Utils.getSaveNumber(dragLineView.strokeWidth, dragLineView.getmViewRatio())
        lineType = dragLineView.shape
        rotation = dragLineView.crotation
        element.zOrder = dragLineView.startZ
        element.startX = Utils.getSaveNumber(dragLineView.startX, dragLineView.getmViewRatio(), dragLineView.getmValue())
        element.startY = Utils.getSaveNumber(dragLineView.startY, dragLineView.getmViewRatio(), dragLineView.getmValue())
        element.width = Utils.getSaveWidthAndHeight(dragLineView.getmWidth(), dragLineView.getmViewRatio(), dragLineView.getmValue())
        element.height = Utils.getSaveWidthAndHeight(dragLineView.getmHeight(), dragLineView.getmViewRatio(), dragLineView.getmValue())
        element.isReferred = false
        element.isLock = dragLineView.isLockEnable
        element.refers = ArrayList()
        return true
    }

    /**
     * Shape, stroke width and rotation come from the fields rather than the element, so parseStyle
     * or saveAttributes must set them first.
     */
    override fun readAttributes(element: Element, view: View): Boolean {
        val dragLineView = view as DragScaleLineView
        dragLineView.shape = lineType
        dragLineView.isLockEnable = element.isLock
        dragLineView.strokeWidth = Utils.getShowNumber(lineWidth, dragLineView.getmViewRatio())
        dragLineView.crotation = rotation
        dragLineView.startZ = element.zOrder
        dragLineView.startX = Utils.getShowNumber(element.startX, dragLineView.getmViewRatio(), dragLineView.getmValue())
        dragLineView.startY = Utils.getShowNumber(element.startY, dragLineView.getmViewRatio(), dragLineView.getmValue())
        dragLineView.setmWidth(Utils.getShowWithAndHeight(element.width, dragLineView.getmViewRatio(), dragLineView.getmValue()))
        dragLineView.setmHeight(Utils.getShowWithAndHeight(element.height, dragLineView.getmViewRatio(), dragLineView.getmValue()))
        return true
    }

    /**
     * Reparses the element's style so the fields match this element before drawing.
     */
    override fun createBitmap(element: Element, index: Int, isComposite: Boolean): Bitmap? {
        element.style?.let {
            // 通过json字符串解析样式
            parseStyle(it)
        }
        try {
            // 获取旋转控制器
            val rotateController = RotateController(element.width, element.height, rotation.toInt())
            val bitmap = Bitmap.createBitmap(element.width, element.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.TRANSPARENT)
            // 进行图片的旋转
            rotateController.rotateBeforeOnDraw(canvas)
            val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            mPaint.color = Color.BLACK

            // Any lineType other than LINE_TYPE_SOLID gets the dash pattern of 5 px on and 5 px
            // off, with phase 1.
            if (lineType == LINE_TYPE_SOLID) {
                mPaint.pathEffect = null
            } else {
                val effect = DashPathEffect(floatArrayOf(5f, 5f, 5f, 5f), 1f)
                mPaint.pathEffect = effect
            }
            mPaint.strokeWidth = lineWidth
            // The line spans the raw width at half the raw height of the rotated canvas. For
            // example, raw 200x10 gives a line from (0,5) to (200,5), and since the stroke is
            // centred a width-10 stroke fills the height.
            val rawWidth = rotateController.rawWidth
            val rawHeight = rotateController.rawHeight
            canvas.drawLine(0f, rawHeight / 2f, (0 + rawWidth).toFloat(), rawHeight / 2f, mPaint)
            return bitmap
        } catch (e: Exception) {
            // An exception, such as a zero-sized element reaching Bitmap.createBitmap, is logged
            // and becomes null, which drawBitmap skips.
            MLog.e(mTag, "error,createBitmap exception,e=" + e.message)
            e.printStackTrace()
        }
        return null
    }

    /**
     * The rendered bitmap is already element-sized, so it is drawn unscaled at startX, startY and
     * then recycled.
     */
    override fun drawBitmap(mContext: Context, canvas: Canvas, element: Element, index: Int) {
        createBitmap(element, index)?.let {
            // 原bitmap宽高 不变，直接绘制
            canvas.drawBitmap(it, element.startX.toFloat(), element.startY.toFloat(), Paint(Paint.ANTI_ALIAS_FLAG))
            if (!it.isRecycled) {
                it.recycle()
            }
        }
    }

    /**
     * readAttributes passes these values to the view's shape and saveAttributes reads them back,
     * while createBitmap only checks for LINE_TYPE_SOLID.
     */
    companion object {
        // 实线
        const val LINE_TYPE_SOLID = 0
        // 虚线
        const val LINE_TYPE_DOT = 1
    }
}
