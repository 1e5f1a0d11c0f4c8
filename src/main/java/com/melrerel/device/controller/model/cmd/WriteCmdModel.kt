/*
 * Wraps a CmdModel for writing by copying its fields and params. getExecutableCmd builds a
 * WriteConfigCmd carrying params.result only when isRequired is 1, and returns null otherwise.
 */
package com.melrerel.device.controller.model.cmd

/**
 * 写配置指令参数
 */
class WriteCmdModel(cmd: CmdModel) {

    ///唯一标识
    val id = cmd.id
    ///显示名称
    val name = cmd.name
    val paramBefore: Int? = cmd.paramBefore
    val paramAfter: Int? = cmd.paramAfter
    var isRequired = cmd.isRequired
    ///参数信息列表
    val params = WriteCmdParam(cmd.params)

    fun getExecutableCmd(): WriteConfigCmd? {
        return if (isRequired == 1) {
            with(params) {
                values3.toString()
            }
            WriteConfigCmd(this, params.result)
        } else {
            null
        }
    }
}
