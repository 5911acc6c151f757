package com.velrorio.base.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.Adapter
import android.widget.ViewFlipper

/** Flips through the adapter's rows one at a time (from the moment there is more than one). */
class MarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {
    fun setAdapter(adapter: Adapter) {
        removeAllViews()
        for (i in 0 until adapter.count) addView(adapter.getView(i, null, this))
        if (adapter.count > 1) startFlipping()
    }
}
