/*
 * Shows a cloud template's details from a TemplateModel passed in the launching intent: its
 * thumbnail, a print-area outline, its name and its millimetre size. It also offers download,
 * share and, when no share code came with the intent, delete actions. init reads the extras,
 * stores the model in TemplateManager, inflates the layout and calls setLayout, which wires the
 * buttons to onClick. Download and delete each go through a ConfirmDialog and then into
 * TemplateUtil, while sharing either reuses the passed code or asks ShareRequest for one. binding
 * and mTemplateModel are usable only after init has returned true.
 */
package com.melrerel.template.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.melrerel.base.AppConfig
import com.melrerel.base.BaseActivity
import com.melrerel.base.R
import com.melrerel.base.event.LocalTemplateChangeEvent
import com.melrerel.base.model.TemplateModel
import com.melrerel.base.network.BaseResponse
import com.melrerel.base.router.RouterService
import com.melrerel.base.share.ShareCodeManager
import com.melrerel.base.share.ShareRequest
import com.melrerel.base.utils.FileUtils
import com.melrerel.base.utils.ImageLoader
import com.melrerel.base.utils.Utils
import com.melrerel.base.widgets.ConfirmDialog
import com.melrerel.base.widgets.PrintAreaView
import com.melrerel.template.controller.TemplateManager
import com.melrerel.template.databinding.ActivityMineCloudTemplateBinding
import com.melrerel.template.utils.TemplateUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CloudTemplateDetailActivity : BaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityMineCloudTemplateBinding
    /**
     * Set only inside init once a model extra is present; because it is lateinit, any access
     * before that throws.
     */
    private lateinit var mTemplateModel : TemplateModel
    /**
     * Share code from the intent; when null the delete button is shown, and when null or empty
     * sharing requests a code from the server.
     */
    private var mShareCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init returns false when the intent or its model extra is missing; in that case no
        // content view is set and the activity closes after a toast.
        val b = init()
        if (!b) {
            toast(R.string.msg_no_template)
            finish()
        }
    }

    private fun init(): Boolean {
        intent?.let {
            // The cast is to a nullable type, so a missing extra gives null and falls through to
            // return false; the share code is read only when a model exists.
            val templateModel = it.getSerializableExtra("cloudTemplateModel") as TemplateModel?
            templateModel?.let { tModel ->
                mShareCode = it.getStringExtra("shareCode")

                mTemplateModel = tModel

                // The model is handed to TemplateManager's shared instance before the layout is
                // built.
                TemplateManager.instance.setTemplateModel(mTemplateModel)

                // Inflating here rather than in onCreate means the content view is set again on
                // every onNewIntent, replacing the earlier binding.
                binding =
                    DataBindingUtil.setContentView(this, com.melrerel.template.R.layout.activity_mine_cloud_template)

                setLayout()
                return true
            }
        }
        return false
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes init read the new intent's extras instead of the original ones; init's
        // result is ignored here, so a new intent without a model leaves the current screen and
        // model unchanged.
        setIntent(intent)
        init()
    }

    private fun setLayout() {
        // The local thumbnail path is used only when thumbnailUrl is null or empty; otherwise the
        // remote URL wins even if a local path exists.
        if (mTemplateModel.thumbnailUrl.isNullOrEmpty()) { // 使用本地路径
            ImageLoader.loadImageNoCache(this,mTemplateModel.thumbnail,binding.ticketImg)
        } else { // 使用在线路径
            ImageLoader.loadImageNoCache(this,mTemplateModel.thumbnailUrl,binding.ticketImg)
        }

        val width: Int = mTemplateModel.width
        val height: Int = mTemplateModel.height

        // 选中模板打印设定区域
        val vPrintArea: PrintAreaView = binding.vPrintArea
        vPrintArea.setLineWidth(1)
        vPrintArea.setLineType(true)
        vPrintArea.setRoundCorner(Utils.dip2px(mContext, 3.0f))
        vPrintArea.setLineColor(vPrintArea.resources.getColor(com.melrerel.template.R.color.colorPopShadow))
        // The outline uses the model's width and height, while the label below uses actualWidth
        // and actualHeight, so values of 40 and 30 read "40*30 mm".
        vPrintArea.showArea(width, height)

        // 模板名称
        binding.tvTemplateDetailsName.text = mTemplateModel.name
        // 模板图片描述
        binding.tvTemplateDetailsSize.text =
            "${mTemplateModel.actualWidth}*${mTemplateModel.actualHeight} mm"

        binding.previewLlDown.setOnClickListener(this)
        binding.previewLlShare.setOnClickListener(this)
        // The delete button is shown and wired only when no share code came with the intent;
        // otherwise it keeps its layout visibility and has no listener.
        if (null == mShareCode) { // 删除模板按钮
            binding.previewLlDel.visibility = View.VISIBLE
            binding.previewLlDel.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        // Views are matched by identity, and each branch returns, so one click triggers at most
        // one action.
        if (v === binding.previewLlShare) {
            if (!FileUtils.isRemoteUrl(mTemplateModel.url)) {
                toast(R.string.toast_template_url_error)
                return
            }

            // An empty share code is treated like a missing one and triggers a server request,
            // though only a null code shows the delete button in setLayout.
            if (mShareCode.isNullOrEmpty()) {
                createShareCodeFromServer()
            } else {
                ShareCodeManager.showShareCodePop(this, mTemplateModel.name, mShareCode!!)
            }
            return
        }
        if (v === binding.previewLlDown) {
            // Records an analytics event before the URL check, so it is counted even when the
            // download is refused.
            MobclickAgent.onEvent(mContext, "Jacsinn-006")
            val url: String = mTemplateModel.url
            if (!FileUtils.isRemoteUrl(url)) {
                toast(R.string.toast_template_url_null)
                return
            }
            showDialog(url)
            return
        }

        if (v === binding.previewLlDel) {
            showDeleteDialog()
        }
    }

    /**
     * 显示模板下载弹窗
     *
     * @param path 模板url
     */
    private fun showDialog(path: String) {
        val dialog = ConfirmDialog(
            mContext, null,
            getString(R.string.dialog_cloud_template_title).toString(),
            object : ConfirmDialog.OnClickListener {
                override fun onPositive(v: View?): Boolean {
                    // The download starts only from the positive button; the negative button does
                    // nothing beyond the dialog's own handling.
                    downloadTemplate(path)
                    return false
                }

                override fun onNegative(v: View?): Boolean {
                    return false
                }
            })
        dialog.setOkButtonText(getString(R.string.device_adapter_down).toString())
        dialog.setCancelButtonText(getString(R.string.cancel).toString())
        dialog.setAction(true)
        dialog.show()
    }

    private fun downloadTemplate(url: String) {
        // 判断是否联网
        if (!Utils.isNetworkConnected(mContext)) {
            toast(com.melrerel.template.R.string.msg_net_error)
            return
        }
        showProgressDialog(com.melrerel.template.R.string.msg_loading)
        TemplateUtil.downloadTemplate(
            mContext,
            url,
            object : TemplateUtil.DownloadListener {
                override fun onResult(isSucceed: Boolean, msg: String) {
                    hideProgressDialog()
                    // On success, IS_NEW_TEMPLATE is cleared before routing to the editor and
                    // closing this screen; on failure only the listener's message is shown and the
                    // screen stays open.
                    if (isSucceed) {
                        // 从云端下载的必然不是新模板
                        AppConfig.IS_NEW_TEMPLATE = false
                        RouterService.getInstance().jump(mContext, "/template/edit")
                        finish()
                    } else {
                        toast(msg.toString())
                    }
                }
            })
    }

    /**
     * 显示云端模板删除确认弹窗
     */
    private fun showDeleteDialog() {
        val dialog = ConfirmDialog(
            mContext, null,
            getString(R.string.dialog_cloud_template_delete_title).toString(),
            object : ConfirmDialog.SimpleOnClickListener {
                override fun onPositive(v: View?): Boolean {
                    deleteTemplate()
                    return false
                }
            })
        dialog.setOkButtonText(getString(R.string.dialog_cloud_template_title_button_ok).toString())
        dialog.setCancelButtonText(getString(R.string.dialog_cloud_template_title_button_cancel).toString())
        dialog.setAction(false)
        dialog.show()
    }

    /**
     * 删除模板
     */
    private fun deleteTemplate() {
        MobclickAgent.onEvent(mContext, "Jacsinn-005")
        // Unlike downloadTemplate, progress is shown before the connectivity check, so the offline
        // branch must hide it again.
        showProgressDialog(com.melrerel.template.R.string.msg_net)
        if (!Utils.isNetworkConnected(mContext)) {
            toast(com.melrerel.template.R.string.msg_net_error)
            hideProgressDialog()
            return
        }

        // The delete call runs inside a coroutine on MainScope; its outcome arrives through the
        // OnUploadListener callbacks, both of which hide the progress dialog.
        MainScope().launch {
            async {
                // 删除模板
                TemplateUtil.deleteTemplate(mContext,mTemplateModel.id,object: TemplateUtil.OnUploadListener{
                    override fun onSuccess(msg: String) {
                        hideProgressDialog()
                        toast(msg)
                        finish()
                        // After closing, posts LocalTemplateChangeEvent(3, [1L]) on the default
                        // EventBus so subscribers learn that local templates changed.
                        EventBus.getDefault().post(
                            LocalTemplateChangeEvent(
                                3,
                                longArrayOf(1L)
                            )
                        )
                    }

                    override fun onFailed(msg: String) {
                        hideProgressDialog()
                        // A null or empty token additionally routes to the login page, and the
                        // failure message is still shown afterwards.
                        if (AppConfig.token.isNullOrEmpty()) {
                            // 跳到登录页
                            RouterService.getInstance()
                                .jump(mContext, "/user/login")
                        }
                        toast(msg)
                    }
                })
            }
        }
    }

    private fun createShareCodeFromServer() {
        // The progress dialog stays up until a callback runs; both callbacks return early without
        // touching the UI once isAlive() is false.
        showProgressDialog(com.melrerel.template.R.string.msg_share_template)
        val shareRequest = ShareRequest.instance
        shareRequest.createShareCode(mTemplateModel.id, 0, object :
            Callback<BaseResponse<String>> {
            override fun onResponse(
                call: Call<BaseResponse<String>>,
                response: Response<BaseResponse<String>>
            ) {
                if (!isAlive()) {
                    return
                }

                hideProgressDialog()

                val rsp = response.body()
                // A null body hides the progress dialog but shows nothing, because neither branch
                // runs.
                rsp?.let {
                    if (it.isSuccess) {
                        // The share popup is shown from a coroutine launched on the main
                        // dispatcher, using the code returned in the response data.
                        MainScope().launch(Dispatchers.Main) {
                            ShareCodeManager.showShareCodePop(
                                mContext,
                                mTemplateModel.name,
                                rsp.data!!
                            )
                        }
                    } else {
                        // A response that reports failure shows its code and message, for example
                        // "error! code=401 msg=..." for a 401 code.
                        toast("error! code=" + rsp.code + " msg=" + rsp.message)
                    }
                }
            }

            override fun onFailure(call: Call<BaseResponse<String>>, t: Throwable?) {
                if (!isAlive()) {
                    return
                }

                hideProgressDialog()
                // Transport failures show the throwable's message; when the throwable or its
                // message is null, the string concatenation shows "null".
                toast("error! msg=" + t?.message)
            }
        })
    }
}
