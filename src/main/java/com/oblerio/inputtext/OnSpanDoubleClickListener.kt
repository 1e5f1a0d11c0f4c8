/*
 * Turns plain span clicks into a double-click callback by remembering the last clicked span and
 * the time of that click. A subclass supplies onDoubleClick. Long clicks are ignored.
 */
package com.oblerio.inputtext

import android.os.SystemClock
import android.util.Log
import android.widget.TextView
import com.melrerel.template.view.rich.OnSpanClickListener
import com.melrerel.template.view.rich.TypedContentSpan

/**
 * default impl. double click is supported
 */
abstract class OnSpanDoubleClickListener() : OnSpanClickListener {
    /**
     * click interval
     */
    private val mHitInterval: Long = 1000

    /**
     * record last click time
     */
    private var mLastHitTime: Long = SystemClock.elapsedRealtime()

    /**
     * record last click span
     */
    private var mHitSpan: TypedContentSpan? = null

    override fun onClick(span: TypedContentSpan, view: TextView) {
        Log.e("@@@@@",span.toString()+"__"+mLastHitTime+"__+"+SystemClock.elapsedRealtime())
        // The same span clicked again under 1000 ms later fires: clicks at 0 and 999 ms fire, 0
        // and 1000 do not. The first click cannot fire, because no span is stored yet.
        if (span == mHitSpan && SystemClock.elapsedRealtime() < mLastHitTime + mHitInterval) {
            onDoubleClick(span, view)
        }
        // State is updated after every click, so a third quick click fires again.
        mHitSpan = span
        mLastHitTime = SystemClock.elapsedRealtime()
    }

    abstract fun onDoubleClick(span: TypedContentSpan, view: TextView)

    /**
     * Does nothing and leaves the double-click state unchanged.
     */
    override fun onLongClick(span: TypedContentSpan, view: TextView, x: Int, y: Int) {

    }
}
