/*
 * Groups a set's page templates with its metadata and turns it into a database entity. toEntity
 * picks what to store: the local path when saveLocal is true, otherwise the templates as a JSON
 * string. Either string is then Java-serialized into bytes by toByteArray.
 */
package com.melrerel.base.model

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.annotation.JSONField
import com.melrerel.base.db.entity.TemplateSetEntity
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * All templates of page
 * 模板集合
 */
class TemplateSet(
        var id: Long,
        var name: String,
        var width: Int,
        var height: Int,
        var type: Int,
        var createTime: Long,
        var updateTime: Long,
        var thumbnailUrl: String,
        var pageSize: Int = 1,
        val templates: ArrayList<Template> = ArrayList<Template>(),
        var localPath: String? = null
) : Serializable {

    fun toEntity(saveLocal: Boolean): TemplateSetEntity {
        val content = if (saveLocal) {
            // localPath must be set when saving locally, or the !! throws NullPointerException.
            toByteArray(localPath!!)
        } else {
            toByteArray(JSON.toJSONString(templates))
        }
        return TemplateSetEntity(id, name, width, height, type, createTime, updateTime,
                thumbnailUrl, pageSize, content, saveLocal)
    }

    /**
     * Object transfer to bytes
     * 对象转数组
     */
    @JSONField(serialize = false)
    private fun toByteArray(body: String): ByteArray {
        var outputStream: ObjectOutputStream? = null
        var baos: ByteArrayOutputStream? = null
        try {
            baos = ByteArrayOutputStream()
            outputStream = ObjectOutputStream(baos)
            outputStream.writeObject(body)
            outputStream.flush()
            val byteArray = baos.toByteArray()
            return byteArray
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // A failure while closing is only printed, and bytes already taken are still
                // returned.
                baos?.close()
                outputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ByteArray(0)
    }
}
