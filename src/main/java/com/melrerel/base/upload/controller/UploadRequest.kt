/*
 * Requests an upload token by posting a session id as the SESSIONID form field to the upload
 * backend, and returns a QNResponse wrapping a QNTokenModel, either through a callback or as a
 * blocking call. One shared instance is built lazily. Its init block creates the Retrofit service
 * from the inherited mRetrofit after the base constructor has run.
 */
package com.melrerel.base.upload.controller

import com.melrerel.base.network.BaseRequest
import com.brirorex.manufacture.base.utils.upload.controller.model.QNResponse
import com.brirorex.manufacture.base.utils.upload.controller.model.QNTokenModel
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class UploadRequest : BaseRequest() {
    private var mService: UploadApi ?= null

    /**
     * Holder is initialised only on first access, and the lazy instance reads it once.
     */
    private object Holder {
        val INSTANCE = UploadRequest()
    }

    override val devBaseUrl: String
        get() = BASE_URL

    // -Dmelrerel.uploadUrl=... points the upload server elsewhere (e.g. a local test server)
    override val onlineBaseUrl: String
        get() = System.getProperty("melrerel.uploadUrl") ?: BASE_URL

    init {
        // mService is non-null from here on, which the !! calls below rely on.
        mService = mRetrofit.create(UploadApi::class.java)
    }

    interface UploadApi {
        @FormUrlEncoded
        @POST("apptemp/gettoken.do")
        fun getToken(
            @Field("SESSIONID") sessionId: String?
        ): Call<QNResponse<QNTokenModel?>>
    }

    companion object {
        /**
         * Serves as the dev URL and as the online URL unless the system property is set.
         */
        private const val BASE_URL: String = "http://upload.example/AppBackend/"

        @JvmStatic
        val instance: UploadRequest by lazy { Holder.INSTANCE }
    }

    fun getToken(
        sessionId: String,
        callback: Callback<QNResponse<QNTokenModel?>>
    ) {
        // Retrofit runs the call asynchronously and reports success or failure to callback.
        mService!!.getToken(sessionId).enqueue(callback)
    }

    @Throws(IOException::class)
    fun getToken(sessionId: String): QNResponse<QNTokenModel?>? {
        // Blocks the calling thread and throws IOException on network failure. Retrofit's body()
        // is null for non-2xx responses, so callers must handle a null result.
        return mService!!.getToken(sessionId).execute().body()
    }
}
