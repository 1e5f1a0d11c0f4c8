/*
 * Runs the login screen, which offers password login, SMS verification-code login, a WeChat
 * authorization request and an overlay showing the privacy policy or service terms read from raw
 * resources. onClick dispatches each tap by view identity. setLogin switches between the two forms
 * and records loginType, which the phoneNumBer getter uses to pick which phone field to read. Each
 * network action shows a progress dialog, validates the input, then calls UserUtil inside a
 * coroutine on Dispatchers.IO. The listener hides the dialog, and finishes the activity when login
 * succeeds.
 */
package com.melrerel.user.activity

import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.databinding.DataBindingUtil
import com.melrerel.base.AppConfig
import com.melrerel.base.BaseActivity
import com.melrerel.base.WXShare
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.MobileUtil
import com.melrerel.base.utils.Utils
import com.melrerel.base.widgets.ReadTXT
import com.melrerel.user.R
import com.melrerel.user.databinding.ActivityLoginBinding
import com.melrerel.user.date.UserUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class LoginActivity:BaseActivity(),View.OnClickListener{

    /**
     * These values match the literals 0 (password) and 1 (verification code) that setLogin,
     * checkout and phoneNumBer compare against.
     */
    companion object {
        private const val loginPassword = 0
        private const val loginVerify = 1
    }

    private lateinit var bd:ActivityLoginBinding
    /**
     * Set only through setLogin; 0 shows the password form and 1 shows the verification-code form.
     */
    private var loginType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bd = DataBindingUtil.setContentView(
            this, R.layout.activity_login
        )
        setLayout()

    }

    private fun setLayout(){
        bd.tvLoginVerify.setOnClickListener(this)
        bd.tvLoginPassword.setOnClickListener(this)
        bd.tvLoginRegister.setOnClickListener(this)
        bd.tvLoginSetPassword.setOnClickListener(this)
        bd.btVerify.setOnClickListener(this)
        bd.btDoLoginPassword.setOnClickListener(this)
        bd.btDoLoginVerify.setOnClickListener(this)
        bd.fragLoginProtocol.setOnClickListener(this)
        bd.fragLoginPrivacy.setOnClickListener(this)
        bd.titleProtocolBar.setOnBackClickListener{ protocolClose() }
        bd.ivWeChatLogin.setOnClickListener(this)

        // The screen always opens on the password form.
        setLogin(0)

        // Each creation of this screen clears the stored token and profile fields before any login
        // starts.
        AppConfig.token = ""
        AppConfig.nickname = ""
        AppConfig.headimgurl = ""
    }


    /**
     * Views are matched by reference, so a tap on a view not listed here does nothing.
     */
    override fun onClick(v: View?) {
        if (v === bd.tvLoginVerify) {
            hideInput()
            setLogin(1)
        } else if (v === bd.tvLoginPassword) {
            hideInput()
            setLogin(0)
        } else if (v === bd.tvLoginRegister) {
            hideInput()
            // Register and set-password both jump to the same route; only this flag, set before
            // the jump, differs between them.
            AppConfig.isRegister = true
            RouterService.getInstance().jump(mContext, "/user/register")
        } else if (v === bd.tvLoginSetPassword) {
            hideInput()
            AppConfig.isRegister = false
            RouterService.getInstance().jump(mContext, "/user/register")
        } else if (v === bd.btVerify) { // 获取验证码
            hideInput()
            // The dialog is shown before validation, so every failed check below must hide it
            // again before returning.
            showProgressDialog(R.string.msg_net)
            if (!checkout(1)) {
                hideProgressDialog()
                return
            }
            sendVerify()
        } else if (v === bd.btDoLoginPassword) { // 密码登录
            hideInput()
            showProgressDialog(R.string.msg_net)
            if (!checkout(0)) {
                hideProgressDialog()
                return
            }
            // Passwords go through the shared length check: anything shorter than 6 characters is
            // rejected.
            if (!checkoutNull(password)) {
                hideProgressDialog()
                return
            }
            loginByUser()
        } else if (v === bd.btDoLoginVerify) { // 验证码登录
            hideInput()
            showProgressDialog(R.string.msg_net)
            if (!checkout(1)) {
                hideProgressDialog()
                return
            }
            // The verification code uses the same minimum of 6 characters and the same
            // password-length message, so "12345" is refused here.
            if (!checkoutNull(verify)) {
                hideProgressDialog()
                return
            }
            loginBySms()
        } else if (v === bd.fragLoginProtocol) {
            protocolClick(1)
        } else if (v === bd.fragLoginPrivacy) {
            protocolClick(0)
        } else if (v === bd.ivWeChatLogin) {
            getWXCode()
        }
    }

    /**
     * Any value other than 0 or 1 is still stored in loginType but leaves the views unchanged, and
     * phoneNumBer then returns "".
     */
    private fun setLogin(type: Int) {
        loginType = type
        when (loginType) {
            0 -> {
                bd.llLoginFlPassword.visibility = View.VISIBLE
                bd.llLoginFlVerify.visibility = View.GONE
                bd.tvLoginPassword.isEnabled = false
                bd.tvLoginVerify.isEnabled = true
            }
            1 -> {
                bd.llLoginFlVerify.visibility = View.VISIBLE
                bd.llLoginFlPassword.visibility = View.GONE
                bd.tvLoginVerify.isEnabled = false
                bd.tvLoginPassword.isEnabled = true
            }
            else -> {}
        }
    }

    private fun getWXCode(){
        if(!Utils.isWeixinAvilible(mContext)){
            toast(com.melrerel.base.R.string.toast_no_wx)
            return
        }
        WXShare.getInstance(mContext).getWXCode()
    }

    /**
     * 获取验证码
     */
    private fun sendVerify(){
        // A fresh MainScope is created on each call and the async result is never awaited; the
        // outcome arrives only through the listener.
        MainScope().launch {
            async(Dispatchers.IO) {
                UserUtil.sendVerifyCode(
                    phoneNumBer,
                    "0",
                    object : UserUtil.VerifyCode {
                        override fun success() {
                            hideProgressDialog()
                            toast(com.melrerel.base.R.string.user_code_send_succeed)
                            // The countdown on the button starts only after a successful send.
                            bd.btVerify.startCountDown()
                        }

                        override fun failed(msg: String) {
                            hideProgressDialog()
                            toast(getString(com.melrerel.base.R.string.user_code_send_fail) + "   " + msg)
                        }
                    }
                )
            }
        }
    }

    /**
     * 密码登录
     */
    private fun loginByUser() {
        // Phone and password are Base64-encoded with NO_WRAP, so no line breaks are added; for
        // example "123456" becomes "MTIzNDU2". On the right-hand side, `password` still refers to
        // the class property, because the local is not in scope inside its own initializer.
        val username =
            Base64.encodeToString(phoneNumBer.toByteArray(), Base64.NO_WRAP)
        val password =
            Base64.encodeToString(password.toByteArray(), Base64.NO_WRAP)
        MainScope().launch {
            async(Dispatchers.IO) {
                UserUtil.loginByUser(
                    mContext,
                    username,
                    password,
                    object : UserUtil.NetUserListener {
                        override fun onResult(isSucceed: Boolean, msg: String) {
                            toast(msg)
                            hideProgressDialog()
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
     * 验证码登录
     */
    private fun loginBySms() {
        // Unlike password login, the phone number and code are passed as typed, without encoding.
        MainScope().launch {
            async(Dispatchers.IO) {
                UserUtil.loginBySms(
                    mContext,
                    phoneNumBer,
                    verify,
                    object : UserUtil.NetUserListener {
                        override fun onResult(isSucceed: Boolean, msg: String) {
                            toast(msg)
                            hideProgressDialog()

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
     * Reads the phone field of whichever form is active. Because the password form and the code
     * form have separate inputs, switching forms changes which text is used.
     */
    val phoneNumBer: String
        get() {
            var phone = ""
            when (loginType) {
                0 -> phone = bd.editPhonePassword.text.toString()
                1 -> phone = bd.editPhoneVerify.text.toString()
            }
            return phone
        }

    private val password: String
        get() = bd.editPassword.text.toString()

    val verify: String
        get() = bd.editVerify.text.toString()


    /**
     * The parameter shadows the loginType field. With 0, the phone format is not checked and only
     * the network test applies. With 1, for example, a number rejected by MobileUtil.checkPhone
     * stops here before the network test.
     */
    private fun checkout(loginType: Int): Boolean {
        if (loginType == 0) { // 密码登录
        } else { // 验证码登录
            if (!(MobileUtil.checkPhone(phoneNumBer))) {
                toast(R.string.user_phone_error)
                return false
            }
        }
        if (!Utils.isNetworkConnected(mContext)) {
            toast(R.string.msg_net_error)
            return false
        }
        return true
    }

    /**
     * The empty test is already covered by the length test; both paths show the same message and
     * return false.
     */
    private fun checkoutNull(s: String): Boolean {
        if (s.isEmpty()) {
            toast(R.string.user_password_length_error)
            return false
        }
        if (s.length < 6) {
            toast(R.string.user_password_length_error)
            return false
        }
        return true
    }

    /**
     * 隐私政策与服务条款点击
     * @param type 0 隐私政策 1服务条款
     */
    private fun protocolClick(type: Int){
        // 0 selects the privacy policy and anything else the service terms. The overlay title is
        // copied from the text of the link that was tapped.
        if(type == 0){
            loadPrivacyContent()
            bd.titleProtocolBar.setTitle(bd.fragLoginPrivacy.text.toString())
        }else{
            loadProtocolContent()
            bd.titleProtocolBar.setTitle(bd.fragLoginProtocol.text.toString())
        }
        bd.llLoginProtocol.visibility = View.VISIBLE
    }

    /**
     * 隐私政策与服务条款关闭
     */
    private fun protocolClose(){
        // Hiding only changes visibility; the loaded text stays in place until the next
        // protocolClick replaces it.
        bd.llLoginProtocol.visibility = View.GONE
    }

    private fun loadPrivacyContent(){
        // ReadTXT loads the raw resource and reports the text through onCompleted, and both
        // loaders send that text to setProtocolContent.
        val privacy = ReadTXT(mContext, R.raw.privacy, object : ReadTXT.OnCompletionListener{
            override fun onCompleted(s: String) {
                setProtocolContent(s)
            }
        })
        privacy.read()
    }

    private fun loadProtocolContent(){
        val protocol = ReadTXT(mContext, R.raw.protocol, object : ReadTXT.OnCompletionListener{
            override fun onCompleted(s: String) {
                setProtocolContent(s)
            }

        })
        protocol.read()
    }

    private fun setProtocolContent(content: String){
        // runOnUiThread applies the text on the UI thread, whichever thread delivers onCompleted.
        runOnUiThread{
            bd.tvLoginProtocolContent.text = content
        }
    }
}
