/*
 * A LinearLayout panel that edits the barcode settings of the selected DragScaleView: its code
 * type and where its text sits. It inflates ItemBarAttributeBinding, fills the position selector
 * with three options, and sends selector clicks to updateBarFontLocation, which applies the choice
 * to the view and re-syncs the checked state. setCodeType maps a requested type to Code_bar,
 * Code_39 or Code_128 and checks it against curView's content in updateCodeType. Only when the
 * check passes is the type stored, the view redrawn and EditTemplateBean(32) posted. curView must
 * be set through setCurView or setVisibility before edits reach a view.
 */
package com.melrerel.template.view.attribute

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.melrerel.base.model.data.Custom
import com.melrerel.base.utils.ToastUtil
import com.melrerel.base.utils.Utils
import com.melrerel.template.R
import com.melrerel.template.controller.data.EditTemplateBean
import com.melrerel.template.databinding.ItemBarAttributeBinding
import com.melrerel.template.utils.DragScaleUtils
import com.melrerel.template.view.DragScaleBarView
import com.melrerel.template.view.DragScaleQrView
import com.melrerel.template.view.DragScaleView
import org.greenrobot.eventbus.EventBus

class BarAttribute(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),View.OnClickListener {

    companion object{
        const val Code_bar = 11
        const val Code_128 = 10
        const val Code_39 = 12

        /**
         * Kept in the companion, so a single list is shared by every BarAttribute, and each new
         * instance's init replaces it.
         */
        private lateinit var barTypes:ArrayList<ImageId>
    }
    private lateinit var bd: ItemBarAttributeBinding
    private var curView: DragScaleView? = null
    private val mContext: Context = context
    init {
        bd = ItemBarAttributeBinding.inflate(LayoutInflater.from(context), this, true)
        // List order differs from the ids (1, 0, 2), so the selector callback maps a position to
        // an id through barTypes: position 0 gives id 1.
        barTypes = arrayListOf<ImageId>(
           ImageId(1,R.drawable.ico_custom_bar_top_white,R.drawable.ico_custom_bar_top_black,true,false,true),
            ImageId(0,R.drawable.ico_custom_bar_white,R.drawable.ico_custom_bar_black,false,false,true),
            ImageId(2,R.drawable.ico_custom_bar_bottom_white,R.drawable.ico_custom_bar_bottom_black,false,false,true),
        )
        bd.selectBarType.setData(barTypes)
        bd.selectBarType.setChildOnClickListener(object : SelectImage.ChildOnClickListener {
            override fun onCheckedChanged(position: Int) {
                updateBarFontLocation(barTypes[position].id)
            }
        })

        bd.rlBarCordType.setOnClickListener(this)


    }

    fun setCurView(curView: DragScaleView?) {
        this.curView = curView
    }

    /**
     * Only VISIBLE rebinds curView; hiding the panel keeps the previous view.
     */
    fun setVisibility(visibility: Int, dragScaleView: DragScaleView) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            curView = dragScaleView
        }
    }

    fun initBarLocation(barFontLocation: Int) {
        // Only the entry whose id matches is checked; an unknown id leaves none checked. The list
        // is set again to refresh the selector.
        for (id in barTypes) {
            id.checked = id.id == barFontLocation
        }
        bd.selectBarType.setData(barTypes)
    }


    override fun onClick(v: View?) {
        if (v == bd.rlBarCordType) {
            EventBus.getDefault().post(EditTemplateBean(35))
        }
    }

    fun setCodeType(newTempletType: Int) {
        val codeType: Int
        val codeText: String
        // Any value other than 11 or 12 falls through to Code_128 (10).
        when (newTempletType) {
            Code_bar -> {
                codeType = Code_bar
                codeText = "Code_bar"
            }
            Code_39 -> {
                codeType = Code_39
                codeText = "Code_39"
            }
            else -> {
                codeType = Code_128
                codeText = "Code_128"
            }
        }
        val updateCodeType = updateCodeType(codeType)
        // The label changes only when updateCodeType accepts the type.
        if (updateCodeType) bd.textBarCordType.setText(codeText)
    }

    fun updateCodeType(Code: Int):Boolean{
        var isSupportCodeType = true
        // With a null curView no check runs and the type is accepted.
        if( curView!=null){
            val customViewText: String = DragScaleUtils.getCustomViewText(curView as DragScaleView)
            if( curView is DragScaleBarView){
                when(Code){
                    Code_bar->{
                        // Both checks run, so one attempt can show two toasts.
                        if( isContainsUnion()){
                            isSupportCodeType = false
                            ToastUtil.showToast(mContext,com.melrerel.base.R.string.toast_template_bar_in_union)
                        }
                        if(!DragScaleUtils.checkCodeBar(customViewText)){
                            isSupportCodeType = false
                            ToastUtil.showToast(mContext,com.melrerel.base.R.string.toast_template_bar_type_error)
                        }
                    }
                    Code_39->{
                        if( isContainsUnion()){
                            isSupportCodeType = false
                            ToastUtil.showToast(mContext,com.melrerel.base.R.string.toast_template_bar_in_union)
                        }
                        if(!DragScaleUtils.checkCode39(customViewText)){
                            isSupportCodeType = false
                            ToastUtil.showToast(mContext,com.melrerel.base.R.string.toast_template_bar_type_error)
                        }
                    }
                }
            }else if( curView is DragScaleQrView){
                // For QR views only code 2 is checked; bar views have no check for Code_128.
                when(Code){
                    2->{
                        if(Utils.isContainChinese(customViewText)){
                            isSupportCodeType = false
                            ToastUtil.showToast(mContext,com.melrerel.base.R.string.toast_template_qr_type_error)
                        }
                    }
                }
            }

        }
        if( isSupportCodeType){
            curView?.codetype = Code
            updateCodeType1(Code)
        }
        return isSupportCodeType
    }

    fun isContainsUnion(): Boolean {
         var isContainsUnion = false
        // Uses !!, so callers must ensure curView is non-null; here it is only called inside the
        // non-null branch. Any entry with from == 2 makes the result true.
        val textList: List<Custom> = curView!!.textAndSerial.textAndSerialList
        for( custom in textList){
            if( custom.from == 2){
                isContainsUnion = true
            }
        }
        return isContainsUnion
    }

    private fun updateCodeType1(Code: Int) {
        if (curView != null) {
            curView!!.codetype = Code
            curView!!.invalidate()
        }
        // Posted even when curView is null.
        EventBus.getDefault().post(EditTemplateBean(32))
    }

    fun updateBarFontLocation(barFontLocation: Int) {
        // Views that are null or not DragScaleBarView are left unchanged, and the selector is not
        // re-synced.
        if (curView != null && curView is DragScaleBarView) {
            (curView as DragScaleBarView).setBarType(barFontLocation)
            curView!!.invalidate()
            // Re-syncs the selector so the checked option matches the applied id.
            initBarLocation(barFontLocation)
        }
    }
}
