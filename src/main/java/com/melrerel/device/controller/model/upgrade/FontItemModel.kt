/*
 * Describes one font in a library, built directly or from a JXFontLibInfo's name, id and character
 * height.
 */
package com.melrerel.device.controller.model.upgrade

import com.brirorex.printer.model.JXFontLibInfo
import java.io.Serializable

data class FontItemModel(val name: String, val id: Int, val charHeight: Int) : Serializable {
    constructor(font: JXFontLibInfo) : this(font.libName, font.libId, font.charHeight)
}
