/*
 * Sends the template network requests as form-encoded POSTs through one shared instance. Two
 * Retrofit interfaces are built from the inherited mRetrofit: one fetches templates by type, the
 * other handles a user's own templates. Each public method builds its call and enqueues it, so the
 * caller's callback receives the result asynchronously. Every endpoint, upload and delete
 * included, is typed to return a BaseResponse wrapping a list of TemplateModel.
 */
package com.melrerel.template.controller.upgrade

import com.melrerel.base.model.TemplateModel
import com.melrerel.base.network.BaseRequest
import com.melrerel.base.network.BaseResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class TemplateRequest : BaseRequest() {

    companion object {

        /**
         * Resolved on first access from Holder; Kotlin's default lazy is synchronized, so
         * concurrent first callers get the same object.
         */
        @JvmStatic
        val instance: TemplateRequest by lazy { Holder.INSTANCE }

    }

    /**
     * mRetrofit comes from BaseRequest, whose constructor runs before these property initializers,
     * so it is available here.
     */
    private val mService: TemplateApi = mRetrofit.create(TemplateApi::class.java)
    private val mMineService = mRetrofit.create(UploadTemplateApi::class.java)

    fun getUpgradeTemplate(
        type: String, count: String?, callback: Callback<BaseResponse<List<TemplateModel>>>
    ) {
        // count may be null; Retrofit leaves out @Field parameters whose value is null, so the
        // form body then carries only type.
        mService.getUpgradeTemplate(type, count).enqueue(callback)
    }

    fun getMineTemplate(
        groupId: Int, pageSize: Int,
        callback: Callback<BaseResponse<List<TemplateModel>>>
    ) {
        // groupId and pageSize are Int and are written into the form as decimal text.
        mMineService.getTemplatesByGroup(groupId, pageSize).enqueue(callback)
    }

    fun uploadTemplate(
        templateUrl: String, width: Int, height: Int, thumbnail: String, name: String, desc: String,
        callback: Callback<BaseResponse<List<TemplateModel>>>
    ) {
        // All six values go out as form fields in this order; width and height are sent as decimal
        // text.
        mMineService.uploadTemplate(templateUrl, width, height, thumbnail, name, desc)
            .enqueue(callback)
    }

    fun deleteTemplate(
        templateId: String,
        callback: Callback<BaseResponse<List<TemplateModel>>>
    ) {
        mMineService.deleteTemplate(templateId).enqueue(callback)
    }

    /**
     * Holder is only loaded when instance first resolves, which is when the single TemplateRequest
     * is built.
     */
    private object Holder { val INSTANCE = TemplateRequest() }

    interface TemplateApi {

        @FormUrlEncoded
        @POST("template/industry/listTemplateByType")
        fun getUpgradeTemplate(
            @Field("type") type: String, @Field("count") count: String?
        ): Call<BaseResponse<List<TemplateModel>>>

    }

    /**
     * Endpoints under the personal/ path, for listing by group, uploading and deleting a template.
     */
    interface UploadTemplateApi {

        @FormUrlEncoded
        @POST("personal/getTemplatesByGroup")
        fun getTemplatesByGroup(
            @Field("groupId") groupId: Int, @Field("pageSize") pageSize: Int
        ): Call<BaseResponse<List<TemplateModel>>>

        @FormUrlEncoded
        @POST("personal/uploadTemplate")
        fun uploadTemplate(
            @Field("templateUrl") templateUrl: String, @Field("width") width: Int,
            @Field("height") height: Int, @Field("thumbnail") thumbnail: String,
            @Field("name") name: String, @Field("desc") desc: String
        ): Call<BaseResponse<List<TemplateModel>>>

        @FormUrlEncoded
        @POST("personal/deleteTemplate")
        fun deleteTemplate(
            @Field("templateId") templateId: String
        ): Call<BaseResponse<List<TemplateModel>>>

    }

}
