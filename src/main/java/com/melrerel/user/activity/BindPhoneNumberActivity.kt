/*
 * Binds a phone number to the current account. The user enters a phone number and an SMS code, and
 * that number is sent with the stored AppConfig.openId through UserUtil.bindWechat. Both buttons
 * show a progress dialog before they validate anything. That dialog is hidden either by the
 * validation branch that rejects the input or by the UserUtil callback. A verification code can be
 * requested on its own, and a successful send starts the countdown on the verify button.
 */
package com.melrerel.user.activity

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.melrerel.base.AppConfig
import com.melrerel.base.BaseActivity
import com.melrerel.base.utils.ActivityStackManager
import com.melrerel.base.utils.MobileUtil
import com.melrerel.base.utils.Utils
import com.melrerel.user.R
import com.melrerel.user.databinding.ActivityBindPhoneNumberBinding
import com.melrerel.user.date.UserUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class BindPhoneNumberActivity : BaseActivity(), View.OnClickListener {
	private lateinit var bd: ActivityBindPhoneNumberBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		bd = DataBindingUtil.setContentView(
			this,
			R.layout.activity_bind_phone_number
		)

		setLayout()
	}

	private fun setLayout() {
		//短信验证倒计时按钮
		bd.btVerify.setOnClickListener(this)
		bd.btBindLogin.setOnClickListener(this)

	}

	/**
	 * Every rejected branch below must call hideProgressDialog itself, because the dialog is
	 * already showing by the time the checks run.
	 */
	override fun onClick(v: View?) {
		when (v) {
			bd.btBindLogin -> {
				hideInput()
				showProgressDialog(R.string.msg_net)
				if (checkout()) {
					if (checkoutNull(getVerify())) {
						loginBySms()
					} else {
						hideProgressDialog()
					}
				} else {
					hideProgressDialog()
				}
			}
			bd.btVerify -> {
				hideInput()
				showProgressDialog(R.string.msg_net)
				if (checkout()) {
					sendVerify()
				} else {
					hideProgressDialog()
				}
			}
		}
	}

	/**
	 * 发送验证码
	 */
	private fun sendVerify() {
		MainScope().launch {
			async(Dispatchers.IO) {
				UserUtil.sendVerifyCode(getPhoneNumBer(), "1", object : UserUtil.VerifyCode {
					override fun success() {
						hideProgressDialog()
						// The countdown starts only in the success callback, so a failed send does
						// not start it.
						bd.btVerify.startCountDown()
						toast(com.melrerel.base.R.string.user_code_send_succeed)
					}

					override fun failed(msg: String) {
						hideProgressDialog()
						toast(getString(com.melrerel.base.R.string.user_code_send_fail) + "   " + msg)
					}
				})
			}
		}
	}

	//验证码登录
	private fun loginBySms() {
		MainScope().launch {
			async(Dispatchers.IO) {
				UserUtil.bindWechat(
					mContext,
					getVerify(),
					getPhoneNumBer(),
					AppConfig.openId,
					object : UserUtil.NetUserListener {
						override fun onResult(isSucceed: Boolean, msg: String) {
							hideProgressDialog()
							toast(msg)
							// On success, LoginActivity is removed through ActivityStackManager
							// before this screen finishes. This runs only when isSucceed is true;
							// otherwise the toast is the only effect.
							if (isSucceed) {
								ActivityStackManager.getInstance().killActivity(
									LoginActivity::class.java
								)
								finish()
							}
						}
					})
			}
		}
	}


	/**
	 * The field is read again on every call, so a bind attempt uses whatever is in the field at
	 * the moment of the click.
	 */
	internal fun getPhoneNumBer(): String {
		return bd.editPhone.text.toString()
	}

	internal fun getVerify(): String {
		return bd.editVerify.text.toString()
	}

	/**
	 * The phone format is checked before network state, and the first failing check shows its
	 * toast and returns false. Each call therefore shows at most one toast.
	 */
	private fun checkout(): Boolean {
		//手机号验证
		return if (!MobileUtil.checkPhone(getPhoneNumBer())) {
			toast(R.string.user_phone_error)
			false
		} else if (!Utils.isNetworkConnected(mContext)) {
			toast(R.string.msg_net_error)
			false
		} else {
			true
		}
	}

	/**
	 * Null, empty and short codes all show the same message. Any code of six or more characters
	 * passes: "12345" fails and "123456" passes.
	 */
	private fun checkoutNull(s: String?): Boolean {
		//验证码验证
		return if (null == s || s.isEmpty()) {
			toast(R.string.user_password_length_error)
			false
		} else if (s.length < 6) {
			toast(R.string.user_password_length_error)
			false
		} else {
			true
		}
	}


}
