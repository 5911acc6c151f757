package com.velrorio.base.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Keeps at most [point] digits after the decimal point of the edited text. */
class DecimalWatcher(editText: EditText, private val point: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        val dot = s.indexOf('.')
        if (dot >= 0 && s.length - dot - 1 > point) s.delete(dot + point + 1, s.length)
    }
}
