/*
 * Shows a paged, filterable list of partner agents, with two collapsible filter dropdowns (one for
 * status, one for role type) and a search box for a sub-agent number. Requests go through
 * AgentPresenter: the fragment asks it for the status list, the role list and pages of agents, and
 * the results come back through the AgentDataView callbacks showCsPage, showCsItems and
 * showAgentData. The first refresh only fetches the status list, and showCsPage then loads the
 * first page. Later refreshes reset to page 1 and reload. The chosen keys in status and roleType,
 * the page held by the recycler view and the shared agentList tie the filters, the request
 * parameters and the adapter together. Each dropdown opens and closes by animating its container's
 * height, and an animator field per dropdown keeps runs from overlapping.
 */
package com.zentevia.klbb.ui.proxy

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnticipateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrorio.base.BaseFragment
import com.velrorio.base.basic.WebFragment
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.AgentDataDetaiBean
import com.zentevia.klbb.model.resp.CSBean
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.ViewUtils
import com.velrorio.base.util.PhoneMaskHelper
import com.velrorio.base.util.ReverseInterpolator
import com.zentevia.klbb.adapter.AgentAdapter
import com.zentevia.klbb.adapter.FilterAdapter
import app.env.ApiService
import app.ui.databinding.FragmentProxyManageBinding
import com.zentevia.klbb.mvp.presenter.AgentPresenter
import com.velrorio.base.util.DateFormatter
import com.velrorio.base.util.HeaderStyler
import com.velrorio.base.customview.SpaceItemDecoration
import app.state.ProxyManageViewModel
import app.view.AgentDataView
import me.yokeyword.fragmentation.SupportFragment
import java.util.TreeMap
import kotlin.math.roundToInt

/**
 * Acts as the AgentDataView for its own AgentPresenter, so the presenter's results arrive in the
 * three show methods below. Taps on the two dropdown headers arrive through the onClick override.
 */
class ProxyManageFragment : BaseFragment<FragmentProxyManageBinding, ProxyManageViewModel>(), AgentDataView {
    /**
     * Set in initView and dereferenced with !! everywhere, so any method that uses it must run
     * after initView has assigned it.
     */
    var presenter: AgentPresenter? = null
    /**
     * Key of the chosen status filter, sent as the status request parameter. The empty string is
     * the key of the leading 全部 (all) entry and is also the starting value.
     */
    var status: String = ""
    /**
     * Key of the chosen role filter, sent as roleType. It starts empty, which matches the key of
     * the 全部 entry in roleList.
     */
    var roleType: String = ""
    /**
     * Choices for the status dropdown, rebuilt by showCsPage with a 全部 entry first. The list rows
     * also look up their status label here. While this list is empty, both the refresh listener
     * and onClick ask the presenter for it instead of doing their normal work.
     */
    val statusList: ArrayList<CSBean> = ArrayList()
    /**
     * Choices for the role dropdown, rebuilt by showCsItems. While it is empty, a tap on the role
     * header fetches it instead of toggling.
     */
    val roleList: ArrayList<CSBean> = ArrayList()
    /**
     * Backing list handed to AgentAdapter. showAgentData clears it on page 1 and appends later
     * pages to it.
     */
    val agentList = ArrayList<AgentDataDetaiBean.ContentBean>()
    /**
     * Holds the status-dropdown animator from the start of a run until its end callback clears it.
     * animateDropdown skips calls while it is running.
     */
    var statusAnimator: ValueAnimator? = null
    /**
     * Same role as statusAnimator, but for the role dropdown in animateRoleDropdown.
     */
    var roleAnimator: ValueAnimator? = null

