/*
 * Shows a searchable, paged list of merchants with a side drawer holding two filter grids, and
 * gives each row actions that depend on the merchant's status and the user's role. The fragment
 * hands itself to a CustomerPresenter as the CustomerView, calls the presenter's load, submit and
 * delete methods, and receives results through the show* callbacks. When the filter lists are
 * empty, a pull-to-refresh loads them first, and the customer query then runs from showCsItems;
 * later refreshes query page 0 directly. The selected filter keys are kept in bzPos and status,
 * and queryCustomers reads them with the search box text each time it builds a request.
 * showCustomerResult always triggers another refresh, and showCustomerSaveResult does so when its
 * message is non-empty.
 */
package com.zentevia.klbb.ui.home.merchant

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.gson.JsonObject
import com.velrorio.base.BaseFragment
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.basic.WebFragment
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.UserSession
import com.velrorio.base.util.ViewUtils
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.R
import com.zentevia.klbb.adapter.CustomerAdapter
import com.zentevia.klbb.adapter.DictionaryAdapter
import com.zentevia.klbb.adapter.FilterAdapter
import app.env.ApiService
import app.ui.databinding.FragmentMerchantBinding
import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.CustomerBean
import com.zentevia.klbb.model.resp.DictionaryBean
import com.zentevia.klbb.mvp.presenter.CustomerPresenter
import com.velrorio.base.util.HeaderStyler
import com.velrorio.base.customview.SpaceItemDecoration
import com.velrorio.base.util.DateFormatter
import app.view.CustomerView
import app.state.ConfirmCountState
import me.yokeyword.fragmentation.SupportFragment
import java.util.ArrayList
import java.util.TreeMap

/**
 * Implements CustomerView so the presenter created in initView can push list pages, filter options
 * and action results back; the three drawer buttons register this fragment as their click
 * listener, so their taps arrive in onClick.
 */
class MerchantFragment : BaseFragment<FragmentMerchantBinding, ConfirmCountState>(), CustomerView {

    /**
     * Backing list for CustomerAdapter; showCustomers clears it for page 0 and appends to it for
     * later pages, so the adapter sees all pages loaded so far.
     */
    private val customers = ArrayList<CustomerBean.ContentBean>()
    /**
     * Options for the bzPos filter grid; after showDictionaryItems, index 0 is the prepended entry
     * that reset selects again, and while this list is empty a refresh fetches filters instead of
     * customers.
     */
    val dictionaries = ArrayList<DictionaryBean>()
    /**
     * Options for the status filter grid; the row binder also uses this list to turn a customer's
     * status key into its label, and index 0 is the prepended entry.
     */
    val csList = ArrayList<CSBean>()
    private var customerAdapter: CustomerAdapter? = null
    /**
     * Created in initView; every presenter!! call relies on initView having run first.
     */
    var presenter: CustomerPresenter? = null

    /**
     * Selected filter values sent by queryCustomers; reset sets both to the empty string, and the
     * grids' binders replace them with the tapped entry's key.
     */
    var bzPos: String = ""
    var status: String = ""

    override fun getLayoutId(): Int = R.layout.fragment_merchant

    override fun getStatusBarColor(): Int = R.color.c_8d76e1

    override fun getBindingVariable(): Int = 23

