/*
 * Immutable value with integer progress, nullable message and optional speed defaulting to null.
 */
package com.brirorex.manufacture.config.event

data class UpgradeProcessEvent(
    val progress: Int,
    val msg: String?,
    val speed: String? = null
)
