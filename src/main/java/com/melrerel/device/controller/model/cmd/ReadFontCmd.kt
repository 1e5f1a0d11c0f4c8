/*
 * Reads the single-byte and double-byte font library counts straight from the printer and reports
 * them as "single , double", so 2 and 0 give "2 , 0"; null means both counts are zero.
 */
package com.melrerel.device.controller.model.cmd

import android.content.Context
import com.brirorex.printer.jxsdk.JXPrinter

/**
 * 读取字库配置数量
 */
class ReadFontCmd : ExecutableCmd<String> {

    private var singleLibCount: Int = 0
    private var doubleLibCount: Int = 0

    override fun execute(printer: JXPrinter): String? {
        singleLibCount = printer.gj_info_single_byte_font_lib_count()
        doubleLibCount = printer.gj_info_double_byte_font_lib_count()
        return if (singleLibCount == 0 && doubleLibCount == 0) null else "$singleLibCount , $doubleLibCount"
    }

    override fun getResult(context: Context): String? {
        // Rebuilt from the fields, so it is null until execute has read a non-zero count;
        // setResult does not clear them.
        return if (singleLibCount == 0 && doubleLibCount == 0) null else "$singleLibCount , $doubleLibCount"
    }

    override fun setResult(): String? {
        return null
    }

    override fun findMethodById(id: Int): String? {
        return null
    }
}
