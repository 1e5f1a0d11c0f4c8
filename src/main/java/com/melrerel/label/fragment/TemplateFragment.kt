/*
 * The template tab, with three entries: create a template, browse a public list, or scan a code.
 * The first two log a MobclickAgent event and then route. Scanning starts ProductCaptureActivity
 * for a result. onActivityResult checks the scan, the network and whether the text is a remote
 * URL. It then downloads through TemplateUtil behind a progress dialog and, on success, opens the
 * edit route.
 */
package com.melrerel.label.fragment

import android.app.Activity
import android.content.Intent
import android.view.View

import com.melrerel.base.AppConfig
import com.melrerel.base.BaseActivity
import com.melrerel.base.BindingFragment
import com.melrerel.base.activity.ProductCaptureActivity
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.FileUtils
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.Utils
import com.melrerel.label.R
import com.melrerel.label.databinding.FragmentTemplateBinding
import com.melrerel.template.utils.TemplateUtil
import com.umeng.analytics.MobclickAgent

class TemplateFragment : BindingFragment<FragmentTemplateBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_template
    }

    companion object {
        /**
         * Lets onActivityResult tell the scan result apart from other results sent to this
         * fragment.
         */
        const val REQUEST_CODE_SCAN = 200
    }

    override fun onCreateView(bd: FragmentTemplateBinding) {
        bd.llCreateModule.setOnClickListener(this)
        bd.llNetModule.setOnClickListener(this)
        bd.llCodeModule.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            bd.llCreateModule -> {
                MobclickAgent.onEvent(mContext, "Jacsinn-0012")
                RouterService.getInstance().jump(mContext, "/template/create")

            }
            bd.llNetModule -> {
                MobclickAgent.onEvent(mContext, "Jacsinn-010")
                RouterService.getInstance().jump(mContext, "/template/public/list")
            }
            bd.llCodeModule -> {
                // Uses the fragment's own startActivityForResult, so the result comes back to this
                // fragment's onActivityResult.
                startActivityForResult(Intent(mContext, ProductCaptureActivity::class.java), REQUEST_CODE_SCAN)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SCAN) {
            // Missing extras, or a missing result string, end handling silently with no message.
            val bundle = data?.extras ?: return
            // result type 1 means the scan succeeded
            if (bundle.getInt("result_type") == 1) {
                val result = bundle.getString("result_string") ?: return
                MLog.d(mTag, "扫码识别成功: $result")
                // This is computed before the network check but acted on only after it. So a plain
                // non-URL code scanned while offline shows msg_net_error, not
                // toast_template_url_error.
                val netUrl = FileUtils.isRemoteUrl(result)
                if (!Utils.isNetworkConnected(mContext)) {
                    toast(R.string.msg_net_error)
                    return
                }
                if (netUrl) {
                    (activity as BaseActivity).showProgressDialog(R.string.msg_loading)
                    TemplateUtil.downloadTemplate(mContext, result, object : TemplateUtil.DownloadListener {
                        override fun onResult(isSucceed: Boolean, msg: String) {
                            // The dialog is hidden before the null-activity check, so it closes on
                            // both outcomes. If the fragment detached during the download, nothing
                            // more happens.
                            mContext.hideProgressDialog()
                            if (activity == null) return
                            if (isSucceed) {
                                // Set to false only after a successful download, just before
                                // routing to the edit screen.
                                AppConfig.IS_NEW_TEMPLATE = false
                                RouterService.getInstance().jump(mContext, "/template/edit")
                            } else {
                                // Shows the listener's failure message as it is.
                                toast(msg)
                            }
                        }
                    })
                } else {
                    toast(R.string.toast_template_url_error)
                }
            }
        }
    }
}
