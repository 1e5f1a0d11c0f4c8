/*
 * Shows a page in an AgentWeb-managed WebView inside web_container, with the title and url
 * injected by the router from the launching extras. onCreate injects the fields and finishes with
 * a toast if the url is empty; otherwise it builds AgentWeb with the two clients below and loads
 * the url. The chrome client copies each page title to the title bar, and the view client shows
 * the close button only when the WebView has history. Back presses and key events go to AgentWeb
 * first, and pause, resume and destroy are forwarded to its web life cycle.
 */
package com.melrerel.base.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.melrerel.base.BaseActivity
import com.melrerel.base.R
import com.melrerel.base.databinding.ActivityWebBinding
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.MLog
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient

/**
 *
 * 展示一个webview界面
 */
class WebActivity : BaseActivity() {
    /**
     * Stays null when onCreate exits early on an empty url, which is why every later use checks
     * it.
     */
    private var mAgentWeb: AgentWeb? = null
    private lateinit var bd: ActivityWebBinding

    /**
     * JvmField makes this a plain field that the Autowired injection fills from the extra named
     * title.
     */
    @JvmField
    @Autowired(name = "title")
    var mTitle: String? = null

    @JvmField
    @Autowired(name = "url")
    var mUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the url check, because mTitle and mUrl stay null until they are
        // injected.
        RouterService.getInstance().inject(this)
        bd = DataBindingUtil.setContentView(this, R.layout.activity_web)
        // True for both a missing and an empty url; the return keeps AgentWeb from being built, so
        // mAgentWeb stays null.
        if (TextUtils.isEmpty(mUrl)) {
            toast(R.string.msg_empty_url)
            MLog.e(mTag, "url不能为空")
            finish()
            return
        }
        bd.titleBar.setTitle(mTitle)

        //关闭界面，直接退出
        bd.ibClose.setOnClickListener { finish() }
        // Times the AgentWeb build and the first load request, and logs the result in
        // milliseconds.
        val s = System.currentTimeMillis()
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
            .setAgentWebParent(bd.webContainer, FrameLayout.LayoutParams(-1, -1))
            .useDefaultIndicator(resources.getColor(R.color.main_title_color))
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
            .interceptUnkownUrl() //拦截找不到相关页面的Scheme
            .createAgentWeb()//创建AentWeb
            .ready()
            .go(mUrl)
        val e = System.currentTimeMillis()
        MLog.i("Info", "init used time:" + (e - s))
    }

    /**
     * Property initializers run at construction, before onCreate, so both clients exist when they
     * are passed to the builder.
     */
    private val mWebViewClient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            MLog.i(
                "Info",
                "BaseWebActivity shouldOverrideUrlLoading"
            )
            // Only logs; loading is left to the default handling.
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageStarted(
            view: WebView?,
            url: String?,
            favicon: Bitmap?
        ) {
            // On the first page canGoBack is false, so the close button stays hidden until the
            // user has moved at least one page deeper.
            bd.ibClose.visibility =
                if (view!!.canGoBack()) View.VISIBLE else View.GONE
            MLog.i("Info", "BaseWebActivity onPageStarted")
        }
    }

    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(
            view: WebView?,
            title: String?
        ) {
            super.onReceivedTitle(view, title)
            // Each received page title replaces the injected title.
            bd.titleBar.setTitle(title)
        }
    }

    override fun onBackPressed() {
        // Each level is checked before canGoBack is asked; if any level is missing or there is no
        // history, the default back handling closes the activity.
        if (mAgentWeb != null && mAgentWeb!!.webCreator != null &&
            mAgentWeb!!.webCreator!!.webView != null &&
            mAgentWeb!!.webCreator!!.webView.canGoBack()
        ) {
            mAgentWeb!!.back()
            return
        }
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // AgentWeb gets the first chance; if it handles the key, returning true consumes it.
        return if (mAgentWeb != null && mAgentWeb!!.handleKeyEvent(keyCode, event)) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        if (mAgentWeb != null && mAgentWeb!!.webLifeCycle != null) {
            mAgentWeb!!.webLifeCycle.onPause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (mAgentWeb != null && mAgentWeb!!.webLifeCycle != null) {
            mAgentWeb!!.webLifeCycle.onResume()
        }
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MLog.i(
            "Info",
            "onResult:$requestCode onResult:$resultCode"
        )
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the url was empty, mAgentWeb is null and nothing is forwarded.
        if (mAgentWeb != null && mAgentWeb!!.webLifeCycle != null) {
            mAgentWeb!!.webLifeCycle.onDestroy()
        }
    }
}
