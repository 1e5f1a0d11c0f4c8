/*
 * Decodes a printer status byte into flags. parse reads the second-to-last byte, and parseForAY
 * reads the last byte with a different bit layout. Both recompute isIdle from the other flags. A
 * new instance starts idle with all fault flags clear, and neither parser sets isUnknownError.
 */
package com.melrerel.label.printer

class PrinterStatus {
    var isIdle: Boolean
    var isBusy: Boolean
    var isNoPaper: Boolean
    var isCoverOpened: Boolean
    var isOverHeat: Boolean
    var isLowPow: Boolean
    var isUnknownError: Boolean
    var isPrintSuccessNoPaper: Boolean

    init {
        this.isIdle                = true
        this.isBusy                = false
        this.isNoPaper             = false
        this.isCoverOpened         = false
        this.isOverHeat            = false
        this.isLowPow              = false
        this.isUnknownError        = false
        this.isPrintSuccessNoPaper = false
    }

    fun parse(response: ByteArray?): Boolean {
        var valid = false
        // Null input throws here. For a one-byte reply the index is -1, but the else branch runs,
        // so it is never used.
        val i = response!!.size - 2
        if (response.size > 1) {
            val status = response[i].toInt()

            this.isNoPaper              = status and 0x01 != 0
            this.isOverHeat             = status and 0x02 != 0
            this.isLowPow               = status and 0x04 != 0
            this.isBusy                 = status and 0x08 != 0
            this.isCoverOpened          = status and 0x10 != 0
            // Bit 0x40 counts only together with no-paper: 0x41 sets both flags, while 0x40 alone
            // sets neither.
            this.isPrintSuccessNoPaper  = status and 0x40 != 0 && this.isNoPaper
            this.isIdle                 = !this.isBusy && !this.isOverHeat && !this.isLowPow && !this.isCoverOpened && !this.isPrintSuccessNoPaper && !this.isNoPaper

            valid = true
        } else {
            // A reply shorter than two bytes leaves the fault flags unchanged, marks the printer
            // busy and returns false.
            this.isIdle = false
            this.isBusy = true
        }
        return valid
    }

    fun parseForAY(bytes: ByteArray) {
        // An empty array throws. For example, a last byte of 0x05 sets busy and no-paper, so
        // isIdle is false, while isPrintSuccessNoPaper keeps its old value.
        val i = bytes.size - 1
        val status = bytes[i].toInt()

        this.isBusy         = status and 0x01 == 0x01
        this.isCoverOpened  = status and 0x02 == 0x02
        this.isNoPaper      = status and 0x04 == 0x04
        this.isLowPow       = status and 0x08 == 0x08
        this.isOverHeat     = status and 0x10 == 0x10
        this.isIdle         = !this.isBusy && !this.isOverHeat && !this.isLowPow && !this.isCoverOpened && !this.isNoPaper
    }

    override fun toString(): String {
        return "isIdle=$isIdle,isBusy=$isBusy,isNoPaper=$isNoPaper,isCoverOpen=$isCoverOpened,isOverHeat=$isOverHeat,isLowPower=$isLowPow,isUnknownError=$isUnknownError,isPrintSuccessNoPaper=$isPrintSuccessNoPaper"
    }
}
