/*
 * Wraps the account requests of UserRequest and turns each asynchronous reply into a call on one
 * of three small listener interfaces. Every success callback first passes the body to
 * isUserResponse, which treats code 0 as success and leaves the server message in
 * AppConfig.errorMsg for the failure branch to forward. The login and bind paths copy token,
 * avatar URL, user name and nickname into AppConfig and hand the same values to SpUtils, and
 * logout blanks both copies. AppConfig is shared state that all these methods write, so its fields
 * hold whatever the most recently handled reply or logout left there.
 */
package com.melrerel.user.date

import android.content.Context

import com.melrerel.base.AppConfig
import com.melrerel.base.R
import com.melrerel.base.model.NetModel
import com.melrerel.base.network.BaseResponse
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.SpUtils
import com.melrerel.base.widgets.MyCallback
import com.melrerel.user.upgrade.UserRequest

import retrofit2.Call
import retrofit2.Response

object UserUtil {

    /**
     * Log tag for every MLog call in this object; simpleName of a named object is "UserUtil".
     */
    private val mTag = UserUtil::class.simpleName


    /**
     * Asks the server for a verification code; type is passed through to UserRequest unchanged.
     * The result arrives later on VerifyCode, and success() fires only when isUserResponse accepts
     * the body.
     */
    fun sendVerifyCode(userName: String, type: String, netListener: VerifyCode) {
        UserRequest.instance.sendVerifyCode(userName, type, object : MyCallback<BaseResponse<NetModel>>() {
            override fun success(call: Call<BaseResponse<NetModel>>, response: Response<BaseResponse<NetModel>>) {

                val netModel = response.body()

                // isUserResponse resets and then sets AppConfig.errorMsg, so the branch below may
                // read it only after this call.
                val isUserResponse = isUserResponse(netModel)

                if (isUserResponse) {

                    netListener.success()

                } else {

                    // Example: a body with code 3 and message "expired" makes isUserResponse store
                    // "expired", so failed("expired") is called; a null body, or a null or empty
                    // message, falls back to "No return result".
                    if (AppConfig.errorMsg.isNullOrEmpty()) {
                        netListener.failed("No return result")
                    } else {
                        netListener.failed(AppConfig.errorMsg)
                    }

                }

            }

            // This path comes from MyCallback's own failure handling, not from a parsed body; the
            // message is logged and forwarded unchanged, and AppConfig.errorMsg is not touched.
            override fun failed(errMsg: String) {
                MLog.e(mTag, errMsg)
                netListener.failed(errMsg)
            }

        })

    }

    /**
     * Password login. The session is stored in AppConfig and through SpUtils before onResult is
     * called, so a listener that reads AppConfig inside onResult already sees the new values.
     */
    fun loginByUser(mContext: Context, userName: String, password: String, netListener: NetUserListener) {

        UserRequest.instance.loginByUser(userName, password, object : MyCallback<BaseResponse<NetModel>>() {
            override fun success(call: Call<BaseResponse<NetModel>>, response: Response<BaseResponse<NetModel>>) {

                val netModel = response.body()

                val isUserResponse = isUserResponse(netModel)

                if (isUserResponse) {

                    // The !! cannot throw, because isUserResponse returns true only for a non-null
                    // body. data itself may still be null, and then every field assigned below
                    // becomes null.
                    val data = netModel!!.data


                    val token = data?.token

                    // The token goes into AppConfig first and the same value is then given to
                    // SpUtils, so the in-memory and saved copies match.
                    AppConfig.token = token

                    SpUtils(mContext).saveSessionID(token)



                    AppConfig.headimgurl = data?.headimgurl
                    AppConfig.username = data?.username
                    AppConfig.nickname = data?.nickname

                    // These saves read back the AppConfig fields assigned just above, so those
                    // assignments must stay before them.
                    SpUtils(mContext).saveHeadImgUrl(AppConfig.headimgurl)
                    SpUtils(mContext).saveNickName(AppConfig.nickname)
                    SpUtils(mContext).saveUserName(AppConfig.username)

                    // Here the success text is a fixed literal, while loginBySms and bindWechat
                    // load theirs from a string resource through mContext.
                    netListener.onResult(true, "登录成功")


                } else {

                    if (AppConfig.errorMsg.isNullOrEmpty()) {
                        netListener.onResult(false, "No return result")
                    } else {
                        netListener.onResult(false, AppConfig.errorMsg)
                    }

                }

            }

            override fun failed(errMsg: String) {
                MLog.e(mTag, errMsg)
                netListener.onResult(false, errMsg)
            }


        })


    }




