/*
 * Font library package whose date is always empty and whose profile and upgrade log are always
 * null, carrying the fonts it contains.
 */
package com.melrerel.device.controller.model.upgrade

import java.io.Serializable

class FontLibModel(
    name: String,
    size: Long,
    labels: List<String>?,
    downloadUrl: String,
    fileName: String,
    disabled: Boolean = false,
    val fonts: List<FontItemModel>
) :
    BaseUpgradeModel(name, size, "", null, null, labels, downloadUrl, fileName, disabled), Serializable
