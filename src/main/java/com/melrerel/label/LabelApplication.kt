/*
 * Sets up process-wide services when the app starts. In order these are crash reporting,
 * permissions, routing, the printer SDK, logging, preferences, uploads, analytics and the
 * database, followed by restoring the saved session and screen language into AppConfig, then fonts
 * and share codes. Route tables are registered by hand before the router service starts.
 * attachBaseContext installs MultiDex before onCreate runs, so classes in secondary dex files can
 * be loaded during this setup.
 */
package com.melrerel.label

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.melrerel.base.router.RouterService
import com.alibaba.android.arouter.routes.`ARouter$$Root$$app`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$arouterapi`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$base`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$device`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$printer`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$template`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$user`
import com.melrerel.base.AppConfig
import com.melrerel.base.db.DBManager
import com.melrerel.base.share.ShareCodeManager
import com.melrerel.base.upload.UploadUtils
import com.melrerel.base.utils.FontUtil
import com.melrerel.base.utils.LanguageType
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.PreferencesUtil
import com.melrerel.base.utils.SpUtils
import com.brirorex.printer.jxsdk.JXPrinter
import com.qw.soul.permission.SoulPermission
import com.squareup.leakcanary.LeakCanary
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

/**
 * The application.
 */
class LabelApplication : Application() {

    /**
     * Crash reporting is started first so it is already in place for any failure in the steps that
     * follow.
     */
    override fun onCreate() {
        super.onCreate()

        //bugly
        initBugly()
        //SoulPermission
        SoulPermission.init(this)
        SoulPermission.skipOldRom(true)
        //ARouter
        loadRouteTables()
        // Runs after loadRouteTables so the route groups are registered before the router service
        // starts using ARouter.
        RouterService.getInstance().init(this)
        //jxsdk
        JXPrinter.init(this, false)
        //log
        MLog.init(this, false)
        //PreferencesUtil
        PreferencesUtil.init(this)
        //Upload
        UploadUtils.getInstance().init()
        //UMeng
        initUMConfigure()
        //DB
        DBManager.instance.init(this)
        //AppConfig
        initAppConfig()
        //Language
        setLanguage()
        //FontUtil
        FontUtil.init(this)
        //ShareCodeManager
        ShareCodeManager.init(this)
    }

    /**
     * bugly
     */
    private fun initBugly() {
        CrashReport.initCrashReport(this, BUGLY_APP_ID, false)
        Bugly.init(this, BUGLY_APP_ID, false)
        Beta.init(this, false)
    }

    /**
     * ARouter.init finds the ARouter$$Root$$ tables through the arouter-register plugin or a dex
     * scan. Where neither is at hand, each root's groups go in through LogisticsCenter's public
     * addRouteGroupDynamic; before init, so that init already reaches arouter's own services.
     */
    private fun loadRouteTables() {
        // Filled by every root's loadInto and keyed by group name; if two roots name the same
        // group, the root later in the array overwrites the earlier class.
        val groups = HashMap<String, Class<out IRouteGroup>>()
        arrayOf(`ARouter$$Root$$arouterapi`(), `ARouter$$Root$$app`(), `ARouter$$Root$$base`(), `ARouter$$Root$$device`(),
            `ARouter$$Root$$printer`(), `ARouter$$Root$$template`(), `ARouter$$Root$$user`()).forEach { it.loadInto(groups) }
        // Each group class is built through its public no-arg constructor; reflection throws if a
        // generated group lacks one, and that aborts onCreate.
        groups.forEach { (name, table) -> LogisticsCenter.addRouteGroupDynamic(name, table.getConstructor().newInstance()) }
    }

    private fun initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return
        }
        LeakCanary.install(this)
    }

    /**
     * UMConfigure
     */
    private fun initUMConfigure() {
        UMConfigure.setLogEnabled(true)
        UMConfigure.init(this, YOUMENG_APP_ID, "jxbq", 1, "")
        // AUTO lets the analytics SDK record page views on its own instead of through manual page
        // calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
    }

    /**
     * AppConfig
     */
    private fun initAppConfig() {
        // Each value is read through a new SpUtils instance and copied into AppConfig, so code
        // running after onCreate sees the stored login state.
        AppConfig.token = SpUtils(this).getSessionID()
        AppConfig.headimgurl = SpUtils(this).headImgUrl
        AppConfig.nickname = SpUtils(this).nickName
        AppConfig.username = SpUtils(this).userName
    }

    /**
     * 语言设置
     */
    private fun setLanguage() {
        var locale = SpUtils(this).screenLanguage
        // A null or empty stored language falls back to the SYSTEM option's language value.
        if (locale.isNullOrEmpty()) {
            locale = LanguageType.SYSTEM.language
        }
        AppConfig.locale = locale
        // Writes the chosen value back so the fallback is stored and read on the next launch.
        SpUtils(this).setScreenLanguage(AppConfig.locale)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so MultiDex is installed before any of the setup
        // code needs classes from secondary dex files.
        MultiDex.install(base)
    }


    /**
     * These ids are handed to Bugly and the UMeng SDK during onCreate.
     */
    companion object {
        const val BUGLY_APP_ID = "YOUR_BUGLY_APP_ID"
        const val YOUMENG_APP_ID = "YOUR_UMENG_APP_KEY"
    }
}
