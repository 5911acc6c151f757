package com.zentevia.klbb.adapter

import androidx.annotation.LayoutRes
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder
import com.zentevia.klbb.model.resp.CustomerBean

/** Rows of the merchant list. */
class CustomerAdapter(items: List<CustomerBean.ContentBean>, @LayoutRes layoutId: Int, binder: ItemBinder<CustomerBean.ContentBean>) :
    BaseAdapter<CustomerBean.ContentBean>(items, layoutId, binder)
