/*
 * Shows the template set that TemplateManager currently holds, with its thumbnail, an outlined
 * print area, its name and its size, and handles delete, edit, print, share and upload. Share and
 * upload take one path: onClick sets `type`, cloudToUpFile checks login and network, and
 * saveTemplateSet writes the set to a file and uploads it. Its success callback then uses `type`
 * to call either createShareCodeFromServer or uploadTemplate2Cloud. Print, a successful share and
 * a successful upload all call updateTemplateSaveTime, which stamps the set and writes it to the
 * database.
 */
package com.melrerel.template.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import com.melrerel.base.AppConfig
import com.melrerel.base.AppConstants
import com.melrerel.base.BaseActivity
import com.melrerel.base.model.TemplateSet
import com.melrerel.base.network.BaseResponse
import com.melrerel.base.router.RouterService
import com.melrerel.base.share.ShareCodeManager
import com.melrerel.base.share.ShareRequest
import com.melrerel.base.upload.UploadUtils
import com.melrerel.base.utils.ImageLoader
import com.melrerel.base.utils.SerializeUtils
import com.melrerel.base.utils.Utils
import com.melrerel.base.widgets.ConfirmDialog
import com.melrerel.template.R
import com.melrerel.template.controller.TemplateManager
import com.melrerel.template.databinding.ActivityTemplateDetailsBinding
import com.melrerel.template.utils.TemplateUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

