package com.melrerel.template.view.rich

import android.content.Context
import android.graphics.Bitmap
import android.text.style.ImageSpan
import com.melrerel.base.model.data.Custom

/**
 * The chip drawn over a serial or reference part in a RichEditText; it carries the part's Custom.
 */
class TypedContentSpan(context: Context, val type: TypedContentString.Type, bitmap: Bitmap, val custom: Custom) :
    ImageSpan(context, bitmap)
