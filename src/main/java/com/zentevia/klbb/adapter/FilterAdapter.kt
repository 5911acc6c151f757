package com.zentevia.klbb.adapter

import androidx.annotation.LayoutRes
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder

/** Choice chips of a filter: every item shown, no list footer. */
class FilterAdapter<T>(items: List<T>, @LayoutRes layoutId: Int, binder: ItemBinder<T>) : BaseAdapter<T>(items, layoutId, binder) {
    init {
        setShowFooter(false)
    }
}
