/*
 * A TextView whose number text is set and read as a plain string.
 */
package com.velrorio.base.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Shows a terminal count. */
class TerminalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatTextView(context, attrs) {

    fun setmNumText(num: String?) {
        text = num
    }

    /**
     * Gives an empty string when no text is set.
     */
    fun getmNumText(): String = text.toString()
}
