/*
 * Lets the user view and edit a template set's name, paper type and printer, and shows a bitmap
 * preview of its first template. onCreate takes the current set from TemplateManager and leaves at
 * once if the set is absent or has no templates; setLayout then fills the fields and wires the
 * listeners. drawTemplateBitmap renders the preview and, while drawing, puts the shared background
 * element into the element list. It runs again when the background page returns with RESULT_OK.
 * setDeviceUI reads the connected printer to size the printable-area overlay, and runs again
 * whenever the device connect page returns.
 */
package com.melrerel.template.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.content.Intent
import androidx.databinding.DataBindingUtil
import com.alibaba.fastjson.JSON
import com.melrerel.base.AppConfig
import com.melrerel.base.AppConstants
import com.melrerel.base.BaseActivity
import com.melrerel.base.R as BaseR
import com.melrerel.base.model.Element
import com.melrerel.base.model.Template
import com.melrerel.base.model.TemplateSet
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.MLog
import com.melrerel.device.controller.PrinterManager
import com.melrerel.template.R
import com.melrerel.template.controller.TemplateManager
import com.melrerel.template.databinding.ActivityTemplateSetBinding
import com.melrerel.template.view.DragScaleImgView

class TemplateSettingActivity : BaseActivity(), View.OnClickListener {
    private lateinit var mTemplateSet: TemplateSet
    private lateinit var mTemplate: Template
    private lateinit var bd: ActivityTemplateSetBinding
    /**
     * Widest printable width; when no printer is connected it falls back to the template set's own
     * width.
     */
    private var mMaxPrintWidth: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both early exits return before setContentView, so bd is never set on those paths.
        mTemplateSet = TemplateManager.instance.currentTemplateSet ?: run {
            toast(BaseR.string.msg_no_template)
            finish()
            return
        }
        MLog.e(mTag, JSON.toJSONString(mTemplateSet))
        if (mTemplateSet.templates.isEmpty()) {
            toast(BaseR.string.msg_no_template)
            finish()
            return
        }
        mTemplate = mTemplateSet.templates[0]
        bd = DataBindingUtil.setContentView(this, R.layout.activity_template_set)
        paperTypes.clear()
        // The order of this list is the order shown in the selector. The second value is the paper
        // type code stored on the template, so selector index 1 maps to code 2.
        paperTypes = arrayListOf(
            Pair(getString(BaseR.string.print_tagboard), 0),
            Pair(getString(BaseR.string.print_black_label_paper), 2),
            Pair(getString(BaseR.string.print_continuous_paper), 1),
        )
        setLayout()
    }

    private fun setLayout() {
        bd.editTemplateName.setText(mTemplateSet.name)
        // Integer division by 8, so a width of 384 shows as 48 mm, and so does 385.
        val width = mTemplateSet.width / 8
        val height = mTemplateSet.height / 8
        bd.editTemplateWidth.setText(width.toString() + " mm")
        bd.editTemplateHeight.setText(height.toString() + " mm")
        bd.singleSelectViewType.setData(paperTypes)
        // A new selection updates both the preview and mTemplate.paperTypes, so the choice stays
        // on the template.
        bd.singleSelectViewType.setOnCheckedChangeListener { _, currentIndex ->
            bd.previewView.setPaperType(paperTypes[currentIndex].second)
            mTemplate.paperTypes = paperTypes[currentIndex].second
        }
        // Preselects the entry whose code matches the template's; if no entry matches, setSelected
        // is never called.
        for (i in paperTypes.indices) {
            val pair = paperTypes[i]
            if (pair.second != mTemplate.paperTypes) continue
            bd.singleSelectViewType.setSelected(i)
            break
        }
        bd.flDevice.setOnClickListener(this)
        setPreview(drawTemplateBitmap())

        setDeviceUI()
        // Sets the background element to type 8 before opening the background page; its result is
        // handled in onActivityResult.
        bd.previewView.setOnLongClickListener {
            val backgroundImgView = TemplateManager.instance.backgroundImgView
            if (backgroundImgView != null) backgroundImgView.mElement.type = 8
            RouterService.getInstance().jumpForResult(mContext as Activity, "/template/background", null, REQUEST_OPEN_BACKGROUND)
            true
        }
    }

    private fun setDeviceUI() {
        val mDevice = PrinterManager.getInstance().printerDevice
        // With no usable device, the overlay is hidden and mMaxPrintWidth equals the template
        // width.
        if (mDevice == null || !AppConfig.isConnected) {
            bd.tvPrinterModel.text = null
            bd.tvPrinterName.text = getString(BaseR.string.no_connected)
            mMaxPrintWidth = mTemplateSet.width
            bd.previewView.getAreaView().hideArea()
        } else {
            bd.tvPrinterName.text = mDevice.name
            bd.tvPrinterModel.text = mDevice.serialModel.name
            mMaxPrintWidth = AppConstants.getPrinterMaxWidth(mDevice.serialModel.name)
            val areaView = bd.previewView.getAreaView()
            // The ratio is printer width over template width; for example 384 / 480 gives 0.8. It
            // is skipped when the template width is zero.
            if (mTemplateSet.width > 0) {
                areaView.setAreaRatio(mMaxPrintWidth * 1.0f / mTemplateSet.width)
                areaView.showArea(mTemplateSet.width, mTemplateSet.height)
            }
        }
    }

    /**
     * runOnUiThread makes sure the bitmap is set on the main thread, and runs at once if already
     * on it.
     */
    private fun setPreview(drawTemplateBitmap: Bitmap) = runOnUiThread { bd.previewView.setBitmap(drawTemplateBitmap) }

    override fun onClick(v: View?) {
        when (v) {
            bd.flDevice -> {
                RouterService.getInstance().jumpForResult(mContext as Activity, "/device/connect", null, REQUEST_CODE_DEVICE_CONNECT)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The printer UI refreshes whatever the result code; the background page triggers a redraw
        // only on RESULT_OK.
        when (requestCode) {
            REQUEST_CODE_DEVICE_CONNECT -> setDeviceUI()
        }
        if (requestCode == REQUEST_OPEN_BACKGROUND && resultCode == RESULT_OK) {
            setPreview(drawTemplateBitmap())
        }
    }

    override fun onBackPressed() {
        val name = bd.editTemplateName.text.toString().trim()
        // RESULT_OK is set on every back press; a blank name leaves the stored name as it was.
        setResult(RESULT_OK)
        if (name.isNotEmpty()) mTemplateSet.name = name
        finish()
    }

    private fun drawTemplateBitmap(): Bitmap {
        // Removes only the first type 8 element, which is the background left by an earlier draw,
        // so repeated calls do not stack copies.
        var delImg: Element? = null
        for (element in mTemplate.elements) {
            if (element.type == 8) {
                delImg = element
                break
            }
        }
        if (delImg != null) mTemplate.elements.remove(delImg)
        val img = TemplateManager.instance.backgroundImgView
        if (img != null) {
            // An icon background is drawn as type 6. Putting it at index 0 draws it first, beneath
            // all other elements.
            if (img is DragScaleImgView && img.isIco()) {
                img.mElement.type = 6
            }
            mTemplate.elements.add(0, img.mElement)
        }

        val templateWidth = mTemplateSet.width
        val templateHeight = mTemplateSet.height
        // The bitmap uses the raw width and height values, not the mm figures shown in the fields.
        val bitmap = Bitmap.createBitmap(templateWidth, templateHeight, Bitmap.Config.ARGB_8888)
        // templates[0] is the same object as mTemplate, so the list edited above is the one drawn.
        val template = mTemplateSet.templates[0]
        val elements = template.elements
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)
        for (element in elements) {
            element.styleParser.drawBitmap(mContext, canvas, element, 0)
        }
        // Resets the background element to type 8 after drawing, so the next call finds and
        // removes it.
        val background = TemplateManager.instance.backgroundImgView
        if (background != null) background.mElement.type = 8
        return bitmap
    }

    companion object {
        private const val REQUEST_OPEN_BACKGROUND = 106

        const val REQUEST_CODE_DEVICE_CONNECT = 100

        /**
         * Default entries with the same codes; onCreate replaces this list with one built from
         * string resources.
         */
        var paperTypes: ArrayList<Pair<String, Int>> = arrayListOf(
            Pair("标签纸", 0),
            Pair("黑标纸", 2),
            Pair("连续纸", 1),
        )
    }

    override fun shouldCheckShareCodeWhenResume(): Boolean = false
}
