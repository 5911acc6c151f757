/*
 * The clear icon is recomputed from focus and text length at construction and on every text or
 * focus change, and the start, top and bottom drawables are kept as they are. Releasing a tap over
 * the end padding empties the field, and that text change then hides the icon.
 */
package com.velrorio.base.customview

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/** EditText with a clear icon at its end while it is focused and not empty; tapping the icon empties it. */
class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                              defStyleAttr: Int = android.R.attr.editTextStyle)
    : AppCompatEditText(context, attrs, defStyleAttr) {

    private var clearIcon: Drawable? = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)?.apply {
        val size = (20 * resources.displayMetrics.density).toInt()
        // setCompoundDrawables draws with the bounds as set, so the icon needs explicit bounds: 20
        // dp square, which is 60 pixels at density 3.
        setBounds(0, 0, size, size)
    }

    init {
        updateIcon()
    }

    // Also runs from the super constructor, before clearIcon is set.
    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        updateIcon()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateIcon()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Index 2 is the right drawable. With a width of 600 and a total right padding of 80, a
        // release at x 520 or beyond counts as a tap on the icon.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null && event.x >= width - totalPaddingRight) {
            setText("")
            // Returning true consumes the tap, so the default handling does not act on it.
            return true
        }
        return super.onTouchEvent(event)
    }

    private fun updateIcon() {
        val d = compoundDrawables
        setCompoundDrawables(d[0], d[1], if (hasFocus() && length() > 0) clearIcon else null, d[3])
    }
}