    /**
     * Follows the same flow as loginByUser, with a verification code in place of the password.
     */
    fun loginBySms(mContext: Context, userName: String, verifyCode: String, netListener: NetUserListener) {

        UserRequest.instance.loginBySms(userName, verifyCode, object : MyCallback<BaseResponse<NetModel>>() {
            override fun success(call: Call<BaseResponse<NetModel>>, response: Response<BaseResponse<NetModel>>) {

                val netModel = response.body()

                val isUserResponse = isUserResponse(netModel)

                if (isUserResponse) {

                    // Non-null is guaranteed because isUserResponse returned true.
                    val data = netModel!!.data

                    val token = data?.token

                    AppConfig.token = token

                    SpUtils(mContext).saveSessionID(token)




                    AppConfig.headimgurl = data?.headimgurl
                    AppConfig.username = data?.username
                    AppConfig.nickname = data?.nickname

                    SpUtils(mContext).saveHeadImgUrl(AppConfig.headimgurl)
                    SpUtils(mContext).saveNickName(AppConfig.nickname)
                    SpUtils(mContext).saveUserName(AppConfig.username)

                    netListener.onResult(true, mContext.getString(R.string.user_login_succeed))


                } else {

                    if (AppConfig.errorMsg.isNullOrEmpty()) {
                        netListener.onResult(false, "No return result")
                    } else {
                        netListener.onResult(false, AppConfig.errorMsg)
                    }

                }

            }

            override fun failed(errMsg: String) {
                MLog.e(mTag, errMsg)
                netListener.onResult(false, errMsg)
            }


        })


    }

    /**
     * Runs synchronously and sends no request. It sets the token and the three profile fields to
     * empty strings and hands the same empty values to SpUtils, undoing what the login paths
     * stored. AppConfig.openId and errorMsg keep their current values.
     */
    fun logout(mContext: Context) {



        AppConfig.token = ""

        SpUtils(mContext).saveSessionID(AppConfig.token)


        AppConfig.headimgurl = ""
        AppConfig.nickname = ""
        AppConfig.username = ""

        SpUtils(mContext).saveHeadImgUrl(AppConfig.headimgurl)
        SpUtils(mContext).saveNickName(AppConfig.nickname)
        SpUtils(mContext).saveUserName(AppConfig.username)


    }

    /**
     * Unlike the login paths, a successful registration stores nothing from the reply. It only
     * reports the outcome, so no token is kept.
     */
    fun register(userName: String, password: String, verifyCode: String, netListener: NetUserListener) {

        UserRequest.instance.register(userName, password, verifyCode,object : MyCallback<BaseResponse<NetModel>>() {
            override fun success(call: Call<BaseResponse<NetModel>>, response: Response<BaseResponse<NetModel>>) {

                val netModel = response.body()

                val isUserResponse = isUserResponse(netModel)

                if (isUserResponse) {

                    netListener.onResult(true, "register success")

                } else {

                    if (AppConfig.errorMsg.isNullOrEmpty()) {
                        netListener.onResult(false, "No return result")
                    } else {
                        netListener.onResult(false, AppConfig.errorMsg)
                    }

                }

            }

            override fun failed(errMsg: String) {
                MLog.e(mTag, errMsg)
                netListener.onResult(false, errMsg)
            }


        })

    }



    /**
     * mContext is used only to load the success text.
     */
    fun resetPassword(mContext: Context, userName: String, verifyCode: String, password: String, netListener: NetUserListener) {
        UserRequest.instance.resetPassword(userName, verifyCode, password, object : MyCallback<BaseResponse<NetModel>>() {
            override fun success(call: Call<BaseResponse<NetModel>>, response: Response<BaseResponse<NetModel>>) {

                val netModel = response.body()

                val isUserResponse = isUserResponse(netModel)

                if (isUserResponse) {

                    netListener.onResult(true, mContext.getString(R.string.title_user_reset_passwords_succeed))

                } else {

                    if (AppConfig.errorMsg.isNullOrEmpty()) {
                        netListener.onResult(false, "No return result")
                    } else {
                        netListener.onResult(false, AppConfig.errorMsg)
                    }

                }

            }

            override fun failed(errMsg: String) {
                MLog.e(mTag, errMsg)
                netListener.onResult(false, errMsg)

            }

        })
    }


