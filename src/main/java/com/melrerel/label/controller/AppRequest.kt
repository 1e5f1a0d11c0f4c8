/*
 * Declares the Retrofit endpoints for submitting feedback and reading help documents, and wraps
 * each one in a function that builds the call and enqueues it with the caller's callback, so
 * results arrive asynchronously. All three wrappers share one AppApi proxy and add no logic of
 * their own.
 */
package com.melrerel.label.controller

import com.melrerel.base.network.BaseRequest
import com.melrerel.base.network.BaseResponse
import com.melrerel.base.network.req.Doc
import com.melrerel.label.controller.model.FeedbackModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object AppRequest : BaseRequest() {
    private var callback: Callback<Any>? = null
    /**
     * Created once, on first access to AppRequest, from the mRetrofit inherited from BaseRequest,
     * so the AppApi paths resolve against that instance's base URL.
     */
    private val mService = mRetrofit.create(AppApi::class.java)

    /**
     * 多个路由
     */
    interface AppApi {
        /**
         * 反馈
         */
        @POST("feedback/add")
        fun feedback(@Body feedback: FeedbackModel): Call<BaseResponse<Void>>

        /**
         * 帮助文档列表
         */
        @FormUrlEncoded
        @POST("helpDoc/listByFilter")
        fun listByFilter(
            @Field("groupId") groupId: Int?,
            @Field("deviceSerial") deviceSerial: String?,
            @Field("ignoreContent") ignoreContent: Boolean?
        ): Call<BaseResponse<List<Doc>>>

        /**
         * 帮助文档详情
         */
        @FormUrlEncoded
        @POST("helpDoc/detail")
        fun detail(
            @Field("id") id: String
        ): Call<BaseResponse<Doc>>
    }

    /**
     * 问题反馈
     */
    fun feedback(
        feedback: FeedbackModel,
        callback: Callback<BaseResponse<Void>>
    ) {
        mService.feedback(feedback).enqueue(callback)
    }

    /**
     * 帮助文档列表
     */
    fun listByFilter(
        groupId: Int?,
        deviceSerial: String?,
        ignoreContent: Boolean?,
        callback: Callback<BaseResponse<List<Doc>>>
    ) {
        // Retrofit leaves null arguments out of the form body, so the server sees only the filters
        // that were given.
        mService.listByFilter(groupId, deviceSerial, ignoreContent).enqueue(callback)
    }

    /**
     * 帮助文档详情
     */
    fun detail(
        groupId: String,
        callback: Callback<BaseResponse<Doc>>
    ) {
        // The value passed in as groupId is sent as the id form field of helpDoc/detail.
        mService.detail(groupId).enqueue(callback)
    }
}
