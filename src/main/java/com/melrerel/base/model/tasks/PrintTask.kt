/*
 * Describes one print job. It holds the page width and height, integer codes for the command set,
 * mode, paper, direction and print type, print times, page size, an index range and an optional
 * TemplateSet. The codes are defined in its companion object.
 */
package com.melrerel.base.model.tasks

import com.melrerel.base.model.TemplateSet

import java.io.Serializable

/**
 * 任务打印数据体。
 * 一个 PrintTask 对象代表一次完整的打印任务，包括任务的基本属性和模版数据。
 */
data class PrintTask(
    val taskId: Long,
    var printWidth: Int,
    var printHeight: Int,
    var printType: Int = PRINT_SINGLE,
    var cmdType: Int = CMD_CPCL,
    var printMode: Int = PRINT_MODE_QUEUE,
    var paperType: Int = PAPER_LABEL,
    var direction: Int = DIRECTION_DIRECT,
    var printTimes: Int = 1,
    var printPageSize: Int = 1,
    var printMinIndex: Int = 1,
    var printMaxIndex: Int = 1,
    var templateSet: TemplateSet? = null
) : Serializable {
    /**
     * Declared in the body rather than the constructor, so copy(), equals(), hashCode() and
     * toString() ignore it, and a copy starts again at the default of 8.
     */
    var topBottomBorderHeight: Int = TOP_BOTTOM_BORDER_WIDTH // 上下边距

    /**
     * The codes are plain Int values, so nothing stops a field from holding a number outside these
     * sets.
     */
    companion object {
        /**
         * 使用全局设置
         */
        const val CMD_GLOBAL = 0
        /**
         * ESC 指令
         */
        const val CMD_ESC = 1
        /**
         * CPCL 指令
         */
        const val CMD_CPCL = 2

        const val PRINT_MODE_QUEUE = 0
        const val PRINT_MODE_NOW = 1

        /**
         * 标签纸
         */
        const val PAPER_LABEL = 0
        /**
         * 连续纸
         */
        const val PAPER_CONTINUOUS = 1
        /**
         * 黑标纸
         */
        const val PAPER_BLACK_LABEL = 2

        /**
         * 正向打印
         */
        const val DIRECTION_DIRECT = 0
        /**
         * 反向打印
         */
        const val DIRECTION_REVERSE = 1

        /**
         * 多个打印任务模式
         */
        const val PRINT_MULTIPLE = 0
        /**
         * 单个打印任务模式
         */
        const val PRINT_SINGLE = 1

        /**
         * 默认上下边距
         */
        const val TOP_BOTTOM_BORDER_WIDTH = 8
    }
}
