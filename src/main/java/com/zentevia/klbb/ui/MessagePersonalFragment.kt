/*
 * Shows the current user's personal notices as a paged list with pull-to-refresh, load-more and
 * long-press delete. Requests go through PersonalNoticePresenter, which is given this fragment as
 * its NoticeView; replies come back through showMyNotice and showNoticeResult, which edit the
 * notices list held by the adapter and then refresh it. The page number lives on the recycler
 * view: refresh resets it to 0, load-more adds one before each request, and showMyNotice reads it
 * to tell a first page from a later one. Each row's content passes through stripHtml before
 * display.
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
import com.zentevia.klbb.model.resp.NoticeInfoMyBean.ContentBean

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TreeMap
import java.util.regex.Pattern

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner

import com.zentevia.klbb.adapter.NoticeListAdapter
import app.ui.databinding.FragmentMessageTabBinding
import com.zentevia.klbb.mvp.presenter.PersonalNoticePresenter
import com.velrorio.base.util.HeaderStyler
import app.view.NoticeView
import app.state.CommonState
import com.velrorio.base.callback.ItemBinder as ItemViewBinder
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.ToastHelper

class MessagePersonalFragment : BaseFragment<FragmentMessageTabBinding, CommonState>(), NoticeView {

    /**
     * The same list object is handed to NoticeListAdapter, so changes here show only after a
     * notifyDataSetChanged call.
     */
    private var notices = ArrayList<ContentBean>()
    var presenter: PersonalNoticePresenter? = null


    override fun initData() {
        presenter = PersonalNoticePresenter(this)

        // A refresh restarts from page 0 and re-enables load-more, which showMyNotice may have
        // switched off after a short page.
        mBinding.swipeLayout.setOnRefreshListener { refreshLayout ->
            mBinding.recyclerView.setLoadMoreEnable(true)
            mBinding.recyclerView.page = 0
            val params = TreeMap<String, String>()
            params["page"] = mBinding.recyclerView.page.toString()
            params["size"] = mBinding.recyclerView.pageSize.toString()
            params["type"] = "PERSON"
            presenter!!.loadNotices(params, mBinding.swipeLayout, mBinding.recyclerView)

        }

        HeaderStyler.style(mBinding.header)
        // Refresh belongs to the swipe layout and load-more to the recycler view; the two enable
        // calls at the end of this method keep that split.
        mBinding.swipeLayout.setEnableLoadMore(false)
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        mBinding.recyclerView.layoutManager = AnimRFLinearLayoutManager(context)
        val adapter = NoticeListAdapter(notices, R.layout.item_notice, ItemBinder<ContentBean>(this, sdf))
        adapter.setShowFooter(false)
        mBinding.recyclerView.adapter = adapter
        //recyclerView监听器
        mBinding.recyclerView.setLoadDataListener(object : LoadMoreRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                // The page is advanced before the request, so showMyNotice sees a non-zero page
                // for the reply and appends.
                mBinding.recyclerView.page = mBinding.recyclerView.page + 1
                val params = TreeMap<String, String>()
                params["page"] = mBinding.recyclerView.page.toString()
                params["size"] = mBinding.recyclerView.pageSize.toString()
                params["type"] = "PERSON"
                presenter!!.loadNotices(params, mBinding.swipeLayout, mBinding.recyclerView)
            }

            override fun onRefresh() {}
        }
        )
        // Starting a refresh runs the refresh listener above, so the first page is requested right
        // after setup.
        mBinding.swipeLayout.autoRefresh(0)

        mBinding.recyclerView.setRefreshEnable(false)
        mBinding.recyclerView.setLoadMoreEnable(true)
    }

    class ItemBinder<T>(
        val fragment: MessagePersonalFragment,
        val format: SimpleDateFormat
    ) :
        ItemViewBinder<ContentBean> {

        /**
         * Fills one row and attaches new listeners on each bind, so a recycled view carries the
         * current row's data and position.
         */
        override fun bind(data: ContentBean, itemView: android.view.View, pos: Int) {
            val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
            val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
            val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
            tvTitle.text = data.title
            tvTime.text = format.format(Date(data.createTime))
            tvContent.text = fragment.stripHtml(data.content)
            itemView.setOnClickListener(ItemClickListener(this, data, tvTime))
            tvContent.setOnClickListener(ContentClickListener(this, data, tvTime))
            // pos is the position at bind time; a successful delete later removes that index from
            // notices.
            itemView.setOnLongClickListener(DeleteLongClickListener(this, data, pos))
        }

        private class DeleteLongClickListener(
            private val binder: ItemBinder<*>,
            private val data: ContentBean,
            private val pos: Int
        ) : View.OnLongClickListener {
            /**
             * Asks for confirmation; only the positive button sends the delete, with the notice id
             * as the sole parameter and a loading dialog passed to the presenter. Returning true
             * consumes the long press so it does not also fire the click listener.
             */
            override fun onLongClick(v: View): Boolean {
                val context = binder.fragment.context!!
                val dialog = MaterialDialog(context)
                dialog.title(null, "提示")
                dialog.message(null, "是否删除此条消息")
                dialog.negativeButton(
                    null,
                    DialogButtonHelper.colorText("取消", binder.fragment.context!!.resources.getColor(R.color.text_info))
                )
                dialog.positiveButton(
                    null,
                    DialogButtonHelper.colorText("确认", binder.fragment.context!!.resources.getColor(R.color.text_info))
                ) {
                    val params = TreeMap<String, String>()
                    params["id"] = data.id.toString()

                    binder.fragment.presenter!!.deleteNotice(pos, params, DialogUtil.getLoadingDialog(binder.fragment.fragmentManager))
                }

                // The dialog is tied to the activity's lifecycle, and touching outside it does not
                // close it.
                dialog.lifecycleOwner(binder.fragment.activity!!)
                dialog.cornerRadius(DensityUtils.dp2px(2), null)
                dialog.cancelOnTouchOutside(false)
                dialog.show()
                return true
            }

        }
    }

    override fun showMyNotice(noticeInfoMyBean: NoticeInfoMyBean) {
        if (noticeInfoMyBean.content != null) {
            // Page 0 replaces the list, while a later page ends the load-more state and appends.
            // With null content the list is emptied only on page 0, and load-more is ended either
            // way.
            if (mBinding.recyclerView.page == 0) notices.clear()
            else
                mBinding.recyclerView.loadMoreComplete()
            notices.addAll(noticeInfoMyBean.content)

        } else {
            if (mBinding.recyclerView.page == 0) notices.clear()
            mBinding.recyclerView.loadMoreComplete()

        }

        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
        // After a fresh first page the list is shown from its top.
        if (mBinding.recyclerView.page == 0) {
            mBinding.recyclerView.scrollToPosition(0)
        }
        // A short page means no more data: if pageSize is 10 and 7 notices arrive, load-more is
        // turned off until the next refresh turns it back on.
        if (noticeInfoMyBean.content == null || noticeInfoMyBean.content.isEmpty() || noticeInfoMyBean.content.size < mBinding.recyclerView.pageSize) {
            mBinding.recyclerView.setLoadMoreEnable(false)
        }
    }

    override fun showNoticeResult(pos: Int, jsonObject: JsonObject) {
        // pos indexes notices as the list stood when the long-pressed row was bound; the toast
        // then shows the reply's message field.
        notices.removeAt(pos)
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
        ToastHelper.show(jsonObject["message"].asString)
    }

    /**
     * 去除html标签
     */
    fun stripHtml(htmlStr: String): String {
        val regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>" //定义script的正则表达式
        val regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>" //定义style的正则表达式
        val regEx_html = "<[^>]+>" //定义HTML标签匹配的正则表达式
        val spaceFlag = "&[^;]+;" //定义空格标志的正则表达式
        val pBr = Pattern.compile("<br/>", Pattern.CASE_INSENSITIVE)
        // Line breaks are converted first, since the general tag pattern would otherwise delete
        // them; only the exact form <br/> matches, so <br> or <br /> are removed without a
        // newline.
        var result = pBr.matcher(htmlStr).replaceAll("\n") //换行标签转为换行符
        // Script and style blocks are removed whole, contents included, before general tags are
        // stripped, so their inner text does not remain.
        val pScript = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE)
        val mScript = pScript.matcher(result)
        result = mScript.replaceAll("") //过滤script标签
        val pStyle = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE)
        val mStyle = pStyle.matcher(result)
        result = mStyle.replaceAll("") //过滤style标签
        val pHtml = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE)
        val mHtml = pHtml.matcher(result)
        result = mHtml.replaceAll("") //过滤html标签
        val pTeSpace = Pattern.compile(spaceFlag, Pattern.CASE_INSENSITIVE)
        val mTeSpace = pTeSpace.matcher(result)
        // Entities are deleted, not decoded, so "a&nbsp;b" becomes "ab". For example,
        // "<p>Hi<br/>there</p>" gives "Hi\nthere".
        result = mTeSpace.replaceAll("") //过滤转义字符
        // Trimming drops whitespace left at either end once tags are gone.
        return result.trim() //返回文本字符串
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getBindingVariable(): Int {
        return 8
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_message_tab
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener removes itself first, so flLayout's padding is zeroed once, after its first
        // layout pass.
        mBinding.flLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mBinding.flLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                mBinding.flLayout.setPadding(0, 0, 0, 0)
            }
        })
    }
}
