package com.zentevia.klbb.adapter

import androidx.annotation.LayoutRes
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder

/** Dictionary options to pick from: every item shown, no list footer. */
class DictionaryAdapter<T>(items: List<T>, @LayoutRes layoutId: Int, binder: ItemBinder<T>) : BaseAdapter<T>(items, layoutId, binder) {
    init {
        setShowFooter(false)
    }
}
