/*
 * Pairs a group label and a display name with an ExecutableCmd that yields String results. Unlike
 * the models beside it, it is not Serializable.
 */
package com.melrerel.device.controller.model.cmd

data class CmdReadItemModel(
    val group: String,
    val name: String,
    val cmd: ExecutableCmd<String>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdReadItemModel) return false

        if (group != other.group) return false
        if (name != other.name) return false
        // This comparison relies on the command implementation's own equals, and hashCode likewise
        // uses its hashCode.
        if (cmd != other.cmd) return false

        return true
    }

    override fun hashCode(): Int {
        var result = group.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + cmd.hashCode()
        return result
    }
}
