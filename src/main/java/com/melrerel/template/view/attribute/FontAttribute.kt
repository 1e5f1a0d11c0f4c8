/*
 * Provides an editing panel for the text properties of whichever DragScaleView is current: font
 * size, letter spacing, line spacing, bold, italic, underline and text alignment. The constructor
 * wires the plus/minus buttons, style toggles, three seek bars and the alignment selector to this
 * class. Plus/minus clicks only compute a clamped new progress and write it back to the matching
 * seek bar; the seek bar listeners convert progress to a property value and call the update*
 * methods, which write to curView. For DragScaleTextView targets, size and spacing changes also
 * recompute the box size from oriLeft/oriTop and re-lay the view out before invalidating it.
 */
package com.melrerel.template.view.attribute

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import com.melrerel.base.utils.ToastUtil
import com.melrerel.base.widgets.CustomSeekBar
import com.melrerel.template.R
import com.melrerel.template.controller.data.CustomApplication
import com.melrerel.template.databinding.ItemFontAttributeBinding
import com.melrerel.template.view.DragScaleTextView
import com.melrerel.template.view.DragScaleView
import com.melrerel.template.view.DragScaleViewFactory

/**
 * Has to be inflated from XML, since the only constructor takes an AttributeSet; the binding
 * inflates its layout as this LinearLayout's children.
 */
class FontAttribute(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs), View.OnClickListener {
    private val binding: ItemFontAttributeBinding = ItemFontAttributeBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private val mContext: Context
    /**
     * Shared target of every update* method; each of them returns 0 or does nothing while it is
     * null, so the panel can exist before any view is selected.
     */
    private var curView: DragScaleView? = null

    /**
     * Alignment options, whose ids 0, 1 and 2 equal their list positions; the selector callback
     * indexes this list by checkedId, and updateTextAlign rewrites each entry's checked flag.
     */
    private var textAlignTypes =
        arrayListOf(
            ImageId(
                0,
                R.drawable.ico_custom_text_left_white,
                R.drawable.ico_custom_text_left_black,
                true,
                false,
                true
            ),


            ImageId(
                1,
                R.drawable.ico_custom_text_center_white,
                R.drawable.ico_custom_text_center_black,
                false, false, true
            ),
            ImageId(
                2,
                R.drawable.ico_custom_text_right_white,
                R.drawable.ico_custom_text_right_black,
                false, false, true
            )
        )


