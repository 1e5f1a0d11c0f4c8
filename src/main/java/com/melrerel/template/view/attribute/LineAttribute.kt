/*
 * Lets the user change a selected line element's stroke width and its solid or dotted shape. Width
 * comes from a seek bar plus minus/plus buttons, but only the seek bar listener writes to the
 * view: the buttons compute a new progress, and setting that progress fires the listener, which
 * applies the width and lays the view out again. The shape selector turns a checked position into
 * an ImageId id and stores it as the view's shape. Every edit acts on curView, which
 * setVisibility, setCurView or initCustomLineView must set first; updateLineWidth dereferences it
 * with !!.
 */
package com.melrerel.template.view.attribute

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.melrerel.base.utils.ToastUtil
import com.melrerel.base.widgets.CustomSeekBar
import com.melrerel.template.R
import com.melrerel.template.databinding.ItemLineAttributeBinding
import com.melrerel.template.view.DragScaleView
import com.melrerel.template.view.DragScaleViewFactory

class LineAttribute @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs), View.OnClickListener {

    private val bd = ItemLineAttributeBinding.inflate(LayoutInflater.from(context), this, true)
    private val mContext = context
    /**
     * A selector position indexes this list, and the id is what is written into the view's shape
     * and compared in initLineFull.
     */
    private var lineImageTypes = arrayListOf(
        ImageId(0, R.drawable.ico_custom_line_full_white, R.drawable.ico_custom_line_full_black, true, false, true),
        ImageId(1, R.drawable.ico_custom_line_dotted_white, R.drawable.ico_custom_line_dotted_black, false, false, true)
    )
    private var curView: DragScaleView? = null

    init {
        bd.editProperItemLineWidthValue.setType(CustomSeekBar.LineWidth)
        bd.editProperItemLineWidthValue.setOnSeekBarChangeListener(object :
            android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: android.widget.SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is zero-based and width is one-based, so progress 0 gives width 1.
                // Progress set in code also lands here, which is how button clicks reach the view.
                updateLineWidth1(progress + 1)
            }

            override fun onStartTrackingTouch(seekBar: android.widget.SeekBar) {}

            override fun onStopTrackingTouch(seekBar: android.widget.SeekBar) {}
        })
        bd.selectLineImage.setData(lineImageTypes)
        bd.selectLineImage.setChildOnClickListener(object :
            SelectImage.ChildOnClickListener {
            override fun onCheckedChanged(checkedId: Int) {
                updateLineShape(lineImageTypes[checkedId].id)
            }
        })
        bd.editProperItemLineWidthMinus.setOnClickListener(this)
        bd.editProperItemLineWidthPlus.setOnClickListener(this)
    }

    /**
     * Only a VISIBLE call changes the target view; hiding the panel keeps the previous one.
     */
    fun setVisibility(visibility: Int, dragScaleView: DragScaleView) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            curView = dragScaleView
        }
    }

    fun setCurView(curView: DragScaleView?) {
        this.curView = curView
    }


    fun initCustomLineView(dragScaleView: DragScaleView) {
        this.curView = dragScaleView
        initLineFull(dragScaleView)
        // A width of 5 sets progress 4, and the listener then writes width 5 back and lays the
        // view out again.
        bd.editProperItemLineWidthValue.progress = dragScaleView.strokeWidth - 1
    }

    private fun initLineFull(dragScaleLineView: DragScaleView) {
        for (item in lineImageTypes) {
            item.checked = item.id == dragScaleLineView.shape
        }
        bd.selectLineImage.setData(lineImageTypes)
    }

    override fun onClick(v: View?) {
        if (v == bd.editProperItemLineWidthMinus) {
            bd.editProperItemLineWidthValue.progress = updateLineWidth(0)
        } else if (v == bd.editProperItemLineWidthPlus) {
            bd.editProperItemLineWidthValue.progress = updateLineWidth(1)
        }
    }

    /**
     * Works out the next width without touching the view and returns it as seek bar progress, so
     * the clamped width range 1..100 becomes 0..99. For example, width 100 plus one gives 101,
     * shows the max toast, clamps to 100 and returns 99.
     */
    fun updateLineWidth(minusOrPlus: Int): Int {

        var num = curView!!.strokeWidth
        if (minusOrPlus == 0) {
            --num
        } else {
            ++num
        }
        if (num < 1) {
            ToastUtil.showToast(mContext, "${mContext.getString(com.melrerel.base.R.string.toast_num_small)}${1}")
            num = 1
        } else if (num > 100) {
            ToastUtil.showToast(mContext, "${mContext.getString(com.melrerel.base.R.string.toast_num_max)}${100}")
            num = 100
        }
        return num - 1
    }

    /**
     * Returns 1 when the width was applied and 0 when there is no view or the value is below 1.
     */
    fun updateLineWidth1(value: Int): Int {
        if (curView != null) {
            if (value < 1) {
                return 0
            }
            var strokeWidth = curView!!.strokeWidth
            strokeWidth = value
            curView!!.strokeWidth = value

            var newWidth = curView!!.getmWidth()
            // The view keeps its width and its height becomes the minimum size plus the stroke,
            // e.g. 10 + 3 = 13.
            var newHeight = curView!!.minSizeAfterRadio + strokeWidth
            // At 90 or 270 degrees the line runs vertically, so the two axes swap.
            if (curView!!.crotation % 180 != 0.0f) {
                newHeight = curView!!.getmWidth()
                newWidth = curView!!.minSizeAfterRadio + strokeWidth
            }
            // The stored location and the actual layout both start from the original top-left
            // corner, so the line grows only to the right or downward.
            DragScaleViewFactory.initLocation(
                curView!!,
                curView!!.oriLeft,
                curView!!.oriTop,
                newWidth,
                newHeight
            )
            curView!!.layout(
                curView!!.oriLeft,
                curView!!.oriTop,
                curView!!.oriLeft + newWidth,
                curView!!.oriTop + newHeight
            )
            curView!!.invalidate()
            return 1
        }
        return 0
    }

    fun updateLineShape(value: Int) {
        if (curView != null) {
            curView!!.shape = value
            curView!!.invalidate()
        }

    }
}
