package com.velrorio.base.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.velrorio.base.callback.HandleCallBack

/** Keeps at most [point] decimals in [editText] (none: digits only) and tells [callBack] the text after each change. */
class DecimalWatcher @JvmOverloads constructor(editText: EditText, private val point: Int,
                                               private val callBack: HandleCallBack? = null) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        val dot = s.indexOf(".")
        if (dot >= 0 && (point == 0 || s.length - dot - 1 > point)) {
            s.delete(if (point == 0) dot else dot + point + 1, s.length)
            return
        }
        callBack?.onTextChanged(s.toString())
    }
}
