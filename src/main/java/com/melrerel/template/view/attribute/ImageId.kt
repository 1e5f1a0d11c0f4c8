/*
 * Serializable selector entry: id, checked/unchecked drawables, check state, visibility flags and
 * label.
 */
package com.melrerel.template.view.attribute

import java.io.Serializable

data class ImageId(
    var id: Int,
    var imageCheckTrue: Int?,
    var imageCheckFalse: Int?,
    var checked: Boolean,
    var textShow: Boolean,
    var imageShow: Boolean,
    var text: String? = ""
) : Serializable
