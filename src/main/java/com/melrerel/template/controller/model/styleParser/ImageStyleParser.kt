/*
 * Converts image elements between a JSON style, the editable DragScaleImgView on screen, and
 * rendered bitmaps for output. parseStyle and toStyle move effect, scale and rotation between the
 * parser's fields and JSON. saveAttributes and readAttributes move those fields, plus position,
 * size, lock and z-order, between the view and the Element, converting units with the view's ratio
 * and value. The three fields are shared state: readAttributes and both createBitmap methods use
 * whatever the last parseStyle or saveAttributes left there, and createBitmap calls parseStyle
 * first when the element has a style. drawBitmap chooses asset or file loading by element type and
 * draws the result at the element's start point.
 */
package com.melrerel.template.controller.model.styleParser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.melrerel.base.model.Element
import com.melrerel.base.model.StyleParser
import com.melrerel.base.utils.FileUtils
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.Utils
import com.melrerel.template.R
import com.melrerel.template.controller.data.CustomApplication
import com.melrerel.template.utils.BitmapUtils
import com.melrerel.template.utils.DragScaleUtils
import com.melrerel.template.view.DragScaleImgView
import com.melrerel.template.view.DragScaleView
import com.melrerel.template.view.RotateController
import com.brirorex.printer.utils.BitmapTools

import java.io.File

/**
 * @description: 图片样式解析器
 */
class ImageStyleParser : StyleParser() {
    // 效果，在DragScaleImgView中使用的算法
    var effect = EFFECT_DITHER
    // 缩放
    var scale = SCALE_UNIFORM
    // 旋转
    var rotation = 0f

    /**
     * fastjson's value getters return 0 for a missing key, so a style without these keys falls
     * back to EFFECT_DITHER, SCALE_UNIFORM and no rotation instead of keeping the current field
     * values.
     */
    override fun parseStyle(style: JSONObject) {
        effect = style.getIntValue("effect")
        scale = style.getIntValue("scale")
        rotation = style.getFloatValue("rotation")
    }

    /**
     * Writes exactly the keys parseStyle reads, so a toStyle then parseStyle round trip restores
     * effect, scale and rotation.
     */
    override fun toStyle(style: JSONObject) {
        style["effect"] = effect
        style["scale"] = scale
        style["rotation"] = rotation
    }

    /**
     * Effect, scale and rotation go into this parser's fields, while position, size, lock and
     * z-order go into the element, with display values converted by Utils using the view's ratio
     * and value. Always returns true, and a view that is not a DragScaleImgView fails the cast
     * with an exception.
     */
    override fun saveAttributes(view: View, element: Element): Boolean {
        val dragImgView = view as DragScaleImgView
        effect = dragImgView.algol
        scale = if (dragImgView.isRatio) SCALE_UNIFORM else SCALE_NON_UNIFORM
        element.zOrder = dragImgView.startZ
        rotation = dragImgView.crotation
        element.startX = Utils.getSaveNumber(dragImgView.startX, dragImgView.getmViewRatio(), dragImgView.getmValue())
        element.startY = Utils.getSaveNumber(dragImgView.startY, dragImgView.getmViewRatio(), dragImgView.getmValue())
        element.width = Utils.getSaveWidthAndHeight(dragImgView.getmWidth(), dragImgView.getmViewRatio(), dragImgView.getmValue())
        element.height = Utils.getSaveWidthAndHeight(dragImgView.getmHeight(), dragImgView.getmViewRatio(), dragImgView.getmValue())
        // Saving always clears references: the element is marked as not referred and gets a new
        // empty refers list.
        element.isReferred = false
        element.isLock = dragImgView.isLockEnable
        element.refers = ArrayList()
        // Every content entry gets the view's picture path, not only entry 0, which readAttributes
        // reads.
        element.contents.forEach { content ->
            content.content = dragImgView.pictureUrl
        }
        return true
    }

