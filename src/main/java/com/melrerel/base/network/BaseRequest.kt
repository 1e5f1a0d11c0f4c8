/*
 * Builds, once per instance, the Retrofit client that subclasses reach through mRetrofit. It uses
 * OkHttp with 15-second connect and read timeouts and a 20-second write timeout, then
 * MyInterceptor followed by a body-level logger writing through MLog, and FastJson conversion. The
 * base URL comes from onlineBaseUrl and is read during construction.
 */
package com.melrerel.base.network

import com.melrerel.base.utils.MLog
import com.melrerel.base.widgets.MyInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.fastjson.FastJsonConverterFactory

abstract class BaseRequest {

    protected lateinit var mRetrofit: Retrofit

    /**
     * This runs from the superclass constructor, so an override of onlineBaseUrl that reads
     * subclass fields would see them before they are initialized.
     */
    init {
        init()
    }

    /**
     * OkHttp与Retrofit配置
     */
    private fun init() {
        val builder = OkHttpClient.Builder().apply {
            connectTimeout(15, TimeUnit.SECONDS)
            readTimeout(15, TimeUnit.SECONDS)
            writeTimeout(20, TimeUnit.SECONDS)
        }

        // Application interceptors run in the order added, so the logger sees each request as
        // MyInterceptor passes it on.
        builder.apply {
            // 添加自定义拦截器
            addInterceptor(MyInterceptor())
            // 添加OkHttpLogging观察者
            addInterceptor(HttpLoggingInterceptor(
                    HttpLoggingInterceptor.Logger { message -> MLog.i("retrofit url", message) }
            ).apply {
                // BODY logs headers and full request and response bodies for every call.
                level = HttpLoggingInterceptor.Level.BODY
            })
        }

        val httpClient = builder.build()

        mRetrofit = Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(httpClient)
                .build()
    }

    /**
     * 获取BaseUrl
     * @return baseUrl
     */
    private fun getBaseUrl(): String {
        return onlineBaseUrl
    }

    open val devBaseUrl: String
        get() = BASE_URL_ONLINE

    // -Dmelrerel.baseUrl=... points the backend elsewhere (e.g. a local test server)
    open val onlineBaseUrl: String
        get() = System.getProperty("melrerel.baseUrl") ?: BASE_URL_ONLINE

    companion object {

        const val CODE_TYPE_SUCCESS = 0
        const val CODE_TYPE_NO_TOKEN = 999
        const val CODE_TYPE_TO_BE_BINDING = 921

        const val BASE_URL_ONLINE = "http://printer-service.example/label/"

        const val BASE_URL_DEV = "http://192.168.0.115:8080/backend_war_exploded/label/"
    }

}
