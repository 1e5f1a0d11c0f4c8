/*
 * Builds an editable copy of a CmdWriteGroupModel in which each source item is wrapped in a new
 * WriteCmdModel and held in a fresh ArrayList, so adding or removing items here leaves the source
 * list unchanged.
 */
package com.melrerel.device.controller.model.cmd

/**
 * 写入指令组，将CmdWriteGroupModel的数据复制到本地
 * */
class WriteCmdWriteGroupModel {
    val name: String

    /*id不可变*/
    val id: Int
    val items: MutableList<WriteCmdModel>

    /*是否必须，初始化为CmdWriteGroupModel中的值，之后可以修改*/
    var isRequired: Int

    constructor(cmd: CmdWriteGroupModel) {
        name = cmd.name
        id = cmd.id
        isRequired = cmd.isRequired
        items = ArrayList()
        for (model in cmd.items) {
            items.add(WriteCmdModel(model))
        }
    }

}
