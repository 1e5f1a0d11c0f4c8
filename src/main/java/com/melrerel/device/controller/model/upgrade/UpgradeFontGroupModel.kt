/*
 * Groups font libraries under a model string. getAvailableItems builds a new list of the libraries
 * not marked disabled, keeping their original order.
 */
package com.melrerel.device.controller.model.upgrade

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

data class UpgradeFontGroupModel(
    val model: String,
    val fonts: List<FontLibModel>) : Serializable {

    /**
     * Excluded from fastjson output, so the filtered list is never written alongside fonts.
     */
    @JSONField(serialize = false)
    fun getAvailableItems(): List<FontLibModel> {
        val list = ArrayList<FontLibModel>()
        fonts.forEach {
            if (!it.disabled) {
                list.add(it)
            }
        }
        return list
    }
}
