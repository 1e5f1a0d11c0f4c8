/*
 * A named option with an Int value and an Int default flag. The Boolean reading and the default
 * alias are excluded from fastjson serialization.
 */
package com.melrerel.device.controller.model.cmd

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

data class CmdParamV1(
    val name: String,
    val value: Int,
    var isDefault: Int = 0
): Serializable {
    /**
     * Returns true only when the flag is exactly 1, so 0 or any other number reads as not default.
     */
    @JSONField(serialize = false)
    fun isDefault(): Boolean{
        return isDefault == 1
    }

    /** The same flag as isDefault, under the name the read page sets it by. */
    @get:JSONField(serialize = false)
    @set:JSONField(deserialize = false)
    @set:JvmName("setDefaultFlag")
    var default: Int
        get() = isDefault
        set(value) {
            // Writes straight through to isDefault, so both names always hold the same number. Its
            // JVM setter is renamed because Kotlin already gives the isDefault property the setter
            // name setDefault.
            isDefault = value
        }

    /**
     * String conversion shows only the name, never the value or the flag.
     */
    override fun toString(): String {
        return name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdParamV1) return false

        if (name != other.name) return false
        if (value != other.value) return false
        // Equality includes the flag, so marking an option as default also changes its equality
        // and hash.
        if (isDefault != other.isDefault) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value
        result = 31 * result + isDefault
        return result
    }
}
