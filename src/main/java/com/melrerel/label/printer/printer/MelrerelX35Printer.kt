/*
 * Extends MelrerelPrinter with paper-type handling that runs after the page bytes are written and
 * before copies are requested. A page setup after a pause, or the first one, triggers a single
 * rewind through the facade.
 */
package com.melrerel.label.printer.printer

import com.melrerel.label.utils.MelrerelOrder

/**
 * 分纸类型和不分纸类型的处理
 * */
class MelrerelX35Printer : MelrerelPrinter() {
    companion object {
        const val PAPER_CUT_PRINT_DISTANCE = 96
    }

    override fun getBrand(): String {
        return "MelrerelX35"
    }

    var needRewindPaper = false
    var needPaper = true

    /**
     * Each page setup marks a rewind as needed. The rewind only runs while needPaper is also set,
     * which is true at start and again after onPause.
     */
    override fun realSetupPage(): Boolean {
        needRewindPaper = true
        return super.realSetupPage()
    }

    override fun print(count: Int): Boolean {
        var sendData: ByteArray = ByteArray(0)
        byteData.forEach {
            sendData = MelrerelOrder.byteMerger(sendData, it)
        }
        jxPrinter.escWriteBytes(sendData)
        byteData.clear()
        jxPrinter.checkFeature(
            when (paperType) {
                0 -> 5
                1 -> 0
                2 -> 1
                else -> 5
            }
        )
        jxPrinter.checkOption(0)
        jxPrinter.checkCapability(if (paperType == 1) PAPER_CUT_PRINT_DISTANCE else 0)
        if (needRewindPaper && needPaper) {
            jxPrinter.isConnected // 里面会触发搓纸
            needRewindPaper = false
            needPaper = false
        }
        var c = count
        this.count = count
        while (c > 255) {
            jxPrinter.setFlagState(isReverse, 255)
            c -= 255
        }
        if (c > 0) {
            return jxPrinter.setFlagState(isReverse, c)
        }
        return true
    }

    override fun onPause(): Boolean {
        needPaper = true
        return jxPrinter.statusFlag
    }
}
