/*
 * Specialises MelrerelPrinter with its own print and pause steps. print joins the queued byteData,
 * writes it and clears it, then derives checkFeature and checkCapability arguments from paperType
 * before sending the copy count. realSetupPage raises needRewindPaper, and onPause raises
 * needPaper. When both flags are set, the next print makes one extra isConnected call and clears
 * both flags.
 */
package com.melrerel.label.printer.printer

import com.melrerel.label.utils.MelrerelOrder

class EleprtM243Printer : MelrerelPrinter() {
    override fun getBrand(): String
        = "EleprtM243"
    var needRewindPaper = false
    var needPaper = true
    override fun onPause(): Boolean {
        needPaper = true
        return jxPrinter.statusFlag
    }

    override fun realSetupPage(): Boolean {
        needRewindPaper = true
        return super.realSetupPage()
    }

    override fun print(copy: Int): Boolean {
        var buffer = ByteArray(0)
        for (byteDatum in byteData) {
            buffer = MelrerelOrder.byteMerger(buffer, byteDatum)
        }
        jxPrinter.escWriteBytes(buffer)
        byteData.clear()

        // paperType 1 maps to 0, paperType 2 maps to 1, and any other value maps to 5.
        jxPrinter.checkFeature(
            when (paperType) {
                1 -> {
                    0
                }
                2 -> {
                    1
                }
                else -> 5
            }
        )

        jxPrinter.checkOption(0)
        // Only paperType 1 passes PAPER_CUT_PRINT_DISTANCE (96); every other type passes 0.
        jxPrinter.checkCapability(if (paperType == 1) { PAPER_CUT_PRINT_DISTANCE
        } else {
            0
        })

        if (needRewindPaper && needPaper) {
            jxPrinter.isConnected()
            needRewindPaper = false
            needPaper = false
        }

        count = copy
        var pr = copy
        // copies are sent in batches of at most 255
        while (pr > 255) {
            pr -= 255
            jxPrinter.setFlagState(isReverse, 255)
        }
        // Example: copy 600 sends 255, then 255, then 90, and only the last batch's result is
        // returned. copy 0 sends nothing and returns true.
        return if (pr > 0) jxPrinter.setFlagState(isReverse, pr)
                else true
    }

    companion object {
        const val PAPER_CUT_PRINT_DISTANCE = 96
    }
}