    /**
     * Back closes an open filter drawer and consumes the event, so one press closes the drawer and
     * the next one leaves the screen.
     */
    override fun onBackPressedSupport(): Boolean {
        return if (mBinding.drawerLayout.isDrawerOpen(mBinding.drawerContent)) {
            mBinding.drawerLayout.closeDrawer(mBinding.drawerContent)
            true
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("商户查询")

        ViewUtils.tint(mBinding.ivFilter.background, R.color.color)
    }

    override fun initView() {
        HeaderStyler.style(mBinding.header)
        mBinding.swipeLayout.setEnableLoadMore(false)
        presenter = CustomerPresenter(this)
        // With an empty dictionary list, the refresh only loads filters, and the query follows
        // from showCsItems. Otherwise the list restarts at page 0 with load-more turned back on,
        // because showCustomers may have turned it off after a short last page.
        mBinding.swipeLayout.setOnRefreshListener {
            if (dictionaries.isEmpty()) {
                loadFilters(false)
            } else {
                mBinding.recyclerView.page = 0
                mBinding.recyclerView.setLoadMoreEnable(true)
                queryCustomers()
            }
        }
        // Starts the first refresh once setup runs, which invokes the listener above.
        mBinding.swipeLayout.autoRefresh(0)
        mBinding.recyclerView.layoutManager = AnimRFLinearLayoutManager(context)
        setupAdapter()
        // Pull-to-refresh belongs to swipeLayout, so the list's own refresh is off and its
        // onRefresh below is empty; the list only drives load-more.
        mBinding.recyclerView.setRefreshEnable(false)
        mBinding.recyclerView.setLoadMoreEnable(true)
        val itemDecoration = SpaceItemDecoration(mBinding.recyclerView)
        // Spacing of 8 dp, converted to pixels, on the first two sides and none on the last two.
        itemDecoration.setSpacing(DensityUtils.dp2px(8).toInt(), DensityUtils.dp2px(8).toInt(), 0, 0)
        mBinding.recyclerView.addItemDecoration(itemDecoration)
        mBinding.recyclerView.setLoadDataListener(object :
            LoadMoreRecyclerView.LoadDataListener {
            override fun onRefresh() {
            }

            // Advances the page before querying because queryCustomers reads the page from the
            // list; showCustomerMessage steps it back when a later page returns a message instead
            // of data.
            override fun onLoadMore() {
                mBinding.recyclerView.page = mBinding.recyclerView.page + 1
                queryCustomers()
            }
        })
        mBinding.btnFilter.setOnClickListener(this)
        mBinding.btnConfirm.setOnClickListener(this)
        mBinding.btnReset.setOnClickListener(this)

        setupSearch()
    }

    private fun setupSearch() {
        // Either the keyboard's search action or a hardware Enter key hides the keyboard and
        // refreshes, which queries page 0 with the current text; returning true consumes the
        // event.
        mBinding.etQuery.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (null != event && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                hideSoftInput()
                mBinding.swipeLayout.autoRefresh(0)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.btn_filter -> {
                // Opening the drawer requests only the filter lists that are still empty, with a
                // loading dialog in that case.
                loadFilters(true)
                mBinding.drawerLayout.openDrawer(mBinding.drawerContent)
            }
            R.id.btn_confirm -> {
                mBinding.drawerLayout.closeDrawer(mBinding.drawerContent)
                // Closing the drawer applies the chosen filters by refreshing, which queries from
                // page 0.
                mBinding.swipeLayout.autoRefresh(0)
            }
            R.id.btn_reset -> {
                // Each grid goes back to its first, prepended entry; the size check skips a list
                // not loaded yet, where index 0 would not exist and the grid's adapter would not
                // be set.
                if (dictionaries.size > 0) {
                    dictionaries.forEach { it.checked = false }
                    dictionaries[0].checked = true
                    bzPos = ""
                    mBinding.gvType.adapter!!.notifyDataSetChanged()
                }
                if (csList.size > 0) {
                    csList.forEach { it.checked = false }
                    csList[0].checked = true
                    status = ""
                    mBinding.gvReturn.adapter!!.notifyDataSetChanged()
                }
                // Refreshes even when both lists were empty; in that case the refresh listener
                // loads filters instead of querying.
                mBinding.swipeLayout.autoRefresh(0)
            }
        }
    }

    /**
     * The same loading dialog, or null, goes to both requests. Example: opening the drawer with
     * dictionaries loaded but csList empty shows a dialog and requests only the status list; with
     * both loaded, no dialog is made and nothing is requested.
     */
    private fun loadFilters(useLoading: Boolean) {
        val loading =
            if (useLoading && (dictionaries.size == 0 || csList.size == 0)) DialogUtil.getLoadingDialog(
                fragmentManager
            ) else null
        if (dictionaries.size == 0) {
            // The dictionary request uses dictTypeId bzPos, the same key under which
            // queryCustomers sends the chosen dictionary entry.
            TreeMap<String, Any>().also {
                it["dictTypeId"] = "bzPos"
                presenter!!.loadDictionaries(it, loading)
            }
        }
        if (csList.size == 0) {
            presenter!!.loadCsList(loading)
        }
    }

    private fun setupAdapter() {
        customerAdapter = CustomerAdapter(
            customers, R.layout.merchant_item,
            object : ItemBinder<CustomerBean.ContentBean> {
                override fun bind(item: CustomerBean.ContentBean, view: View, position: Int) {
                    val tvStatus = view.findViewById<TextView>(R.id.t_merchant_state)
                    val tvMerchant = view.findViewById<TextView>(R.id.t_merchant_name)
                    val tvNo = view.findViewById<TextView>(R.id.t_merchant_mark)
                    val tvSn = view.findViewById<TextView>(R.id.t_merchant_terminal)
                    val tvTime = view.findViewById<TextView>(R.id.t_merchant_date)
                    val tvFailed = view.findViewById<TextView>(R.id.t_merchant_action)
                    val tvLeft = view.findViewById<TextView>(R.id.t_merchant_bright)
                    val tvRight = view.findViewById<TextView>(R.id.tv_right)
                    val llFailed = view.findViewById<View>(R.id.reason_container)
                    val tvReason = view.findViewById<TextView>(R.id.t_merchant_reason)
                    val actionIcon = view.findViewById<ImageView>(R.id.iv_merchant_icon)
                    // Tapping the merchant number copies externalCustomerNo to the clipboard as
                    // plain text with a null label and confirms with a toast.
                    tvNo.setOnClickListener {
                        //拿到剪贴板管理器
                        val cm = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as
                                ClipboardManager
                        // 创建普通字符型ClipData
                        val mClipData: ClipData = ClipData.newPlainText(null, item.externalCustomerNo)
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData)
                        ToastHelper.show("商户号已复制到剪切板")
                    }

                    // Row views are recycled, so the failure container, reason tag and failure
                    // text are reset here before the status branches decide what to show.
                    llFailed.visibility = View.GONE
                    tvReason.visibility = View.GONE
                    tvFailed.text = ""
                    tvMerchant.text = item.customerName
                    tvNo.text = item.externalCustomerNo
                    tvSn.text = item.posSn

                    // An empty or null posSn shows the unbound label instead.
                    if (!TextUtils.isEmpty(item.posSn)) {
                        tvSn.text = item.posSn
                    } else {
                        tvSn.text = "未绑定"
                    }

                    // The time is formatted from the string form of openTime here; the status
                    // branches below may hide it or format it again.
                    tvTime.text = DateFormatter.format(item.openTime.toString())


                    // The label comes from the status filter list, and the last entry with a
                    // matching key wins; with no match or an empty list, the view keeps the text
                    // it already had.
                    for (bean in csList) {
                        if (bean.key == item.customerStatus) {
                            tvStatus.text = bean.value
                        }
                    }

                    when {
                        "INIT" == item.customerStatus -> {
                            // INIT rows hide the time and turn the left action into delete; for
                            // the right action, role KLB hides it, HTK shows continue-fill, and
                            // any other role leaves tvRight unchanged here.
                            actionIcon.setImageResource(R.mipmap.icon_my_status_wait_order)
                            tvTime.visibility = View.INVISIBLE
                            tvLeft.text = "复议提交"
                            setActionText(tvLeft, 4)
                            tvLeft.text = "删除"
                            tvLeft.visibility = View.VISIBLE

                            if (UserSession.instance.ROLE == "KLB") {
                                tvRight.visibility = View.GONE
                                tvRight.text = ""
                            } else if (UserSession.instance.ROLE == "HTK") {
                                setActionText(tvRight, 4)
                                tvRight.text = "继续填写"
                                tvRight.visibility = View.VISIBLE
                            }
                        }
                        "OPEN" == item.customerStatus -> {
                            // OPEN rows offer transaction lookup on the right and the wider,
                            // six-character-placeholder button on the left.
                            actionIcon.setImageResource(R.mipmap.icon_my_status_complete)
                            tvRight.visibility = View.VISIBLE
                            setActionText(tvRight, 4)
                            tvRight.text = "交易查询"

                            setActionText(tvLeft, 6)
                            tvLeft.text = "刷够返查询"
                            tvLeft.visibility = View.VISIBLE

                            item.openTime
                            // openTime is compared by its string form, so a value printing as 0 or
                            // as empty hides the time; any other value goes through DateFormatter.
                            if ("0" == item.openTime.toString() || "" == item.openTime.toString()) {
                                tvTime.visibility = View.INVISIBLE
                                tvTime.text = ""
                            } else {
                                tvTime.visibility = View.VISIBLE
                                tvTime.text = DateFormatter.format(item.openTime.toString())
                            }
                        }
                        "REJECT" == item.customerStatus -> {
                            // REJECT rows hide the time, show the failure reason tag when failInfo
                            // is present, and offer resubmission on the right.
                            actionIcon.setImageResource(R.mipmap.icon_my_status_error)
                            tvTime.visibility = View.INVISIBLE

                            if (!TextUtils.isEmpty(item.failInfo)) {
                                // Center the failure text vertically inside its container
                                val containerHeight = ViewUtils.measureHeight(llFailed)
                                // A fixed placeholder is measured instead of failInfo, so the
                                // margin does not depend on the reason text. Example: a 120 px
                                // container and a 40 px line give a top margin of (120 - 40) / 2 =
                                // 40 px.
                                tvFailed.text = "测试"
                                val reasonHeight = ViewUtils.measureHeight(tvFailed)
                                val reasonLayoutParams = tvFailed.layoutParams as LinearLayout.LayoutParams
                                reasonLayoutParams.topMargin = (containerHeight - reasonHeight) / 2
                                tvFailed.requestLayout()
                                tvFailed.text = item.failInfo
                                tvReason.visibility = View.VISIBLE
                                // isReasonOpen is stored on the item, so the expanded state
                                // survives rebinding; the tap flips it and refreshes the whole
                                // adapter, so this branch runs again with the new state.
                                if (item.isReasonOpen) {
                                    llFailed.visibility = View.VISIBLE
                                    tvReason.setTextColor(getResources().getColor(R.color.orange))
                                    tvReason.setBackground(getResources().getDrawable(R.drawable.drawer_item_checked))
                                } else {
                                    llFailed.visibility = View.GONE
                                    tvReason.setTextColor(getResources().getColor(R.color.red))
                                    tvReason.setBackground(getResources().getDrawable(R.drawable.merchant_reason_bg))
                                }
                                tvReason.setOnClickListener {
                                    item.isReasonOpen = !item.isReasonOpen
                                    mBinding.recyclerView.adapter!!.notifyDataSetChanged()
                                }
                            } else {
                                tvFailed.text = ""
                            }
                            // Role KLB gets no left action on rejected rows, while HTK gets
                            // continue-fill; other roles leave tvLeft unchanged here.
                            if (UserSession.instance.ROLE == "KLB") {
                                tvLeft.text = ""
                                tvLeft.visibility = View.GONE
                            } else if (UserSession.instance.ROLE == "HTK") {
                                tvLeft.visibility = View.VISIBLE
                                setActionText(tvLeft, 4)
                                tvLeft.text = "继续填写"
                            }
                            tvRight.visibility = View.VISIBLE
                            setActionText(tvRight, 4)
                            tvRight.text = "复议提交"
                        }
                        "WAIT_AUDI" == item.customerStatus -> {
                            // Rows waiting for review show neither action button.
                            actionIcon.setImageResource(R.mipmap.icon_my_status_pending)
                            tvTime.visibility = View.INVISIBLE

                            tvLeft.visibility = View.GONE
                            tvRight.visibility = View.GONE
                        }
                        "ACTIVITY" == item.customerStatus -> {
                            // ACTIVITY rows use the same time rule and the same two actions as
                            // OPEN rows.
                            actionIcon.setImageResource(R.mipmap.icon_my_status_act)
                            if ("0" == item.openTime.toString() || item.openTime.toString() == null || "" == item.openTime.toString()
                            ) {
                                tvTime.visibility = View.INVISIBLE
                                tvTime.text = ""
                            } else {
                                tvTime.visibility = View.VISIBLE
                                tvTime.text = DateFormatter.format(item.openTime.toString())
                            }
                            setActionText(tvLeft, 6)
                            tvLeft.text = " 刷够返查询 "
                            tvLeft.visibility = View.VISIBLE

                            tvRight.visibility = View.VISIBLE
                            setActionText(tvRight, 4)
                            tvRight.text = "交易查询"
                        }
                    }

                    // Listeners are set again on every bind and read item.customerStatus when
                    // tapped, so each action follows the row's current status; a status not listed
                    // here does nothing.
                    tvRight.setOnClickListener {
                        if ("INIT" == item.customerStatus) {
                            //继续填写商户
                            val arguments = Bundle()
                            // customerNo and posSn identify the merchant; the FromWhich, register
                            // and continue entries are passed for WebFragment to read.
                            arguments.putString("customerNo", item.customerNo)
                            arguments.putString("posSn", item.posSn)
                            arguments.putString("FromWhich", "ContinueFill")
                            arguments.putString("key_web_title", "新增商户")
                            arguments.putBoolean("register", true)
                            arguments.putBoolean("continue", true)
                            WebFragment.start(this@MerchantFragment, arguments)
                        } else if ("OPEN" == item.customerStatus ||
                            "ACTIVITY" == item.customerStatus
                        ) {
                            val bundle = Bundle()
                            bundle.putString("customerName", item.customerName)
                            // The transaction page receives externalCustomerNo under the
                            // customerNo key, the same number shown and copied in the row.
                            bundle.putString("customerNo", item.externalCustomerNo)
                            bundle.putString("agentNo", item.agentNo.toString())
                            MerchantTransDetailFragment.start(this@MerchantFragment, bundle)
                        } else if ("REJECT" == item.customerStatus) {
                            // Non-cancelable confirmation tied to the activity's lifecycle; only
                            // the positive button sends customerNo to submitCustomer, together
                            // with a new loading dialog.
                            val confirmDialog = MaterialDialog(context!!)
                            confirmDialog.title(null, "请确认")
                            confirmDialog.message(null, "请确认商户资料填写正确！\n确认复议提交后将转人工审核！")
                            confirmDialog.negativeButton(
                                null,
                                DialogButtonHelper.colorText("返回", context!!.resources.getColor(R.color.app_common_text_color))
                            )
                            confirmDialog.positiveButton(
                                null,
                                DialogButtonHelper.colorText("确认", context!!.resources.getColor(R.color.app_common_text_color))
                            ) {
                                val dialog = DialogUtil.getLoadingDialog(fragmentManager)
                                val merchantInfo = TreeMap<String, Any>().also {
                                    it["customerNo"] = item.customerNo
                                }
                                presenter!!.submitCustomer(merchantInfo, dialog)
                            }
                            confirmDialog.lifecycleOwner(activity)
                            confirmDialog.cornerRadius(DensityUtils.dp2px(2), null)
                            confirmDialog.cancelable(false)
                            confirmDialog.show()
                        }
                    }

                    tvLeft.setOnClickListener {
                        if ("INIT" == item.customerStatus) {
                            // Delete asks for confirmation first; only the positive button calls
                            // deleteCustomer with customerNo and a loading dialog.
                            val confirmDialog = MaterialDialog(context!!)
                            confirmDialog.title(null, "提示")
                            confirmDialog.message(null, "要删除此商户吗")
                            confirmDialog.negativeButton(
                                null,
                                DialogButtonHelper.colorText("取消", context!!.resources.getColor(R.color.app_common_text_color))
                            )
                            confirmDialog.positiveButton(
                                null,
                                DialogButtonHelper.colorText("确认", context!!.resources.getColor(R.color.app_common_text_color))
                            ) {
                                val dialog = DialogUtil.getLoadingDialog(fragmentManager)
                                val merchantInfo = TreeMap<String, Any>().also {
                                    it["customerNo"] = item.customerNo
                                }
                                presenter!!.deleteCustomer(merchantInfo, dialog)
                            }
                            confirmDialog.lifecycleOwner(activity)
                            confirmDialog.cornerRadius(DensityUtils.dp2px(2), null)
                            confirmDialog.cancelable(false)
                            confirmDialog.show()
                        } else if ("REJECT" == item.customerStatus) {
                            // Rejected rows reuse the continue-fill arguments that INIT rows send
                            // from the right action.
                            val arguments = Bundle()
                            arguments.putString("customerNo", item.customerNo)
                            arguments.putString("posSn", item.posSn)
                            arguments.putString("FromWhich", "ContinueFill")
                            arguments.putString("key_web_title", "新增商户")
                            arguments.putBoolean("register", true)
                            arguments.putBoolean("continue", true)
                            WebFragment.start(this@MerchantFragment, arguments)
                        } else if ("OPEN" == item.customerStatus ||
                            "ACTIVITY" == item.customerStatus) {
                            val arguments = Bundle()
                            arguments.putString("merId", item.externalCustomerNo)
                            arguments.putString("posSn", item.posSn)
                            arguments.putString("key_web_title", "刷够返")
                            // The reward page URL is the current environment's base URL with
                            // reward appended, and merId carries externalCustomerNo.
                            arguments.putString("keyWebUrl", ApiService.currentEnv.url + "reward")
                            WebFragment.start(this@MerchantFragment, arguments)
                        }
                    }
                    // A tap anywhere else on the row opens the detail page, keyed by customerNo
                    // rather than externalCustomerNo.
                    view.setOnClickListener {
                        val arguments = Bundle()
                        arguments.putString("customerNo", item.customerNo)
                        arguments.putString("posSn", item.posSn)
                        arguments.putString("key_web_title", "商户详情")
                        arguments.putString("keyWebUrl", ApiService.currentEnv.url + "merchant-detail")
                        WebFragment.start(this@MerchantFragment, arguments)
                    }
                }
            })

        customerAdapter!!.setShowFooter(false)
        mBinding.recyclerView.adapter = customerAdapter
    }

