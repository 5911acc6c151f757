/*
 * Measures a view without size limits and reads back the measured size. tint resolves a colour
 * resource through LoginManager's application context.
 */
package com.velrorio.base.util

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ViewUtils {
    /** Height the view wants when nothing limits it. */
    fun measureHeight(view: View): Int {
        // A MeasureSpec of 0 encodes mode UNSPECIFIED with size 0, so the view picks its own size.
        view.measure(0, 0)
        return view.measuredHeight
    }

    fun measureWidth(view: View): Int {
        view.measure(0, 0)
        return view.measuredWidth
    }

    fun tint(drawable: Drawable, @ColorRes color: Int) = drawable.setTint(ContextCompat.getColor(LoginManager.getContext(), color))
}
