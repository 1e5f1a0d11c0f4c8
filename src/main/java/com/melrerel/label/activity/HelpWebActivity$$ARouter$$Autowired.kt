/*
 * Copies the "url" and "title" string extras from the launching intent of a HelpWebActivity into
 * its mUrl and mTitle fields each time inject is called.
 */
package com.melrerel.label.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HelpWebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is handed anything other than a
        // HelpWebActivity.
        val substitute = `object` as HelpWebActivity
        // getStringExtra gives null for a missing extra, so both fields may end up null.
        substitute.mUrl = substitute.intent.getStringExtra("url")
        substitute.mTitle = substitute.intent.getStringExtra("title")
    }
}
