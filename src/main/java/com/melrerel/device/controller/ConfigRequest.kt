/*
 * Exposes one shared instance that fetches the firmware and font upgrade configuration lists from
 * a remote server. It builds its Retrofit service from the inherited mRetrofit. It supplies a
 * development URL and an online URL as the two base-URL choices. Each fetch is queued
 * asynchronously, and its result goes to the caller's callback.
 */
package com.melrerel.device.controller

import com.melrerel.base.network.BaseRequest
import com.melrerel.device.controller.model.upgrade.UpgradeFirmwareGroupModel
import com.melrerel.device.controller.model.upgrade.UpgradeFontGroupModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.GET

/**
 * 网络数据请求（包括网络配置文件获取和使用）。
 */
class ConfigRequest : BaseRequest() {

    companion object {
        /**
         * 开发地址
         */
        const val BASE_URL_DEV = "https://config.example/dev/manufacture/"
        /**
         * 正式地址
         */
        const val BASE_URL_ONLINE = "https://config.example/online/manufacture/"

        /**
         * The holder is created lazily on first access, and Kotlin's default lazy is synchronized,
         * so callers share one ConfigRequest.
         */
        @JvmStatic
        val instance: ConfigRequest by lazy { Holder.INSTANCE }
    }

    private object Holder {
        val INSTANCE = ConfigRequest()
    }

    /**
     * 根据Retrofit 2.0 的风格，定义一个网络请求的接口。
     */
    interface ConfigApi {
        /**
         * 获取固件升级的配置。
         */
        @GET("upgrade/firmwares")
        fun getFirmwareUpgradeConfig(): Call<List<UpgradeFirmwareGroupModel>>

        /**
         * 获取字库升级配置文件。
         */
        @GET("upgrade/fonts")
        fun getFontUpgradeConfig(): Call<List<UpgradeFontGroupModel>>
    }

    /**
     * Superclass initialization runs first, so mRetrofit already exists when this initializer
     * runs.
     */
    private var mService: ConfigApi = mRetrofit.create(ConfigApi::class.java)

    /**
     * 获取固件升级的配置文件。
     * @param callback 返回结果回调。
     */
    fun getFirmwareUpgradeConfig(callback: Callback<List<UpgradeFirmwareGroupModel>>) {
        // Returns immediately, and success or failure is delivered later to the callback.
        mService.getFirmwareUpgradeConfig().enqueue(callback)
    }

    /**
     * 获取字库升级的配置文件。
     */
    fun getFontUpgradeConfig(callback: Callback<List<UpgradeFontGroupModel>>) {
        mService.getFontUpgradeConfig().enqueue(callback)
    }



    /***************************************
     ** 必须实现的部分
     ***************************************/

    override val devBaseUrl: String
        get() = BASE_URL_DEV

    /**
     * A non-null melrerel.configUrl system property replaces the online URL. Like the constants,
     * it needs a trailing slash for Retrofit's relative paths.
     */
    override val onlineBaseUrl: String
        get() = System.getProperty("melrerel.configUrl") ?: BASE_URL_ONLINE

}
