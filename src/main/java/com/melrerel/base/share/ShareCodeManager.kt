/*
 * Builds, recognises and resolves template share codes. A generated code is wrapped in marker
 * characters inside a message, and that message is copied to the clipboard and offered for sharing
 * through WeChat. Later the clipboard is scanned for a code between the markers. A found code is
 * looked up on the server through ShareRequest, and the template is posted on EventBus as a
 * ShareTemplateFoundEvent. Codes this device generated are kept in a persisted set so they are not
 * resolved again. init must run before getTemplateFromServer because its toasts use the stored
 * application context.
 */
package com.melrerel.base.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.melrerel.base.BaseActivity
import com.melrerel.base.R
import com.melrerel.base.WXShare
import com.melrerel.base.databinding.DialogShareTemplateBinding
import com.melrerel.base.event.ShareTemplateFoundEvent
import com.melrerel.base.model.TemplateModel
import com.melrerel.base.network.BaseResponse
import com.melrerel.base.utils.ImageLoader
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.PreferencesUtil
import com.melrerel.base.utils.Utils
import com.melrerel.base.widgets.ConfirmDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ShareCodeManager {
    private val mTag: String = ShareCodeManager::class.java.simpleName
    /**
     * The start and end marks are the same character, so the end is found with lastIndexOf to
     * avoid matching the start mark again.
     */
    private const val START_MARK = "🖨"
    private const val END_MARK = "🖨"
    /**
     * A code is only accepted when exactly this many characters lie between the two marks.
     */
    private const val SHARE_CODE_LENGTH = 32
    private lateinit var mContext: Context
    /**
     * Holds every code created here, both loaded from preferences and added by showShareCodePop,
     * and is saved back whole on each addition.
     */
    private val mShareCodeHistorySet = HashSet<String>()

    /**
     * The application context is kept rather than the caller's, so it can outlive an activity. If
     * the stored value is missing or is not a Collection, history starts empty.
     */
    fun init(context: Context) {
        mContext = context.applicationContext
        @Suppress("UNCHECKED_CAST")
        (PreferencesUtil.getObject("KEY_SHARE_CODE_HISTORY") as? Collection<String>)?.let {
            mShareCodeHistorySet.addAll(it)
        }
    }

    fun showShareCodePop(context: Context, templateName: String, shareCode: String) {
        val wxShareMessage =
            "【$templateName】,${context.getString(R.string.msg_copy_msg)}$START_MARK${shareCode}${END_MARK}，\n${context.getString(R.string.msg_open)}️👉${context.getString(R.string.app_name)} APP👈"
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The message is put on the clipboard before the dialog shows, so the user can paste it
        // even without sharing through the dialog.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, wxShareMessage))

        ConfirmDialog(
            context,
            context.getString(R.string.msg_share_code_generated),
            wxShareMessage,
            object : ConfirmDialog.SimpleOnClickListener {
                override fun onPositive(v: View): Boolean {
                    // When WeChat is missing, a toast is shown only if the context is a
                    // BaseActivity; otherwise the click does nothing visible.
                    if (!Utils.isWeixinAvilible(context)) {
                        if (context is BaseActivity) {
                            Toast.makeText(context, R.string.toast_no_wx, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        WXShare.getInstance(context).shareText(wxShareMessage, 0)
                    }
                    return false
                }
            }).apply {
                setOkButtonText(R.string.msg_to_paste)
                setAction(true)
                show()
            }

        // Remember own share codes so they are not parsed back from the clipboard
        MainScope().launch(Dispatchers.IO) {
            // Runs on the IO dispatcher so the preference write stays off the main thread.
            mShareCodeHistorySet.add(shareCode)
            PreferencesUtil.saveParam("KEY_SHARE_CODE_HISTORY", mShareCodeHistorySet)
        }
    }

    /**
     * Returns a code only when the first clip item holds a start mark followed by exactly
     * SHARE_CODE_LENGTH characters and then the last mark. Example: with the start mark at index
     * 10, the last mark must sit at index 44, and characters 12 to 43 become the code.
     */
    fun getShareCodeFromClipboard(context: Context): String? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboard.hasPrimaryClip()) {
            val clip = clipboard.primaryClip
            clip?.getItemAt(0)?.text?.let {
                val startIndex = it.indexOf(START_MARK)
                if (startIndex > -1) {
                    // If the text holds a single mark, lastIndexOf returns startIndex, the length
                    // check fails and null is returned.
                    val endIndex = it.lastIndexOf(END_MARK)
                    // The mark is a surrogate pair, hence the offset of 2
                    if (endIndex == startIndex + SHARE_CODE_LENGTH + 2) {
                        // The clipboard is cleared as soon as a well-formed code is found, even
                        // when that code then turns out to be one of this device's own.
                        clipboard.setText(null)
                        val shareCode = it.subSequence(startIndex + 2, endIndex).toString()
                        if (mShareCodeHistorySet.contains(shareCode)) {
                            MLog.d(mTag, "识别到自己分享的分享码${shareCode}，不解析")
                            return null
                        }
                        return shareCode
                    }
                }
            }
        }
        return null
    }

    fun getTemplateFromServer(code: String) {
        ShareRequest.instance
            .getTemplateByShareCode(code, object : Callback<BaseResponse<TemplateModel>> {
                override fun onResponse(
                    call: Call<BaseResponse<TemplateModel>>,
                    response: Response<BaseResponse<TemplateModel>?>
                ) {
                    val body: BaseResponse<TemplateModel>? = response.body()
                    body?.run {
                        // A success with no data does nothing, a failure shows the server's
                        // message, and a null body is ignored silently.
                        if (isSuccess) body.data?.run {
                            EventBus.getDefault().post(ShareTemplateFoundEvent(code, this))
                        }
                        else Toast.makeText(mContext, body.message, Toast.LENGTH_SHORT).show()
                    }
                }

                // Network or conversion errors only produce a toast; no event is posted.
                override fun onFailure(call: Call<BaseResponse<TemplateModel>>, t: Throwable) {
                    Toast.makeText(
                        mContext,
                        R.string.msg_fail_get_template,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    /**
     * onCheck runs when the import button is pressed, and the dialog cannot be dismissed by
     * touching outside it.
     */
    fun showSharedTemplateFoundPop(context: Context, templateModel: TemplateModel, onCheck: Runnable) {
        val pop = ConfirmDialog(context, R.string.dialog_share_found_template, 0, object : ConfirmDialog.SimpleOnClickListener {
            override fun onPositive(v: View): Boolean {
                onCheck.run()
                return false
            }
        }).apply {
            setAction(true)
            setCancelButtonText(R.string.cancel)
            setOkButtonText(R.string.dialog_share_import)
        }
        pop.setCanceledOnTouchOutside(false)

        val binding = DialogShareTemplateBinding.inflate(LayoutInflater.from(context))
        pop.setContent(binding.root)
        // Padding on the dialog's container is cleared only if setContent attached the view to a
        // parent.
        if (binding.root.parent != null) (binding.root.parent as ViewGroup).setPadding(
            0,
            0,
            0,
            0
        )

        // The size label uses integer division, so a width of 404 and a height of 240 show as
        // (50*30 mm).
        binding.run {
            ImageLoader.loadImageNoCache(context, templateModel.thumbnail, ivTemplateThumbnail)
            vPrintArea.run {
                setLineWidth(1)
                setLineType(true)
                setRoundCorner(Utils.dip2px(context, 3f))
                setLineColor(resources.getColor(R.color.colorPopShadow))
                showArea(templateModel.width, templateModel.height)
            }
            // 8 dots per millimetre
            tvTemplateSize.text =
                "(${templateModel.width / 8}*${templateModel.height / 8} mm)"
            tvTemplateTitle.text = templateModel.name
        }

        pop.show()
    }
}