    /**
     * Returns false without touching the view when there is no content 0, or its path is empty or
     * not a local file path. Otherwise it loads the picture, fills in a default size if needed,
     * and pushes path, bitmaps, effect, lock, rotation, z-order and display-unit geometry into the
     * view.
     */
    override fun readAttributes(element: Element, view: View): Boolean {
        val imgView = view as DragScaleImgView

        val saveBitmap: Bitmap
        val content = element.getContentByIndex(0) ?: return false
        val urlPath = content.displayContent
        if (TextUtils.isEmpty(urlPath)) {
            MLog.e(mTag, "error，Image元素，url不能为空")
            return false
        }
        if (!FileUtils.isLocalFilePath(urlPath)) {
            MLog.e(mTag, "error，Image元素，云端图片需要先下载到本地")
            return false
        }
        val file = File(urlPath)
        // Type 6 opens the path inside the app assets and forces EFFECT_NO. Other types read from
        // the file system, where a missing file shows the error drawable instead of failing.
        if (element.type == 6) {
            // 读取assets里面元素
            effect = EFFECT_NO
            val inputStream = imgView.context.assets.open(urlPath!!)
            val srcBitmap = inputStream.use { BitmapFactory.decodeStream(it) }
            saveBitmap = BitmapUtils.getSinglePicNoOtsu(srcBitmap)
        } else {
            // 读取本地元素
            if (element.type == 8) {
                effect = EFFECT_NO
            }
            if (file.exists()) {
                saveBitmap = BitmapTools.getBitmapByPath(urlPath, 1080)
            } else {
                saveBitmap = BitmapFactory.decodeResource(imgView.context.resources, R.drawable.ic_error)
            }
        }
        // 设置宽高
        if (element.width == 0) {
            // 宽默认200
            element.width = (200 * CustomApplication.CustomParentViewRadio).toInt()
        }
        // A zero height is derived from the padded bitmap. For example, with offset 10, a 400x300
        // bitmap and width 200, the padded size is 420x320 and the height becomes 320 / 2.1 = 152.
        // A 100x50 bitmap with width 200 instead sets the size to the padded 120x70.
        if (element.height == 0) {
            // 高默认自适应
            val offset = imgView.getPixel(DragScaleView.offset)
            val bmpWidth = saveBitmap.width + offset * 2
            val bmpHeight = saveBitmap.height + offset * 2
            if (bmpWidth > element.width) {
                element.height = (bmpHeight / (bmpWidth.toFloat() / element.width)).toInt()
            } else {
                element.width = bmpWidth
                element.height = bmpHeight
            }
        }
        MLog.d(mTag, "设置element宽高" + element.width + "x" + element.height)
        imgView.pictureUrl = urlPath
        imgView.path = urlPath
        imgView.saveBitmap = saveBitmap
        imgView.algol = effect
        imgView.isLockEnable = element.isLock
        imgView.crotation = rotation
        imgView.startZ = element.zOrder
        // 按比例转换为显示的坐标宽高
        imgView.startX = Utils.getShowNumber(element.startX, imgView.getmViewRatio(), imgView.getmValue())
        imgView.startY = Utils.getShowNumber(element.startY, imgView.getmViewRatio(), imgView.getmValue())
        imgView.setmWidth(Utils.getShowWithAndHeight(element.width, imgView.getmViewRatio(), imgView.getmValue()))
        imgView.setmHeight(Utils.getShowWithAndHeight(element.height, imgView.getmViewRatio(), imgView.getmValue()))
        // The source is scaled to the element's stored width and height, not to the display size,
        // and this one bitmap feeds every effect below.
        val imgBitmap = Bitmap.createScaledBitmap(saveBitmap, element.width, element.height, true)
        // All three effect variants are built up front and handed to the view, so the view holds
        // each of them whichever effect is active. Only the when chooses the one that is shown.
        val bitmap1 = DragScaleUtils.getBitmapByEffect(imgBitmap, EFFECT_DITHER)
        val bitmap2 = DragScaleUtils.getBitmapByEffect(imgBitmap, EFFECT_BINARIZATION)
        val bitmap3 = DragScaleUtils.getBitmapByEffect(imgBitmap, EFFECT_OTSU)
        when (effect) {
            EFFECT_DITHER -> imgView.bitmap = bitmap1
            EFFECT_BINARIZATION -> imgView.bitmap = bitmap2
            EFFECT_OTSU -> imgView.bitmap = bitmap3
            // EFFECT_NO shows the scaled bitmap unprocessed. Any other effect value leaves
            // imgView.bitmap unchanged.
            EFFECT_NO -> imgView.bitmap = imgBitmap
        }
        imgView.setmDitherBmp(bitmap1)
        imgView.setmOtsuBmp(bitmap3)
        imgView.setmSingleBmp(bitmap2)
        // Uniform scaling stores the height-to-width ratio, for example 152 / 200 = 0.76.
        // Non-uniform scaling stores 1.0.
        imgView.isRatio = scale == SCALE_UNIFORM
        if (scale == SCALE_UNIFORM) {
            imgView.mRatio = element.height.toDouble() / element.width
        } else {
            imgView.mRatio = 1.0
        }
        return true
    }

