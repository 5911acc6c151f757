package com.zentevia.klbb.adapter

import androidx.annotation.LayoutRes
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder
import com.zentevia.klbb.model.resp.NoticeInfoMyBean.ContentBean

/** Rows of notices (personal or system). */
class NoticeListAdapter(items: List<ContentBean>, @LayoutRes layoutId: Int, binder: ItemBinder<ContentBean>) :
    BaseAdapter<ContentBean>(items, layoutId, binder)
