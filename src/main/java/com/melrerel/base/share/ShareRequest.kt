/*
 * Defines the HTTP calls for creating share codes and fetching a template by code. They go through
 * a single lazily created ShareRequest built on the Retrofit instance from BaseRequest. Each
 * public method enqueues its call, so results arrive asynchronously through the caller's Callback.
 */
package com.melrerel.base.share

import com.melrerel.base.model.TemplateModel
import com.melrerel.base.network.BaseRequest
import com.melrerel.base.network.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

class ShareRequest : BaseRequest() {
    /**
     * The service proxy is created once per ShareRequest, and the holder allows only one
     * ShareRequest.
     */
    private var mService: ShareApi = mRetrofit.create(ShareApi::class.java)

    companion object {
        // Exposed as a static getter for Java callers. The holder object is created on first
        // access.
        @JvmStatic
        val instance: ShareRequest by lazy { Holder.INSTANCE }
    }

    private object Holder {
        val INSTANCE = ShareRequest()
    }

    /**
     * Both createShareCode variants post to the same endpoint and differ only in the form fields
     * they send.
     */
    interface ShareApi {
        @FormUrlEncoded
        @POST("shareCode/createShareCode")
        fun createShareCode(
            @Field("cloudTemplateId") cloudTemplateId: String,
            @Field("expires") expireDays: Int
        ): Call<BaseResponse<String>>

        /**
         * Sends the template's URL, size, thumbnail and name instead of a cloud template id.
         */
        @FormUrlEncoded
        @POST("shareCode/createShareCode")
        fun createShareCode(
            @Field("templateUrl") templateUrl: String,
            @Field("width") width: Int,
            @Field("height") height: Int,
            @Field("thumbnail") thumbnail: String,
            @Field("name") name: String,
            @Field("expires") expireDays: Int
        ): Call<BaseResponse<String>>

        /**
         * The code is sent as a query parameter on a GET request.
         */
        @GET("shareCode/getTemplateByShareCode")
        fun getTemplateByShareCode(
            @Query("shareCode") shareCode: String
        ): Call<BaseResponse<TemplateModel>>
    }

    /**
     * 创建分享码
     * @param cloudTemplateId 云端模板ID
     * @param expireDays 分享码有效期
     */
    fun createShareCode(
        cloudTemplateId: String,
        expireDays: Int,
        callback: Callback<BaseResponse<String>>
    ) {
        // The call is enqueued at once, and the callback handles the response or the failure.
        mService.createShareCode(cloudTemplateId, expireDays).enqueue(callback)
    }

    /**
     * 上传模板并创建分享码
     */
    fun createShareCode(
        templateUrl: String,
        width: Int,
        height: Int,
        thumbnail: String,
        name: String,
        expireDays: Int,
        callback: Callback<BaseResponse<String>>
    ) {
        // Uploads the template details, and the server's reply carries the new code as a String.
        mService.createShareCode(templateUrl, width, height, thumbnail, name, expireDays)
            .enqueue(callback)
    }

    /**
     * 根据分享码获取模板
     * @param shareCode 分享码
     */
    fun getTemplateByShareCode(
        shareCode: String,
        callback: Callback<BaseResponse<TemplateModel>>
    ) {
        // ShareCodeManager.getTemplateFromServer is the caller that turns this response into an
        // event or a toast.
        mService.getTemplateByShareCode(shareCode).enqueue(callback)
    }
}
