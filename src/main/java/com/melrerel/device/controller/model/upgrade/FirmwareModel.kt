/*
 * Firmware package entry that passes every argument unchanged to BaseUpgradeModel and adds no
 * fields, with disabled defaulting to false.
 */
package com.melrerel.device.controller.model.upgrade

import java.io.Serializable

class FirmwareModel(
    name: String,
    size: Long,
    date: String,
    profile: String?,
    upgradeLog: String?,
    labels: List<String>?,
    downloadUrl: String,
    fileName: String,
    disabled: Boolean = false
) : BaseUpgradeModel(name, size, date, profile, upgradeLog, labels, downloadUrl, fileName, disabled), Serializable
