/*
 * Holds a command's parameter spec as an Int type plus three optional shapes: a list of
 * CmdParamV1, a single CmdParamV2 and a list of CmdParamV3. Nothing here checks which shape goes
 * with which type.
 */
package com.melrerel.device.controller.model.cmd

import java.io.Serializable

data class CmdParam(
    /**
     * 参数类型
     */
    val type: Int,
    val values: List<CmdParamV1>?,
    val value: CmdParamV2?,
    val values3: List<CmdParamV3>?
): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdParam) return false

        if (type != other.type) return false
        // List equality goes element by element, so order matters, and null equals only null.
        if (values != other.values) return false
        if (value != other.value) return false
        if (values3 != other.values3) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + (values?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (values3?.hashCode() ?: 0)
        return result
    }
}
