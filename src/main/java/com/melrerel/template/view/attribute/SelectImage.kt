/*
 * Builds a horizontal row of ChoiceImageView children from a list of ImageId entries, giving the
 * first, last and middle children different background pairs. setData rebuilds the whole row on
 * each call. A click on a child goes through setSelected, which leaves only that index checked and
 * then reports it to the listener set with setChildOnClickListener. A child's view id, its
 * position and its index in both lists are the same.
 */
package com.melrerel.template.view.attribute

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.RadioGroup

import com.melrerel.base.R

class SelectImage : RadioGroup {
    /**
     * Kept so each child built in setData gets the same attribute set as this group.
     */
    private var attrs: AttributeSet? = null

    private var mListener: ChildOnClickListener? = null

    //当前的View
    private val mChildren = ArrayList<ChoiceImageView>()

    //显示哪些数据
    private val mData: ArrayList<ImageId>

    /**
     * These go to setBackgroundYes for the first, last and middle child; the set suffixed 1 goes
     * to setBackgroundNo.
     */
    private val bgLeft: Drawable?
    private val bgRight: Drawable?
    private val bgMiddle: ColorDrawable

    private val bgLeft1: Drawable?
    private val bgRight1: Drawable?
    private val bgMiddle1: ColorDrawable

    /**
     * Passed to every child as its false and true text colours.
     */
    private val textColorNormal: Int
    private val textColorSelected: Int

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.attrs = attrs
        mData = ArrayList()
        bgLeft = context.getDrawable(R.drawable.bg_left_radio_btn)
        bgRight = context.getDrawable(R.drawable.bg_right_radio_btn)
        bgMiddle = ColorDrawable(context.resources.getColor(R.color.color_btnt))

        bgLeft1 = context.getDrawable(R.drawable.bg_left_radio_btn_white)
        bgRight1 = context.getDrawable(R.drawable.bg_right_radio_btn_white)
        bgMiddle1 = ColorDrawable(context.resources.getColor(R.color.white))

        textColorNormal = context.resources.getColor(R.color.text_color1)
        textColorSelected = context.resources.getColor(R.color.white)
        //中间显示分割线，横向排列
        showDividers = SHOW_DIVIDER_MIDDLE
        orientation = HORIZONTAL
        //背景与分割线
        background = context.getDrawable(R.drawable.amount_view_bg)
        dividerDrawable = context.getDrawable(R.drawable.amount_view_divider)
    }

    /**
     * 设置数据，如果存在布局则移出已经存在的布局，再重新创建数据
     */
    fun setData(data: List<ImageId>) {
        // All three containers are emptied first, so a second setData call replaces the row
        // instead of appending to it.
        mChildren.clear()
        this.mData.clear()
        removeAllViews()
        this.mData.addAll(data)
        // Width 0 with weight 1 gives each child an equal share of the row; the one params object
        // is reused for every child.
        val lp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        this.mData.mapIndexed { i, it ->
            val choiceImage = ChoiceImageView(context, attrs)
            // When imageShow is set, both image resources must be non-null, or the !! throws.
            if (it.imageShow) {
                choiceImage.setmCheckedFalseDrawable(context.getDrawable(it.imageCheckFalse!!))
                choiceImage.setmCheckedTrueDrawable(context.getDrawable(it.imageCheckTrue!!))
            }
            // Index 0 is tested first, so a single-item list gets the left backgrounds; with two
            // items the second gets the right ones and no child uses the middle colours.
            if (i == 0) {
                choiceImage.setBackgroundYes(bgLeft)
                choiceImage.setBackgroundNo(bgLeft1)

            } else if (i == this.mData.size - 1) {
                choiceImage.setBackgroundYes(bgRight)
                choiceImage.setBackgroundNo(bgRight1)
            } else {
                choiceImage.setBackgroundYes(bgMiddle)
                choiceImage.setBackgroundNo(bgMiddle1)
            }
            choiceImage.setTextColorFalse(textColorNormal)
            choiceImage.setTextColorTrue(textColorSelected)
            //配置默认值
            choiceImage.isChecked = it.checked
            choiceImage.setTextShow(it.textShow)
            choiceImage.setImageShow(it.imageShow)
            choiceImage.setText(it.text)
            choiceImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            // Checked state above is set directly, so building the row never calls the listener.
            choiceImage.id = i
            addView(choiceImage, lp)
            mChildren.add(choiceImage)
        }
        // Each click handler captures its own index i, which setSelected uses to uncheck the other
        // children.
        mChildren.mapIndexed { i, choiceImageView ->
            choiceImageView?.setOnClickListener {
                choiceImageView.isChecked = true
                setSelected(i)
            }
        }
    }

    private fun setSelected(indexSelect: Int) {
        // Indices outside 0 until mChildren.size are ignored with no callback; with three
        // children, index 3 does nothing.
        if (indexSelect >= 0 && indexSelect < mChildren.size) {
            for (i in 0 until mChildren.size) {
                //选中
                if (i == indexSelect) {
                    mChildren[i]?.isChecked = true
                    //其他未选中
                } else {
                    mChildren[i]?.isChecked = false
                }
            }
            // Called only after every child's state is set, so the listener sees the final
            // selection.
            mListener?.onCheckedChanged(indexSelect)
        }
    }

    fun setChildOnClickListener(listener: ChildOnClickListener) {
        this.mListener = listener
    }

    interface ChildOnClickListener {
        fun onCheckedChanged(checkedId: Int)
    }

}
