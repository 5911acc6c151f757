/*
 * Shows a paged, pull-to-refresh list of terminal transfer records, filtered by a serial-number
 * search box and a batch-status dropdown. The first refresh, fired automatically from initView,
 * fetches the status dictionary instead of records. Once showDictionaryItems has stored that
 * dictionary in statusList, it builds the dropdown and loads the first page. Later refreshes reset
 * the page to 0, and load-more moves to the next page. Both go through loadTransferLogs, which
 * sends the page, search text and batchStatus to the presenter. Results come back through
 * showTransferLog into logList, and statusList also supplies each row's status label.
 */
package com.zentevia.klbb.ui.home.terminal

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.zentevia.klbb.adapter.DictionaryAdapter
import com.zentevia.klbb.adapter.TransferLogAdapter
import app.ui.databinding.FragmentTerminalTransferQueryBinding
import com.zentevia.klbb.mvp.presenter.TransferQueryPresenter
import app.state.TransferLogState
import com.velrorio.base.util.FilterPopupAnimator
import com.velrorio.base.util.HeaderStyler
import app.view.TransferLogView
import com.velrorio.base.util.ToastHelper
import com.velrorio.base.BaseFragment
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.DictionaryBean
import com.zentevia.klbb.model.resp.TransferLogBean
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.TreeMap

/**
 * Implements TransferLogView, so the presenter's result and error callbacks arrive in the show*
 * methods below.
 */
class TerminalTransferQueryFragment : BaseFragment<FragmentTerminalTransferQueryBinding, TransferLogState>(), TransferLogView {