    private fun queryCustomers() {
        // The TreeMap keeps the terms sorted by key. page and size come from the list, so callers
        // set the page before calling; the search text goes under customerNameAndPhone, and status
        // and bzPos are sent even when empty.
        val queryTerms = TreeMap<String, Any>()
        queryTerms["page"] = mBinding.recyclerView.page
        queryTerms["size"] = mBinding.recyclerView.pageSize
        queryTerms["platform"] = "LKL"
        queryTerms["customerNameAndPhone"] = mBinding.etQuery.text.toString()
        queryTerms["status"] = status
        queryTerms["bzPos"] = bzPos
        // The presenter receives swipeLayout and the list along with the terms.
        presenter!!.loadCustomers(queryTerms, mBinding.swipeLayout, mBinding.recyclerView)
    }

    /**
     * Rebuilds the status options with a prepended entry at index 0 in a 3-column grid; because it
     * ends with a page-0 query, this callback is where the first page loads once the filters
     * arrive.
     */
    override fun showCsItems(csBeans: List<CSBean>) {
        csList.clear()
        csList.add(CSBean("", "全部"))
        csList.addAll(csBeans)
        mBinding.gvReturn.layoutManager = GridLayoutManager(context, 3)
        mBinding.gvReturn.adapter =
            FilterAdapter(csList, R.layout.drawer_item, object : ItemBinder<CSBean> {
                override fun bind(item: CSBean?, view: View?, position: Int) {
                    val text = view!!.findViewById<TextView>(R.id.t_drawer_title)
                    text.text = item!!.value
                    if (item.checked) {
                        text.setTextColor(getResources().getColor(R.color.orange))
                        text.setBackgroundResource(R.drawable.drawer_item_checked)
                    } else {
                        text.setTextColor(getResources().getColor(R.color.c_8e97a8))
                        text.setBackgroundResource(R.drawable.drawer_item_uncheck)
                    }
                    view.setOnClickListener {
                        // Single selection: clear every flag, mark the tapped entry, store its key
                        // in status and redraw the grid; the choice takes effect only when a
                        // refresh runs.
                        csList.forEach { it.checked = false }
                        status = item.key
                        item.checked = true
                        mBinding.gvReturn.adapter!!.notifyDataSetChanged()
                    }
                }
            })

        mBinding.recyclerView.setPage(0)
        mBinding.recyclerView.setLoadMoreEnable(true)
        queryCustomers()
    }

