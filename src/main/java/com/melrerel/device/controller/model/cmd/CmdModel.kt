/*
 * Describes one device command: its id and name, optional numbers before and after the parameter,
 * a required flag and its parameter spec as a CmdParam. It is Serializable, and equals and
 * hashCode compare every constructor field, including the mutable isRequired.
 */
package com.melrerel.device.controller.model.cmd

import java.io.Serializable

data class CmdModel(
    val id: Int,
    val name: String,
    val paramBefore: Int?,
    val paramAfter: Int?,
    var isRequired: Int = 0,
    val params: CmdParam
): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (paramBefore != other.paramBefore) return false
        if (paramAfter != other.paramAfter) return false
        // Because isRequired is a var that equality and the hash depend on, changing it on a
        // command already stored in a hash set or map key leaves it under the old hash.
        if (isRequired != other.isRequired) return false
        if (params != other.params) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        // A null paramBefore or paramAfter adds 0, so null and 0 mix the same way into the hash.
        result = 31 * result + (paramBefore?.hashCode() ?: 0)
        result = 31 * result + (paramAfter?.hashCode() ?: 0)
        result = 31 * result + isRequired
        result = 31 * result + params.hashCode()
        return result
    }
}
