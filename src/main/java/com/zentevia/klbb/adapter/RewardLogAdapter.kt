package com.zentevia.klbb.adapter

import androidx.annotation.LayoutRes
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder

/** Reward change log rows, with the list-state footer. */
class RewardLogAdapter<T>(items: List<T>, @LayoutRes layoutId: Int, binder: ItemBinder<T>) : BaseAdapter<T>(items, layoutId, binder)
