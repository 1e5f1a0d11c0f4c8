/*
 * Turns one Excel column into a template Element placed on the given TemplateSet. getElement first
 * calls setTopAndLeft, which writes the shared left and top fields. It then builds an Element
 * whose style parser matches the column's print category. Categories without a branch produce
 * null.
 */
package com.melrerel.template.controller.excel

import com.melrerel.base.model.Element
import com.melrerel.base.model.TemplateSet
import com.melrerel.template.controller.data.EnumMBD
import com.melrerel.template.controller.model.styleParser.BarStyleParser
import com.melrerel.template.controller.model.styleParser.QRStyleParser
import com.melrerel.template.controller.model.styleParser.TextStyleParser
import java.io.Serializable

data class ExcelColumnElement(
    val column: ExcelTitle
) : Serializable {
    /**
     * These fields hold the last position computed by setTopAndLeft and are only meaningful after
     * it has run.
     */
    private var left = 0
    private var top = 0

    val colList = ArrayList<String>()

    /**
     * Each branch applies the freshly computed top and left as startY and startX.
     */
    fun getElement(num :Int, size: Int, templateSet: TemplateSet): Element? {
        setTopAndLeft(num, size, templateSet)
        return when (column.category) {
            EnumMBD.PrintCategory.Text -> {
                val element = Element(1, 200, 24)

                val parser = TextStyleParser()
                element.styleParser = parser
                element.startY = top
                element.startX = left
                element
            }
            EnumMBD.PrintCategory.BarCode128,
            EnumMBD.PrintCategory.BarCode39,
            EnumMBD.PrintCategory.BarCodeBar -> {
                val element = Element(3, 80, 80)

                val parser = BarStyleParser()
                // BarCodeBar maps to 11 and BarCode39 to 12. BarCode128 falls through to 10.
                parser.codeType = when (column.category) {
                    EnumMBD.PrintCategory.BarCodeBar -> 11
                    EnumMBD.PrintCategory.BarCode39 -> 12
                    else -> 10
                }
                element.styleParser = parser
                element.startY = top
                element.startX = left
                element
            }
            EnumMBD.PrintCategory.QrPdf417 -> {
                // PDF417 gets different constructor values from QR and DataMatrix, and qrType 1.
                val element = Element(4, 160, 80)

                val parser = QRStyleParser()
                parser.qrType = 1
                element.styleParser = parser
                element.startY = top
                element.startX = left
                element
            }
            EnumMBD.PrintCategory.QrQr,
            EnumMBD.PrintCategory.QrDataMatrix -> {
                val element = Element(4, 80, 80)

                val parser = QRStyleParser()
                // DataMatrix maps to 2 and QR maps to 0.
                parser.qrType = if (column.category == EnumMBD.PrintCategory.QrDataMatrix) 2 else 0
                element.styleParser = parser
                element.startY = top
                element.startX = left
                element
            }
            else -> {
                // Returns null from getElement itself, so callers must handle columns with other
                // categories.
                return null
            }
        }

    }

    /**
     * Lays columns out two per row. Even num goes at x 0 with top step*(num+1); odd num goes at x
     * width/2 with top step*num, where step = height/(size+2) in integer division. Example: height
     * 100 and size 3 give step 20, so num 0 and 1 both sit at top 20, and num 2 and 3 at top 60.
     */
    fun setTopAndLeft(num: Int, size: Int, templateSet: TemplateSet) {
        val width = templateSet.width
        val height = templateSet.height
        if (num % 2 == 0) {
            left = 0
            top = (height / (size+2)) *(num + 1)
        }else {
            left = width / 2
            top = (height / (size+2)) *num
        }

    }

}