    /**
     * Parses the element's style first, so effect and rotation come from the element when it has a
     * style and otherwise stay as they were.
     */
    override fun createBitmap(element: Element, index: Int, isComposite: Boolean): Bitmap? {
        element.style?.let {
            // 通过json字符串解析样式
            parseStyle(it)
        }
        try {
            val content = element.getContentByIndex(index) ?: kotlin.run {
                MLog.d(mTag, "无此元素")
                return null
            }
            val urlPath = content.displayContent
            // An empty path yields a 1x1 transparent bitmap rather than null, so drawBitmap still
            // draws and recycles something.
            if (urlPath.isNullOrEmpty()) {
                MLog.e(mTag, "content为空")
                val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                return bitmap
            }
            // 获取旋转控制器
            val rotateController = RotateController(element.width, element.height, rotation.toInt())
            val takeBitmap = Bitmap.createBitmap(element.width, element.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(takeBitmap)
            canvas.drawColor(Color.TRANSPARENT)
            // 进行图片的旋转
            rotateController.rotateBeforeOnDraw(canvas)
            // If decodeFile cannot decode the file it returns null, and the transparent bitmap
            // comes back with nothing drawn on it.
            val srcBitmap = BitmapFactory.decodeFile(urlPath)
            srcBitmap?.let { src ->
                // 旋转后的宽高进行放缩，再进行像素处理
                DragScaleUtils.getBitmapByEffect(BitmapUtils.bitmapScaledFix(src, rotateController.rawWidth, rotateController.rawHeight), effect)?.let { pixelBitmap ->
                    canvas.drawBitmap(pixelBitmap, 0.0f, 0.0f, Paint(Paint.ANTI_ALIAS_FLAG))
                }
            }
            return takeBitmap
        } catch (e: Exception) {
            MLog.e(mTag, "error,createBitmap exception},e=" + e.message)
            e.printStackTrace()
        }
        return null
    }

    /**
     * Type 6 goes through the private overload that reads from assets with the given context, and
     * other types decode from the file path. The rendered bitmap is recycled right after drawing,
     * so it must not be kept.
     */
    override fun drawBitmap(mContext: Context, canvas: Canvas, element: Element, index: Int) {
        // type为6时图片从assets中读取
        if (element.type == 6) {
            createBitmap(element, index, mContext)?.let {
                canvas.drawBitmap(it, element.startX.toFloat(), element.startY.toFloat(), Paint(Paint.ANTI_ALIAS_FLAG))
                if (!it.isRecycled) {
                    it.recycle()
                }
            }
        } else {
            createBitmap(element, index)?.let {
                canvas.drawBitmap(it, element.startX.toFloat(), element.startY.toFloat(), Paint(Paint.ANTI_ALIAS_FLAG))
                if (!it.isRecycled) {
                    it.recycle()
                }
            }
        }
    }

    /**
     * Same steps as the public createBitmap, except that the picture is decoded from an asset
     * stream that use closes. A missing asset throws, and the method returns null.
     */
    private fun createBitmap(element: Element, index: Int, mContext: Context): Bitmap? {
        element.style?.let {
            // 通过json字符串解析样式
            parseStyle(it)
        }
        try {
            val content = element.getContentByIndex(index) ?: kotlin.run {
                MLog.d(mTag, "无此元素")
                return null
            }
            val urlPath = content.displayContent
            if (urlPath.isNullOrEmpty()) {
                MLog.e(mTag, "content为空")
                val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                return bitmap
            }
            // 获取旋转控制器
            val rotateController = RotateController(element.width, element.height, rotation.toInt())
            val takeBitmap = Bitmap.createBitmap(element.width, element.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(takeBitmap)
            canvas.drawColor(Color.TRANSPARENT)
            // 进行图片的旋转
            rotateController.rotateBeforeOnDraw(canvas)
            // 像素处理
            DragScaleUtils.getBitmapByEffect(BitmapUtils.bitmapScaledFix(mContext.assets.open(urlPath).use { BitmapFactory.decodeStream(it) }, rotateController.rawWidth, rotateController.rawHeight), effect)?.let { pixelBitmap ->
                canvas.drawBitmap(pixelBitmap, 0.0f, 0.0f, Paint(Paint.ANTI_ALIAS_FLAG))
            }
            return takeBitmap
        } catch (e: Exception) {
            MLog.e(mTag, "error,createBitmap exception},e=" + e.message)
            e.printStackTrace()
        }
        return null
    }

    /**
     * These codes are what parseStyle stores and the view's algol holds, and the when in
     * readAttributes handles exactly these four.
     */
    companion object {
        // 图片转黑白效果
        const val EFFECT_DITHER = 0
        const val EFFECT_BINARIZATION = 1
        const val EFFECT_OTSU = 2
        const val EFFECT_NO = 3
        // 均匀
        const val SCALE_UNIFORM = 0
        // 非均匀
        const val SCALE_NON_UNIFORM = 1
    }

}
