/*
 * Describes a downloadable upgrade package with server-supplied metadata plus a localPath set
 * after download, which fastjson leaves out when serializing.
 */
package com.melrerel.device.controller.model.upgrade

import com.alibaba.fastjson.annotation.JSONField
import java.io.File
import java.io.Serializable

open class BaseUpgradeModel(
    val name: String,
    val size: Long,
    val date: String,
    val profile: String?,
    val upgradeLog: String?,
    var labels: List<String>?,
    val downloadUrl: String,
    val fileName: String,
    var disabled: Boolean = false,
) : Serializable {

    @JSONField(serialize = false)
    var localPath: String? = null

    @JSONField(serialize = false)
    fun isLocalPathAvailable(): Boolean {
        // Needs both a recorded path and an existing file, so a deleted download gives false even
        // while localPath stays set.
        return localPath != null && File(localPath).exists()
    }
}
