/*
 * Holds app-wide constants: printer model codes, shop and site URLs, and intent extra keys. It
 * also holds two pieces of mutable global state. The current model decides the printer's maximum
 * width. The selected template set is stored as a serialized string and turned back into a
 * TemplateSet on read.
 */
package com.melrerel.base

import com.melrerel.base.model.TemplateSet
import com.melrerel.base.utils.SerializeUtils

object AppConstants {
    const val MODEL_X301 = "X301"
    const val MODEL_X30 = "X30"
    const val MODEL_M20 = "M20"
    const val MODEL_C30 = "C30"
    //添加型号到此处
    val MODELS = listOf<String>(MODEL_X30,MODEL_X301,MODEL_M20,MODEL_C30)
    const val URL_OFFICIAL_SITE = "http://www.vendor.example"
    const val URL_TaoBao = "https://item.vendor.example/detail?id=100000000"
    const val URL_MAIL = "https://shop.vendor.example/showcase/homepage?id=10000000"
    const val URL_Course = "https://www.baidu.com/"

    // Intent Extra
    const val EXTRA_FROM = "from"

    const val EXTRA_FROM_NOTIFICATION_UPGRADE_FIRMWARE = 1
    const val EXTRA_FROM_NOTIFICATION_UPGRADE_FONT = 2

    const val EXTRA_FORM_CMD_TEST = 100

    var currentModel = MODEL_X30
    var printTemplateSetString: String? = ""

    /**
     * Only MODEL_M20 maps to 384; every other string, including one not in MODELS, gets 576.
     */
    fun getPrinterMaxWidth(model:String): Int {
        return if (MODEL_M20 == model) {
            384
        } else {
            576
        }
    }

    fun getCurrentPrinterMaxWidth(): Int {
        return getPrinterMaxWidth(currentModel)
    }

    fun setTemplateSet(template: TemplateSet?) {
        // A null template is stored as the empty string, which getPrintTemplateSet later reads
        // back as null.
        printTemplateSetString = if (template != null) {
            SerializeUtils.getSerializeToString(template)
        } else ""
    }

    fun getPrintTemplateSet(): TemplateSet? {
        // Both null and empty count as no template; any other string is deserialized and cast to
        // TemplateSet.
        return if (!printTemplateSetString.isNullOrEmpty()) {
            SerializeUtils.getSerializeToObject(printTemplateSetString) as TemplateSet
        } else null
    }
}
