/*
 * Shows an HTML page in a WebView. onCreate fills mUrl and mTitle through router injection, binds
 * the layout, and finishes with a toast if no URL arrived. Otherwise it sets the title and close
 * button, and setLayout loads the HTML that FileUtils.getHtmlData builds from mUrl.
 */
package com.melrerel.label.activity

import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebSettings
import androidx.databinding.DataBindingUtil
import com.melrerel.base.BaseActivity
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.FileUtils
import com.melrerel.base.utils.MLog
import com.melrerel.label.R
import com.melrerel.label.databinding.ActivityHelpWebBinding

/**
 * 用于加载网页的activity
 */
class HelpWebActivity : BaseActivity() {
    /**
     * Kept as a plain field so the injector class can assign it directly.
     */
    @JvmField
    var mUrl: String? = null

    @JvmField
    var mTitle: String? = null
    private lateinit var bd: ActivityHelpWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注入路由参数
        RouterService.getInstance().inject(this)
        bd = DataBindingUtil.setContentView(this, R.layout.activity_help_web)
        // isEmpty is true for both null and "", so a missing or blank url extra ends the activity
        // here.
        if (TextUtils.isEmpty(mUrl)) {
            toast(R.string.msg_empty_content)
            MLog.e(mTag, "网页内容不能为空")
            finish()
            return
        }
        bd.titleBar.setTitle(mTitle)
        bd.ibClose.setOnClickListener { finish() }
        // Only reached once mUrl is known to be non-empty, which setLayout relies on.
        setLayout()
    }

    private fun setLayout() {
        // The !! cannot fail, because onCreate returns before calling setLayout whenever mUrl is
        // null or empty.
        val htmlData = FileUtils.getHtmlData(mUrl!!)
        val webSettings: WebSettings = bd.helpWeb.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.builtInZoomControls = true //这个属性添加右下角添加控制按钮
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // The HTML is passed in as data, not navigated to as a URL, so the page shows whatever
        // getHtmlData returned for mUrl.
        bd.helpWeb.loadDataWithBaseURL("", htmlData, "text/html", "utf-8", "")
    }
}
