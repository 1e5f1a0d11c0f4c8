/*
 * Groups firmware packages under a model string. getAvailableItems builds a new list of the
 * entries not marked disabled, keeping their original order.
 */
package com.melrerel.device.controller.model.upgrade

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

data class UpgradeFirmwareGroupModel(
    val model: String,
    val firmwares: List<FirmwareModel>) : Serializable {

    /**
     * Excluded from fastjson output, so the filtered list is never written alongside firmwares.
     */
    @JSONField(serialize = false)
    fun getAvailableItems(): List<FirmwareModel> {
        val list = ArrayList<FirmwareModel>()
        firmwares.forEach {
            if (!it.disabled) {
                list.add(it)
            }
        }
        return list
    }
}
