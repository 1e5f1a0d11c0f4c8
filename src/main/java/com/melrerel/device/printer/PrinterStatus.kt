/*
 * Holds printer state flags; a new instance reads as idle with every error flag false.
 */
package com.melrerel.device.printer

class PrinterStatus {
    var isIdle = true
    var isBusy = false
    var isLowPow = false
    var isOverHeat = false
    var isCoverOpened = false
    var isNoPaper = false
    var isUnknownError = false
}
