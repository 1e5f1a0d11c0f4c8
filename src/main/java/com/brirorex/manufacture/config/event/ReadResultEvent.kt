/*
 * Immutable data class holding a single success flag, compared by value.
 */
package com.brirorex.manufacture.config.event

data class ReadResultEvent(
    val isSuccess: Boolean
)
