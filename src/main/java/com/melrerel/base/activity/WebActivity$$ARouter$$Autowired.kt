/*
 * When ARouter injects into a WebActivity, this copies the intent's string extras "title" and
 * "url" into its mTitle and mUrl fields. A missing extra leaves the field null, and any object
 * that is not a WebActivity fails the cast.
 */
package com.melrerel.base.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as WebActivity
        substitute.mTitle = substitute.intent.getStringExtra("title")
        substitute.mUrl = substitute.intent.getStringExtra("url")
    }
}
