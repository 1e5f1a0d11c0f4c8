/*
 * Converts a barcode element between three forms: the JSON style keys codeType, rotation and cTag,
 * an on-screen DragScaleQrView, and a rendered bitmap. parseStyle fills the three fields from JSON
 * and toStyle writes them back. saveAttributes copies them from the view, along with the element's
 * position, size, lock and z-order, and readAttributes pushes them the other way. The fields are
 * therefore the state shared between steps, and parseStyle must run before readAttributes.
 * createBitmap draws the encoded content into an element-sized bitmap, and drawBitmap places that
 * bitmap on a target canvas.
 */
package com.melrerel.template.controller.model.styleParser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.melrerel.base.model.Content
import com.melrerel.base.model.Element
import com.melrerel.base.model.StyleParser
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.Utils
import com.melrerel.template.utils.BitmapUtils
import com.melrerel.template.view.DragScaleQrView
import com.melrerel.template.view.RotateController

import java.util.ArrayList

class QRStyleParser : StyleParser() {
    var rotation = 0f
    var ctag: Long = 0
    /**
     * Holds one of the TYPE_ constants; it is stored as an int and mapped to a zxing format only
     * when drawing.
     */
    var qrType = TYPE_QR_CODE

    override fun parseStyle(style: JSONObject) {
        // fastjson's value getters return 0 for missing keys, so a style without codeType falls
        // back to QR and a missing rotation means no rotation.
        qrType = style.getIntValue("codeType")
        rotation = style.getFloatValue("rotation")
        ctag = style.getLongValue("cTag")
    }

    override fun toStyle(style: JSONObject) {
        style["codeType"] = qrType                        //0:QR,1:PDF417,2:DataMatrix
        style["rotation"] = rotation
        style["cTag"] = ctag
    }

    override fun saveAttributes(view: View, element: Element): Boolean {
        val viewQR = view as DragScaleQrView
        element.sourceType = viewQR.form
        ctag = viewQR.ctag
        // The element id is taken from the view's cTag, so the saved id and the cTag in the style
        // stay equal.
        element.id = viewQR.ctag
        element.isLock = viewQR.isLockEnable
        qrType = viewQR.codetype
        rotation = viewQR.crotation
        //系统属性
        element.zOrder = viewQR.startZ
        // Position and size are converted from view pixels using the view ratio and mValue.
        // readAttributes applies the matching getShow calls, so the two sides must change
        // together.
        element.startX = Utils.getSaveNumber(viewQR.startX, viewQR.getmViewRatio(), viewQR.getmValue())
        element.startY = Utils.getSaveNumber(viewQR.startY, viewQR.getmViewRatio(), viewQR.getmValue())
        element.width = Utils.getSaveWidthAndHeight(viewQR.getmWidth(), viewQR.getmViewRatio(), viewQR.getmValue())
        element.height = Utils.getSaveWidthAndHeight(viewQR.getmHeight(), viewQR.getmViewRatio(), viewQR.getmValue())
        element.isReferred = false
        // A barcode element is saved as referring to nothing, with a fresh empty reference list.
        element.refers = ArrayList()
        return true
    }

    override fun readAttributes(element: Element, view: View): Boolean {
        val viewQR = view as DragScaleQrView
        viewQR.form = element.sourceType
        viewQR.setLockEnable(element.isLock)
        // These three values come from the parser fields, not from the element, so parseStyle must
        // already have run for this element.
        viewQR.ctag = ctag
        viewQR.codetype = qrType
        viewQR.crotation = rotation
        viewQR.startZ = element.zOrder
        viewQR.startX = Utils.getShowNumber(element.startX, viewQR.getmViewRatio(), viewQR.getmValue())
        viewQR.startY = Utils.getShowNumber(element.startY, viewQR.getmViewRatio(), viewQR.getmValue())
        viewQR.setmWidth(Utils.getShowWithAndHeight(element.width, viewQR.getmViewRatio(), viewQR.getmValue()))
        viewQR.setmHeight(Utils.getShowWithAndHeight(element.height, viewQR.getmViewRatio(), viewQR.getmValue()))
        return true
    }

