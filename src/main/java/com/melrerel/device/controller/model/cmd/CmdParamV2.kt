/*
 * Describes a free input parameter: type 0 for numbers or 1 for text, an optional hint and a
 * default string. The defaults and value properties both start as copies of the constructor's
 * default.
 */
package com.melrerel.device.controller.model.cmd

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

data class CmdParamV2(
    /**
     * 输入框类型
     * 0：数字输入
     * 1：文本输入
     */
    val type: Int,
    val hint: String?,
    var default: String?
): Serializable {
    companion object {
        const val INPUT_TYPE_NUMBER = 0;
        const val INPUT_TYPE_TEXT = 1;
    }
    /**
     * Copied once, at construction. A later plain write to default does not reach it, but setDef
     * updates both.
     */
    var defaults: String? = default

    @JSONField(serialize = false)
    var value: String? = default

    @JSONField(serialize = false)
    fun isNumberInputType(): Boolean {
        // Any type other than 0 or 1 makes both this check and isTextInputType false.
        return type == INPUT_TYPE_NUMBER
    }

    fun isTextInputType(): Boolean {
        return type == INPUT_TYPE_TEXT
    }

    fun setDef(tem: String) {
        default = tem
        defaults = tem
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdParamV2) return false

        if (type != other.type) return false
        if (hint != other.hint) return false
        if (default != other.default) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + (hint?.hashCode() ?: 0)
        result = 31 * result + (default?.hashCode() ?: 0)
        return result
    }
}
