/*
 * Copies a CmdParam's view type and values and holds the result string of a set or write; members
 * marked serialize = false stay out of fastjson output.
 */
package com.melrerel.device.controller.model.cmd

import com.alibaba.fastjson.annotation.JSONField

/**
 * 参数写内容视图类型：0-单选框，1-输入框，2-数量选择
 */
class WriteCmdParam(param: CmdParam) {

    ///类型：0-单选框，1-输入框，2-数量选择
    val type = param.type
    ///参数类型为选择框时，保存多条参数信息
    val values = param.values
    ///参数类型为输入框时保存参数信息
    val value = param.value
    ///数量选择
    val values3 = param.values3

    ///设置或写执行成功后的结果
    @JSONField(serialize = false)
    var result = ""

    companion object {
        const val TYPE_SINGLE_SELECT = 0  //单选
        const val TYPE_INPUT = 1          //输入框
        const val TYPE_AMOUNT = 2         //数量选择
    }

    /**
     * Each check needs both the matching type and usable data, so a select type with empty values
     * counts as none of the three.
     */
    @JSONField(serialize = false)
    fun isSingleSelect(): Boolean = type == TYPE_SINGLE_SELECT && !values.isNullOrEmpty()

    @JSONField(serialize = false)
    fun isAmountView(): Boolean = type == TYPE_AMOUNT && !values3.isNullOrEmpty()

    @JSONField(serialize = false)
    fun isInput(): Boolean = type == TYPE_INPUT && value != null
}
