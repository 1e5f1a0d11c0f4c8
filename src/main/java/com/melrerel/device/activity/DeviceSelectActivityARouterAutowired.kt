/*
 * Copies the "need_reply" boolean extra from a DeviceSelectActivity's intent into its needReply
 * field, keeping the current value when the extra is absent.
 */
package com.melrerel.device.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DeviceSelectActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // A null target, or a null needReply, throws NullPointerException at the !! operators.
        val substitute = target as DeviceSelectActivity?
        substitute!!.needReply = substitute.intent.getBooleanExtra(
            "need_reply",
            substitute.needReply!!
        )

    }
}
