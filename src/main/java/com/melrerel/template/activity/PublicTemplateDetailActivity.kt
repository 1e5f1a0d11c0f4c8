/*
 * Shows the template held as TemplateManager's current model, with its thumbnail, its print area,
 * its name and its size in millimetres. The share button encodes the template's remote URL as a QR
 * code and sends that image through WeChat. The download button asks for confirmation, checks the
 * network, and hands the URL to TemplateUtil with this activity as the listener. A successful
 * download clears AppConfig.IS_NEW_TEMPLATE and moves on to the template editor.
 */
package com.melrerel.template.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.google.zxing.BarcodeFormat
import com.melrerel.base.AppConfig
import com.melrerel.base.BaseActivity
import com.melrerel.base.WXShare
import com.melrerel.base.model.TemplateModel
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.FileUtils
import com.melrerel.base.utils.ImageLoader
import com.melrerel.base.utils.Utils
import com.melrerel.base.widgets.ConfirmDialog
import com.melrerel.template.R
import com.melrerel.template.controller.TemplateManager
import com.melrerel.template.databinding.ActivityNetTemplateDetailBinding
import com.melrerel.template.utils.BitmapUtils
import com.melrerel.template.utils.TemplateUtil
import com.umeng.analytics.MobclickAgent

class PublicTemplateDetailActivity : BaseActivity(), View.OnClickListener, TemplateUtil.DownloadListener {
    private lateinit var mTemplateModel: TemplateModel
    private lateinit var bd: ActivityNetTemplateDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = TemplateManager.instance.currentTemplateModel
        // With no current model the screen finishes at once, and bd and mTemplateModel are never
        // set, so no layout or click handlers exist.
        if (model != null) {
            mTemplateModel = model
            bd = DataBindingUtil.setContentView(this, R.layout.activity_net_template_detail)
            setLayout()
        } else {
            toast(com.melrerel.base.R.string.msg_no_template)
            finish()
        }
    }

    private fun setLayout() {
        // A remote thumbnail URL is preferred, and the thumbnail field is used only when that URL
        // is null or empty.
        if (mTemplateModel.thumbnailUrl.isNullOrEmpty()) {
            ImageLoader.loadImageNoCache(this, mTemplateModel.thumbnail, bd.ticketImg)
        } else {
            ImageLoader.loadImageNoCache(this, mTemplateModel.thumbnailUrl, bd.ticketImg)
        }

        val area = bd.vPrintArea
        area.setLineWidth(1)
        area.setLineType(true)
        area.setRoundCorner(Utils.dip2px(mContext, 3f))
        area.setLineColor(area.resources.getColor(R.color.colorPopShadow))
        // The outline is drawn from width and height, while the size label below uses actualWidth
        // and actualHeight.
        area.showArea(mTemplateModel.width, mTemplateModel.height)

        bd.tvTemplateDetailsName.text = mTemplateModel.name
        // For example, actual sizes 40 and 30 show as "40*30 mm".
        bd.tvTemplateDetailsSize.text = "${mTemplateModel.actualWidth}*${mTemplateModel.actualHeight} mm"

        bd.previewLlDown.setOnClickListener(this)
        bd.previewLlShare.setOnClickListener(this)
    }

    // wx 二维码分享
    fun getWXCode(bitmap: Bitmap) {
        // Sharing stops here with a toast when WeChat is not available on the device.
        if (!Utils.isWeixinAvilible(mContext)) {
            toast(com.melrerel.base.R.string.toast_no_wx)
            return
        }
        WXShare.getInstance(mContext).sharePicture(bitmap,0)
    }

    override fun onClick(v: View?) {
        when (v) {
            bd.previewLlShare -> {
                MobclickAgent.onEvent(mContext, "Jacsinn-013")

                val path = mTemplateModel.url
                // Only a URL that FileUtils accepts as remote is encoded. Anything else stops with
                // an error toast before the progress dialog appears.
                if (!FileUtils.isRemoteUrl(path)) {
                    toast(com.melrerel.base.R.string.toast_template_url_error)
                    return
                }
                showProgressDialog(R.string.msg_share_template)
                // The QR image is built synchronously with 500 passed as its size. The progress
                // dialog is hidden on both the success and the failure path.
                val bitmap = BitmapUtils.createQRcodeImage(path, BarcodeFormat.QR_CODE, 500)
                if (null != bitmap) {
                    hideProgressDialog()
                    getWXCode(bitmap)
                } else {
                    hideProgressDialog()
                    toast(getString(com.melrerel.base.R.string.toast_image_not))
                }
            }
            bd.previewLlDown -> {
                MobclickAgent.onEvent(mContext, "Jacsinn-014")

                val path = mTemplateModel.url
                if (!FileUtils.isRemoteUrl(path)) {
                    toast(com.melrerel.base.R.string.toast_template_url_null)
                    return
                }

                // Downloading waits for the user to confirm in the dialog, and showDialog's !!
                // relies on this path having passed the remote check.
                showDialog(path)
            }
        }
    }

    private fun showDialog(path: String?) {
        val dialog = ConfirmDialog(mContext, null, getString(com.melrerel.base.R.string.dialog_cloud_template_title), object : ConfirmDialog.OnClickListener {
            override fun onPositive(v: View): Boolean {
                downloadTemplate(path!!)
                return false
            }

            override fun onNegative(v: View): Boolean {
                return false
            }
        })
        dialog.setOkButtonText(getString(com.melrerel.base.R.string.device_adapter_down))
        dialog.setCancelButtonText(getString(com.melrerel.base.R.string.cancel))
        dialog.setAction(true)
        dialog.show()
    }

    private fun downloadTemplate(path: String) {
        // The network is checked before the progress dialog is shown, so an offline attempt never
        // leaves a dialog open.
        if (!Utils.isNetworkConnected(mContext)) {
            toast(R.string.msg_net_error)
            return
        }
        showProgressDialog(R.string.msg_loading)
        // The result arrives in onResult, which is responsible for hiding the progress dialog
        // shown above.
        TemplateUtil.downloadTemplate(mContext, path, this)
    }

    /**
     * On success the new-template flag is cleared before routing to the editor, and this screen
     * finishes. On failure the message is shown and the screen stays open.
     */
    override fun onResult(isSucceed: Boolean, msg: String) {
        hideProgressDialog()
        if (isSucceed) {
            AppConfig.IS_NEW_TEMPLATE = false
            RouterService.getInstance().jump(mContext, "/template/edit")
            finish()
        } else {
            toast(msg)
        }
    }
}