    // wx
    fun loginByWechat(mContext: Context, code: String, netListener: Wechat) {
        // Exchanges a WeChat authorization code for a session. On code 0 the session is stored as
        // in loginByUser and success() is called. Code 921 calls onResult(), and any other outcome
        // calls failed(msg).
        UserRequest.instance.loginByWechat(code, object : MyCallback<BaseResponse<NetModel>>() {
            override fun success(call: Call<BaseResponse<NetModel>>, response: Response<BaseResponse<NetModel>>) {

                val netModel = response.body()

                val isUserResponse = isUserResponse(netModel)

                if (isUserResponse) {

                    val data = netModel!!.data

                    val token = data?.token

                    AppConfig.token = token

                    SpUtils(mContext).saveSessionID(token)


                    AppConfig.headimgurl = data?.headimgurl
                    AppConfig.username = data?.username
                    AppConfig.nickname = data?.nickname

                    SpUtils(mContext).saveHeadImgUrl(AppConfig.headimgurl)
                    SpUtils(mContext).saveNickName(AppConfig.nickname)
                    SpUtils(mContext).saveUserName(AppConfig.username)

                    netListener.success()

                } else {

                    // 921: the WeChat account is not bound yet
                    if (netModel != null && netModel.code == 921) {
                        // Code 921 is not 0, so isUserResponse has already stored the server
                        // message, but this branch ignores it. It keeps only the openId from data
                        // in AppConfig.openId, where it can later be passed to bindWechat.
                        val userBean = netModel.data
                        AppConfig.openId = userBean?.openId
                        netListener.onResult()
                    } else {
                        // Any other non-zero code, or a null body, ends here under the same
                        // fallback rule as the other methods.
                        if (AppConfig.errorMsg.isNullOrEmpty()) {
                            netListener.failed("No return result")
                        } else {
                            netListener.failed(AppConfig.errorMsg)
                        }
                    }

                }

            }

            override fun failed(errMsg: String) {
                MLog.e(mTag, errMsg)
                netListener.failed(errMsg)
            }


        })


    }


    // wx
    fun bindWechat(mContext: Context, code: String, username: String, openId: String, netListener: NetUserListener) {
        // Links a WeChat identity, given by code and openId, to username. On success it stores the
        // returned session the same way the login paths do and reports through NetUserListener.
        UserRequest.instance.bindWechat(code, username, openId, object : MyCallback<BaseResponse<NetModel>>() {
            override fun success(call: Call<BaseResponse<NetModel>>, response: Response<BaseResponse<NetModel>>) {

                val netModel = response.body()

                val isUserResponse = isUserResponse(netModel)

                if (isUserResponse) {

                    val data = netModel!!.data

                    val token = data?.token

                    AppConfig.token = token

                    SpUtils(mContext).saveSessionID(token)


                    AppConfig.headimgurl = data?.headimgurl
                    AppConfig.username = data?.username
                    AppConfig.nickname = data?.nickname

                    SpUtils(mContext).saveHeadImgUrl(AppConfig.headimgurl)
                    SpUtils(mContext).saveNickName(AppConfig.nickname)
                    SpUtils(mContext).saveUserName(AppConfig.username)

                    netListener.onResult(true, mContext.getString(R.string.user_login_succeed))


                } else {

                    if (AppConfig.errorMsg.isNullOrEmpty()) {
                        netListener.onResult(false, "No return result")
                    } else {
                        netListener.onResult(false, AppConfig.errorMsg)
                    }

                }

            }

            override fun failed(errMsg: String) {
                MLog.e(mTag, errMsg)
                netListener.onResult(false, errMsg)
            }


        })


    }


    /**
     * Returns true only for a non-null body whose code is 0. Every caller reads AppConfig.errorMsg
     * right after this call, so this method must set it first. A null body leaves errorMsg empty,
     * so the fixed fallback text is used.
     */
    private fun isUserResponse(configs: BaseResponse<NetModel>?): Boolean {

        // errorMsg is shared by every request, so without this reset a null body would leave an
        // earlier reply's message in place and that message would be shown again.
        AppConfig.errorMsg = ""

        if (configs != null) {

            if (configs.code == 0) {

                AppConfig.errorMsg = ""
                return true

            }

            // failed
            AppConfig.errorMsg = configs.message

            // Example: an unbound WeChat account logs "code= 921". configs.message may be null or
            // empty, and the callers then use their fallback text.
            MLog.d(mTag, "请求的返回码code= " + configs.code)
        }


        // Reached both for a null body and for any non-zero code, so this line is logged in both
        // cases.
        MLog.d(mTag, "No return result")
        return false

    }


    /**
     * Listener for WeChat login. onResult takes no arguments, and the value it needs is in
     * AppConfig.openId, which is set just before the call.
     */
    interface Wechat {
        fun success()
        fun onResult()

        // fail
        fun failed(msg: String)
    }


    /**
     * isSucceed is true only with a success text. When it is false, msg holds the server message,
     * the transport error or "No return result".
     */
    interface NetUserListener {
        fun onResult(isSucceed: Boolean, msg: String)
    }


    /**
     * Listener for the verification-code request; only the failure case carries a message.
     */
    interface VerifyCode {
        fun success()
        fun failed(msg: String)
    }

}
