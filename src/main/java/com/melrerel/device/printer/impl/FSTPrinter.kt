/*
 * Drives two printer models through separate SDK classes, chosen by whether the device's Bluetooth
 * name contains LPK or MPL. openConnection stores the choice in isLPK, and every later call
 * branches on it, skipping the SDK while it is null. setupPage creates the page and print sends it
 * with a mode derived from paperType. drawBitmap can rotate the image; for MPL it also crops the
 * image to 576 pixels wide and sends it in horizontal slices. SDK exceptions are caught and become
 * a false result, except on close, where they are ignored.
 */
package com.melrerel.device.printer.impl

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix

import com.belnonex.printersdk.modelImpl.LPKBluetoothPrinterPageImpl
import com.belnonex.printersdk.modelImpl.MPLBluetoothPrinterImpl
import com.melrerel.base.utils.MLog
import com.melrerel.device.printer.CommonPrinter
import com.melrerel.device.printer.PrinterBrand
import com.melrerel.device.printer.PrinterStatus

class FSTPrinter : CommonPrinter() {
    override val brand: PrinterBrand
        get() = PrinterBrand.FST

    override fun init(context: Context) {}
    /** 打印机  */
    private val lpk130 = LPKBluetoothPrinterPageImpl(null)
    private val mpl = MPLBluetoothPrinterImpl()

    /** 打印类型  */
    private var isLPK: Boolean? = null

    /**
     * 打印机串口链接
     * @param mac 蓝牙地址
     * @return 链接结果
     */
    override fun openConnection(mac: String): Boolean {
        // An open connection is closed first, using the previous isLPK, before isLPK is reset.
        if (isConnected) {
            closeConnection()
        }
        var result = true
        try {
            //根据设备名称识别打印机型号
            isLPK = null
            // An invalid address makes getRemoteDevice throw, and the catch turns that into false.
            val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
            val name = device.name
            if (name != null) {
                // The match ignores case and checks LPK first, so a name containing both strings
                // selects the LPK class.
                isLPK = if (name.toUpperCase().contains("LPK")) {
                    true
                } else if (name.toUpperCase().contains("MPL")) {
                    false
                } else {
                    null
                }
            }
            // A null name, or one matching neither model, returns false and leaves isConnected
            // false.
            if (isLPK == null) {
                MLog.e(mTag, "不支持不能识别名称的富士通机型，name=" + device.name)
                return false
            }
            if (isLPK != null) {
                if (isLPK!!) {
                    lpk130.open(mac)
                } else {
                    mpl.open(mac)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }
        // isConnected records whether the open call finished without an exception.
        isConnected = result
        return result
    }

    override var isConnected = false
        private set

    /**
     * 打印机串口链接关闭
     * @return 链接关闭情况
     */
    override fun closeConnection(): Boolean {
        try {
            if (isLPK != null) {
                if (isLPK!!) {
                    lpk130.close()
                } else {
                    mpl.close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Always reports success and clears isConnected, even when the SDK close throws.
        isConnected = false
        return true
    }

    override val printStatus: PrinterStatus?
        get() {
            return null
        }

    /**
     * 设置打印深度参数
     * @return 设置结果
     */
    override fun setPrintDarkness(volume: Int): Boolean {
        return false
    }

    /**
     * 设置打印质量参数
     * @return 设置结果
     */
    override fun setPrintQuality(volume: Int): Boolean {
        return false
    }

    /**
     * 设置打印头大小
     * @return 设置结果
     */
    override fun setupPage(): Boolean {
        var result = false
        try {
            if (isLPK != null) {
                if (isLPK!!) {
                    lpk130.Page_create(width, height)
                } else {
                    // The MPL width is capped at 576 dots, the same limit drawBitmap applies, and
                    // the capped value is written back to width.
                    if (width > 576) {
                        width = 576
                    }
                    // The MPL page takes millimetres, so 576 dots / 8.0 gives 72.0. The LPK page
                    // takes dot values directly.
                    mpl.page_create(width / CommonPrinter.MM2Dot, height / CommonPrinter.MM2Dot, 1)
                }
            }
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 打印
     * @return 打印结果
     */
    override fun print(): Boolean {
        var result = true
        try {
            // Paper types 0 and 1 swap to modes 1 and 0, type 2 stays 2, and any other type maps
            // to 0.
            val pageMode = when (paperType) {
                0 -> {
                    1
                }
                1 -> {
                    0
                }
                2 -> {
                    2
                }
                else -> {
                    0
                }
            }
            if (isLPK != null) {
                if (isLPK!!) {
                    lpk130.Page_print(0, pageMode)
                } else {
                    mpl.page_print(pageMode)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }
        return result
    }

    override fun feed(): Boolean {
        return false
    }

    /**
     * 打印图像
     * @param startX 起始坐标X
     * @param startY 起始坐标Y
     * @param bitmap 图片
     * @return 设置结果
     */
    override fun drawBitmap(startX: Int, startY: Int, bitmap: Bitmap): Boolean {
        var result = false
        try {
            var bmp: Bitmap? = bitmap
            // A reversed job rotates a filtered copy of the image by 180 degrees before either
            // model draws it.
            if (isReverse) {
                val matrix = Matrix()
                matrix.setRotate(180f)
                bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            if (isLPK != null) {
                if (isLPK!!) {
                    lpk130.Page_printBitmap(0, 0, bmp)
                } else {
                    // Wider images keep only their leftmost 576 pixels.
                    if (bmp!!.width > 576) {
                        //横向像素最大576
                        bmp = Bitmap.createBitmap(bmp, 0, 0, 576, bmp.height)
                    }
                    // Uses integer division on the source bitmap's width. For example, a
                    // 1000-pixel-wide source gives 61440 / 1000 = 61 rows per slice.
                    val MaxSliceHeight = (1024 * 60 / bitmap.width) // 横向切片,每片像素数不超过1024 * 60
                    var SliceHeight = 0
                    var SliceY = 0
                    //每片高度不能大于MaxSliceHeight,且不断趋近于MaxSliceHeight;最后一片可以小于MaxSliceHeight,一切换句话说，最后一片需要等于原始高度与前面所有切片高度之差。
                    while (SliceY < bmp!!.height) {
                        // Full slices are taken while they fit, and the last slice takes the
                        // remainder. For example, a height of 150 with 61-row slices gives 61, 61,
                        // then 150 % 61 = 28.
                        SliceHeight = if (SliceY + MaxSliceHeight <= bmp.height) MaxSliceHeight else bmp.height % MaxSliceHeight
                        val bmpSlice = Bitmap.createBitmap(bmp, 0, SliceY, bmp.width, SliceHeight)
                        // Each slice is placed at its row offset in millimetres, so row 122 lands
                        // at 15.25.
                        mpl.draw_bitmap(0.0, SliceY / CommonPrinter.MM2Dot, bmpSlice, false)
                        SliceY += SliceHeight
                    }
                }
            }
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    override val cmd: Int
        get() = 1
}
