/*
 * Opens a DatePickerDialog preset to today and turns the picked date into the first and last days
 * of that month, passed on as a two-element list.
 */
package com.velrorio.base.util

import android.app.DatePickerDialog
import android.content.Context
import app.callback.MonthPickListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** A month: the picked date's month, told as its first and last day ("yyyy-MM-dd"). */
object DatePicker {
    fun show(context: Context, listener: MonthPickListener) {
        val now = Calendar.getInstance()
        DatePickerDialog(context, { _, year, month, _ ->
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            val day = Calendar.getInstance().apply { set(year, month, 1) }
            val first = format.format(day.time)
            // getActualMaximum gives the month's real length; e.g. February 2024 yields 29, so the
            // second date is 2024-02-29.
            day.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH))
            listener.onMonthPicked(listOf(first, format.format(day.time)))
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }
}
