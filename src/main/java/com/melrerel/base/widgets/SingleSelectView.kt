/*
 * Horizontal RadioGroup of segment-like buttons, built from a list of label/value pairs, where
 * each button's id is its list index. An internal checked-change listener restyles every button on
 * each change and passes the event on to the listener set through the overridden
 * `setOnCheckedChangeListener`. `setData` rebuilds all buttons and `setSelected` checks one by
 * index, both relying on that id/index match.
 */
package com.melrerel.base.widgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.melrerel.base.R
import java.lang.ref.WeakReference

class SingleSelectView : RadioGroup {

    /**
     * Backgrounds applied to the checked button, chosen by its position.
     */
    private val bgLeft: Drawable?
    private val bgRight: Drawable?
    private val bgMiddle: ColorDrawable

    /**
     * Backgrounds applied in `setData` to entries whose value is 1.
     */
    private val bgLeft1: Drawable?
    private val bgRight1: Drawable?
    private val bgMiddle1: ColorDrawable

    private val textColorNormal: Int
    private val textColorSelected: Int

    /**
     * Kept in the same order as the button ids, so a checkedId can be used as an index here.
     */
    private val mChildren = ArrayList<WeakReference<RadioButton>>()

    private var mListener: OnCheckedChangeListener? = null

    /**
     * Delegates with null attributes, so every instance gets the same fixed styling.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        bgLeft = context.getDrawable(R.drawable.bg_left_radio_btn)
        bgRight = context.getDrawable(R.drawable.bg_right_radio_btn)
        bgMiddle = ColorDrawable(context.resources.getColor(R.color.color_btnt))

        bgLeft1 = context.getDrawable(R.drawable.bg_left_radio_btn1)
        bgRight1 = context.getDrawable(R.drawable.bg_right_radio_btn1)
        bgMiddle1 = ColorDrawable(context.resources.getColor(R.color.color_btn))

        textColorNormal = context.resources.getColor(R.color.text_color1)
        textColorSelected = context.resources.getColor(R.color.white)

        showDividers = SHOW_DIVIDER_MIDDLE
        orientation = HORIZONTAL
        background = context.getDrawable(R.drawable.amount_view_bg)
        dividerDrawable = context.getDrawable(R.drawable.amount_view_divider)
        // Registered through super because this class's own override only stores the caller's
        // listener.
        super.setOnCheckedChangeListener(object : OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // The caller is notified before the buttons are restyled.
                mListener?.onCheckedChanged(group, checkedId)
                mChildren.mapIndexed { index, weakButton ->
                    val button = weakButton.get()
                    // Matching the index against checkedId only works because `setData` sets each
                    // id to its index.
                    if (index == checkedId) {
                        button?.setTextColor(textColorSelected)
                        button?.background = when (checkedId) {
                            0 -> {
                                bgLeft
                            }
                            // With a single button, index 0 matches the first branch, so it gets
                            // the left background.
                            mChildren.size - 1 -> {
                                bgRight
                            }
                            else -> {
                                bgMiddle
                            }
                        }
                    } else {
                        // Unchecked buttons lose any background, including the one `setData` gave
                        // them.
                        button?.setTextColor(textColorNormal)
                        button?.background = null
                    }
                }
            }
        })
    }

    /**
     * Out-of-range indexes return false and change nothing. Otherwise the check fires the internal
     * listener, which restyles all buttons.
     */
    fun setSelected(index: Int): Boolean {
        if (index < 0 || index >= mChildren.size) {
            return false
        }
        this.mChildren[index].get()?.isChecked = true
        return true
    }

    private val mData = ArrayList<Pair<String, Any?>>()
    fun setData(data: List<Pair<String, Any?>>) {
        // Everything is cleared first so the new ids start again at 0 and line up with
        // `mChildren`.
        mChildren.clear()
        this.mData.clear()
        removeAllViews()
        this.mData.addAll(data)

        // Zero width with weight 1 makes the buttons share the width equally. The same params
        // object is reused for every button.
        val params = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1F)
        mData.forEachIndexed { index, data ->
            val rb = RadioButton(context)
            rb.gravity = Gravity.CENTER
            rb.text = data.first
            // Only a boxed Int 1 matches. Such an entry looks selected but is not checked, and its
            // look is replaced on the first check change.
            if (data.second == 1) {
                rb.setTextColor(textColorSelected)
                rb.background = when (index) {
                    0 -> {
                        bgLeft1
                    }
                    this@SingleSelectView.mData.size - 1 -> {
                        bgRight1
                    }
                    else -> {
                        bgMiddle1
                    }
                }
            } else {
                rb.setTextColor(textColorNormal)
                rb.background = null
            }
            rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            rb.id = index
            // Removing the button drawable hides the radio circle, so only the text and background
            // show.
            rb.buttonDrawable = null
            addView(rb, params)
            mChildren.add(WeakReference(rb))
        }
    }

    /**
     * super is not called, so the internal listener stays installed, and passing null only stops
     * the forwarding.
     */
    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.mListener = listener
    }


}
