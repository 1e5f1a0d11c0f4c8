/*
 * Describes one device series, with a name, its model strings, an image resource id and a printer
 * brand, and is Serializable so it can be passed whole.
 */
package com.melrerel.device.controller.model

import com.melrerel.device.printer.PrinterBrand

import java.io.Serializable

data class DeviceSerialModel(
    /**
     * 设备名称
     */
    val name: String,
    /**
     * 设备型号
     */
    val types: List<String>,
    /**
     * 图片资源
     */
    val image: Int,
    /**
     * 品牌
     */
    val brand: PrinterBrand
) : Serializable {
    /**
     * Joins types in list order with "、", so ["A", "B"] gives "A、B" and an empty list gives an
     * empty string.
     */
    fun getSubtypeStrings(): String {
        var str: String = ""
        types.forEach {
            if (str.isEmpty()) {
                str = it
            } else {
                str += "、" + it
            }
        }
        return str
    }

    /**
     * Identity is the name alone, and equals matches it, so two series sharing a name count as one
     * in sets and map keys.
     */
    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return if (other is DeviceSerialModel) {
            return this.name == other.name
        } else false
    }
}