    /**
     * Created in initView. Every load goes through it with !!, so no load may start before
     * initView has run.
     */
    var presenter: TransferQueryPresenter? = null
    /**
     * Created lazily on the first filter-header click in onClick. The collapse paths in the
     * overlay touch handler and in the dropdown item click assume it already exists.
     */
    var filterPopup: FilterPopupAnimator? = null
    /**
     * The dictId of the chosen status, sent as the batchStatus query parameter. It starts empty
     * and becomes empty again when the prepended "全部" entry is chosen.
     */
    private var batchStatus: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_terminal_transfer_query
    }

    override fun getBindingVariable(): Int {
        return 50
    }

    override fun initView() {
        setTitle("划拨记录")
        presenter = TransferQueryPresenter(this)

        HeaderStyler.style(mBinding.header)

        // Paging is driven by the LoadMoreRecyclerView's own listener below, so the refresh layout
        // handles only pull-to-refresh.
        mBinding.swipeLayout.setEnableLoadMore(false)
        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // An empty statusList means the dictionary has not been loaded yet. This refresh
                // fetches it, and showDictionaryItems then loads the records.
                if (statusList.size == 0) {
                    val map = TreeMap<String, Any?>()
                    map["dictTypeId"] = "batchStatusType"
                    presenter!!.loadStatusDictionary(map, mBinding.swipeLayout)
                } else {
                    // With the page reset to 0, showTransferLog clears the list instead of
                    // appending. Re-enabling load-more undoes a disable left over from a previous
                    // last page.
                    mBinding.recyclerView.page = 0
                    mBinding.recyclerView.setLoadMoreEnable(true)
                    loadTransferLogs()
                }
            }
        })

        mBinding.recyclerView.setLayoutManager(AnimRFLinearLayoutManager(context))
        // The adapter shares logList, so showTransferLog changes that list in place and then
        // notifies the adapter.
        mBinding.recyclerView.setAdapter(TransferLogAdapter(logList, R.layout.item_transfer_log, object : ItemBinder<TransferLogBean.ContentBean> {
            override fun bind(data: TransferLogBean.ContentBean, itemView: View, position: Int) {
                val txtSn = itemView.findViewById<TextView>(R.id.txt_sn)
                val txtMerchant = itemView.findViewById<TextView>(R.id.txt_merchant)
                val txtDate = itemView.findViewById<TextView>(R.id.txt_date)
                val txtBatchStatus = itemView.findViewById<TextView>(R.id.txt_batch_status)
                txtSn.text = data.posSn
                txtMerchant.text = data.agentName
                txtDate.text = data.transfTime
                // Tapping the serial number copies it to the clipboard as plain text.
                txtSn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val clipboardManager = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, data.posSn))
                        ToastHelper.show("序列号已复制到剪贴板")
                    }
                })
                // Row views are reused, so the label and click listener are cleared first.
                // Otherwise a row whose status matches nothing would keep the previous row's label
                // and failure dialog.
                txtBatchStatus.setOnClickListener(null)
                txtBatchStatus.text = ""
                // Entries with an empty dictId, such as "全部", are skipped. The first entry whose
                // dictId equals the row's batchStatus supplies the label, and the break stops the
                // search there. For example, batchStatus "FAIL" matching an entry named X shows
                // "X>" in underlined red.
                for (dictionaryBean in statusList) {
                    if (!TextUtils.isEmpty(dictionaryBean.dictId)) {
                        if (data.batchStatus == dictionaryBean.dictId) {
                            // Only RUNNING, SUCCESS and FAIL get a label. Any other matched code
                            // leaves the text blank.
                            if (data.batchStatus == "RUNNING") {
                                txtBatchStatus.text = dictionaryBean.dictName
                                txtBatchStatus.setTextColor(Color.parseColor("#333333"))
                            } else if (data.batchStatus == "SUCCESS") {
                                txtBatchStatus.text = dictionaryBean.dictName
                                txtBatchStatus.setTextColor(Color.parseColor("#6DD400"))
                            } else if (data.batchStatus == "FAIL") {
                                // The trailing ">" and the underline across the whole string mark
                                // the failed status as tappable.
                                val spannableString = SpannableString(dictionaryBean.dictName + ">")
                                spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                txtBatchStatus.text = spannableString
                                txtBatchStatus.setTextColor(Color.parseColor("#FF0000"))
                                // The row is clickable only when there is a failure message. The
                                // dialog shows that message, is tied to the activity's lifecycle,
                                // and cannot be dismissed by tapping outside it.
                                if (!TextUtils.isEmpty(data.batchMsg)) {
                                    txtBatchStatus.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            val dialog = MaterialDialog(context!!)
                                            dialog.title(null, "提示")
                                            dialog.message(null, data.batchMsg)
                                            dialog.positiveButton(null, DialogButtonHelper.colorText("确认", context!!.resources.getColor(R.color.gray)), null)
                                            dialog.lifecycleOwner(activity!!)
                                            dialog.cornerRadius(DensityUtils.dp2px(2), null)
                                            dialog.cancelOnTouchOutside(false)
                                            dialog.show()
                                        }
                                    })
                                }
                            }
                            break
                        }
                    }
                }
            }
        }))

        // autoRefresh(0) fires onRefresh right away, which starts the dictionary-then-records load
        // chain.
        mBinding.swipeLayout.autoRefresh(0)
        mBinding.recyclerView.setRefreshEnable(false)
        mBinding.recyclerView.setLoadMoreEnable(true)
        // onLoadMore moves the page forward before loading, so showTransferLog sees a page above 0
        // and appends. onRefresh stays empty because refreshing is handled by swipeLayout.
        mBinding.recyclerView.setLoadDataListener(object : LoadMoreRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                mBinding.recyclerView.page = mBinding.recyclerView.page + 1
                loadTransferLogs()
            }

            override fun onRefresh() {
            }
        })

        // While the dropdown is showing, a touch inside the overlay's bounds collapses it.
        // Returning false leaves the touch unconsumed, so it still reaches other handlers.
        mBinding.overlay.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (mBinding.rlSelector.visibility == View.VISIBLE
                    && (isTouchInsideView(v, event.rawX, event.rawY))
                ) {
                    // Slides rvType from its current offset up by its own height. When the
                    // animation ends, the whole selector is hidden and rvType is left visible,
                    // ready for the next expand.
                    filterPopup!!.animate(
                        mBinding.rvType,
                        mBinding.ivArrow,
                        mBinding.rvType.translationY,
                        -mBinding.rvType.height.toFloat(),
                        false,
                        object : FilterPopupAnimator.SelectorAnimationListener {
                            override fun onAnimationEnd(isShowing: Boolean) {
                                if (!isShowing) {
                                    mBinding.rvType.visibility = View.VISIBLE
                                    mBinding.rlSelector.visibility = View.GONE
                                }
                            }
                        })
                }
                return false
            }
        })
        // The fragment handles this click itself in onClick, which toggles the dropdown.
        mBinding.filterView.setOnClickListener(this)
        setupSearchListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A one-shot listener: it removes itself before zeroing the padding, so the relayout that
        // setPadding causes does not run it again.
        mBinding.llLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mBinding.llLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                mBinding.llLayout.setPadding(0, 0, 0, 0)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the dictionary entries with "全部" prepended. Its emptiness is also how onRefresh tells
     * whether the dictionary has been loaded.
     */
    val statusList: ArrayList<DictionaryBean> = ArrayList()
    var logList: ArrayList<TransferLogBean.ContentBean> = ArrayList()

    override fun showDictionaryItems(dictionaryBeans: List<DictionaryBean>) {
        // Prepending an entry with an empty dictId lets the user pick "全部" and clear batchStatus.
        statusList.add(DictionaryBean("", "全部"))
        statusList.addAll(dictionaryBeans)
        // Clears any error state that showError set on the list.
        mBinding.recyclerView.setError(false)
        mBinding.rvType.setLayoutManager(LinearLayoutManager(context))
        mBinding.rvType.setAdapter(DictionaryAdapter(statusList, R.layout.item_filter, object : ItemBinder<DictionaryBean> {
            override fun bind(data: DictionaryBean, itemView: View, position: Int) {
                val tvFilter = itemView.findViewById<TextView>(R.id.tv_item_title)
                val ivCheck = itemView.findViewById<ImageView>(R.id.iv_check)
                tvFilter.text = data.dictName
                // Binding the checked entry also writes its dictId into batchStatus, so the
                // selection is applied again whenever the dropdown rows are rebound.
                if (data.checked) {
                    setBatchStatus(data.dictId)
                    ivCheck.setImageResource(R.mipmap.icon_selected)
                } else {
                    ivCheck.setImageDrawable(null)
                }
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Keeps a single selection: every entry is unchecked before the tapped one
                        // is checked and the list is redrawn.
                        for (statusBean in statusList) {
                            statusBean.checked = false
                        }
                        setBatchStatus(data.dictId)
                        mBinding.tvStatus.text = data.dictName
                        data.checked = true
                        mBinding.rvType.adapter!!.notifyDataSetChanged()
                        filterPopup!!.animate(
                            mBinding.rvType,
                            mBinding.ivArrow,
                            mBinding.rvType.translationY,
                            -mBinding.rvType.height.toFloat(),
                            false,
                            object : FilterPopupAnimator.SelectorAnimationListener {
                                override fun onAnimationEnd(isShowing: Boolean) {
                                    if (!isShowing) {
                                        mBinding.rvType.visibility = View.VISIBLE
                                        mBinding.rlSelector.visibility = View.GONE
                                    }
                                }
                            })
                        // Because statusList is no longer empty, this refresh resets the page and
                        // reloads with the new batchStatus.
                        mBinding.swipeLayout.autoRefresh(0)
                    }
                })
            }
        }))
        // Loads the first page of records now that the status labels are available for binding
        // rows.
        loadTransferLogs()
    }

    fun setupSearchListener() {
        mBinding.etQuery.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // 3 is the IME search action, 66 the Enter key
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Hides the keyboard, then triggers a refresh that reloads page 0 using the
                    // current query text as posSn.
                    hideSoftInput()
                    mBinding.swipeLayout.autoRefresh(0)
                    // Returning true consumes the action, so the editor does no further default
                    // handling of it.
                    return true
                }
                return false
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Only the filter header is handled here: it collapses the dropdown if it is showing and
        // expands it otherwise.
        if (v!!.id == R.id.filter_view) {
            if (filterPopup == null) {
                filterPopup = FilterPopupAnimator()
            }
            if (mBinding.rlSelector.visibility == View.VISIBLE) {
                filterPopup!!.animate(
                    mBinding.rvType,
                    mBinding.ivArrow,
                    mBinding.rvType.translationY,
                    -mBinding.rvType.height.toFloat(),
                    false,
                    object : FilterPopupAnimator.SelectorAnimationListener {
                        override fun onAnimationEnd(isShowing: Boolean) {
                            if (!isShowing) {
                                mBinding.rvType.visibility = View.VISIBLE
                                mBinding.rlSelector.visibility = View.GONE
                            }
                        }
                    })
            } else {
                // The selector is made visible before the slide starts, so the animation from
                // -height down to 0 can be seen. The expand animation has no end listener.
                mBinding.rlSelector.visibility = View.VISIBLE
                filterPopup!!.animate(
                    mBinding.rvType,
                    mBinding.ivArrow,
                    -mBinding.rvType.height.toFloat(),
                    0f,
                    true,
                    null
                )
            }
        }
    }

    /**
     * Compares screen coordinates with the event's raw screen position, and both bounds are
     * inclusive. For example, for a view at screen y 300 with a measured height of 900, a touch at
     * y 1200 counts as inside and one at y 1201 does not.
     */
    private fun isTouchInsideView(view: View?, x: Float, y: Float): Boolean {
        if (view == null) return false
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]
        val viewWidth = view.measuredWidth
        val viewHeight = view.measuredHeight
        return y in viewY.toFloat()..(viewY + viewHeight).toFloat() && x in viewX.toFloat()..(viewX + viewWidth).toFloat()
    }

    /**
     * Only stores the value. Callers start a reload themselves, through autoRefresh.
     */
    fun setBatchStatus(batchStatus: String) {
        this.batchStatus = batchStatus
    }

    override fun showTransferLog(transferLogBean: TransferLogBean) {
        val contents = transferLogBean.content
        if (contents != null) {
            // Page 0 means a fresh query, so the old rows are cleared. For later pages, the
            // load-more spinner is ended and the new rows are appended.
            if (mBinding.recyclerView.page == 0) {
                logList.clear()
            } else {
                mBinding.recyclerView.loadMoreComplete()
            }
            logList.addAll(contents)
        } else {
            // With no content, page 0 still clears the stale rows, and the load-more spinner is
            // ended for any page.
            if (mBinding.recyclerView.page == 0) {
                logList.clear()
            }
            mBinding.recyclerView.loadMoreComplete()
        }
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()

        // A fresh query scrolls back to the first row.
        if (mBinding.recyclerView.page == 0) {
            mBinding.recyclerView.scrollToPosition(0)
        }
        // Paging stops when a page comes back null, empty or short. For example, with pageSize 10,
        // a page of 7 rows disables load-more.
        if (contents == null || contents.isEmpty()) {
            mBinding.recyclerView.setLoadMoreEnable(false)
        } else if (contents.size < mBinding.recyclerView.pageSize) {
            mBinding.recyclerView.setLoadMoreEnable(false)
        }

    }

    /**
     * Every parameter is sent as a string. The page number counts from 0, as reset in onRefresh,
     * and an empty batchStatus is sent as it is.
     */
    fun loadTransferLogs() {
        val map = TreeMap<String, String>()
        map["page"] = mBinding.recyclerView.page.toString()
        map["size"] = mBinding.recyclerView.pageSize.toString()
        map["posSn"] = mBinding.etQuery.text.toString()
        map["batchStatus"] = batchStatus
        presenter!!.queryTransferLogs(map, mBinding.swipeLayout, mBinding.recyclerView)
    }

    /**
     * The message is ignored and the list is put into its error state. showDictionaryItems resets
     * that state.
     */
    override fun showError(msg: String?) {
        mBinding.recyclerView.setError(true)
    }
}
