/*
 * Sets a Paint's typeface from a font file in the app assets, chosen by an integer type through
 * getFontFaceType. The typeface is cleared when no file is mapped. init must run before any asset
 * font is loaded, because loading reads the stored application context.
 */
package com.melrerel.base.utils

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface

object FontUtil {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun setFontFaceType(paint: Paint, type: Int) {
        val fontFaceType = getFontFaceType(type)
        if (fontFaceType == null) {
            paint.typeface = null
            return
        }
        paint.typeface = Typeface.createFromAsset(context.assets, fontFaceType)
    }

    private fun getFontFaceType(typeface: Int): String? {
        return null
    }

}
