/*
 * Serves notice titles to an AdapterView: every getView call builds a new single-line dark grey
 * TextView showing that notice's title, and each item's id is just its position.
 */
package com.zentevia.klbb.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentevia.klbb.model.resp.MessageBean

/** The home notices as one line of text each. */
class MarqueeAdapter(private val notices: List<MessageBean>, private val context: Context?) : android.widget.BaseAdapter() {
    override fun getCount() = notices.size

    override fun getItem(position: Int) = notices[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View = TextView(context).apply {
        text = notices[position].title
        setTextColor(0xFF333333.toInt())
        isSingleLine = true
    }
}
