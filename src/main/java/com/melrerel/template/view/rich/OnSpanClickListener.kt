package com.melrerel.template.view.rich

import android.widget.TextView

interface OnSpanClickListener {
    fun onClick(span: TypedContentSpan, view: TextView)
    /**
     * x and y are plain ints.
     */
    fun onLongClick(span: TypedContentSpan, view: TextView, x: Int, y: Int)
    fun onOtherClick()
}
