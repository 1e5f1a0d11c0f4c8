/*
 * Wraps a Retrofit service for the app user endpoints: registration, verification codes, password
 * and code login, password reset, and WeChat login and binding. The init block builds the USerApi
 * implementation from the inherited mRetrofit. Each public method passes its arguments to the
 * matching interface call and enqueues it, so results arrive asynchronously through the supplied
 * Callback instead of as return values. Callers reach the shared object through instance, which
 * lazily takes the one held by Holder.
 */
package com.melrerel.user.upgrade

import com.melrerel.base.model.NetModel
import com.melrerel.base.network.BaseRequest
import com.melrerel.base.network.BaseResponse
import kotlin.jvm.JvmStatic
import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class UserRequest : BaseRequest() {
    private var callback: Callback<Any>? = null
    private var mService: USerApi

    init {
        // mRetrofit comes from BaseRequest, and the proxy created here is kept in mService and
        // shared by every request method below.
        mService = mRetrofit.create(USerApi::class.java)
    }

    /**
     * 注册
     */
    fun register(username: String, password: String, verifyCode: String, callback: Callback<BaseResponse<NetModel>>) {
        // enqueue returns at once and delivers success or failure to callback; because a Call can
        // be enqueued only once, each invocation builds a fresh one.
        mService.register(username, password, verifyCode).enqueue(callback)
    }

    /**
     * 发送验证码
     */
    fun sendVerifyCode(username: String, type: String, callback: Callback<BaseResponse<NetModel>>) {
        mService.sendVerifyCode(username, type).enqueue(callback)
    }

    /**
     * 用户登录
     */
    fun loginByUser(username: String, password: String, callback: Callback<BaseResponse<NetModel>>) {
        mService.loginByUser(username, password).enqueue(callback)
    }

    /**
     * 验证码登录
     */
    fun loginBySms(username: String, verifyCode: String, callback: Callback<BaseResponse<NetModel>>) {
        mService.loginBySms(username, verifyCode).enqueue(callback)
    }

    /**
     * 忘记密码重置
     */
    fun resetPassword(username: String, verifyCode: String, password: String, callback: Callback<BaseResponse<NetModel>>) {
        // The service takes password before verifyCode, the reverse of this method's parameters,
        // so the arguments are passed in swapped order to reach the right form fields.
        mService.resetPassword(username, password, verifyCode).enqueue(callback)
    }

    /**
     * 微信登录
     */
    fun loginByWechat(code: String, callback: Callback<BaseResponse<NetModel>>) {
        mService.loginByWechat(code).enqueue(callback)
    }

    /**
     * 微信绑定
     */
    fun bindWechat(code: String, username: String, openId: String, callback: Callback<BaseResponse<NetModel>>) {
        mService.bindWechat(code, username, openId).enqueue(callback)
    }

    interface USerApi {
        @FormUrlEncoded
        @POST("appUser/register")
        fun register(@Field("username") username: String, @Field("password") password: String, @Field("verifyCode") verifyCode: String): Call<BaseResponse<NetModel>>

        @FormUrlEncoded
        @POST("appUser/sendVerifyCode")
        fun sendVerifyCode(@Field("username") username: String, @Field("type") type: String): Call<BaseResponse<NetModel>>

        @FormUrlEncoded
        @POST("appUser/loginByUser")
        fun loginByUser(@Field("username") username: String, @Field("password") password: String): Call<BaseResponse<NetModel>>

        @FormUrlEncoded
        @POST("appUser/loginBySms")
        fun loginBySms(@Field("username") username: String, @Field("verifyCode") verifyCode: String): Call<BaseResponse<NetModel>>

        @FormUrlEncoded
        @POST("appUser/resetPassword")
        fun resetPassword(@Field("username") username: String, @Field("password") password: String, @Field("verifyCode") verifyCode: String): Call<BaseResponse<NetModel>>

        @FormUrlEncoded
        @POST("appUser/loginByWechat")
        fun loginByWechat(@Field("code") code: String): Call<BaseResponse<NetModel>>

        @FormUrlEncoded
        @POST("appUser/bindWechat")
        fun bindWechat(@Field("code") code: String, @Field("username") username: String, @Field("openId") openId: String): Call<BaseResponse<NetModel>>
    }

    private object Holder {
        val userRequest: UserRequest = UserRequest()
    }

    companion object {
        @JvmStatic
        val instance: UserRequest by lazy { Holder.userRequest }
    }
}