    /**
     * Order matters here. The refresh listener, the presenter and the adapter must all exist
     * before autoRefresh(0) starts the first refresh, because that path dereferences presenter and
     * the recycler view's adapter.
     */
    override fun initView() {
        mBinding.header.apply { HeaderStyler.style(this) }
        mBinding.swipeLayout.setEnableLoadMore(false)
        // While statusList is empty, a refresh only requests the status list and returns. The
        // first agent page is then loaded from showCsPage once the list arrives. Every later
        // refresh goes back to page 1 before loading.
        mBinding.swipeLayout.setOnRefreshListener {
            if (statusList.size == 0) {
                if (statusList.size == 0) {
                    presenter!!.loadStatusList(false)
                }
                return@setOnRefreshListener
            }
            mBinding.recyclerView.page = 1
            loadData()
        }
        presenter = AgentPresenter(this).apply { this@ProxyManageFragment.presenter = this }
        // Both dropdown headers route to onClick, which either fetches or toggles the matching
        // list.
        mBinding.llSelectorStatusInner.setOnClickListener(this)
        mBinding.llSelectorRoleInner.setOnClickListener(this)
        mBinding.recyclerView.apply {
            layoutManager = AnimRFLinearLayoutManager(this@ProxyManageFragment.context)
        }

        // Must run before autoRefresh(0) below, so that showAgentData finds an adapter to notify.
        setupAgentAdapter()
        mBinding.swipeLayout.autoRefresh(0)

        mBinding.recyclerView.run {
            // Pull-to-refresh belongs to swipeLayout, so the list's own refresh is switched off
            // and only its load-more is used. That is why onRefresh below is empty.
            setRefreshEnable(false)
            setLoadMoreEnable(true)
            val spaceItemDecoration = SpaceItemDecoration(mBinding.recyclerView).apply {
                setSpacing(DensityUtils.dp2px(8).toInt(), DensityUtils.dp2px(8).toInt(), 0, 0)
            }
            addItemDecoration(spaceItemDecoration)
            setLoadDataListener(object : LoadMoreRecyclerView.LoadDataListener {
                override fun onRefresh() { }

                // Each load-more step moves page forward by one and requests it with the current
                // filters. Because page is no longer 1, showAgentData appends the results instead
                // of clearing the list.
                override fun onLoadMore() {
                    mBinding.recyclerView.page += 1
                    loadData()
                }

            })
        }
        setupSearchListener()

        // Touching the search box closes whichever dropdown is open, where a list height above 0
        // counts as open. Returning false leaves the touch unconsumed, so the field still gets
        // focus and the keyboard.
        mBinding.etQuery.setOnTouchListener { view, motionEvent ->
            if (mBinding.rvSelectorStatus.height > 0) {
                animateDropdown(mBinding.llSelectorStatus, mBinding.vStatusDown, mBinding.llSelectorStatusInner.height + ViewUtils.measureHeight(mBinding.rvSelectorStatus))
            }
            if (mBinding.rvSelectorRole.height > 0) {
                animateRoleDropdown(mBinding.llSelectorRole, mBinding.vRoleDown, mBinding.llSelectorRoleInner.height + ViewUtils.measureHeight(mBinding.rvSelectorRole))
            }
            false
        }

        // Same closing rule for touches on the agent list. Returning false lets scrolling carry
        // on.
        mBinding.recyclerView.setOnTouchListener { view, motionEvent ->
            if (mBinding.rvSelectorStatus.height > 0) {
                animateDropdown(mBinding.llSelectorStatus, mBinding.vStatusDown, mBinding.llSelectorStatusInner.height + ViewUtils.measureHeight(mBinding.rvSelectorStatus))
            }
            if (mBinding.rvSelectorRole.height > 0) {
                animateRoleDropdown(mBinding.llSelectorRole, mBinding.vRoleDown, mBinding.llSelectorRoleInner.height + ViewUtils.measureHeight(mBinding.rvSelectorRole))
            }
            false
        }
        //点击空白区域关闭下拉列表
        mRootView!!.setOnTouchListener { view, motionEvent ->
            if (mBinding.rvSelectorStatus.height > 0) {
                animateDropdown(mBinding.llSelectorStatus, mBinding.vStatusDown, mBinding.llSelectorStatusInner.height + ViewUtils.measureHeight(mBinding.rvSelectorStatus))
            }
            if (mBinding.rvSelectorRole.height > 0) {
                animateRoleDropdown(mBinding.llSelectorRole, mBinding.vRoleDown, mBinding.llSelectorRoleInner.height + ViewUtils.measureHeight(mBinding.rvSelectorRole))
            }
            false
        }

        // Fetches the role list up front with false, as the refresh listener does for statuses.
        // Header taps pass true instead.
        presenter!!.loadRoleList(false)
    }

