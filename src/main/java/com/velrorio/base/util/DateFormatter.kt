package com.velrorio.base.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    /** A time in milliseconds as its day, e.g. 2024-06-01. */
    fun format(millis: String): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis.toLong()))
}
