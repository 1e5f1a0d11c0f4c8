/*
 * Immutable value pairing a success flag with a nullable message.
 */
package com.brirorex.manufacture.config.event

data class UpgradeResultEvent(
    val isSuccess: Boolean,
    val msg: String?
)