    override fun createBitmap(element: Element, index: Int, isComposite: Boolean): Bitmap? {
        var bitmap: Bitmap? = null
        val bmpWidth: Int = element.width
        val bmpHeight: Int = element.height
        val style: String? = element.style
        // When a style is present it is parsed first, so qrType and rotation match this element;
        // otherwise the fields keep whatever the last parse or save set.
        if (style != null) {
            parseStyle(style)
        }
        try {
            var content: String? = null
            val currentContentLists: Content? = element.getContentByIndex(index)
            // No content at this index yields null, so callers draw nothing.
            if (currentContentLists == null) {
                MLog.d(mTag, "无此元素")
                return null
            }
            content = currentContentLists.displayContent
            // Null display content still returns a 1x1 blank bitmap rather than null.
            if (content == null) {
                MLog.e(mTag, "content为空")
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                return bitmap
            }
            if (content.isEmpty()) {
                // Empty text is replaced with a placeholder so the encoder still has something to
                // encode.
                content = "0000"
            }
            val rotateController = RotateController(bmpWidth, bmpHeight, rotation.toInt())
            bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap!!)
            // A composite render keeps a transparent background so layers below show through; a
            // standalone render is filled white.
            if (!isComposite) {
                canvas.drawColor(Color.WHITE)
            } else {
                canvas.drawColor(Color.TRANSPARENT)
            }
            rotateController.rotateBeforeOnDraw(canvas)
            // The code is requested at size 500; the scale below fits the result to any element
            // size.
            val qrBitmap = BitmapUtils.createQRcodeImage(content, getQRCodeFormat(qrType), 500)
            qrBitmap?.let {
                // The code is rendered once near 500 px and then stretched to the element's
                // unrotated frame, which the rotated canvas turns into the element. A 500x500 code
                // in a 250x125 frame scales by 0.5 horizontally and 0.25 vertically, so the aspect
                // ratio is not kept.
                val widthScale = rotateController.rawWidth * 1.0f / qrBitmap.getWidth()
                val heightScale = rotateController.rawHeight * 1.0f / qrBitmap.getHeight()
                val matrix = Matrix()
                matrix.postScale(widthScale, heightScale)
                canvas.drawBitmap(qrBitmap, matrix, null)
                // The temporary code bitmap is recycled as soon as it is drawn; only the returned
                // bitmap survives.
                if (!qrBitmap.isRecycled) {
                    qrBitmap.recycle()
                }
            }
        } catch (e: Exception) {
            // Any failure while encoding or drawing is logged and turns into a null result.
            MLog.e(mTag, "error,createBitmap exception,e=" + e.message)
            e.printStackTrace()
            return null
        }
        return bitmap
    }

    override fun drawBitmap(mContext: Context, canvas: Canvas, element: Element, index: Int) {
        // Rendered non-composite, so the element covers its area with white under the code.
        val bitmap = createBitmap(element, index, false)
        if (bitmap != null) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            canvas.drawBitmap(bitmap, element.startX.toFloat(), element.startY.toFloat(), paint)
            if (!bitmap.isRecycled) {
                // The bitmap is freed right after drawing, since every call builds a new one.
                bitmap.recycle()
            }
        }
    }

    private fun getQRCodeFormat(type: Int): BarcodeFormat {
        var barcodeFormat: BarcodeFormat = BarcodeFormat.QR_CODE
        // Type values other than the three constants fall through to the QR_CODE default.
        when (type) {
            TYPE_QR_CODE -> barcodeFormat = BarcodeFormat.QR_CODE
            TYPE_PDF_417 -> barcodeFormat = BarcodeFormat.PDF_417
            TYPE_DATA_MATRIX -> barcodeFormat = BarcodeFormat.DATA_MATRIX
        }
        return barcodeFormat
    }

    /**
     * 去除二维码周围多余空白
     *
     * @param matrix
     * @return
     */
    private fun deleteWhite(matrix: BitMatrix): BitMatrix {
        val rec = matrix.getEnclosingRectangle()
        val resWidth = rec[2]
        val resHeight = rec[3]
        val resMatrix = BitMatrix(resWidth, resHeight)
        resMatrix.clear()
        for (i in 0 until resWidth) {
            for (j in 0 until resHeight) {
                if (matrix.get(i + rec[0], j + rec[1])) resMatrix[i] = j
            }
        }
        return resMatrix
    }

    companion object {
        const val TYPE_QR_CODE = 0
        const val TYPE_PDF_417 = 1
        const val TYPE_DATA_MATRIX = 2
    }
}
