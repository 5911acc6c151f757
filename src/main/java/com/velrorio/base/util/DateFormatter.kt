package com.velrorio.base.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    /** Milliseconds since the epoch, as text, to "yyyy-MM-dd HH:mm:ss". */
    fun format(millis: String): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(millis.toLong()))
}
