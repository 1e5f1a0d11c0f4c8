/*
 * Panel for barcode and 2D code elements. It shows the current code type's name and checks a
 * requested type against the selected view's content before applying it. Tapping the type row only
 * posts event 35 on EventBus. initCodeType maps an int to one of three 2D types and a label.
 * updateCodeType checks the type according to the view's class, sets it, resizes QR views and
 * posts event 32. curView comes from setVisibility or setCurView.
 */
package com.melrerel.template.view.attribute

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.melrerel.base.R
import com.melrerel.base.utils.ToastUtil
import com.melrerel.base.utils.Utils
import com.melrerel.template.controller.data.EditTemplateBean
import com.melrerel.template.databinding.ItemQrAttributeBinding
import com.melrerel.template.utils.DragScaleUtils
import com.melrerel.template.view.DragScaleBarView
import com.melrerel.template.view.DragScaleQrView
import com.melrerel.template.view.DragScaleView

import org.greenrobot.eventbus.EventBus

class QRAttribute @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs), View.OnClickListener {
    private var bd = ItemQrAttributeBinding.inflate(LayoutInflater.from(context), this, true)
    private val mContext = context
    private var curView: DragScaleView? = null

    init {
        bd.rlBarCordType.setOnClickListener(this)
    }

    fun setVisibility(visibility: Int, dragScaleView: DragScaleView) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            curView = dragScaleView
        }
    }

    fun setCurView(curView: DragScaleView?) {
        this.curView = curView
    }

    /**
     * Unknown values fall back to QR_CODE, e.g. 7 becomes QR_CODE with label "QR_CODE". The label
     * changes only if updateCodeType accepts the type.
     */
    fun initCodeType(codeType: Int) {
        val type = when (codeType) {
            PDF_417 -> PDF_417
            DATA_MATRIX -> DATA_MATRIX
            else -> QR_CODE
        }
        val message: String = when (codeType) {
            PDF_417 -> {
                "PDF_417"
            }
            DATA_MATRIX -> {
                "DATA_MATRIX"
            }
            else -> {
                "QR_CODE"
            }
        }
        val dl = updateCodeType(type)
        if (dl) bd.textBarCordType.text = message
    }


    override fun onClick(v: View?) {
        when (v) {
            bd.rlBarCordType -> {
                EventBus.getDefault().post(EditTemplateBean(35))
            }
        }
    }

    /**
     * legal starts true, so with no view the type is still accepted: nothing changes on a view,
     * event 32 is still posted, and the result is true.
     */
    fun updateCodeType(type: Int): Boolean {
        var legal = true
        if (curView != null) {
            val content = DragScaleUtils.getCustomViewText(curView!!)
            // For bar views only types 11 and 12 are checked. 10 and all other values pass.
            legal = if (curView is DragScaleBarView) {
                when (type) {
                    10 -> true
                    11 -> {
                        // bar codes built from union data are not allowed for this type
                        var unionLegal = true
                        if (isContainsUnion()) {
                            ToastUtil.showToast(mContext, R.string.toast_template_bar_in_union)
                            unionLegal = false
                        }
                        // Both toasts can appear. Invalid content always gives false; otherwise
                        // the union check decides, so a union entry with valid content shows one
                        // toast and returns false.
                        if (!DragScaleUtils.checkCodeBar(content)) {
                            ToastUtil.showToast(mContext, R.string.toast_template_bar_type_error)
                            false
                        } else {
                            unionLegal
                        }
                    }
                    12 -> {
                        var unionLegal = true
                        if (isContainsUnion()) {
                            ToastUtil.showToast(mContext, R.string.toast_template_bar_in_union)
                            unionLegal = false
                        }
                        if (!DragScaleUtils.checkCode39(content)) {
                            ToastUtil.showToast(mContext, R.string.toast_template_bar_type_error)
                            false
                        } else {
                            unionLegal
                        }
                    }
                    else -> true
                }
            } else if (curView is DragScaleQrView) {
                // Only DATA_MATRIX is rejected, and only when the content contains Chinese
                // characters.
                if (type == DATA_MATRIX && Utils.isContainChinese(content)) {
                    ToastUtil.showToast(mContext, R.string.toast_template_qr_type_error)
                    false
                } else {
                    true
                }
            } else {
                true
            }
        }
        if (legal) {
            // The code type is set here and set again in updateCodeType2.
            curView?.setCodetype(type)
            updateCodeType1(type)
        }
        return legal
    }

    /**
     * An entry whose from is 2 counts as union data. curView must be non-null, which the callers
     * in updateCodeType guarantee.
     */
    fun isContainsUnion(): Boolean {
        val serialGroup = curView!!.textAndSerial
        for (custom in serialGroup.getTextAndSerialList()) {
            if (custom.from == 2) {
                return true
            }
        }
        return false
    }

    private fun updateCodeType1(type: Int) {
        updateCodeType2(type)
        // The event is posted only after the view has been updated and redrawn.
        EventBus.getDefault().post(EditTemplateBean(32))
    }

    private fun updateCodeType2(type: Int) {
        if (curView != null) {
            curView!!.setCodetype(type)
            // Only QR views are resized to fit the new type; other views keep their size.
            if (curView is DragScaleQrView) {
                (curView as DragScaleQrView).initScaleViewSize(type)
            }
            curView!!.invalidate()
        }

    }

    /**
     * Values 0..2 are the 2D types used by initCodeType, separate from the bar view types 10..12
     * checked in updateCodeType.
     */
    companion object {
        const val DATA_MATRIX = 2
        const val PDF_417 = 1
        const val QR_CODE = 0
    }
}
