/*
 * Registers a new account or resets a password, depending on the global AppConfig.isRegister flag,
 * which sets both the title and the network call the main button makes. A click on either button
 * shows a progress dialog and checks the phone number and the connection. The main button also
 * requires the password and the verification code to have at least six characters. The phone
 * number and password are Base64-encoded before they go to UserUtil, while the code is sent as
 * typed. Each request runs in a coroutine on the IO dispatcher, and its listener hides the dialog
 * and shows a toast.
 */
package com.melrerel.user.activity

import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.databinding.DataBindingUtil
import com.melrerel.base.AppConfig
import com.melrerel.base.BaseActivity
import com.melrerel.base.utils.MobileUtil
import com.melrerel.base.utils.Utils
import com.melrerel.user.R
import com.melrerel.user.databinding.ActivityRegisterBinding
import com.melrerel.user.date.UserUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class RegisterActivity : BaseActivity(), View.OnClickListener {

    private lateinit var bd: ActivityRegisterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bd = DataBindingUtil.setContentView(this, R.layout.activity_register)
        setLayout()
    }

    private fun setLayout() {
        // One string serves as both the title bar text and the main button label, so the two
        // always match the current mode.
        val title = if (AppConfig.isRegister) getString(com.melrerel.base.R.string.title_user_register) else getString(
            com.melrerel.base.R.string.title_user_reset_passwords
        )
        bd.titleBar.setTitle(title)
        bd.btRegisterOrSet.text = title
        bd.btRegisterOrSet.setOnClickListener(this)
        bd.btVerify.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == bd.btRegisterOrSet) {
            hideInput()
            showProgressDialog(R.string.msg_net)
            // The dialog is shown before validation, so every failed check must hide it again
            // before returning.
            if (!checkout()) {
                hideProgressDialog()
                return
            }
            // The same six-character rule applies to the verification code, so a short code is
            // rejected with the password-length message.
            if (!checkoutNull(getPassword()) || !checkoutNull(getVerify())) {
                hideProgressDialog()
                return
            }
            if (AppConfig.isRegister) {
                register()
            } else {
                resetPassword()
            }
        } else if (v == bd.btVerify) {
            hideInput()
            showProgressDialog(R.string.msg_net)
            if (!checkout()) {
                hideProgressDialog()
                return
            }
            //1验证码类型为注册，2验证码类型为重置密码
            sendVerify(AppConfig.isRegister)
        }
    }

    /**
     * 密码重置
     */
    private fun resetPassword() {
        // NO_WRAP keeps the encoded value on one line with no trailing newline.
        val username =
            Base64.encodeToString(phoneNumBer.toByteArray(), Base64.NO_WRAP)
        val password =
            Base64.encodeToString(getPassword().toByteArray(), Base64.NO_WRAP)
        MainScope().launch {
            // The deferred result is never awaited, so the outcome arrives only through the
            // listener.
            async(Dispatchers.IO) {
                UserUtil.resetPassword(
                    mContext,
                    username,
                    getVerify(),
                    password,
                    object : UserUtil.NetUserListener {
                        override fun onResult(isSucceed: Boolean, msg: String) {
                            // The toast and dialog dismissal happen on both outcomes, but only
                            // success closes the screen.
                            toast(msg)
                            hideProgressDialog()
                            if (isSucceed) {
                                finish()
                            }
                        }
                    })
            }
        }

    }

    /**
     * 用户注册
     */
    private fun register() {
        val username =
            Base64.encodeToString(phoneNumBer.toByteArray(), Base64.NO_WRAP)
        val password =
            Base64.encodeToString(getPassword().toByteArray(), Base64.NO_WRAP)
        MainScope().launch {
            async(Dispatchers.IO) {
                UserUtil.register(
                    username,
                    password,
                    getVerify(),
                    object : UserUtil.NetUserListener {
                        override fun onResult(isSucceed: Boolean, msg: String) {
                            hideProgressDialog()
                            toast(msg)
                            if (isSucceed) {
                                finish()
                            }
                        }
                    }
                )
            }
        }

    }

    /**
     * 发送验证码
     *
     * @param b 判断是注册还是修改密码
     */
    private fun sendVerify(b: Boolean) {
        // The mode flag maps to the code type sent to the server: true gives "1" for registration
        // and false gives "2" for a password reset.
        val b1 = if (b) "1" else "2"
        MainScope().launch {
            async(Dispatchers.IO) {
                UserUtil.sendVerifyCode(phoneNumBer, b1, object : UserUtil.VerifyCode {
                    override fun success() {
                        hideProgressDialog()
                        toast(com.melrerel.base.R.string.user_code_send_succeed)
                        // Only a successful send starts the countdown on the verify button; a
                        // failed send does not.
                        bd.btVerify.startCountDown()
                    }

                    override fun failed(msg: String) {
                        hideProgressDialog()
                        // The failure toast joins the localized text, three spaces and the server
                        // message.
                        toast(getString(com.melrerel.base.R.string.user_code_send_fail) + "   " + msg)
                    }

                })
            }
        }
    }

    /**
     * 获取用户输入的手机号
     */
    val phoneNumBer: String
        get() = bd.editPhone.text.toString()

    /**
     * 获取用户输入的验证码
     */
    fun getVerify(): String {
        return bd.editVerify.text.toString()
    }

    /**
     * 获取密码
     */
    private fun getPassword(): String {
        return bd.editPassword.text.toString()
    }


    /**
     * 检查用户输入的是否符合要求
     */
    private fun checkout(): Boolean {
        // The phone format is checked before connectivity, so a malformed number shows only the
        // phone error even when offline.
        if (!MobileUtil.checkPhone(phoneNumBer)) {
            toast(R.string.user_phone_error)
            return false
        } else if (!Utils.isNetworkConnected(mContext)) {
            toast(R.string.msg_net_error)
            return false
        }
        return true
    }

    /**
     * 长度不能少于6位
     */
    private fun checkoutNull(s: String?): Boolean {
        // Null or empty input gives the same message as input that is too short.
        if (s.isNullOrEmpty()) {
            toast(R.string.user_password_length_error)
            return false
        }
        // For example, "12345" has length 5 and fails, while "123456" passes.
        if (s.length < 6) {
            toast(R.string.user_password_length_error)
            return false
        }
        return true
    }
}
