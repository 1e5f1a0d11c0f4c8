/*
 * Panel that edits the text content of the currently selected DragScaleView and reports user
 * actions over EventBus. setCurView loads the view's text-and-serial list into the rich content
 * field and sets which insert buttons show. Each insert button, and a tap on the content field,
 * posts an EditTemplateBean with its own event code. updateTextAndSerial checks the composed text
 * against the current view's codetype and, if it passes, writes it to that view and then
 * recomputes every view passed to setScaleViews. Both curView and scaleViews must be set before
 * updateTextAndSerial or filterCodeValue is called, and filterCodeValue needs a non-null curView.
 */
package com.melrerel.template.view.rich

import android.content.Context
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.melrerel.base.R
import com.melrerel.base.model.data.Custom
import com.melrerel.base.utils.ToastUtil
import com.melrerel.base.utils.Utils
import com.melrerel.template.controller.data.EditTemplateBean
import com.melrerel.template.databinding.ItemControlBinding
import com.melrerel.template.utils.DragScaleUtils
import com.melrerel.base.model.data.UuidUtil
import com.melrerel.template.view.DragScaleBarView
import com.melrerel.template.view.DragScaleDateView
import com.melrerel.template.view.DragScaleImgView
import com.melrerel.template.view.DragScaleLineView
import com.melrerel.template.view.DragScaleQrView
import com.melrerel.template.view.DragScaleShapeView
import com.melrerel.template.view.DragScaleView
import org.greenrobot.eventbus.EventBus

