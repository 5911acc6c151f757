/*
 * Shows function menu entries with the list footer turned off from construction on.
 */
package com.zentevia.klbb.adapter

import androidx.annotation.LayoutRes
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder
import com.zentevia.klbb.model.resp.FunctionBean

/** A function menu: every item shown, no list footer. */
class MenuAdapter(items: List<FunctionBean>, @LayoutRes layoutId: Int, binder: ItemBinder<FunctionBean>) :
    BaseAdapter<FunctionBean>(items, layoutId, binder) {
    init {
        setShowFooter(false)
    }

    /**
     * Replaces the whole item list and redraws every row, so callers pass the full menu each time.
     */
    fun setData(data: List<FunctionBean>) {
        items = data
        notifyDataSetChanged()
    }
}
