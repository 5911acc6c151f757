/*
 * Shows system notices in a paged list with pull-to-refresh, load-more and long-press delete. A
 * refresh or load-more builds page, size and type parameters from the list's page counter and
 * hands them to the presenter, which calls back showMyNotice to replace or extend the shared
 * messages list. A long press opens a confirmation dialog whose positive button asks the presenter
 * to delete by id, and the result comes back through showNoticeResult, which removes that row.
 * Notice bodies are HTML, flattened to plain text by stripHtml before display.
 */
package com.zentevia.klbb.ui

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.google.gson.JsonObject
import com.velrorio.base.BaseFragment
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.NoticeInfoMyBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TreeMap
import java.util.regex.Pattern
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zentevia.klbb.adapter.NoticeListAdapter
import app.ui.databinding.FragmentMessageTabBinding
import com.zentevia.klbb.mvp.presenter.PersonalNoticePresenter
import com.velrorio.base.util.HeaderStyler
import app.view.NoticeView
import app.state.CommonState
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.ToastHelper

//公告
class MessageSysFragment : BaseFragment<FragmentMessageTabBinding, CommonState>(),
    NoticeView {
    private val binding get() = mBinding
    /**
     * Passed by reference to the adapter, so every change here must be followed by
     * notifyDataSetChanged to show up.
     */
    var messages = ArrayList<NoticeInfoMyBean.ContentBean>()
    /**
     * Null until initView runs; the listeners use !!, so they must not fire before that.
     */
    private var presenter: PersonalNoticePresenter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_message_tab
    }

    override fun getBindingVariable(): Int {
        return 8
    }

    override fun initView() {
        presenter = PersonalNoticePresenter(this)
        binding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Re-enabled because showMyNotice turns load-more off once a short or empty page
                // arrives.
                binding.recyclerView.setLoadMoreEnable(true)
                // Page numbers start at 0; showMyNotice treats page 0 as "replace the list".
                binding.recyclerView.page = 0
                val params = TreeMap<String, String>()
                params["page"] = binding.recyclerView.page.toString()
                params["size"] = binding.recyclerView.pageSize.toString()
                params["type"] = "SYSTEM"
                presenter!!.loadNotices(params, binding.swipeLayout, binding.recyclerView)
            }
        })
        HeaderStyler.style(binding.header)
        // The swipe layout only handles pull-to-refresh; paging goes through the recycler view's
        // own load-more listener.
        binding.swipeLayout.setEnableLoadMore(false)
        // Uses the device's default locale and time zone, and shows the day only.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        binding.recyclerView.layoutManager = AnimRFLinearLayoutManager(context)
        val adapter: BaseAdapter<NoticeInfoMyBean.ContentBean> = NoticeListAdapter(
            messages, R.layout.item_personal_notice,
            NoticeItemBinder(this, sdf)
        )
        adapter.setAnimEnabled(false)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setLoadDataListener(object :
            LoadMoreRecyclerView.LoadDataListener {

            // Left empty because refresh comes from the swipe layout, and the recycler view's own
            // refresh is switched off below.
            override fun onRefresh() {}
            override fun onLoadMore() {
                val loadRecyclerView = binding.recyclerView
                // The counter is advanced before the request, so showMyNotice sees the new page
                // number when the response arrives.
                loadRecyclerView.setPage(loadRecyclerView.page + 1)
                val params: TreeMap<String, String> = TreeMap()
                params["page"] = binding.recyclerView.page.toString()
                params["size"] = binding.recyclerView.pageSize.toString()
                params["type"] = "SYSTEM"
                presenter!!.loadNotices(params, binding.swipeLayout, binding.recyclerView)
            }
        })
        // Starts the first load at once by triggering the swipe layout's onRefresh above, which
        // requests page 0.
        binding.swipeLayout.autoRefresh(0)
        binding.recyclerView.setRefreshEnable(false)
        binding.recyclerView.setLoadMoreEnable(true)
    }

    override fun showMyNotice(noticeInfoMyBean: NoticeInfoMyBean) {
        // Page 0 replaces the list and later pages append to it. loadMoreComplete runs only on later
        // pages when data came back, but runs on every page when content is null.
        if (noticeInfoMyBean.content != null) {
            //有数据
            if (binding.recyclerView.page == 0) {
                messages.clear()
            } else {
                binding.recyclerView.loadMoreComplete()
            }
            messages.addAll(noticeInfoMyBean.content)
        } else {
            //无数据
            if (binding.recyclerView.page == 0) {
                //第一页是空数据
                messages.clear()
            }
            binding.recyclerView.loadMoreComplete()
        }
        binding.recyclerView.adapter!!.notifyDataSetChanged()
        if (binding.recyclerView.page == 0) {
            // Scrolls back to the top only after a refresh, so a load-more leaves the scroll
            // position alone.
            binding.recyclerView.scrollToPosition(0) //回到第一条
        }
        // A page shorter than pageSize is taken as the last one. For example, with pageSize 10, a
        // reply of 7 items disables load-more, while a reply of exactly 10 leaves it on.
        if ((noticeInfoMyBean.content == null || noticeInfoMyBean.content.isEmpty()) || noticeInfoMyBean.content.size < binding.recyclerView.pageSize) {
            binding.recyclerView.setLoadMoreEnable(false)
        }
    }

    override fun showNoticeResult(position: Int, jsonObject: JsonObject) {
        // position is the row index captured when the item was bound and carried through
        // deleteNotice.
        messages.removeAt(position)
        binding.recyclerView.adapter!!.notifyDataSetChanged()
        // The response must carry a "message" field, or this line throws.
        ToastHelper.show(jsonObject["message"].asString)
    }

    /**
     * Lets the nested long-click listener reach the private presenter.
     */
    fun getPresenter(): PersonalNoticePresenter? {
        return presenter
    }

    internal class NoticeItemBinder(val fragment: MessageSysFragment,
                                    val format: SimpleDateFormat) :
        ItemBinder<NoticeInfoMyBean.ContentBean> {
        override fun bind(bean: NoticeInfoMyBean.ContentBean?, itemView: View, position: Int) {
            val titleTV = itemView.findViewById<TextView>(R.id.tv_title)
            val timeTV = itemView.findViewById<TextView>(R.id.tv_time)
            val contentTV = itemView.findViewById<TextView>(R.id.tv_content)
            titleTV.text = bean!!.title
            // createTime is read as epoch milliseconds.
            timeTV.text = format.format(Date(bean.createTime))
            // A null content makes binding throw.
            contentTV.text = fragment.stripHtml(bean.content!!)
            itemView.setOnClickListener(NoticeClickListener(
                this, bean, timeTV))
            contentTV.setOnClickListener(NoticeTextClickListener(
                this, bean, timeTV))
            // The bound position travels to deleteNotice and back to showNoticeResult as the index
            // to remove.
            itemView.setOnLongClickListener(DeleteLongClickListener(
                this, bean, position))
        }

        class DeleteLongClickListener(val binder: NoticeItemBinder,
                                      val bean: NoticeInfoMyBean.ContentBean,
                                      val position: Int) :
            View.OnLongClickListener {
            /**
             * Builds and shows a confirmation dialog, then returns true to consume the long press.
             */
            override fun onLongClick(v: View): Boolean {
                MaterialDialog(binder.fragment.context!!).apply {
                    title(null, "提示")
                    message(null, "是否删除此条消息")
                    negativeButton(null, DialogButtonHelper.colorText("取消", binder.fragment.context!!.resources.getColor(R.color.feedback_time_color)))
                    positiveButton(null, DialogButtonHelper.colorText("确认", binder.fragment.context!!.resources.getColor(R.color.feedback_time_color))) {
                        val params: TreeMap<String, String> = TreeMap()
                        // The server identifies the notice by its id, sent as a string.
                        params["id"] = bean.id.toString()
                        binder.fragment.getPresenter()!!.deleteNotice(
                            position, params, DialogUtil.getLoadingDialog(binder.fragment.fragmentManager
                            ))
                    }
                    // Ties the dialog to the activity's lifecycle, so it is dismissed when the
                    // activity is destroyed.
                    lifecycleOwner(binder.fragment.activity!!)
                    cornerRadius(DensityUtils.dp2px(2), null)
                    cancelOnTouchOutside(false)
                    show()
                }

                return true
            }

        }
    }

    /**
     * The order matters: line breaks are converted before tags are stripped, or they would be
     * lost. Entities are dropped, not decoded. For example, "a<br/><b>b</b>&amp;c" becomes
     * "a\nbc".
     */
    fun stripHtml(htmlStr: String): String {
        // 将<br/>替换为换行
        var htmlStr: String? = htmlStr
        // Only the exact "<br/>" form becomes a newline. For example, "<br>" and "<br />" are left
        // here and then removed as ordinary tags, so no line break results.
        val regex = "<br/>"
        val p_br = Pattern.compile(
            regex, Pattern.CASE_INSENSITIVE
        )
        val m_br = p_br.matcher(htmlStr!!)
        htmlStr = m_br.replaceAll("\n")

        // 定义script的正则表达式
        val regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"
        val p_script_html = Pattern.compile(
            regEx_script, Pattern.CASE_INSENSITIVE
        )
        val m_script_html = p_script_html.matcher(htmlStr)
        // 过滤script标签
        htmlStr = m_script_html.replaceAll("")

        // 定义style的正则表达式
        val regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"
        val p_style_html = Pattern.compile(
            regEx_style, Pattern.CASE_INSENSITIVE
        )
        val m_style_html = p_style_html.matcher(htmlStr!!)
        // 过滤style标签
        htmlStr = m_style_html.replaceAll("")

        // 定义HTML标签的正则表达式
        val regEx_tag = "<[^>]+>"
        val p_tag_html = Pattern.compile(
            regEx_tag, Pattern.CASE_INSENSITIVE
        )
        val m_tag_html = p_tag_html.matcher(htmlStr!!)
        // 过滤html标签
        htmlStr = m_tag_html.replaceAll("")

        // 定义HTML转义字符的正则表达式
        val regEx_space = "&[^;]+;"
        val p_space_html = Pattern.compile(
            regEx_space, Pattern.CASE_INSENSITIVE
        )
        val m_space_html = p_space_html.matcher(htmlStr)
        htmlStr = m_space_html.replaceAll("")

        // 去除首尾空白
        return  htmlStr?.trim().toString()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener removes itself first, so the padding reset runs once, after the first
        // layout pass, and overrides any padding set before it.
        binding.flLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.flLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                binding.flLayout.setPadding(0, 0, 0, 0)
            }
        })
    }

}