class RichControlAttribute(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
    View.OnClickListener {
    private val bd: ItemControlBinding
    private val mContext: Context
    /**
     * Holds the list passed to setScaleViews as the same reference. It is used to recompute all
     * views after a text change and to find the views checked by filterCodeValue.
     */
    private var scaleViews: ArrayList<DragScaleView> = ArrayList()
    private var curView: DragScaleView? = null

    init {
        bd = ItemControlBinding.inflate(LayoutInflater.from(context), this, true)
        mContext = context
        bd.ivItemTextInsertSerial.setOnClickListener(this)
        bd.ivItemTextInsertText.setOnClickListener(this)
        bd.ivItemTextInsertUnion.setOnClickListener(this)
        // The content field cannot take focus, so a tap goes to onClick and posts event 36 instead
        // of opening a keyboard. The long-click listener returns true, which consumes long
        // presses.
        bd.richCommentContent.isFocusableInTouchMode = false
        bd.richCommentContent.isFocusable = false
        bd.richCommentContent.setOnClickListener(this)
        bd.richCommentContent.setOnLongClickListener { true }
    }

    fun setScaleViews(scaleViews: ArrayList<DragScaleView>) {
        this.scaleViews = scaleViews
    }

    fun setCurView(dragScaleView: DragScaleView?) {
        // Passing null clears curView but leaves the content field and button visibility as they
        // were last set.
        curView = dragScaleView
        if (dragScaleView != null) {
            bd.richCommentContent.customs = dragScaleView.textAndSerial.getTextAndSerialList()
            // Form 1 hides the serial and union insert buttons. Any other form shows both.
            if (dragScaleView.form == 1) {
                bd.ivItemTextInsertSerial.visibility = GONE
                bd.ivItemTextInsertUnion.visibility = GONE
            } else {
                bd.ivItemTextInsertSerial.visibility = VISIBLE
                bd.ivItemTextInsertUnion.visibility = VISIBLE
            }
        }
    }

    /**
     * Returns false without changes when curView is null or is a date, line, shape or image view.
     * It also returns false, after a toast, when the text fails the length rule for its codetype.
     * Otherwise it writes the text to the view and returns true.
     */
    fun updateTextAndSerial(): Boolean {
        var result = false
        if (curView != null) {
            if (curView is DragScaleDateView) {
                return false
            }
            if (curView is DragScaleLineView) {
                return false
            }
            if (curView is DragScaleShapeView) {
                return false
            }
            if (curView is DragScaleImgView) {
                return false
            }
            result = true
            val customValue: String = DragScaleUtils.getCustomViewText(curView)
            // Validate the content against the barcode type of the current view
            when (curView!!.codetype) {
                // Codetype 14 needs exactly 8 characters and 15 needs exactly 13, so "12345" under
                // 15 fails. Codetype 16 needs an even length of digits: "1234" passes and "123"
                // fails. Codetype 17 accepts 11 or 12 characters. Any other codetype has no check.
                14 -> if (customValue.length != 8) {
                    ToastUtil.showToast(mContext, R.string.toast_template_ean_8_length)
                    result = false
                }
                15 -> if (customValue.length != 13) {
                    ToastUtil.showToast(mContext, R.string.toast_template_ean_13_length)
                    result = false
                }
                16 -> if (customValue.length % 2 != 0 || !Utils.isNumber(customValue)) {
                    ToastUtil.showToast(mContext, R.string.toast_template_itf_content)
                    result = false
                }
                17 -> if (customValue.length != 11 && customValue.length != 12) {
                    ToastUtil.showToast(mContext, R.string.toast_template_upg_a_length)
                    result = false
                }
            }
            if (result) {
                updateTextAndSerial(customValue)
            }
        }
        return result
    }

    override fun onClick(v: View) {
        // Views are compared by identity. Each insert button makes a Custom of kind 1, 0 or 2 with
        // a new long UUID tag and empty content. Only the serial event (40) also carries curView.
        if (v === bd.ivItemTextInsertSerial) {
            val custom = Custom(1)
            val tag = UuidUtil.getLongUUID()!!
            custom.setTag(tag)
            custom.content = ""
            EventBus.getDefault().post(EditTemplateBean(40, curView, custom))
        } else if (v === bd.ivItemTextInsertText) {
            val custom = Custom(0)
            val tag = UuidUtil.getLongUUID()!!
            custom.setTag(tag)
            custom.content = ""
            EventBus.getDefault().post(EditTemplateBean(39, custom))
        } else if (v === bd.ivItemTextInsertUnion) {
            val custom = Custom(2)
            val tag = UuidUtil.getLongUUID()!!
            custom.setTag(tag)
            custom.content = ""
            EventBus.getDefault().post(EditTemplateBean(38, custom))
        } else if (v === bd.richCommentContent) {
            EventBus.getDefault().post(EditTemplateBean(36, curView))
        }
    }

    /**
     * Sets curView.text, then the text content through DragScaleUtils, then recomputes text and
     * serial for every view in scaleViews. It finishes by redrawing curView.
     */
    private fun updateTextAndSerial(value: String) {
        if (curView != null) {
            curView!!.text = value
        }
        DragScaleUtils.updateTextContent(curView, value)
        DragScaleUtils.updateTextAndSerialAll(scaleViews)
        curView?.invalidate()
    }

    private fun filterCodeValue(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): String {
        var value = source.toString()
        value = value.substring(start, end)
        return value
    }

    /**
     * If the value filtered for curView's codetype is empty, that empty result is returned at
     * once. Otherwise every Custom in every view whose content contains curView's ctag causes the
     * value to be filtered again for that view's codetype. Each match overwrites result, so the
     * last match decides the return value. An empty result from a bar or QR view shows its own
     * toast.
     */
    fun filterCodeValue(value: String): String {
        var result = DragScaleUtils.filterCode(value, curView!!.codetype)
        if (!TextUtils.isEmpty(result)) {
            for (dragScaleView in scaleViews) {
                for (textAndSerial in dragScaleView.textAndSerial.textAndSerialList) {
                    if (textAndSerial is Custom) {
                        val customValue = textAndSerial.content
                        // Re-check the value against every view that references the current one
                        if (customValue.contains(curView!!.ctag.toString())) {
                            result = DragScaleUtils.filterCode(value, dragScaleView.codetype)
                            if (TextUtils.isEmpty(result)) {
                                if (dragScaleView is DragScaleBarView) {
                                    ToastUtil.showToast(mContext, R.string.toast_template_widget_in_bar)
                                    continue
                                }
                                if (dragScaleView is DragScaleQrView) {
                                    ToastUtil.showToast(mContext, R.string.toast_template_widget_in_qr)
                                }
                            }
                        }
                    }
                }
            }
        }
        return result
    }
}