    init {
        mContext = context
        binding.editProperItemFontSizeMinus.setOnClickListener(this)
        binding.editProperItemFontSizePlus.setOnClickListener(this)
        binding.editProperItemFontSpaceMinus.setOnClickListener(this)
        binding.editProperItemFontSpacePlus.setOnClickListener(this)
        binding.editProperItemLineSpaceMinus.setOnClickListener(this)
        binding.editProperItemLineSpacePlus.setOnClickListener(this)

        binding.radioProperItemFontStyleBold.setOnClickListener(this)
        binding.radioProperItemFontStyleItalic.setOnClickListener(this)
        binding.radioProperItemFontStyleUnderlined.setOnClickListener(this)

        binding.selectFontTextLayout.setData(textAlignTypes)
        binding.selectFontTextLayout.setChildOnClickListener(object :SelectImage.ChildOnClickListener{
            override fun onCheckedChanged(checkedId: Int) {
                // checkedId is used as a list index, so the selector's ids must stay in step with
                // the order of textAlignTypes.
                updateTextStyle(textAlignTypes[checkedId].id)
            }
        })

        binding.editProperItemFontSizeValue.setType(CustomSeekBar.FontSize)
        binding.editProperItemFontSizeValue.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is stored as font size minus 12, so progress 0 means 12 and progress 30
                // means 42.
                updateTextSize(progress+12)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        binding.editProperItemFontSpaceValue.setType(CustomSeekBar.FontSpace)
        binding.editProperItemFontSpaceValue.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress counts tenths of letter spacing, so progress 4 becomes 0.4.
                updateFontSpace1(progress*1f/10)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        binding.editProperItemLineSpaceValue.setType(CustomSeekBar.LineSpace)
        binding.editProperItemLineSpaceValue.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Line spacing progress is the unscaled line spacing itself, with no offset or
                // factor.
                updateLineSpace1(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }


    /**
     * Only a VISIBLE call replaces the target; hiding the panel leaves curView pointing at the
     * last view.
     */
    fun setVisibility(visibility: Int, dragScaleView: DragScaleView) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            curView = dragScaleView
        }
    }

    /**
     * Accepts null, which turns every later update* call into a no-op until a view is set again.
     */
    fun setCurView(dragScaleView: DragScaleView?) {
        curView = dragScaleView
    }

    /**
     * Loads the panel from the view's stored values, using the inverse of each seek bar mapping;
     * curView is set first so listener callbacks triggered here act on this view.
     */
    fun initCustomFontView(dragScaleView: DragScaleView) {
        this.curView = dragScaleView

        // For example, a noScaledFontSize of 20 gives progress 8.
        binding.editProperItemFontSizeValue.setProgress(dragScaleView.noScaledFontSize-12)
        binding.editProperItemFontSpaceValue.setProgress((dragScaleView.fontspace * 10).toInt())
        binding.editProperItemLineSpaceValue.setProgress(dragScaleView.noScaledLineSpace)

        binding.radioProperItemFontStyleBold.isChecked = dragScaleView.blod == 1
        binding.radioProperItemFontStyleItalic.isChecked = dragScaleView.italy == 1
        binding.radioProperItemFontStyleUnderlined.isChecked = dragScaleView.underline == 1
        // Alignment goes through updateTextAlign, which marks the matching option and pushes the
        // list to the selector again.
        updateTextAlign(dragScaleView.textLayout)
    }

    /**
     * Buttons are matched by identity against the binding's views; any other view falls through
     * every branch and nothing happens.
     */
    override fun onClick(v: View?) {
        if (v === binding.editProperItemFontSizeMinus) {
            val progress = binding.editProperItemFontSizeValue.getProgress()
            // Only the seek bar is updated here; the new size reaches the view through the seek
            // bar's own listener rather than a direct call.
            binding.editProperItemFontSizeValue.setProgress(updateFontSize(0, progress))
        } else if (v === binding.editProperItemFontSizePlus) {
            val progress = binding.editProperItemFontSizeValue.getProgress()
            binding.editProperItemFontSizeValue.setProgress(updateFontSize(1, progress))
        } else if (v === binding.editProperItemFontSpaceMinus) {
            val progress = binding.editProperItemFontSpaceValue.getProgress()
            // Progress goes in as a float because updateFontSpace works in tenths of a unit.
            binding.editProperItemFontSpaceValue.setProgress(
                updateFontSpace(0.0f, progress.toFloat())
            )
        } else if (v === binding.editProperItemFontSpacePlus) {
            val progress = binding.editProperItemFontSpaceValue.getProgress()
            binding.editProperItemFontSpaceValue.setProgress(
                updateFontSpace(1.0f, progress.toFloat())
            )
        } else if (v === binding.editProperItemLineSpaceMinus) {
            val progress = binding.editProperItemLineSpaceValue.getProgress()
            binding.editProperItemLineSpaceValue.setProgress(updateLineSpace(0, progress))
        } else if (v === binding.editProperItemLineSpacePlus) {
            val progress = binding.editProperItemLineSpaceValue.getProgress()
            binding.editProperItemLineSpaceValue.setProgress(updateLineSpace(1, progress))
        } else if (v === binding.radioProperItemFontStyleBold) {
            // The toggle's state after the click is turned into 1 or 0, which is the flag form
            // DragScaleView stores.
            updateTextBold(if (binding.radioProperItemFontStyleBold.isChecked()) 1 else 0)
        } else if (v === binding.radioProperItemFontStyleItalic) {
            updateTextItaly(if (binding.radioProperItemFontStyleItalic.isChecked()) 1 else 0)
        } else if (v === binding.radioProperItemFontStyleUnderlined) {
            updateTextUnderline(
                if (binding.radioProperItemFontStyleUnderlined.isChecked()) 1 else 0
            )
        }
    }

    //进度条设置字体大小
    fun updateTextSize(fontSize: Int): Int {
        val dragScaleView: DragScaleView? = curView
        if (dragScaleView == null) {
            return 0
        } else if (fontSize < 12) {
            return 0
        } else {
            // This applies the size and lays out the box again; its result (1 only for a
            // DragScaleTextView) becomes the return value.
            val i = checkLocationIsLegalForFontSizeAndSet(fontSize)
            dragScaleView.invalidate()
            return i
        }
    }


    /**
     * Turns a button press into a new progress clamped to font sizes 12 to 200, showing a toast
     * with the limit when it clamps.
     */
    fun updateFontSize(minusOrPlus: Int, progress: Int): Int {
        var fontSize: Int = progress + 12
        if (minusOrPlus == 0) {
            // Subtracting 0.1 and truncating with toInt lowers a positive size by exactly 1;
            // progress 10 gives 22, then 21.9, then 21.
            fontSize = (fontSize - 0.1f).toInt()
        } else {
            fontSize += 1
        }
        if (fontSize < 12) {
            ToastUtil.showToast(
                mContext,
                mContext.getString(com.melrerel.base.R.string.toast_num_small) + 12
            )
            fontSize = 12
        } else if (fontSize > 200) {
            ToastUtil.showToast(
                mContext,
                mContext.getString(com.melrerel.base.R.string.toast_num_max) + 200
            )
            fontSize = 200
        }
        // The size goes back to progress form, so clamping at 200 returns progress 188.
        return fontSize - 12
    }


    /**
     * Steps letter spacing by 0.1 inside the range 0 to 1 and returns it as tenths; minusOrPlus of
     * 0 means decrease and anything else means increase.
     */
    fun updateFontSpace(minusOrPlus: Float, progress: Float): Int {
        val curFontSpace = progress / 10
        var fontSpace: Float
        if (minusOrPlus == 0f) {
            fontSpace = curFontSpace - 0.1f
        } else {
            fontSpace = curFontSpace + 0.1f
        }
        // At progress 10 a plus press gives 1.1, which is clamped to 1 with a toast, so the method
        // returns 10 again.
        if (fontSpace < 0) {
            ToastUtil.showToast(
                mContext,
                mContext.getString(com.melrerel.base.R.string.toast_num_small) + 0
            )
            fontSpace = 0f
        } else if (fontSpace > 1) {
            ToastUtil.showToast(
                mContext,
                mContext.getString(com.melrerel.base.R.string.toast_num_max) + 1
            )
            fontSpace = 1f
        }
        // toInt truncates rather than rounds, so float error can move the result one step lower.
        return (fontSpace * 10).toInt()
    }

    //进度条设置字体间距
    fun updateFontSpace1(fontSpace: Float): Int {
        val dragScaleView: DragScaleView? = curView
        if (dragScaleView == null) {
            return 0
        }
        // Letter spacing is assigned unscaled, unlike font size and line spacing, which are
        // multiplied by CustomApplication.CustomParentViewRadio.
        dragScaleView.fontspace = fontSpace
        if (dragScaleView is DragScaleTextView) {
            var width = dragScaleView.getmWidth()
            var height = dragScaleView.textViewHeight.toInt()
            // A rotation that is not a multiple of 180, such as 90 or 270, lays the box on its
            // side, so textViewHeight becomes the width and getmHeight the height; 180 keeps the
            // normal order.
            if (dragScaleView.crotation % 180.0f != 0.0f) {
                width = dragScaleView.textViewHeight.toInt()
                height = dragScaleView.getmHeight()
            }
            // The location is recomputed before layout so the stored position and the laid-out
            // bounds both use the new width and height from oriLeft/oriTop.
            DragScaleViewFactory.initLocation(dragScaleView, dragScaleView.oriLeft, dragScaleView.oriTop, width, height)
            dragScaleView.layout(
                dragScaleView.oriLeft, dragScaleView.oriTop, dragScaleView.oriLeft + width,
                dragScaleView.oriTop + height
            )
        }
        dragScaleView.invalidate()
        return 1
    }


    //修改行间距
    fun updateLineSpace(minusOrPlus: Int, progress: Int): Int {
        // Changes the unscaled line spacing by one and clamps it to 0 to 100, showing a toast with
        // the limit when it clamps.
        var progress = progress
        if (minusOrPlus == 0) {
            progress--
        } else {
            progress++
        }
        if (progress < 0) {
            ToastUtil.showToast(
                mContext,
                mContext.getString(com.melrerel.base.R.string.toast_num_small) + 0
            )
            progress = 0
        } else if (progress > 100) {
            ToastUtil.showToast(
                mContext,
                mContext.getString(com.melrerel.base.R.string.toast_num_max) + 100
            )
            progress = 100
        }
        return progress
    }

    //进度条设置行间距
    fun updateLineSpace1(lineSpace: Int): Int {
        val dragScaleView: DragScaleView? = curView
        if (dragScaleView == null) {
            return 0
        }
        // The drawn spacing is scaled and truncated while the raw value is kept for the seek bar;
        // with a ratio of 0.5, progress 15 draws at 7.
        dragScaleView.linespace = (lineSpace * CustomApplication.CustomParentViewRadio).toInt()
        dragScaleView.noScaledLineSpace = lineSpace
        if (dragScaleView is DragScaleTextView) {
            val width = dragScaleView.getmWidth()
            var height = dragScaleView.textViewHeight.toInt()
            var width2 = width
            if (dragScaleView.crotation % 180.0f != 0.0f) {
                width2 = dragScaleView.textViewHeight.toInt()
                height = dragScaleView.getmHeight()
            }
            DragScaleViewFactory.initLocation(dragScaleView, dragScaleView.oriLeft, dragScaleView.oriTop, width2, height)
            dragScaleView.layout(
                dragScaleView.oriLeft, dragScaleView.oriTop,
                dragScaleView.oriLeft + width2, dragScaleView.oriTop + height
            )
        }
        dragScaleView.invalidate()
        return 1
    }

    //设置字体大小
    private fun checkLocationIsLegalForFontSizeAndSet(fontSize: Int): Int {
        // Writes noScaledFontSize and the scaled fontsize, then resizes the box only for
        // DragScaleTextView targets.
        val dragScaleView: DragScaleView? = curView
        if (dragScaleView == null) {
            return 0
        }
        val fontsize: Float = fontSize.toFloat()
        dragScaleView.noScaledFontSize = fontSize
        // The ratio scaling truncates, so a font size of 25 with a ratio of 0.5 draws at 12 while
        // noScaledFontSize keeps 25.
        dragScaleView.fontsize = (fontsize * CustomApplication.CustomParentViewRadio).toInt()
        if (dragScaleView is DragScaleTextView) {
            val initLocationForCheckLocationIsLegal: IntArray = initLocationForCheckLocationIsLegal()
            val i = initLocationForCheckLocationIsLegal.get(0)
            val i2 = initLocationForCheckLocationIsLegal.get(1)
            DragScaleViewFactory.initLocation(dragScaleView, dragScaleView.oriLeft, dragScaleView.oriTop, i, i2)
            dragScaleView.layout(
                dragScaleView.oriLeft, dragScaleView.oriTop,
                dragScaleView.oriLeft + i, dragScaleView.oriTop + i2
            )
            // 1 means the box was laid out again; other DragScaleView types only get the new size
            // fields and return 0.
            return 1
        }
        return 0
    }

    //计算文本框的宽高
    private fun initLocationForCheckLocationIsLegal(): IntArray {
        // This cast throws for any other view type; the only caller reaches it inside an is
        // DragScaleTextView check.
        val dragScaleTextView: DragScaleTextView = curView as DragScaleTextView
        val textViewWithLowestLine = dragScaleTextView.textViewWithLowestLine.toInt()
        // The box never shrinks below its current width: if textViewWithLowestLine is 80 and
        // getmWidth is 100, the width stays 100.
        var width =
            if (textViewWithLowestLine > dragScaleTextView.getmWidth()) dragScaleTextView.textViewWithLowestLine.toInt() else dragScaleTextView.getmWidth()
        var height = dragScaleTextView.textViewHeight.toInt()

        // When rotated, textViewHeight is the width and the height is textViewWithLowestLine but
        // no smaller than getmHeight.
        if (dragScaleTextView.crotation % 180.0f != 0.0f) {
            width = dragScaleTextView.textViewHeight.toInt()
            height = dragScaleTextView.textViewWithLowestLine.toInt()
            if (height <= dragScaleTextView.getmHeight()) {
                height = dragScaleTextView.getmHeight()
            }
        }
        return intArrayOf(width, height)
    }


    //设置字体加粗
    fun updateTextBold(bold: Int) {
        // After setting the flag, the toggle is reset from the view's getter so it shows the state
        // the view actually holds.
        val dragScaleView: DragScaleView = curView ?: return
        dragScaleView.setBlod(bold)
        dragScaleView.invalidate()
        binding.radioProperItemFontStyleBold.isChecked = dragScaleView.getBlod() == 1
    }

    //设置字体倾斜
    fun updateTextItaly(italy: Int) {
        val dragScaleView: DragScaleView = curView ?: return
        // Only text views get a new layout for italic; other types just store the flag before the
        // shared invalidate.
        if (dragScaleView is DragScaleTextView) {
            dragScaleView.italy = italy
            var width = dragScaleView.getmWidth()
            var height = dragScaleView.textViewHeight.toInt()
            if (dragScaleView.crotation % 180.0f != 0.0f) {
                width = dragScaleView.textViewHeight.toInt()
                height = dragScaleView.getmHeight()
            }
            DragScaleViewFactory.initLocation(dragScaleView, dragScaleView.oriLeft, dragScaleView.oriTop, width, height)
            dragScaleView.layout(
                dragScaleView.oriLeft,
                dragScaleView.oriTop,
                dragScaleView.oriLeft + width,
                dragScaleView.oriTop + height
            )
        } else {
            dragScaleView.italy = italy
        }
        dragScaleView.invalidate()
        binding.radioProperItemFontStyleItalic.isChecked = dragScaleView.getItaly() == 1
    }

    //设置字体下划线
    fun updateTextUnderline(underline: Int) {
        val dragScaleView: DragScaleView = curView ?: return
        dragScaleView.setUnderline(underline)
        dragScaleView.invalidate()
        // As with bold, the toggle mirrors the view's stored underline flag, not the value passed
        // in.
        binding.radioProperItemFontStyleUnderlined.isChecked = dragScaleView.getUnderline() == 1
    }

    //设置文本对齐方式
    fun updateTextStyle(textLayout: Int) {
        val dragScaleView: DragScaleView = curView ?: return
        // The value is stored without a range check; the selector supplies 0, 1 or 2.
        dragScaleView.textLayout = textLayout
        dragScaleView.invalidate()

    }

    /**
     * Marks only the option whose id equals align and clears the rest; a value outside 0 to 2
     * leaves nothing checked.
     */
    fun updateTextAlign(align: Int) {
        for (ImageId in textAlignTypes) {
            if (ImageId.id == align) {
                ImageId.checked = true
            } else {
                ImageId.checked = false
            }
        }
        // The whole list is passed in again so the selector redraws with the new checked flags.
        binding.selectFontTextLayout.setData(textAlignTypes)
    }
}