class LocalTemplateDetailsActivity : BaseActivity(), View.OnClickListener {
    private lateinit var bd: ActivityTemplateDetailsBinding
    private lateinit var  mTemplateSet: TemplateSet
    /**
     * Holds the thumbnail path read when the screen opens. cloudToUpFile writes it back into
     * mTemplateSet before each upload.
     */
    private var  thumbnailUrl = ""
    /**
     * Chooses what saveTemplateSet's success callback does: TYPE_SHARE_TEMPLATE requests a share
     * code, and any other value uploads to the cloud. It must be set before cloudToUpFile runs.
     */
    internal var type = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // bd and mTemplateSet are initialized only on this path, and the return skips the toast
        // and finish. When there is no current set, the screen closes before any other method can
        // run.
        TemplateManager.instance.currentTemplateSet?.let {
            mTemplateSet = it
            thumbnailUrl = it.thumbnailUrl
            bd = DataBindingUtil.setContentView(this, R.layout.activity_template_details)
            setLayout()
            return
        }
        toast(com.melrerel.base.R.string.msg_no_template)
        finish()
    }

    // 设置Layout
    private fun setLayout() {
        /**** image part  */
        ImageLoader.loadImageNoCache(this, mTemplateSet.thumbnailUrl, bd.ticketImg)
        // The thumbnail path is treated as a local file. The dashed, rounded print area is drawn
        // only when that file exists; otherwise it is hidden.
        val file = File(mTemplateSet.thumbnailUrl)
        if (file.exists()) {
            bd.vPrintArea.setLineWidth(1)
            bd.vPrintArea.setLineType(true)
            bd.vPrintArea.setRoundCorner(Utils.dip2px(mContext, 3f))
            bd.vPrintArea.setLineColor(bd.vPrintArea.resources.getColor(R.color.colorPopShadow))
            bd.vPrintArea.showArea(mTemplateSet.width, mTemplateSet.height)
        } else {
            bd.vPrintArea.hideArea()
        }
        /**** detail part  */
        bd.tvTemplateDetailsName.text = mTemplateSet.name
        // Width and height are each divided by 8 before display, so a width of 400 shows as 50mm.
        bd.tvTemplateDetailsSize.text = (mTemplateSet.width / 8).toString() + "mm * " + mTemplateSet.height / 8 + "mm"

        /**** bottom part  */
        bd.previewLlDel.setOnClickListener(this)
        bd.previewLlEdit.setOnClickListener(this)
        bd.previewLlPrint.setOnClickListener(this)
        bd.previewLlShare.setOnClickListener(this)
        bd.ibDetailsUp.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each tap is matched against the bound views by reference.
        if (v === bd.previewLlDel) {
            showDeleteDialog()
        } else if (v === bd.previewLlEdit) {
            // The flag is cleared before routing to the editor, and this screen finishes so it is
            // not left behind the editor.
            AppConfig.IS_NEW_TEMPLATE = false
            RouterService.getInstance().jump(mContext, "/template/edit")
            finish()
        } else if (v === bd.previewLlPrint) {
            // 为未初始化样式解析器的元素创建解析器
            for (template in mTemplateSet.templates) {
                for (element in template.elements) {
                    // Only elements whose style parser is not yet initialized get a new one, built
                    // from the element's type. Elements that already have a parser keep it.
                    if (!element.isStyleParserInit) {
                        element.styleParser = TemplateUtil.createStyleParserByType(element.type)
                    }
                }
            }
            // The printer settings screen receives the set through AppConstants.setTemplateSet.
            AppConstants.setTemplateSet(mTemplateSet)
            // 更新存储时间
            updateTemplateSaveTime()
            // 启动打印机设置界面
            RouterService.getInstance().jump(mContext, "/printer/setting")
        } else if (v === bd.previewLlShare) {
            MobclickAgent.onEvent(mContext, "Jacsinn-003")
            type = TYPE_SHARE_TEMPLATE
            cloudToUpFile()
        } else if (v === bd.ibDetailsUp) {
            MobclickAgent.onEvent(mContext, "Jacsinn-004")
            type = TYPE_UPLOAD_TEMPLATE
            cloudToUpFile()
        }
    }

    /**
     * 保存Template到文件，并上传到云端
     */
    internal fun saveTemplateSet() {
        // Serializes the set to a string and reads it back, then passes that result to
        // saveTemplate2File instead of mTemplateSet itself.
        val temp = SerializeUtils.getSerializeToObject(SerializeUtils.getSerializeToString(mTemplateSet)) as TemplateSet
        TemplateUtil.saveTemplate2File(mContext, temp, true, object : TemplateUtil.OnUploadListener {
            override fun onSuccess(url: String) {
                // The thumbnail's remote URL comes from a file name built from mTemplateSet, not
                // from the url that the callback receives.
                val thumbUrl = UploadUtils.getFileRemoteUrlByName(TemplateUtil.createThumbnailRemoteFileName(mTemplateSet))
                if (type == TYPE_SHARE_TEMPLATE) {
                    createShareCodeFromServer(url, thumbUrl)
                } else {
                    uploadTemplate2Cloud(url, thumbUrl)
                }
            }

            override fun onFailed(msg: String) {
                // Runs on the UI thread because the upload callback may arrive on another thread.
                // An empty token shows the login hint; otherwise the failure view and the message
                // appear.
                runOnUiThread {
                    hideProgressDialog()
                    if (TextUtils.isEmpty(AppConfig.token)) {
                        showLoginHint()
                    } else {
                        showUpFail()

                        toast( msg)
                    }
                }
            }
        })
    }

    /**
     * 删除操作的确认框
     */
    private fun showDeleteDialog() {
        val dialog = ConfirmDialog(mContext, null, getString(com.melrerel.base.R.string.dialog_title_delete_template), object : ConfirmDialog.OnClickListener {
            override fun onPositive(v: View): Boolean {
                // The delete is launched without being awaited, and finish is called right away,
                // so the screen closes while the delete may still be running.
                MainScope().launch {
                    TemplateManager.instance.deleteDBTemplateById(mContext, mTemplateSet)
                }
                finish()
                return false
            }

            override fun onNegative(v: View): Boolean {
                return false
            }
        })
        dialog.setOkButtonText(getString(com.melrerel.base.R.string.dialog_cloud_template_title_button_ok))
        dialog.setCancelButtonText(getString(com.melrerel.base.R.string.dialog_cloud_template_title_button_cancel))
        dialog.setAction(false)
        dialog.show()
    }

    /**
     * 执行上传到云端的操作
     */
    private fun cloudToUpFile() {
        // Upload runs only when a token is present and the network is connected. Otherwise it
        // shows the not-logged-in hint or the network error and stops.
        if (TextUtils.isEmpty(AppConfig.token)) {
            showNoLoginHint()

        } else if (!Utils.isNetworkConnected(mContext)) {
            toast( R.string.msg_net_error)
        } else {
            mTemplateSet.thumbnailUrl = thumbnailUrl
            // The progress dialog is shown on the main thread, and saveTemplateSet then runs on
            // the IO dispatcher. Its Deferred is never awaited, so the upload callbacks are
            // responsible for hiding the dialog.
            MainScope().launch {
                showProgressDialog(R.string.msg_share_template)

                async(Dispatchers.IO) {
                    saveTemplateSet()
                }
            }
        }
    }

    /**
     * 在服务器获取可分享的码
     */
    internal fun createShareCodeFromServer(url: String, thumbUrl: String) {
        ShareRequest.instance.createShareCode(url, mTemplateSet.width, mTemplateSet.height, thumbUrl, mTemplateSet.name, 0, object : Callback<BaseResponse<String>> {
            override fun onResponse(call: Call<BaseResponse<String>>, response: Response<BaseResponse<String>>) {

                // A response that arrives after the activity is gone returns early, before any
                // dialog or UI is touched.
                if (!isAlive()) {
                    return
                }
                hideProgressDialog()
                // When the body is null the dialog is already hidden and nothing else happens. On
                // success, body.data is asserted non-null and shown as the share code.
                response.body()?.let { body ->
                    if (body.isSuccess) {
                        MainScope().launch(Dispatchers.Main) {
                            ShareCodeManager.showShareCodePop(mContext, mTemplateSet.name, body.data!!)
                        }
                        updateTemplateSaveTime()
                    } else {
                        toast( "error! code=" + body.code + " msg=" + body.message)
                    }
                }
            }

            // A transport failure hides the dialog and shows the throwable's message. The message
            // reads null when there is no throwable.
            override fun onFailure(call: Call<BaseResponse<String>>, t: Throwable?) {
                if (!isAlive()) {
                    return
                }
                hideProgressDialog()
                toast( "error! msg=" + t?.message)
            }
        })
    }

    /**
     * 上传模板到云端
     */
    internal fun uploadTemplate2Cloud(url: String, thumbUrl: String) {
        TemplateUtil.uploadTemplate(mContext, url, mTemplateSet.width, mTemplateSet.height, thumbUrl, mTemplateSet.name, "", object : TemplateUtil.OnUploadListener {
            // A successful upload hides the dialog, stamps the save time and shows the success
            // text, but only while the activity is alive.
            override fun onSuccess(msg: String) {
                if (!isAlive()) {
                    return
                }
                hideProgressDialog()
                updateTemplateSaveTime()
                toast( com.melrerel.base.R.string.warn_up_succeed)
            }

            override fun onFailed(msg: String) {
                if (!isAlive()) {
                    return
                }
                hideProgressDialog()
                toast( com.melrerel.base.R.string.warn_up_fail)
            }
        })
    }

    /**
     * 更新保存时间
     */
    internal fun updateTemplateSaveTime() {
        // The in-memory set gets the current time first, and then the whole set is saved to the
        // database in a main-scope coroutine.
        mTemplateSet.updateTime = System.currentTimeMillis()
        MainScope().launch {
            TemplateManager.instance.saveTemplate2DB(mContext, mTemplateSet)
        }
    }

    /**
     * These constants are the values assigned to `type` in onClick.
     */
    companion object {
        // 分享模板
        const val TYPE_SHARE_TEMPLATE = 0
        // 上传模板
        const val TYPE_UPLOAD_TEMPLATE = 1
    }
}
