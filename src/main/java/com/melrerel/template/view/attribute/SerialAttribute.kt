/*
 * Edits a serial-number setting. Two seek bars hold a step count and a digit length, each read as
 * progress plus one. A SelectImage chooses between the Plus and Minus types, and a text view holds
 * the serial content. The minus and plus buttons move the seek bars within fixed limits, and each
 * length change re-pads or trims the content through the seek bar listener. editSerial and
 * updateSerial load values into the controls, initSerialValue reads them back into a Custom, and
 * textAlignTypes is the state shared by the type selector and getSerialType.
 */
package com.melrerel.template.view.attribute

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar

import com.melrerel.base.model.data.Custom
import com.melrerel.base.utils.ToastUtil
import com.melrerel.base.widgets.CustomSeekBar
import com.melrerel.template.R
import com.melrerel.template.controller.data.EditTemplateBean
import com.melrerel.template.databinding.ItemSerialAttributeBinding
import com.melrerel.template.utils.DragScaleUtils
import com.melrerel.template.view.DragScaleView

import org.greenrobot.eventbus.EventBus

class SerialAttribute : LinearLayout, View.OnClickListener {
    private lateinit var binding: ItemSerialAttributeBinding
    private val mContext: Context
    private var curView: DragScaleView? = null
    private var transType: Int
    /**
     * The two type entries with ids Plus and Minus; their checked flags decide which type
     * getSerialType returns.
     */
    private var textAlignTypes: ArrayList<ImageId>

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ItemSerialAttributeBinding.inflate(LayoutInflater.from(context), this, true)
        mContext = context
        transType = Plus
        textAlignTypes = arrayListOf(
            ImageId(
                Plus,
                R.drawable.ico_custom_serial_plus_white,
                R.drawable.ico_custom_serial_plus_black,
                true,
                false,
                true
            ),
            ImageId(
                Minus,
                R.drawable.ico_custom_serial_minus_white,
                R.drawable.ico_custom_serial_minus_black,
                false,
                false,
                true
            )
        )


        binding.editProperItemSerialTransMinus.setOnClickListener(this)
        binding.editProperItemSerialTransPlus.setOnClickListener(this)
        binding.editProperItemSerialLengthMinus.setOnClickListener(this)
        binding.editProperItemSerialLengthPlus.setOnClickListener(this)
        binding.editProperItemSerialContent.setOnClickListener(this)

        binding.selectSerialType.setData(textAlignTypes)
        // Keeps the checked flags in step with a click by matching the id at the clicked index, so
        // no rebuild of the selector is needed.
        binding.selectSerialType.setChildOnClickListener(object :
            SelectImage.ChildOnClickListener {
            override fun onCheckedChanged(checkedId: Int) {
                textAlignTypes.map {
                    it.checked = it.id == textAlignTypes[checkedId].id
                }
            }

        })

