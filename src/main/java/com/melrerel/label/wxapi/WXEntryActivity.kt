/*
 * Receives WeChat callbacks. onCreate and onNewIntent hand the intent to WXShare.handleIntent with
 * this activity as the event handler, and the screen closes when the intent is not handled. Every
 * shown path in onReq and onResp ends in finish, whether the login succeeds, needs binding or
 * fails.
 */
package com.melrerel.label.wxapi

import android.content.Intent
import android.os.Bundle
import com.melrerel.base.BaseActivity
import com.melrerel.base.WXShare
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.ActivityStackManager
import com.melrerel.user.activity.LoginActivity
import com.melrerel.user.date.UserUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat starts this screen with the answer to WXShare.getWXCode. The code signs in through
 * UserUtil.loginByWechat; an account that is not bound yet goes on to /user/bind.
 */
class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!WXShare.getInstance(this).handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in line with the newest callback.
        setIntent(intent)
        if (!WXShare.getInstance(this).handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        // Only a successful SendAuth response with a non-empty code goes on. A non-OK error code
        // or any other response type just closes the screen.
        if (resp !is SendAuth.Resp || resp.errCode != BaseResp.ErrCode.ERR_OK || resp.code.isNullOrEmpty()) {
            finish()
            return
        }
        UserUtil.loginByWechat(mContext, resp.code, object : UserUtil.Wechat {
            override fun success() {
                toast(com.melrerel.base.R.string.user_login_succeed)
                ActivityStackManager.getInstance().killActivity(LoginActivity::class.java)
                finish()
            }

            override fun onResult() {
                RouterService.getInstance().jump(mContext, "/user/bind")
                finish()
            }

            override fun failed(msg: String) {
                // The failure message from UserUtil is shown as it is.
                toast(msg)
                finish()
            }
        })
    }

    override fun shouldCheckShareCodeWhenResume(): Boolean {
        return false
    }
}