    override fun showError(msg: String) {
        // Only the list's error state is set here; unlike showCustomerError, this does not finish
        // swipeLayout's refresh.
        mBinding.recyclerView.setError(true)
    }

    override fun showCustomerError(msg: String) {
        mBinding.swipeLayout.finishRefresh(0)
        mBinding.recyclerView.setError(true)
    }

    /**
     * The total count goes into the state model's confirmCount. Page 0 replaces the list and
     * scrolls to the top, while later pages append and end the load-more spinner.
     */
    override fun showCustomers(customerBean: CustomerBean) {
        mBinding.recyclerView.setError(false)
        mBinding.swipeLayout.finishRefresh(0)
        model.confirmCount = customerBean.totalElements
        if (customerBean.content != null) {
            if (mBinding.recyclerView.page == 0) {
                customers.clear()
            } else {
                mBinding.recyclerView.loadMoreComplete()
            }
            customers.addAll(customerBean.content!!)
        } else {
            if (mBinding.recyclerView.page == 0) {
                customers.clear()
            }
            mBinding.recyclerView.loadMoreComplete()
        }
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
        if (mBinding.recyclerView.page == 0) {
            mBinding.recyclerView.scrollToPosition(0)
        }

        // A page shorter than pageSize stops paging until the next refresh turns it back on.
        // Example: if pageSize were 10, receiving 7 items would turn load-more off, while
        // receiving 10 would leave it on.
        if (null == customerBean.content || customerBean.content!!.isEmpty() || customerBean.content!!.size < mBinding.recyclerView.pageSize
        ) {
            mBinding.recyclerView.setLoadMoreEnable(false)
        }
    }

