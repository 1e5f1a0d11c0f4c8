/*
 * Carries a low-power flag and a message; the tasks here set msg only when the flag is true.
 */
package com.melrerel.printer.event

data class PrintPowerStatusEvent(val isLowPower: Boolean, val msg: String?)
