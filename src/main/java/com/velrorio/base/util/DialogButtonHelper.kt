/*
 * Wraps text in a SpannableString with one foreground colour span; colorText covers the whole
 * string, and colorSpan covers start up to end, end excluded.
 */
package com.velrorio.base.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** Coloured texts for dialog buttons and messages. */
object DialogButtonHelper {
    fun colorText(text: String, color: Int): CharSequence = colorSpan(text, color, 0, text.length)

    fun colorSpan(text: String, color: Int, start: Int, end: Int): CharSequence =
        SpannableString(text).apply { setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
}
