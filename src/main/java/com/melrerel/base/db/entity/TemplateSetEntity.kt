/*
 * Maps one TEMPLATE_SETS row and turns it into a TemplateSet model. The templates column stores a
 * Java-serialized String; toModel reads it back through toObject and, depending on saveLocal,
 * either keeps it as localPath or parses it as a JSON array of Template objects.
 */
package com.melrerel.base.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.annotation.JSONField
import com.melrerel.base.model.Template
import com.melrerel.base.model.TemplateSet
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.io.Serializable

@Entity(
    tableName = "TEMPLATE_SETS",
    indices = [Index(value = ["id", "type"], unique = true)]
)
data class TemplateSetEntity(
    @ColumnInfo(name = "id") @PrimaryKey(autoGenerate = true) var id: Long,
    @ColumnInfo var name: String,
    @ColumnInfo var width: Int,
    @ColumnInfo var height: Int,
    @ColumnInfo var type: Int,
    @ColumnInfo var createTime: Long,
    @ColumnInfo var updateTime: Long,
    @ColumnInfo var thumbnailUrl: String,
    @ColumnInfo var pageSize: Int = 1,
    @ColumnInfo var templates: ByteArray,
    @ColumnInfo var saveLocal:Boolean = false
) : Serializable {
    @JSONField(serialize = false)
    fun toModel(): TemplateSet {
        val innerSet =
            TemplateSet(id, name, width, height, type, createTime, updateTime, thumbnailUrl, pageSize)
        var templateList = toObject(templates)
        // An unreadable blob becomes an empty string, so localPath is set to empty or the JSON
        // parse receives empty input.
        templateList = templateList ?: ""
        if(saveLocal) {
            innerSet.localPath = templateList
        }
        else {
            // The ?.let adds nothing when parseArray returns null.
            JSON.parseArray(templateList, Template::class.java)?.let {
                innerSet.templates.addAll(it)
            }
        }
        return innerSet
    }

    /**
     * Reads the serialized string stored in [data]; returns null if it cannot be read.
     */
    @JSONField(serialize = false)
    private fun toObject(data: ByteArray): String? {
        // Declared nullable outside the try so the finally block can close whichever stream was
        // opened.
        var bais: ByteArrayInputStream? = null
        var ois: ObjectInputStream? = null
        try {
            bais = ByteArrayInputStream(data)
            ois = ObjectInputStream(bais)
            // A stored object that is not a String throws ClassCastException, which is caught
            // below, so the method returns null.
            val obj = ois.readObject() as String?
            return obj

        } catch (e: Exception) {
            e.printStackTrace()

        } finally {
            try {
                bais?.close()
                ois?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
}
