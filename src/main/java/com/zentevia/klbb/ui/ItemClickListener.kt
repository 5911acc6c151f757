package com.zentevia.klbb.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zentevia.klbb.model.resp.NoticeInfoMyBean.ContentBean
import me.yokeyword.fragmentation.SupportFragment

/** Opens a notice's page over the message centre; the page marks the notice read. */
open class ItemClickListener(private val fragment: Fragment, private val bean: ContentBean, private val tvTime: TextView) :
    View.OnClickListener {

    constructor(binder: MessagePersonalFragment.ItemBinder<*>, bean: ContentBean, tvTime: TextView) :
            this(binder.fragment, bean, tvTime)

    override fun onClick(v: View) {
        val bundle = Bundle()
        bundle.putString("key_web_title", "消息详情")
        bundle.putString("keyWebSubTitle", bean.title)
        bundle.putString("keyWebTime", tvTime.text.toString())
        bundle.putString("keyWebContent", bean.content)
        bundle.putString("messageId", bean.id.toString())
        MessageWebFragment.start(fragment.parentFragment as SupportFragment, bundle)
    }
}

/** A tap on the notice's text opens it like a tap on its row. */
typealias ContentClickListener = ItemClickListener
