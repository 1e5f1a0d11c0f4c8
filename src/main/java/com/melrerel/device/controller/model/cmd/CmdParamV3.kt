/*
 * An option whose name and value are both Int, with an Int default flag where 1 means default.
 * toString gives the name as digits, e.g. name 3 gives "3".
 */
package com.melrerel.device.controller.model.cmd

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

data class CmdParamV3(
    val name: Int,
    val value: Int,
    var isDefault: Int = 0
): Serializable {
    @JSONField(serialize = false)
    fun isDefault(): Boolean{
        // Returns true only for flag 1, so any other number reads as not default.
        return isDefault == 1
    }

    /** The same flag as isDefault, under the name the read page sets it by. */
    @get:JSONField(serialize = false)
    @set:JSONField(deserialize = false)
    @set:JvmName("setDefaultFlag")
    var default: Int
        get() = isDefault
        set(value) {
            // Writes through to isDefault. The setter is renamed setDefaultFlag because the
            // isDefault property's own setter is already setDefault.
            isDefault = value
        }

    override fun toString(): String {
        return name.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdParamV3) return false

        if (name != other.name) return false
        if (value != other.value) return false
        if (isDefault != other.isDefault) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the Int name itself. E.g. name 1, value 2, flag 0 gives (31×1+2)×31+0 =
        // 1023.
        var result = name
        result = 31 * result + value
        result = 31 * result + isDefault
        return result
    }
}
