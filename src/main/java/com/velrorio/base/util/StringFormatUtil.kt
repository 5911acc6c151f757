package com.velrorio.base.util

import android.text.Html
import android.text.Spanned

object StringFormatUtil {
    /** Texts may carry HTML markup (links, colours). */
    @JvmStatic
    fun format(text: String): Spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
}
