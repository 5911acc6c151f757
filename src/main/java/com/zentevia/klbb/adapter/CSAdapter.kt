package com.zentevia.klbb.adapter

import androidx.annotation.LayoutRes
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder

/** Options (key and value) to choose one from. */
class CSAdapter<T>(items: List<T>, @LayoutRes layoutId: Int, binder: ItemBinder<T>) : BaseAdapter<T>(items, layoutId, binder)
