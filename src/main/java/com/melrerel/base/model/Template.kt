/*
 * Holds one page's elements and its supported paper types, and refreshes element content before
 * use. The second constructor copies another template's size, elements and paper types under a new
 * id, stamping both times with the current clock.
 */
package com.melrerel.base.model

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * Template entity, contains all printable elements of a page
 * 模板实体类，包含了一页中所有的元素
 */
data class Template(
        var id: Long,
        var width: Int,
        var height: Int,
        var createTime: Long,
        var updateTime: Long
) : Serializable {
    val elements = ArrayList<Element>() //打印元素
    var paperTypes: Int = 0//支持的纸张类型

    constructor(id: Long, template: Template) : this(id, template.width, template.height,
            System.currentTimeMillis(), System.currentTimeMillis()) {
        if (template.elements.isNotEmpty()) {
            // The list gets the same Element objects, not copies, so changes to them show in both
            // templates.
            elements.addAll(template.elements)
        }
        this.paperTypes = template.paperTypes
    }

    @JSONField(serialize = false)
    fun updateIfNecessary(): Boolean {
        var changed = false
        //对依赖自身的元素做出更新
        elements.forEach {
            if (it.updateContentIfVolatile()) {
                changed = true
            }
        }
        //对依赖别的元素的元素做出更新
        elements.forEach {
            // This loop starts only after the first has visited every element, so elements that
            // depend on others read content the first pass already refreshed.
            if (it.updateContentIfDependOthers(elements)) {
                changed = true
            }
        }
        return changed
    }

    /**
     * Get page size, min is 1
     * 获取模板数据页数，最低1页
     */
    @JSONField(serialize = false)
    fun getPageSize(): Int {
        var size = 1
        // Example: source-type-1 elements holding 3 and 5 contents give 5 pages, and other
        // elements are ignored.
        elements.forEach {
            // source type 1 holds one content per page
            if (it.sourceType == 1 && it.contents.size > size) {
                size = it.contents.size
            }
        }
        return size
    }
}
