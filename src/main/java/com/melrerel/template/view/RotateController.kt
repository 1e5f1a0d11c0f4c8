/*
 * Keeps a DragScaleView's rotation angle and the content size used to turn the canvas for it. The
 * constructor and the rawWidth/rawHeight getters swap width and height for quarter turns; once
 * setTarget has run, both getters derive the size from the target instead of the stored fields.
 * rotate re-lays the target's bounds on a quarter-turn change and only then records the new angle.
 * The two draw hooks apply a canvas rotation and translation chosen by the current angle, and
 * angles other than 0, 90, 180 and 270 get no transform.
 */
package com.melrerel.template.view

import android.graphics.Canvas

import com.melrerel.base.utils.MLog

import java.io.Serializable

class RotateController constructor(width: Int, height: Int, rotation: Int) : Serializable {

    private val mTag = this.javaClass.simpleName
    private lateinit var target: DragScaleView

    /**
     * Prefers the target's mWidth (mHeight at 90 and 270) and falls back to the size of its ori
     * bounds when that is 0; the stored field is used only before a target is set.
     */
    var rawWidth: Int = 0
        get() {
            if (this::target.isInitialized) {
                return if (rotation == 0 || rotation == 180) {
                    if (target.getmWidth() != 0) target.getmWidth() else target.oriRight - target.oriLeft
                } else {
                    if (target.getmHeight() != 0) target.getmHeight() else target.oriBottom - target.oriTop
                }
            }
            return field
        }

    var rawHeight: Int = 0
        get() {
            if (this::target.isInitialized) {
                return if (rotation == 0 || rotation == 180) {
                    if (target.getmHeight() != 0) target.getmHeight() else target.oriBottom - target.oriTop
                } else {
                    if (target.getmWidth() != 0) target.getmWidth() else target.oriRight - target.oriLeft
                }
            }
            return field
        }

    var rotation: Int

    /**
     * At 90 or 270 the given width and height are stored swapped, matching the swap in the
     * getters.
     */
    init {
        this.rotation = rotation
        if (rotation == 0 || rotation == 180) {
            this.rawWidth = width
            this.rawHeight = height
        } else {
            this.rawWidth = height
            this.rawHeight = width
        }
    }

    fun setTarget(target: DragScaleView) {
        this.target = target
    }

    fun rotate(rotateTo: Int) {
        MLog.d(mTag, "旋转"+rotateTo)
        // The rotation is updated only after layout, because layout compares the new angle with
        // the old one.
        if (rotation == rotateTo) return
        layout(rotateTo)
        rotation = rotateTo
        target.invalidate()
    }

    private fun layout(rotateTo: Int) {
        // setTarget must be called before rotate, or this throws.
        if (!this::target.isInitialized) throw IllegalAccessException("error,target不为空")
        val h = target.oriBottom - target.oriTop
        val w = target.oriRight - target.oriLeft
        // Only a quarter turn swaps width and height around the center
        if ((rotateTo + 360 - rotation) % 180 == 90) {
            // The added 360 keeps the difference non-negative. Example: 90 to 180 gives (180 + 360
            // - 90) % 180 = 90 and swaps; 0 to 180 gives 0 and keeps the bounds. A 100 by 40 box
            // at (0, 0) becomes left 30, top -30, right 70, bottom 70: the same center with the
            // sides swapped.
            target.oriLeft = target.oriLeft + w / 2 - h / 2
            target.oriTop = target.oriTop + h / 2 - w / 2
            target.oriRight = target.oriLeft + h
            target.oriBottom = target.oriTop + w
            MLog.d(mTag, "before,loc1=( ${target.oriLeft},${target.oriTop},${target.oriRight},${target.oriBottom})")
            target.layout(
                target.oriLeft, target.oriTop, target.oriRight,
                target.oriBottom
            )
            target.initLocation(
                target.oriLeft, target.oriTop, target.oriRight,
                target.oriBottom
            )
        }

    }

    fun rotateBeforeOnDraw(canvas: Canvas) {
        MLog.d(mTag, "rotateBeforeOnDraw=${rotation}")
        when (rotation) {
            0 -> {
            }
            // Each translation comes after the rotation, so it is applied in the rotated
            // coordinate system.
            90 -> {
                canvas.rotate(rotation.toFloat())
                canvas.translate(0f, -rawHeight.toFloat())
            }
            180 -> {
                canvas.rotate(rotation.toFloat())
                canvas.translate(-rawWidth.toFloat(), -rawHeight.toFloat())
            }
            270 -> {
                canvas.rotate(rotation.toFloat())
                canvas.translate(-rawWidth.toFloat(), 0f)
            }
        }
    }

    fun rotateAfterOnDraw(canvas: Canvas) {
        MLog.d(mTag, "rotateAfterOnDraw=${rotation}")
        canvas.save()
        when (rotation) {
            0 -> {
            }
            // These branches reverse the 90 and 270 cases of rotateBeforeOnDraw, translating first
            // and then rotating by the negative angle.
            90 -> {
                canvas.translate(0f, rawHeight.toFloat())
                canvas.rotate((-rotation).toFloat())
            }
            180 -> {
                canvas.rotate(rotation.toFloat())
                canvas.translate(-rawWidth.toFloat(), -rawHeight.toFloat())
            }
            270 -> {
                canvas.translate(rawWidth.toFloat(), 0f)
                canvas.rotate((-rotation).toFloat())
            }
        }
        canvas.restore()
    }

}