    override fun getBindingVariable(): Int {
        return 32
    }

    override fun getStatusBarColor(): Int {
        return R.color.bg_title_proxymanage
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_proxy_manage
    }

    /**
     * Both the keyboard's search action and a hardware Enter hide the keyboard and start a
     * refresh. event can be null for editor actions, hence the safe call. The query text itself is
     * read later by loadData as subAgentNo.
     */
    fun setupSearchListener() {
        mBinding.etQuery.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                hideSoftInput()
                mBinding.swipeLayout.autoRefresh(0)
                true
            } else false
        }
    }

    /**
     * Rebuilds the status filter with a fresh adapter each time and, when animate is set, opens
     * the dropdown. It ends with loadData(), which is how the first agent page is loaded after the
     * refresh listener fetched only this list. page is not reset here.
     */
    override fun showCsPage(types: List<CSBean>, animate: Boolean) {
        statusList.clear()
        // Choosing this entry sets status to the empty key, so loadData sends an empty status.
        statusList.add(CSBean("", "全部"))
        statusList.addAll(types)
        mBinding.rvSelectorStatus.run {
            layoutManager = LinearLayoutManager(this@ProxyManageFragment.context)
            // Checked rows get the dark text on the checked background, and unchecked rows get
            // grey text on a transparent background. The checked flag lives on the CSBean items
            // themselves.
            adapter = FilterAdapter(statusList, R.layout.item_rv_filter, ItemBinder<CSBean> { item, view, position ->
                val tvFilter = view.findViewById<TextView>(R.id.tv_filter)
                tvFilter.text = item.value
                if (item.checked) {
                    tvFilter.setTextColor(this@ProxyManageFragment.resources.getColor(R.color.text_333F5D))
                    tvFilter.background = this@ProxyManageFragment.resources.getDrawable(R.drawable.filter_checked_background)
                } else {
                    tvFilter.setTextColor(this@ProxyManageFragment.resources.getColor(R.color.text_text_B6BCC9))
                    tvFilter.setBackgroundColor(this@ProxyManageFragment.resources.getColor(R.color.transparent))
                }
                // A tap makes this the only checked entry and stores its key. It then closes the
                // dropdown by clicking the header (onClick sees a non-empty list and toggles it),
                // shows the label on the header, and refreshes, which resets to page 1.
                view.setOnClickListener {
                    for (cs in statusList) {
                        cs.checked = false
                    }
                    status = item.key
                    item.checked = true
                    mBinding.rvSelectorStatus.adapter!!.notifyDataSetChanged()
                    mBinding.llSelectorStatusInner.performClick()
                    mBinding.tvSelectorStatus.text = item.value
                    mBinding.swipeLayout.autoRefresh(0)
                }
            })
        }
        (mBinding.rvSelectorStatus.adapter as BaseAdapter<*>).setShowFooter(false)
        // A list that has not been laid out yet has height 0, so the opening waits for the next
        // global layout pass. The listener removes itself, so it runs only once. This full height
        // adds slLayout's height, where onClick adds the inner header's height.
        if (animate) {
            if (mBinding.rvSelectorStatus.height == 0) {
                mBinding.rvSelectorStatus.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        mBinding.rvSelectorStatus.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        animateDropdown(mBinding.llSelectorStatus, mBinding.vStatusDown, mBinding.slLayout.height + ViewUtils.measureHeight(mBinding.rvSelectorStatus))
                    }
                })
            } else {
                animateDropdown(mBinding.llSelectorStatus, mBinding.vStatusDown, mBinding.slLayout.height + ViewUtils.measureHeight(mBinding.rvSelectorStatus))
            }
        }
        // Runs whether or not the dropdown animates, using whatever page the recycler view
        // currently holds.
        loadData()
    }


    /**
     * An empty role list hides the whole role selector and leaves roleList and roleType as they
     * were. Otherwise the role filter is rebuilt the same way as in showCsPage, except that no
     * data load follows.
     */
    override fun showCsItems(types: List<CSBean>, animate: Boolean) {
        if (types.isEmpty()) {
            mBinding.slRoleLayout.visibility = View.GONE
        } else {
            mBinding.slRoleLayout.visibility = View.VISIBLE
            roleList.clear()
            roleList.add(CSBean("", "全部"))
            roleList.addAll(types)
            mBinding.rvSelectorRole.run {
                layoutManager = LinearLayoutManager(this@ProxyManageFragment.context)
                adapter = FilterAdapter(roleList, R.layout.item_rv_filter, ItemBinder<CSBean> { item, view, position ->
                    val tvFilter = view.findViewById<TextView>(R.id.tv_filter)
                    tvFilter.text = item.value
                    if (item.checked) {
                        tvFilter.setTextColor(this@ProxyManageFragment.resources.getColor(R.color.text_333F5D))
                        tvFilter.background = this@ProxyManageFragment.resources.getDrawable(R.drawable.filter_checked_background)
                    } else {
                        tvFilter.setTextColor(this@ProxyManageFragment.resources.getColor(R.color.text_text_B6BCC9))
                        tvFilter.setBackgroundColor(this@ProxyManageFragment.resources.getColor(R.color.transparent))
                    }
                    // Same selection rule as the status rows: one checked entry, key stored in
                    // roleType, dropdown closed through a header click, label shown, then a
                    // refresh.
                    view.setOnClickListener {
                        for (cs in roleList) {
                            cs.checked = false
                        }
                        roleType = item.key
                        item.checked = true
                        mBinding.rvSelectorRole.adapter!!.notifyDataSetChanged()
                        mBinding.llSelectorRoleInner.performClick()
                        mBinding.tvSelectorRole.text = item.value
                        mBinding.swipeLayout.autoRefresh(0)
                    }
                })
            }
            (mBinding.rvSelectorRole.adapter as BaseAdapter<*>).setShowFooter(false)
            // The opening goes through animateDropdown, so it is gated by, and stored in,
            // statusAnimator rather than roleAnimator.
            if (animate) {
                if (mBinding.rvSelectorRole.height == 0) {
                    mBinding.rvSelectorRole.viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            mBinding.rvSelectorRole.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            animateDropdown(mBinding.llSelectorRole, mBinding.vRoleDown, mBinding.slRoleLayout.height + ViewUtils.measureHeight(mBinding.rvSelectorRole))
                        }
                    })
                } else {
                    animateDropdown(mBinding.llSelectorRole, mBinding.vRoleDown, mBinding.slRoleLayout.height + ViewUtils.measureHeight(mBinding.rvSelectorRole))
                }
            }
        }
    }

    /**
     * Page 1 replaces the list and later pages append. A null records on a later page leaves the
     * list unchanged.
     */
    override fun showAgentData(agentDataDetaiBean: AgentDataDetaiBean) {
        if (agentDataDetaiBean.records != null) {
            if (mBinding.recyclerView.page == 1) agentList.clear()
            agentList.addAll(agentDataDetaiBean.records)
        } else {
            if (mBinding.recyclerView.page == 1) agentList.clear()
        }
        mBinding.recyclerView.loadMoreComplete()
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
        // Only a fresh first page jumps back to the top; appended pages keep the scroll position.
        if (mBinding.recyclerView.page == 1) mBinding.recyclerView.scrollToPosition(0)
        // A short page stops paging. With a pageSize of 10, a page of 7 or 0 records turns load
        // more off until loadData runs again for page 1.
        if (agentDataDetaiBean.records == null || agentDataDetaiBean.records.isEmpty() ||
            agentDataDetaiBean.records.size < mBinding.recyclerView.pageSize) {
            mBinding.recyclerView.setLoadMoreEnable(false)
        }
    }


    /**
     * Each header tap either fetches its list while it is still empty, or toggles its own dropdown
     * and closes the other one if that list currently has height.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.ll_selector_role_inner -> {
                if (roleList.size == 0) {
                    presenter!!.loadRoleList(true)
                } else {
                    // The full height is the header plus the measured list. For example, a 28dp
                    // header over a list measured at 200dp expands to 228dp worth of pixels.
                    val height = mBinding.llSelectorRoleInner.height + ViewUtils.measureHeight(mBinding.rvSelectorRole)
                    animateRoleDropdown(mBinding.llSelectorRole, mBinding.vRoleDown, height)
                    // With statusList empty there is no status dropdown to close.
                    if (statusList.size == 0) return
                    if (mBinding.rvSelectorStatus.height > 0) {
                        animateDropdown(mBinding.llSelectorStatus, mBinding.vStatusDown, mBinding.llSelectorStatusInner.height + ViewUtils.measureHeight(mBinding.rvSelectorStatus))
                    }
                }
            }
            R.id.ll_selector_status_inner -> {
                if (statusList.size == 0) {
                    presenter!!.loadStatusList(true)
                } else {
                    val height = mBinding.llSelectorStatusInner.height + ViewUtils.measureHeight(mBinding.rvSelectorStatus)
                    animateDropdown(mBinding.llSelectorStatus, mBinding.vStatusDown, height)
                    // With roleList empty there is no role dropdown to close.
                    if (roleList.size == 0) return
                    if (mBinding.rvSelectorRole.height > 0) {
                        animateRoleDropdown(mBinding.llSelectorRole, mBinding.vRoleDown, mBinding.llSelectorRoleInner.height + ViewUtils.measureHeight(mBinding.rvSelectorRole))
                    }
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("合作方管理")
        ViewUtils.tint(mBinding.vStatusDown.background, R.color.text_theme_color)
        mBinding.recyclerView.setStart(1)
    }

    /**
     * Builds the request for the current page from the recycler view's page and pageSize, the
     * search text as subAgentNo, and the two filter keys. Requesting page 1 turns load more back
     * on, undoing a short-page stop from showAgentData.
     */
    fun loadData() {
        if (mBinding.recyclerView.page == 1) {
            mBinding.recyclerView.setLoadMoreEnable(true)
        }
        // TreeMap iterates its keys in sorted order: current, roleType, size, status, subAgentNo.
        val params = TreeMap<String, Any>()
        params["current"] = mBinding.recyclerView.page
        params["size"] = mBinding.recyclerView.pageSize
        params["subAgentNo"] = mBinding.etQuery.text.toString()
        params["status"] = status
        params["roleType"] = roleType
        presenter!!.loadAgentData(params, mBinding.swipeLayout)
    }


    /**
     * Builds the row binder and attaches the adapter over agentList. The two width variables live
     * in the closure, so every bound row shares them.
     */
    fun setupAgentAdapter() {
        // 标签宽度只测量一次，所有条目复用
        var labelWidth = 0
        var statusWidth = 0

        val adapter = AgentAdapter(agentList, R.layout.item_agent_detail, ItemBinder<AgentDataDetaiBean.ContentBean> { bean, view, position ->
            val tvStatus = view.findViewById<TextView>(R.id.tv_status)
            val tvMerchantNum = view.findViewById<TextView>(R.id.tv_merchantnum)
            val tvRole = view.findViewById<TextView>(R.id.tv_role)
            val tvUnion = view.findViewById<TextView>(R.id.tv_union)
            val tvTime = view.findViewById<TextView>(R.id.tv_time)
            val btnDial = view.findViewById<TextView>(R.id.btn_dial)
            val btnDetail = view.findViewById<TextView>(R.id.btn_detail)
            val tvQbkRight = view.findViewById<TextView>(R.id.tv_qbk_right)
            val tvTitleName = view.findViewById<TextView>(R.id.tv_title_name)
            val tvTitleRole = view.findViewById<TextView>(R.id.tv_title_role)
            val tvTitleMerchant = view.findViewById<TextView>(R.id.tv_title_merchant)
            val ivStatus = view.findViewById<ImageView>(R.id.iv_status)
            val tvRoleNew = view.findViewById<TextView>(R.id.tv_role_new)
            val rlRoleNew = view.findViewById<RelativeLayout>(R.id.rl_role_new)
            val tvTitlePhone = view.findViewById<TextView>(R.id.tv_title_phone)
            val tvMerchantPhone = view.findViewById<TextView>(R.id.tv_merchant_phone)

            val iconTitlePhone = view.findViewById<ImageView>(R.id.icon_title_phone)
            val iconTitleRole = view.findViewById<ImageView>(R.id.icon_title_role)
            val iconTitleName = view.findViewById<ImageView>(R.id.icon_title_name)
            val iconTitleMerchant = view.findViewById<ImageView>(R.id.icon_title_merchant)

            iconTitleName.setImageResource(R.drawable.icon_name)
            iconTitleRole.setImageResource(R.drawable.icon_merchant)
            iconTitleMerchant.setImageResource(R.drawable.icon_merchant)
            iconTitlePhone.setImageResource(R.drawable.icon_phone)

            tvTitleName.text ="合作方名称:"
            tvTitleRole.text ="合作方数:"
            tvTitleMerchant.text ="商户数:"
            tvTitlePhone.text ="手机号:"

            // Measured from the name title after its text is set, then applied to the other three
            // titles so their values line up.
            if (labelWidth == 0) {
                labelWidth = ViewUtils.measureWidth(tvTitleName)
            }
            // Sizes the status field from the sample text 未开始 and then clears it, so every row
            // reserves the same width whatever label it gets later.
            if (statusWidth == 0) {
                tvStatus.text = "未开始"
                statusWidth = ViewUtils.measureWidth(tvStatus)
                tvStatus.text = ""
            }
            tvStatus.layoutParams.width = statusWidth
            tvStatus.requestLayout()
            tvTitleRole.layoutParams.width = labelWidth
            tvTitleRole.requestLayout()
            tvTitleMerchant.layoutParams.width = labelWidth
            tvTitleMerchant.requestLayout()
            tvTitlePhone.layoutParams.width = labelWidth
            tvTitlePhone.requestLayout()

            // Status text comes from statusList. With no matching key, the text stays empty.
            tvStatus.text = ""
            // The loop stops at the first matching key. A row whose realNameStatus is empty
            // matches the leading 全部 entry.
            for (i in statusList.indices) {
                if (statusList[i].key == bean.realNameStatus) {
                    tvStatus.text = statusList[i].value
                    break
                }
            }



            // Only "INIT" and "SUCCESS" set an icon. Any other status shows none.
            if (bean.realNameStatus == "INIT") {
                ivStatus.setImageResource(R.drawable.icon_unstart)
            } else if (bean.realNameStatus == "SUCCESS") {
                ivStatus.setImageResource(R.drawable.icon_realnamed)
            } else {
                ivStatus.setImageDrawable(null)
            }
            // The dialog text is the 4-character prefix 联系电话 followed by the number, so colorSpan
            // colours positions 4 to length+4. An 11-digit number, for example, gets characters 4
            // to 15. Only the positive button dials, and cancelable(false) keeps back presses and
            // outside taps from closing the dialog.
            btnDial.setOnClickListener {
                val text = "联系电话" + bean.phoneNo
                val mDialog = MaterialDialog(context!!)
                mDialog.title(null, "提示")
                mDialog.message(null, DialogButtonHelper.colorSpan(text, context!!.resources.getColor(R.color.text_content_4990E2), 4, bean.phoneNo.length + 4))
                mDialog.negativeButton(null, DialogButtonHelper.colorText("取消", context!!.resources.getColor(R.color.text_theme_color)))
                mDialog.positiveButton(null, DialogButtonHelper.colorText("拨打", context!!.resources.getColor(R.color.text_theme_color))) {callPhone(bean.phoneNo)}
                // Ties the dialog to the activity's lifecycle, so it goes away with the activity.
                mDialog.lifecycleOwner(activity!!)
                mDialog.cornerRadius(DensityUtils.dp2px(2), null)
                mDialog.cancelable(false)
                mDialog.show()
            }
            btnDetail.setOnClickListener(AgentDetailClickListener(this@ProxyManageFragment, bean))
            // The profit-settings link appears only for agents with allowStoreyProfit. It opens a
            // WebFragment on a path under the current environment's base URL, passing agentNo as
            // subAgentNo, under a fixed title.
            tvQbkRight.visibility = if (bean.allowStoreyProfit) View.VISIBLE else View.GONE
            tvQbkRight.setOnClickListener {
                val bundle = Bundle()
                val baseUrl = ApiService.currentEnv.url
                bundle.putString("keyWebUrl", baseUrl + "agent/credit_card/sub_profit_settings?subAgentNo=" + bean.agentNo)
                bundle.putString("key_web_title", "趣伴卡分润设置")
                WebFragment.start(this@ProxyManageFragment, bundle)
            }
            // The 合作方数 title shows subAgentCount here, and the 商户数 title shows customerCount in
            // tvMerchantNum below.
            tvRole.text = bean.subAgentCount.toString()

            // The role badge is shown only when roleName is neither null nor empty.
            if (!TextUtils.isEmpty(bean.roleName)) {
                rlRoleNew.visibility = View.VISIBLE
                tvRoleNew.text = bean.roleName
            } else {
                rlRoleNew.visibility = View.GONE
            }


            // tvUnion shows agentName, and the phone is masked by PhoneMaskHelper. The full number
            // is used only in the dial dialog.
            tvTime.text = DateFormatter.format(bean.openTime.toString())
            tvUnion.text = bean.agentName
            tvMerchantNum.text = bean.customerCount.toString()
            tvMerchantPhone.text = PhoneMaskHelper.mask(bean.phoneNo)

        })
        adapter.setShowFooter(false)
        mBinding.recyclerView.setAdapter(adapter)
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so no call permission is requested here.
     */
    private fun callPhone(phoneNo: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNo")
        intent.data = data
        startActivity(intent)
    }

    /**
     * Toggles the role dropdown. A container taller than 28dp collapses to 28dp, and one at or
     * below 28dp expands toward fullHeight. A call made while roleAnimator runs is ignored, and
     * rotateView turns in step with the height.
     */
    private fun animateRoleDropdown(animView: View, rotateView: View, fullHeight: Int) {
        if (roleAnimator != null && roleAnimator!!.isRunning) return
        // The collapsed height, for example 84px at a density of 3.
        val minHeight = DensityUtils.dp2px(28).roundToInt()

        if (animView.height > minHeight) {
            val layoutParams = animView.layoutParams
            if (roleAnimator == null) {
                // AnticipateInterpolator first pulls the fraction below 0, so the height briefly
                // grows past fullHeight before shrinking to minHeight.
                roleAnimator = ValueAnimator.ofInt(fullHeight, minHeight)
                roleAnimator!!.addUpdateListener {
                    layoutParams.height = it.animatedValue as Int
                    animView.requestLayout()

                    // 旋转角度：从0（收起状态）到180度（展开状态）
                    val progress = (layoutParams.height - minHeight) * 1f / (fullHeight - minHeight)
                    // With minHeight 84 and fullHeight 684, a height of 384 gives progress 0.5 and
                    // a 90 degree arrow. The anticipation overshoot briefly pushes progress above
                    // 1.
                    val rotation = 180 * progress
                    rotateView.rotation = rotation
                }
                roleAnimator!!.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {
                    }

                    override fun onAnimationEnd(p0: Animator) {
                        // Clearing the field at the end lets the next toggle build a new animator.
                        // Each new one captures the layoutParams and heights of that call.
                        roleAnimator = null
                    }

                    override fun onAnimationCancel(p0: Animator) {
                    }

                    override fun onAnimationRepeat(p0: Animator) {
                    }

                })
                roleAnimator!!.interpolator = AnticipateInterpolator()
                roleAnimator!!.duration = 500
                roleAnimator!!.start()
            }
        } else {
            val layoutParams = animView.layoutParams
            if (roleAnimator == null) {
                // Expanding animates between fullHeight and the current height.
                // ReverseInterpolator decides the direction over time, and the same progress
                // formula drives the arrow.
                roleAnimator = ValueAnimator.ofInt(fullHeight, layoutParams.height)

                roleAnimator!!.addUpdateListener {
                    layoutParams.height = it.animatedValue as Int
                    animView.requestLayout()
                    // 旋转角度：从0（收起状态）到180度（展开状态）
                    val progress = (layoutParams.height - minHeight) * 1f / (fullHeight - minHeight)
                    val rotation = 180 * progress
                    rotateView.rotation = rotation
                }
                roleAnimator!!.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {
                    }

                    override fun onAnimationEnd(p0: Animator) {
                        roleAnimator = null
                    }

                    override fun onAnimationCancel(p0: Animator) {
                    }

                    override fun onAnimationRepeat(p0: Animator) {
                    }

                })
                roleAnimator!!.interpolator = ReverseInterpolator()
                roleAnimator!!.duration = 500
                roleAnimator!!.start()
            }
        }


    }

    /**
     * The same toggle as animateRoleDropdown, guarded by statusAnimator instead. Callers pass
     * either the inner header or the outer layout height plus the measured list as fullHeight.
     */
    fun animateDropdown(animView: View, rotateView: View, fullHeight: Int) {
        if (statusAnimator != null && statusAnimator!!.isRunning) return
        val minHeight = DensityUtils.dp2px(28).roundToInt()
        if (animView.height > minHeight) {
            val layoutParams = animView.layoutParams
            if (statusAnimator == null) {
                statusAnimator = ValueAnimator.ofInt(fullHeight, minHeight)
                statusAnimator!!.addUpdateListener {
                    layoutParams.height = it.animatedValue as Int
                    animView.requestLayout()

                    // 旋转角度：从0（收起状态）到180度（展开状态）
                    val progress = (layoutParams.height - minHeight) * 1f / (fullHeight - minHeight)
                    val rotation = 180 * progress
                    rotateView.rotation = rotation
                }
                statusAnimator!!.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {
                    }

                    override fun onAnimationEnd(p0: Animator) {
                        statusAnimator = null
                    }

                    override fun onAnimationCancel(p0: Animator) {
                    }

                    override fun onAnimationRepeat(p0: Animator) {
                    }

                })
                statusAnimator!!.interpolator = AnticipateInterpolator()
                statusAnimator!!.duration = 500
                statusAnimator!!.start()
            }
        } else {
            val layoutParams = animView.layoutParams
            if (statusAnimator == null) {
                // The expand branch starts from the container's current layout height, so the
                // range depends on where the last collapse left it.
                statusAnimator = ValueAnimator.ofInt(fullHeight, layoutParams.height)

                statusAnimator!!.addUpdateListener {
                    layoutParams.height = it.animatedValue as Int
                    animView.requestLayout()
                    // 旋转角度：从0（收起状态）到180度（展开状态）
                    val progress = (layoutParams.height - minHeight) * 1f / (fullHeight - minHeight)
                    val rotation = 180 * progress
                    rotateView.rotation = rotation
                }
                statusAnimator!!.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {
                    }

                    override fun onAnimationEnd(p0: Animator) {
                        // Ending clears statusAnimator, so the next call to this method, including
                        // the role opening from showCsItems, can start again.
                        statusAnimator = null
                    }

                    override fun onAnimationCancel(p0: Animator) {
                    }

                    override fun onAnimationRepeat(p0: Animator) {
                    }

                })
                statusAnimator!!.interpolator = ReverseInterpolator()
                statusAnimator!!.duration = 500
                statusAnimator!!.start()
            }
        }
    }

    /**
     * Only a running animator is stopped. Its listeners are removed before cancel, so the end
     * callback that would clear the field does not fire; the field is cleared here instead, and no
     * further height updates reach the views.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (statusAnimator != null && statusAnimator!!.isRunning) {
            statusAnimator!!.removeAllUpdateListeners()
            statusAnimator!!.removeAllListeners()
            statusAnimator!!.cancel()
            statusAnimator = null
        }
        if (roleAnimator != null && roleAnimator!!.isRunning) {
            roleAnimator!!.removeAllUpdateListeners()
            roleAnimator!!.removeAllListeners()
            roleAnimator!!.cancel()
            roleAnimator = null
        }
    }


    companion object {
        /**
         * Creates a new instance carrying the given arguments, which may be null, and pushes it
         * from the calling fragment through Fragmentation's start.
         */
        fun start(fragment: SupportFragment, bundle: Bundle?) {
            val target = ProxyManageFragment()
            target.arguments = bundle
            fragment.start(target)
        }
    }
}
