/*
 * Collects a feedback form held in a FeedbackModel that the layout is bound to, checks it and
 * sends it through AppRequest.feedback. The radio group writes the checked button's tag into the
 * model's type, and a text watcher keeps a character counter up to date. On submit a progress
 * dialog appears, and then content, contact phone and network are checked. Each failed check hides
 * the progress dialog and shows a toast. On server success a non-cancelable dialog appears, and
 * its OK button closes the activity. Pressing back with unsent content first asks for
 * confirmation.
 */
package com.melrerel.label.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import androidx.databinding.DataBindingUtil
import com.melrerel.base.AppConfig
import com.melrerel.base.BaseActivity
import com.melrerel.base.network.BaseResponse
import com.melrerel.base.utils.MobileUtil
import com.melrerel.base.utils.SimpleTextWatcher
import com.melrerel.base.utils.Utils
import com.melrerel.base.widgets.ConfirmDialog
import com.melrerel.label.R
import com.melrerel.label.controller.AppRequest
import com.melrerel.label.controller.model.FeedbackModel
import com.melrerel.label.databinding.ActivityFeedbackBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedbackActivity : BaseActivity(), View.OnClickListener {
    private lateinit var bd : ActivityFeedbackBinding
    /**
     * Submit and back handling read content and contact from this model, not from the views, so
     * the binding is what carries the typed text into it.
     */
    private val mFeedbackModel = FeedbackModel()
    /**
     * Used as the edit's max line count and as the counter's denominator.
     */
    private val maxContentLength = 200

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bd = DataBindingUtil.setContentView(this,R.layout.activity_feedback)
        setLayout()
    }

    private fun setLayout() {
        // The contact is prefilled with the stored username before binding, so the field opens
        // with it already shown.
        mFeedbackModel.contact = AppConfig.username
        bd.feedback = mFeedbackModel
        bd.btSuggestionSubmit.setOnClickListener(this)
        // The checked button's tag must be an Int, because a null or non-Int tag makes this cast
        // throw.
        bd.rgType.setOnCheckedChangeListener { group, i -> mFeedbackModel.type = group?.findViewById<RadioButton>(i)?.tag as Int }
        bd.editSuggestionComment.setMaxLines(maxContentLength)

        bd.editSuggestionComment.addTextChangedListener(object : SimpleTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // For example, typing 35 characters shows "35 / 200".
                if (s != null) {
                    bd.tvSuggestionLength.text = "${s.length} / $maxContentLength"
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when(v){
            bd.btSuggestionSubmit ->{
                // The progress dialog is shown before the checks run, so every early return below
                // must hide it again.
                showProgressDialog(R.string.msg_net)
                // Checks run in a fixed order (content, then contact, then network), and only the
                // first failure is reported.
                if (TextUtils.isEmpty(mFeedbackModel.content)) {
                    hideProgressDialog()
                    toast(R.string.toast_feedback_suggestion)
                    return
                }
                // The contact must be non-empty and must also pass MobileUtil.checkPhone.
                if (TextUtils.isEmpty(mFeedbackModel.contact) || !MobileUtil.checkPhone(mFeedbackModel.contact)) {
                    hideProgressDialog()
                    toast(R.string.toast_feedback_phone)
                    return
                }
                if (!Utils.isNetworkConnected(mContext)) {
                    hideProgressDialog()
                    toast(R.string.msg_net_error)
                    return
                }
                AppRequest.feedback(mFeedbackModel, object : Callback<BaseResponse<Void>> {
                    override fun onResponse(
                        call: Call<BaseResponse<Void>>,
                        response: Response<BaseResponse<Void>>
                    ) {
                        // Skips all UI work if the activity is no longer alive when the response
                        // arrives.
                        if (isAlive()) {
                            hideProgressDialog()
                            val body = response.body()
                            // With a null body, such as for an unsuccessful HTTP status in
                            // Retrofit, the progress dialog is hidden and nothing else is shown.
                            if (body != null) {
                                if (body.isSuccess) {
                                    val dialog = ConfirmDialog(mContext, R.string.dialog_feedback_title_remind_second, R.string.dialog_feedback_title_remind_second_msg, object : ConfirmDialog.SimpleOnClickListener {
                                        override fun onPositive(v: View?): Boolean {
                                            finish()
                                            return false
                                        }
                                    })
                                    // Because the dialog can't be cancelled, pressing OK is the
                                    // only way out of it, and OK finishes the activity.
                                    dialog.setCancelable(false)
                                    dialog.setAction(true)
                                    dialog.setOkButtonText(R.string.dialog_feedback_title_button_ok)
                                    dialog.setCancelButtonText(null)
                                    dialog.show()
                                } else {
                                    // A body that is not a success shows the server's message as a
                                    // toast and keeps the form open.
                                    toast(body.message)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<BaseResponse<Void>>, throwable: Throwable) {
                        // The same alive check applies to network failures; the toast shows the
                        // exception's message.
                        if (isAlive()) {
                            hideProgressDialog()
                            toast(throwable.message)
                        }
                    }
                })
            }
        }
    }

    override fun onBackPressed() {
        // Calls the superclass back handling directly, so running it from the dialog does not
        // re-enter this override and reopen the dialog.
        val runnable = Runnable { super@FeedbackActivity.onBackPressed() }
        // The confirmation dialog appears only when content has been typed; an empty form leaves
        // at once.
        if (!TextUtils.isEmpty(mFeedbackModel.content)) {
            val dialog = ConfirmDialog(this, R.string.dialog_feedback_title_remind, R.string.dialog_feedback_title_remind_msg, object : ConfirmDialog.SimpleOnClickListener {
                override fun onPositive(v: View?): Boolean {
                    runnable.run()
                    return false
                }
            })
            dialog.setOkButtonText(R.string.dialog_feedback_title_button_leave)
            dialog.setInfo(true)
            dialog.show()
        } else {
            runnable.run()
        }
    }

}
