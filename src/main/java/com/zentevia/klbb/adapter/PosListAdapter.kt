package com.zentevia.klbb.adapter

import androidx.annotation.LayoutRes
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder

/** Terminals to pick from, with the list-state footer. */
class PosListAdapter<T>(items: List<T>, @LayoutRes layoutId: Int, binder: ItemBinder<T>) : BaseAdapter<T>(items, layoutId, binder)
