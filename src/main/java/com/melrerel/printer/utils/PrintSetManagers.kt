/*
 * Holds a process-wide table of two printer settings, print quality and print darkness, together
 * with their selectable options. mReadItems lists the read commands for both settings. values and
 * values3 hold the option lists. items bundles each setting with its options into a CmdModel. The
 * defaults use built-in Chinese labels. setPrinterMsg rebuilds values and items with labels from
 * the given context's string resources, so the localized labels exist only after it has been
 * called.
 */
package com.melrerel.printer.utils

import android.content.Context
import com.melrerel.base.R
import com.melrerel.device.controller.model.cmd.CmdModel
import com.melrerel.device.controller.model.cmd.CmdParam
import com.melrerel.device.controller.model.cmd.CmdParamV1
import com.melrerel.device.controller.model.cmd.CmdParamV3
import com.melrerel.device.controller.model.cmd.CmdReadItemModel
import com.melrerel.device.controller.model.cmd.ReadConfigCmd

class PrintSetManagers {
    /**
     * Each entry pairs a group label and a setting label with the ReadConfigCmd that reads it. The
     * command numbers match the CmdModel entries in items, with 22 paired with quality and 21 with
     * darkness.
     */
    var mReadItems: List<CmdReadItemModel> = arrayListOf(
        CmdReadItemModel("高级设置", "打印质量", ReadConfigCmd(1000, 22)),
        CmdReadItemModel("高级设置", "打印黑度", ReadConfigCmd(1000, 21))
    )

    /**
     * The three quality options mirror the option list of the first CmdModel. setPrinterMsg
     * replaces them with localized labels and unchanged numbers.
     */
    var values: List<CmdParamV1> = arrayListOf(
        CmdParamV1("高速", 0, 0),
        CmdParamV1("均衡", 1, 1),
        CmdParamV1("清晰", 2, 0)
    )

    /**
     * Five darkness levels, 1 to 5, with second values 0 to 4. setPrinterMsg never reassigns
     * values3, so it keeps this initial list.
     */
    var values3: List<CmdParamV3> = arrayListOf(
        CmdParamV3(1, 0, 0),
        CmdParamV3(2, 1, 0),
        CmdParamV3(3, 2, 1),
        CmdParamV3(4, 3, 0),
        CmdParamV3(5, 4, 0)
    )

    /**
     * Default table with built-in labels, used until setPrinterMsg replaces it.
     */
    var items: ArrayList<CmdModel> = arrayListOf(CmdModel(
        1000,
        "打印质量",
        22,
        null,
        1,
        CmdParam(
            0,
            arrayListOf(
                CmdParamV1("高速", 0, 0),
                CmdParamV1("均衡", 1, 1),
                CmdParamV1("清晰", 2, 0)
            ),
            null,
            null
        )
    ),
    CmdModel(
        1000,
        "打印黑度",
        21,
        null,
        1,
        CmdParam(
            2,
            null,
            null,
            arrayListOf(
                CmdParamV3(1, 0, 0),
                CmdParamV3(2, 1, 0),
                CmdParamV3(3, 2, 1),
                CmdParamV3(4, 3, 0),
                CmdParamV3(5, 4, 0)
            )
        )
    ))

    fun setPrinterMsg(context: Context) {
        // The old list object is cleared before items is pointed at a new list, so any caller
        // still holding the old reference sees it empty.
        items.clear()
        values = arrayListOf(
                CmdParamV1(context.getString(R.string.print_high_speed), 0, 0),
                CmdParamV1(context.getString(R.string.print_equilibrium), 1, 1),
                CmdParamV1(context.getString(R.string.print_distinct), 2, 0)
        )
        // Only the quality option labels are localized. Setting names, command numbers and the
        // darkness levels are rebuilt exactly as in the defaults.
        items = arrayListOf(
                CmdModel(
                    1000,
                    "打印质量",
                    22,
                    null,
                    1,
                    CmdParam(
                        0,
                        arrayListOf(
                                CmdParamV1(context.getString(R.string.print_high_speed), 0, 0),
                                CmdParamV1(context.getString(R.string.print_equilibrium), 1, 1),
                                CmdParamV1(context.getString(R.string.print_distinct), 2, 0)
                        ),
                        null,
                        null
                    )
                ),
                CmdModel(
                    1000,
                    "打印黑度",
                    21,
                    null,
                    1,
                    CmdParam(
                        2,
                        null,
                        null,
                        arrayListOf(
                            CmdParamV3(1, 0, 0),
                            CmdParamV3(2, 1, 0),
                            CmdParamV3(3, 2, 1),
                            CmdParamV3(4, 3, 0),
                            CmdParamV3(5, 4, 0)
                        )
                    )
                )
        )
    }

    companion object {
        /**
         * The single shared instance is created when the class loads, so a call to setPrinterMsg
         * changes what every user of instance sees.
         */
        val instance: PrintSetManagers = PrintSetManagers()
    }
}
