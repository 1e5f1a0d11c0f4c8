/*
 * Bundles a named, numbered group of CmdModel items with a required flag, and is Serializable. The
 * items list is compared in order through each CmdModel's equals, so changing one item's
 * isRequired also changes the group's equality and hash.
 */
package com.melrerel.device.controller.model.cmd

import java.io.Serializable

data class CmdWriteGroupModel(
    val name: String,
    val id: Int,
    var isRequired: Int = 0,
    val items: List<CmdModel>,
): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdWriteGroupModel) return false

        if (name != other.name) return false
        if (id != other.id) return false
        if (isRequired != other.isRequired) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + id
        result = 31 * result + isRequired
        result = 31 * result + items.hashCode()
        return result
    }
}