        binding.editProperItemSerialLengthValue.setType(CustomSeekBar.LineWidth)
        binding.editProperItemSerialLengthValue.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Progress 0 means length 1; this runs both for user drags and for progress set from
            // code.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateSerialLength1(progress + 1)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.editProperItemSerialTransValue.setType(CustomSeekBar.LineWidth)
    }

    /**
     * The view is recorded only when becoming visible; hiding keeps the previous one.
     */
    fun setVisibility(visibility: Int, dragScaleView: DragScaleView) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            curView = dragScaleView
        }
    }

    fun setCurView(dragScaleView: DragScaleView?) {
        curView = dragScaleView
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.editProperItemSerialTransMinus -> {
                updateSerialTrans(Minus)
            }
            binding.editProperItemSerialTransPlus -> {
                updateSerialTrans(Plus)
            }
            binding.editProperItemSerialLengthMinus -> {
                updateSerialLength(Minus)
            }
            binding.editProperItemSerialLengthPlus -> {
                updateSerialLength(Plus)
            }
            binding.editProperItemSerialContent -> {
                val event = EditTemplateBean(30, this)
                EventBus.getDefault().post(event)
            }
        }
    }

    fun getSerialNum(): String {
        return binding.editProperItemSerialContent.text.toString()
    }

    fun setSerialNum(text: String) {
        binding.editProperItemSerialContent.text = text
    }

    /**
     * Fills the given object from the controls and returns the same object; both counts are
     * progress plus one, so progress 4 gives 5.
     */
    fun initSerialValue(customSerial: Custom): Custom {
        customSerial.transType = getSerialType()
        customSerial.transNum = binding.editProperItemSerialTransValue.progress + 1
        customSerial.length = binding.editProperItemSerialLengthValue.progress + 1
        customSerial.content = DragScaleUtils.initSerialContent(
            customSerial.length, binding.editProperItemSerialContent.text.toString()
        )
        return customSerial
    }

    /**
     * Checks the entry whose id equals index and clears the others, then rebuilds the selector so
     * its children show it; an index matching no id leaves both unchecked.
     */
    private fun updateSerial(index: Int) {
        textAlignTypes.map {
            it.checked=index==it.id
        }
        binding.selectSerialType.setData(textAlignTypes)
    }
    /**
     * Returns the id of the first checked entry, or 0 (the Minus id) when none is checked.
     */
    private fun getSerialType(): Int {
        textAlignTypes.map {
            if (it.checked == true){
                return it.id
            }
        }
        return 0
    }

    /**
     * Steps the shown value (progress plus one) and clamps it to 1..999, with a toast naming the
     * limit; progress 0 with Minus gives 0, clamped back to 1.
     */
    private fun updateSerialTrans(type: Int) {
        var percent = binding.editProperItemSerialTransValue.progress + 1
        if (type == Minus) {
            percent--
        } else {
            percent++
        }
        if (percent < 1) {
            ToastUtil.showToast(mContext, mContext.getString(com.melrerel.base.R.string.toast_num_small) + "1")
            percent = 1
        } else if (percent > 999) {
            ToastUtil.showToast(mContext, mContext.getString(com.melrerel.base.R.string.toast_num_max) + "999")
            percent = 999
        }
        binding.editProperItemSerialTransValue.progress = percent - 1
    }

    /**
     * Same stepping, but clamped to 1..19 with no toast; the new progress re-sizes the content
     * through the seek bar listener.
     */
    private fun updateSerialLength(type: Int) {
        var percent = binding.editProperItemSerialLengthValue.progress + 1
        if (type == Minus) {
            percent--
        } else {
            percent++
        }
        if (percent < 1) {
            percent = 1
        } else if (percent > 19) {
            percent = 19
        }
        binding.editProperItemSerialLengthValue.progress = percent - 1
    }

    /**
     * Makes content exactly length characters. Numeric text is zero-padded by the format, so 42
     * with length 5 gives 00042; other text is left-padded with zeros. Longer text keeps its last
     * characters, so 12345 with length 3 gives 345.
     */
    private fun updateSerialLength1(length: Int) {
        var content: String = binding.editProperItemSerialContent.text.toString()
        if (content.length < length) {
            content = content.toLongOrNull()?.let { String.format("%0" + length + "d", it) }
                ?: content.padStart(length, '0')
        } else if (content.length > length) {
            content = content.substring(content.length - length, content.length)
        }
        binding.editProperItemSerialContent.text = content
    }

    /**
     * 编辑显示原值
     * 数量 序列 步长
     */
    fun editSerial(customSerial: Custom) {
        // Length is set before the content, so any re-size it triggers acts on the old text, which
        // is then replaced below.
        binding.editProperItemSerialLengthValue.progress = customSerial.length - 1
        binding.editProperItemSerialTransValue.progress = customSerial.transNum - 1
        // Empty content falls back to four zeros, written into the passed object as well.
        if (TextUtils.isEmpty(customSerial.content)) {
            customSerial.content = "0000"
        }
        binding.editProperItemSerialContent.text = customSerial.content
        updateSerial(customSerial.transType)
    }
    /**
     * Sets the content, then moves the length seek bar to match, so 000123 gives progress 5.
     */
    fun updateSerial(value: String) {
        binding.editProperItemSerialContent.text = value
        val length: Int = value.length
        binding.editProperItemSerialLengthValue.progress = length - 1
    }

    /**
     * Type ids shared by the selector entries and the minus and plus button handlers.
     */
    private companion object {
        const val Minus = 0
        const val Plus = 1
    }
}
