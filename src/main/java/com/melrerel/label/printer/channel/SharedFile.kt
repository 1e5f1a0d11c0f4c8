/*
 * Pairs an integer kind, coded by the TYPE_ constants, with a list of file paths.
 */
package com.melrerel.label.printer.channel

data class SharedFile(
    val type: Int,
    val paths: ArrayList<String>
) {
    companion object {
        const val TYPE_FILE = 0
        const val TYPE_IMAGE = 1
        const val TYPE_FONT = 2
    }
}
