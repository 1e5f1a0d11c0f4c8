/*
 * Base service whose context is wrapped with the saved screen language. mContext keeps the
 * unwrapped base context. onBind returns null, so the service cannot be bound.
 */
package com.melrerel.base

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import com.melrerel.base.utils.LanguageUtil
import com.melrerel.base.utils.SpUtils

open class BaseService : Service() {

    val mTag = this::class.java.simpleName
    protected lateinit var mContext: Context

    override fun attachBaseContext(base: Context) {
        mContext = base
        val language = SpUtils(base).screenLanguage
        // Throws NullPointerException if no language is saved.
        super.attachBaseContext(LanguageUtil.attachBaseContext(base, language!!))
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
