/*
 * Result codes for printing. Each constant carries an optional, mutable message that is null by
 * default.
 */
package com.melrerel.printer

enum class PrintError constructor(
    var message: String? = null
) {

    OK,

    /** 连接未打开 */
    DISCONNECT,

    /** 发送数据非法 */
    DATA_ERROR,

    /** 打印失败 */
    PRINT_FAIL,

    /** 打印机异常 */
    PRINTER_ERROR,

    /** 未定义异常 */
    UNDEFINED
}
