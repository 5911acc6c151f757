package com.zentevia.klbb.adapter

import androidx.annotation.LayoutRes
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder
import com.zentevia.klbb.model.resp.CompanyBean

/** Rows of the company list. */
class CompanyAdapter(items: List<CompanyBean>, @LayoutRes layoutId: Int, binder: ItemBinder<CompanyBean>) : BaseAdapter<CompanyBean>(items, layoutId, binder)
