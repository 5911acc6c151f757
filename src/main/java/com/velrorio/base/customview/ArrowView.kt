package com.velrorio.base.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** An arrow pointing down at progress 0 and up at 100. */
class ArrowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        text = "⌄"
    }

    fun setProgress(progress: Float) {
        rotation = 180f * progress / 100f
    }
}
