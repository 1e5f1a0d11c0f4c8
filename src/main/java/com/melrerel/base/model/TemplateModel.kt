/*
 * Describes a template record held as JSON, with a display size derived from the raw size.
 */
package com.melrerel.base.model

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * 模板记录
 */
class TemplateModel(
        val id: String,
        val type: Int,
        val typeName: String?,
        val name: String,
        val thumbnail: String,
        val url: String,
        val fileSize: Long,
        val description: String?,
        val tags: String? = null,
        val createTime: Long,
        val createTimeDisplay: String,
        val createUserId: String?,
        val width: Int,
        val height: Int
) : Serializable {
        /**
         * These three derived fields are left out of JSON output.
         */
        @JSONField(serialize = false)
        var thumbnailUrl: String? = null
        /**
         * Integer division by 8 truncates, so a width of 385 gives 48.
         */
        @JSONField(serialize = false)
        val actualWidth = width / 8
        @JSONField(serialize = false)
        val actualHeight = height / 8
}
