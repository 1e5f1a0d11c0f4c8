/*
 * Serializable named entry that pairs a value with an optional TemplateModel list.
 */
package com.melrerel.template.controller.model.template

import com.melrerel.base.model.TemplateModel
import java.io.Serializable

data class TemplateNetType (
        var name: String,
        var value: String,
        var list: List<TemplateModel>?
) : Serializable