    override fun showCustomerMessage(msg: String) {
        // On page 0 only the refresh is ended; on later pages the counter is rolled back, so the
        // next load-more requests the same page again.
        mBinding.swipeLayout.finishRefresh(0)
        if (mBinding.recyclerView.page > 0) {
            mBinding.recyclerView.page = mBinding.recyclerView.page - 1
            mBinding.recyclerView.loadMoreComplete()
        }
    }

    override fun showCustomerSaveResult(jsonObject: JsonObject) {
        // An empty message does nothing, not even a refresh; otherwise a non-cancelable dialog
        // shows it, and the list refreshes from page 0 at once without waiting for the dialog.
        if (!TextUtils.isEmpty(jsonObject.get("message").asString)) {
            val resultDialog = MaterialDialog(context!!)
            resultDialog.title(null, "提示")
            resultDialog.message(null, jsonObject.get("message").asString)
            resultDialog.positiveButton(
                null,
                DialogButtonHelper.colorText("确认", context!!.resources.getColor(R.color.app_common_text_color))
            )
            resultDialog.lifecycleOwner(activity)
            resultDialog.cornerRadius(DensityUtils.dp2px(2), null)
            resultDialog.cancelable(false)
            resultDialog.show()

            mBinding.swipeLayout.autoRefresh(0)
        }
    }

