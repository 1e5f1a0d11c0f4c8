/*
 * Mutable serializable left/top offset; copy(offset) overwrites both in place.
 */
package com.melrerel.label.printer

import java.io.Serializable

data class PrintOffset(
    var left: Int,
    var top:  Int
) : Serializable {

    fun copy(offset: PrintOffset) {
        left = offset.left
        top  = offset.top
    }
}
