/*
 * Defines the shared contract for the Bluetooth label printer drivers, plus the page settings they
 * share. setPrintTask copies a PrintTask's size, direction and paper type into protected fields.
 * Subclasses read those fields in setupPage, drawBitmap and print, so setPrintTask must run before
 * those calls.
 */
package com.melrerel.device.printer

import android.content.Context
import android.graphics.Bitmap

import com.melrerel.base.model.tasks.PrintTask
import com.melrerel.base.utils.MLog

abstract class CommonPrinter {
    /**
     * The base constructor reads brand before subclass properties are initialized, so an override
     * must not depend on subclass state. The shown overrides return a constant.
     */
    protected val mTag: String = "PRINTER_" + brand.name
    protected var width = 0
    protected var height = 0
    protected var paperType = 0
    protected var isReverse = false
    protected var printTimes = 1
    abstract fun init(context: Context)
    abstract val brand: PrinterBrand
    abstract val cmd: Int

    /**
     * 设置打印机链接
     *
     * @param mac 蓝牙地址
     * @return 链接结果
     */
    abstract fun openConnection(mac: String): Boolean

    /**
     * 获取连接状态
     *
     * @return 连接状态
     */
    abstract val isConnected: Boolean

    /**
     * 设置打印机配置
     */
    fun setPrintTask(task: PrintTask) {
        width = task.printWidth
        height = task.printHeight
        // Only direction 1 reverses the print; any other value, such as 0, prints normally.
        isReverse = task.direction == 1
        paperType = task.paperType
    }

    /**
     * 关闭链接
     *
     * @return 关闭情况
     */
    abstract fun closeConnection(): Boolean

    /**
     * 获取打印头状态
     *
     * @return 打印头状态
     * @throws InterruptedException
     */
    @get:Throws(InterruptedException::class)
    abstract val printStatus: PrinterStatus?

    /**
     * 设置打印深度
     */
    abstract fun setPrintDarkness(volume: Int): Boolean

    /**
     * 设置打印速度
     */
    abstract fun setPrintQuality(volume: Int): Boolean

    /**
     * 设置打印头大小
     *
     * @return 设置结果
     */
    abstract fun setupPage(): Boolean

    /**
     * 打印
     * @return 打印结果
     */
    abstract fun print(): Boolean

    /**
     * 打印图片
     *
     * @param bitmap 图片
     * @return 打印结果
     */
    abstract fun drawBitmap(startX: Int, startY: Int, bitmap: Bitmap): Boolean

    /**
     * 送纸空打
     *
     * @return 打印结果
     */
    abstract fun feed(): Boolean

    /**
     * 重置打印机
     */
    fun reset() {
        MLog.d(mTag, "重建打印任务完成")
    }

    companion object {
        /**
         * FSTPrinter divides dot sizes by this value to get millimetres, so 576 dots become 72.0.
         */
        const val MM2Dot = 8.0
    }
}