    override fun showCustomerResult(jsonObject: JsonObject) {
        // Shows the message as a toast and refreshes from page 0.
        ToastHelper.show(jsonObject.get("message").asString)
        mBinding.swipeLayout.autoRefresh(0)
    }

    // Sets a placeholder label of the given length so the button width can be measured and fixed
    private fun setActionText(actionView: TextView, length: Int) {
        // Any length other than 4 uses the six-character placeholder. The width stays fixed at the
        // measured placeholder width, so callers set the real label after this call and the label
        // keeps that width.
        if (length == 4) {
            actionView.text = "复议提交"
        } else {
            actionView.text = "复议提交提交"
        }
        val w = ViewUtils.measureWidth(actionView)
        val actionViewLayoutParams = actionView.layoutParams
        actionViewLayoutParams.width = w
        actionView.requestLayout()
    }

    /**
     * Rebuilds the bzPos options with a prepended entry at index 0; unlike showCsItems, this does
     * not start a query.
     */
    override fun showDictionaryItems(dictionaryBeans: List<DictionaryBean>) {
        this@MerchantFragment.dictionaries.clear()
        this@MerchantFragment.dictionaries.add(DictionaryBean("", "全部"))
        this@MerchantFragment.dictionaries.addAll(dictionaryBeans)
        mBinding.gvType.layoutManager = GridLayoutManager(context, 3)
        mBinding.gvType.adapter =
            DictionaryAdapter(
                this@MerchantFragment.dictionaries,
                R.layout.drawer_item,
                object : ItemBinder<DictionaryBean> {
                    override fun bind(item: DictionaryBean?, view: View?, position: Int) {
                        val text = view!!.findViewById<TextView>(R.id.t_drawer_title)
                        text.text = item!!.dictName
                        if (item.checked) {
                            // Binding a checked entry writes its dictId into bzPos, so bzPos
                            // follows whichever entry is drawn as checked each time the grid
                            // rebinds.
                            bzPos = item.dictId
                            text.setTextColor(getResources().getColor(R.color.orange))
                            text.setBackgroundResource(R.drawable.drawer_item_checked)
                        } else {
                            text.setTextColor(getResources().getColor(R.color.c_8e97a8))
                            text.setBackgroundResource(R.drawable.drawer_item_uncheck)
                        }
                        view.setOnClickListener {
                            // Single selection, as in the status grid: clear every flag, mark the
                            // tapped entry, store its dictId and redraw the grid.
                            this@MerchantFragment.dictionaries.forEach { it.checked = false }
                            bzPos = item.dictId
                            item.checked = true
                            mBinding.gvType.adapter!!.notifyDataSetChanged()
                        }
                    }
                })
    }

    companion object {
        /**
         * Creates a new instance with args as its arguments and pushes it onto the caller's
         * fragment stack with support.start.
         */
        fun start(support: SupportFragment, args: Bundle?) {
            MerchantFragment().apply {
                this.arguments = args
            }.also { support.start(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
