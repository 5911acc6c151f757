package com.zentevia.klbb.ui

import android.widget.TextView
import com.zentevia.klbb.model.resp.NoticeInfoMyBean.ContentBean

/** Opens a system notice's page, as [ItemClickListener] does for a personal one. */
internal class NoticeClickListener(binder: MessageSysFragment.NoticeItemBinder, bean: ContentBean, tvTime: TextView) :
    ItemClickListener(binder.fragment, bean, tvTime)

internal typealias NoticeTextClickListener = NoticeClickListener
