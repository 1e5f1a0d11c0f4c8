package com.melrerel.base.event

import com.melrerel.base.model.TemplateModel

//根据分享码找到的模板
data class ShareTemplateFoundEvent(val shareCode: String, val templateModel: TemplateModel)
