/*
 * Shows a panel of controls that read and edit one target DragScaleView, held in curView. The seek
 * bar and the plus/minus buttons set stroke width, a toggle sets fill, and two image selectors set
 * line style and shape type. setVisibility, setCurView or initCustomRectView must bind a target
 * before the controls act. initCustomRectView copies the target's state into the controls, and
 * each control change writes back to the target and redraws it. Seek bar progress is always stroke
 * width minus one.
 */
package com.melrerel.template.view.attribute

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar

import com.melrerel.base.utils.ImageLoader
import com.melrerel.base.utils.ToastUtil
import com.melrerel.base.widgets.CustomSeekBar
import com.melrerel.template.R
import com.melrerel.template.databinding.ItemShapeAttributeBinding
import com.melrerel.template.view.DragScaleShapeView
import com.melrerel.template.view.DragScaleView

class ShapeAttribute(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
    View.OnClickListener {
    private val mContext: Context
    private var bd: ItemShapeAttributeBinding
    private lateinit var shapeImageTypes: ArrayList<ImageId>
    private lateinit var lineImageTypes: ArrayList<ImageId>
    /**
     * Target of every edit; the ?. calls do nothing while it is null, but updateShapeWidth uses !!
     * and throws.
     */
    private var curView: DragScaleView? = null

    /**
     * Only showing the panel rebinds the target; hiding it keeps the previous target in curView.
     */
    fun setVisibility(visibility: Int, dragScaleView: DragScaleView) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            curView = dragScaleView
        }
    }

    fun setCurView(dragScaleView: DragScaleView?) {
        curView = dragScaleView
    }

    /**
     * Sets the selectors from shape and shapeType, the fill icon, and the progress; stroke
     * controls are hidden while the view is filled because width and style do not apply then.
     */
    fun initCustomRectView(dragScaleView: DragScaleView) {
        curView = dragScaleView
        initLineFull(dragScaleView)
        initLineShape(dragScaleView)
        if (dragScaleView.isFill) {
            bd.textShapeStrokeWidth.visibility = GONE
            bd.llShapeStrokeWidth.visibility = GONE
            bd.rgShapeLineStyle.visibility = GONE

        } else {
            bd.textShapeStrokeWidth.visibility = VISIBLE
            bd.llShapeStrokeWidth.visibility = VISIBLE
            bd.rgShapeLineStyle.visibility = VISIBLE
        }
        if (dragScaleView.isFill) {
            ImageLoader.loadImage1(mContext, R.drawable.ico_custom_on, bd.checkboxIsFill)

        } else {
            ImageLoader.loadImage1(mContext, R.drawable.ico_custom_off, bd.checkboxIsFill)
        }
        // Progress is offset by one, so strokeWidth 5 gives progress 4; a changed progress reaches
        // the seek bar listener set in init.
        bd.editProperItemShapeWidthValue.progress = dragScaleView.strokeWidth - 1

    }

    /**
     * Checks the line entry whose id equals the view's shape; if no id matches, no entry is
     * checked.
     */
    private fun initLineFull(dragScaleView: DragScaleView) {
        for (id in lineImageTypes) {
            id.checked = id.id == dragScaleView.shape
        }
        bd.selectLineImage.setData(lineImageTypes)
    }

    private fun initLineShape(dragScaleView: DragScaleView) {
        for (id in shapeImageTypes) {
            id.checked = id.id == dragScaleView.shapeType
        }
        bd.selectShapeImage.setData(shapeImageTypes)
    }


    /**
     * Dispatches by identity against the bound child views, since one listener serves all three.
     */
    override fun onClick(v: View) {
        if (v === bd.editProperItemShapeWidthMinus) {
            // Setting progress rather than the view lets the seek bar listener push the new width
            // to the target.
            bd.editProperItemShapeWidthValue.progress = updateShapeWidth(0)


        } else if (v === bd.editProperItemShapeWidthPlus) {
            bd.editProperItemShapeWidthValue.progress = updateShapeWidth(1)

        } else if (v === bd.checkboxIsFill) {
            // Toggles the current fill state; with no target the click is ignored.
            val isFill = curView?.isFill
            if (isFill != null) {
                isFill.not().let { updateShapeFill(it) }

            }
        }
    }

    /**
     * Returns a progress value, not a width, and never changes the view itself. It adds -1 for
     * minus (0) or +1 otherwise, clamps to 1..100 and shows a toast with the limit. Example: width
     * 1 minus gives 0, which is clamped to 1 and returns 0; width 100 plus gives 101, which is
     * clamped to 100 and returns 99.
     */
    fun updateShapeWidth(minusOrPlus: Int): Int {
        val re: String
        var strokeWidth = curView!!.strokeWidth + if (minusOrPlus == 0) -1 else 1
        re = if (strokeWidth < 1) {
            "${mContext.getString(com.melrerel.base.R.string.toast_num_small)}${1}"
        } else if (strokeWidth > 100) {
            "${mContext.getString(com.melrerel.base.R.string.toast_num_max)}${100}"
        } else {
            ""
        }
        if (re.isNotEmpty()) {
            ToastUtil.showToast(mContext, re)
            strokeWidth = if (strokeWidth < 1) 1 else 100
        }

        return strokeWidth - 1
    }

    /**
     * Takes a real width (progress + 1) and applies it only when the target is a
     * DragScaleShapeView.
     */
    fun updateShapeWidth1(value: Int) {
        val dragScaleView = curView
        if (dragScaleView != null) {
            if (dragScaleView is DragScaleShapeView) {
                dragScaleView.isChangStrokeWidth(value)
                dragScaleView.invalidate()
            }
        }
    }

    /**
     * Stores a line style id from lineImageTypes into shape, then redraws.
     */
    private fun updateShapeShape(value: Int) {
        curView?.shape = value
        curView?.invalidate()
    }


    /**
     * Passes a shapeType id from shapeImageTypes; other view kinds are ignored.
     */
    private fun updateShape(value: Int) {
        curView?.let {
            if (it is DragScaleShapeView) {
                it.changeShapeType(value)
                it.invalidate()
            }
        }
    }

    /**
     * Passes the view's own current height to Equilateral.
     */
    private fun updateShapeEquilateral() {
        curView?.let {
            if (it is DragScaleShapeView) {
                val mHeight = it.getmHeight()
                it.Equilateral(mHeight)

            }
        }
    }

    /**
     * Applies the same visibility and icon rules as initCustomRectView, so both paths must stay in
     * step.
     */
    private fun updateShapeFill(fill: Boolean) {
        curView?.let {
            it.isFill = fill
            if (fill) {
                bd.textShapeStrokeWidth.visibility = GONE
                bd.llShapeStrokeWidth.visibility = GONE
                bd.rgShapeLineStyle.visibility = GONE

            } else {
                bd.textShapeStrokeWidth.visibility = VISIBLE
                bd.llShapeStrokeWidth.visibility = VISIBLE
                bd.rgShapeLineStyle.visibility = VISIBLE
            }
            it.invalidate()

            if (it.isFill) {
                ImageLoader.loadImage1(mContext, R.drawable.ico_custom_on, bd.checkboxIsFill)

            } else {
                ImageLoader.loadImage1(mContext, R.drawable.ico_custom_off, bd.checkboxIsFill)
            }
        }
    }


    init {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout.
        bd = ItemShapeAttributeBinding.inflate(LayoutInflater.from(context), this, true)
        this.mContext = context

        bd.editProperItemShapeWidthValue.setType(CustomSeekBar.LineWidth)
        bd.editProperItemShapeWidthValue.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Converts the zero-based progress back into a stroke width of at least 1.
                updateShapeWidth1(progress + 1)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        // Ids 0 to 3 equal each entry's list position, and the selector callbacks rely on this by
        // indexing the list with checkedId.
        shapeImageTypes = arrayListOf(
            ImageId(
                0,
                R.drawable.ico_custom_shape_rect_white,
                R.drawable.ico_custom_shape_rect_black,
                true,
                false,
                true
            ),
            ImageId(
                1,
                R.drawable.ico_custom_shape_rect_round_white,
                R.drawable.ico_custom_shape_rect_round_black,
                false,
                false,
                true
            ),
            ImageId(
                2,
                R.drawable.ico_custom_shape_circle_white,
                R.drawable.ico_custom_shape_circle_black,
                false,
                false,
                true
            ),
            ImageId(
                3,
                R.drawable.ico_custom_shape_perfect_circle_white,
                R.drawable.ico_custom_shape_perfect_circle_black,
                false,
                false,
                true
            ),
        )
        lineImageTypes = arrayListOf(
            ImageId(0, R.drawable.ico_custom_line_full_white, R.drawable.ico_custom_line_full_black, true, false, true),
            ImageId(1, R.drawable.ico_custom_line_dotted_white, R.drawable.ico_custom_line_dotted_black, false, false, true),
        )
        bd.editProperItemShapeWidthMinus.setOnClickListener(this)
        bd.editProperItemShapeWidthPlus.setOnClickListener(this)
        bd.selectShapeImage.setData(shapeImageTypes)
        bd.selectShapeImage.setChildOnClickListener(object :
            SelectImage.ChildOnClickListener {
            override fun onCheckedChanged(checkedId: Int) {
                // checkedId is a list index; the entry's id is what reaches the view.
                updateShape(shapeImageTypes[checkedId].id)
            }
        })
        bd.selectLineImage.setData(lineImageTypes)
        bd.selectLineImage.setChildOnClickListener(object : SelectImage.ChildOnClickListener {
            override fun onCheckedChanged(checkedId: Int) {
                // The line style id goes into shape, the field initLineFull reads.
                updateShapeShape(lineImageTypes[checkedId].id)
            }
        })
        bd.checkboxIsFill.setOnClickListener(this)
    }
}
