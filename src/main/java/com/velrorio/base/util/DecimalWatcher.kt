package com.velrorio.base.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.velrorio.base.callback.HandleCallBack

/** Keeps at most [point] decimals in [editText] and reports each accepted text to [callBack]. */
class DecimalWatcher(private val editText: EditText, private val point: Int, private val callBack: HandleCallBack? = null) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        val dot = s.indexOf('.')
        val end = if (point == 0) dot else dot + point + 1
        // The cut text comes back through this watcher, which then reports it.
        if (dot >= 0 && s.length > end) s.delete(end, s.length)
        else callBack?.onTextChanged(s.toString())
    }
}
