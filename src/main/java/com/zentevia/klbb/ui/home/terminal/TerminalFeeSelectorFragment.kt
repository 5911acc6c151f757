/*
 * Shows a paged list of POS terminals from FeePresenter, lets the user tick terminals, filters
 * them by terminal type, activity flag and reward mode, and submits the ticked serial numbers. The
 * filter option lists live here, but they are drawn in recycler views owned by the parent
 * TerminalFeeFragment, and that parent's reset and confirm buttons are also wired here. A
 * pull-to-refresh first requests any missing option dictionaries and counts them in
 * pendingRequests. onEmpty and onCancel count them down and start the first list load once flag
 * options and reward modes exist. List pages arrive in showFeeDetail, and showFeeRateDetail can
 * forward the selection to TerminalFeeSettingFragment, whose OK result triggers a new refresh.
 */
package com.zentevia.klbb.ui.home.terminal

import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrorio.base.BaseFragment
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.FeePosBean
import com.zentevia.klbb.model.resp.PosFeeRateChooseBean
import java.util.TreeMap
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zentevia.klbb.adapter.FeePosAdapter
import com.zentevia.klbb.adapter.FilterAdapter
import app.ui.databinding.FragmentTerminalFeeSelectorBinding
import com.zentevia.klbb.mvp.presenter.FeePresenter
import app.state.TerminalFeeState
import com.velrorio.base.util.HeaderStyler
import app.view.FeeView
import com.velrorio.base.model.MultiItemBean.ItemTypes
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.ViewUtils
import com.velrorio.base.util.ToastHelper
import me.yokeyword.fragmentation.SupportFragment

/**
 * Acts as the FeeView for the presenter built in initView, so the overriding callbacks below are
 * how request results come back, and each of them works on mBinding.
 */
class TerminalFeeSelectorFragment : BaseFragment<FragmentTerminalFeeSelectorBinding, TerminalFeeState>(),
    FeeView {
    /**
     * Option requests started by the refresh handler that have not yet been counted down by
     * onEmpty or onCancel; the activity/flag request at the refresh branch does not increment it.
     */
    var pendingRequests = 0
    /**
     * Kept so onDestroy can stop the header padding animation if it is still running.
     */
    private var headerAnimator: ValueAnimator? = null
    var presenter: FeePresenter? = null
    /**
     * Becomes true the first time the counter settles with flag options and reward modes present;
     * after that, settling only ends the refresh spinner instead of loading the list.
     */
    private var initialLoaded = false


    /**
     * Activity-flag lists keyed "activityFlag" for the unfiltered list from showCsItems, and
     * posType key plus "activityFlag" for per-type lists from showCsResult. Each value is a new
     * ArrayList, but it holds the same CSBean objects, so checked flags set later also change the
     * cached entries.
     */
    val filterCache: HashMap<String, List<Any>> = HashMap()
    /**
     * Once filled, each of these three filter lists starts with a "全部" entry whose empty key means
     * no filter on that field.
     */
    val posTypes: ArrayList<CSBean> = ArrayList()
    val rewardModes: ArrayList<CSBean> = ArrayList()
    val activityFlags: ArrayList<CSBean> = ArrayList()
    /**
     * Lookup table for activity-flag labels in rows and in the settings bundle; kept apart from
     * activityFlags, which follows whatever list the filter panel shows.
     */
    val flagOptions: ArrayList<CSBean> = ArrayList()
    /**
     * Selected filter keys; an empty string leaves that field out of the loadPosList request.
     */
    var activityFlag: String = ""
    var rewardMode: String = ""
    var posType: String = ""
    /**
     * Rows behind FeePosAdapter; each row's isSelected is the tick state read by the count,
     * select-all and submit code.
     */
    val mList = ArrayList<FeePosBean.ContentBean>()

    /**
     * Wires the buttons, the row list, paging and the parent's filter buttons, then autoRefresh(0)
     * starts the option-then-list chain through the refresh listener.
     */
    override fun initView() {
        mBinding.btnOk.setOnClickListener(this)
        mBinding.cbAll.setOnClickListener(this)
        mBinding.llFilter.setOnClickListener(this)
        presenter = FeePresenter(this)
        HeaderStyler.style(mBinding.header)
        mBinding.swipeLayout.setEnableLoadMore(false)
        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // When any base dictionary is missing, only the missing ones are requested and the
                // list waits for the counter. Example: with all three empty, pendingRequests goes
                // up by 3 and the list loads after the third countdown.
                if (posTypes.size == 0 || flagOptions.size == 0 || rewardModes.size == 0) {
                    if (flagOptions.size == 0) {
                        pendingRequests++//请求返回取消的处理
                        presenter!!.refreshFlagOptions(mBinding.swipeLayout)
                    }
                    if (rewardModes.size == 0) {
                        //返佣方式
                        pendingRequests++//请求返回取消的处理
                        val map: MutableMap<String, Any> = TreeMap()
                        presenter!!.refreshOptions("rewardMode", map, mBinding.swipeLayout)
                    }
                    if (posTypes.size == 0) {
                        pendingRequests++//请求返回取消的处理
                        val map: MutableMap<String, Any> = TreeMap()
                        presenter!!.refreshOptions("type", map, mBinding.swipeLayout)
                    }
                } else {
                    // With all dictionaries present, an empty activity panel is filled first; with
                    // no type chosen, posTypes[1], the first real type after "全部", is sent as
                    // posType.
                    if (activityFlags.size == 0) {
                        val map: MutableMap<String, Any> = TreeMap()
                        map["posType"] = if ((TextUtils.isEmpty(posType))) posTypes[1].key else posType
                        presenter!!.refreshOptions("activity/flag", map, mBinding.swipeLayout)
                    } else {
                        // Paging restarts at 0 and load-more is turned back on, since
                        // showFeeDetail turns it off after a short page.
                        mBinding.recyclerView.page = 0
                        mBinding.recyclerView.setLoadMoreEnable(true)
                        loadPosList()
                    }
                }
            }
        })
        mBinding.recyclerView.setLayoutManager(AnimRFLinearLayoutManager(context))
        mBinding.recyclerView.setAdapter(
            FeePosAdapter(mList, R.layout.item_fee_pos,
                object : ItemBinder<FeePosBean.ContentBean> {
                    // Labels come from linear lookups in the dictionaries. tvMode falls back to
                    // "返合作方" and tvActivity to empty when no key matches, so a reused view does
                    // not keep an old value for those two fields.
                    override fun bind(
                        data: FeePosBean.ContentBean,
                        view: View,
                        position: Int
                    ) {
                        val tvSn = view.findViewById<TextView>(R.id.tv_sn)
                        val tvType = view.findViewById<TextView>(R.id.tv_type)
                        val tvMode = view.findViewById<TextView>(R.id.tv_mode)
                        val tvActivity = view.findViewById<TextView>(R.id.tv_activity)
                        val cbStatus = view.findViewById<CheckBox>(R.id.cb_status)
                        for (csBean in posTypes) {
                            if (data.posType == csBean.key) {
                                tvType.text = csBean.value
                            }
                        }
                        tvMode.text = "返合作方"
                        for (csBean in rewardModes) {
                            if (csBean.key == data.policy.rewardMode) {
                                tvMode.text = csBean.value
                            }
                        }
                        tvActivity.text = ""
                        for (csBean in flagOptions) {
                            if (csBean.key == data.activityFlag) {
                                tvActivity.text = "活动:" + csBean.value
                            }
                        }
                        cbStatus.isChecked = data.isSelected
                        tvSn.text = data.posSn
                        // Tapping the serial copies it as plain text; any exception, including
                        // activity!! on a detached fragment, is caught and no toast appears.
                        tvSn.setOnClickListener {
                            try {
                                val clipboardManager =
                                    activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clipData =
                                    ClipData.newPlainText(null, data.posSn)
                                clipboardManager.setPrimaryClip(clipData)
                                ToastHelper.show("机具序列号已复制到剪贴板")
                            } catch (e: Exception) {
                            }
                        }
                        // The checkbox and the whole row both flip the tick, recount the footer
                        // and redraw every row.
                        cbStatus.setOnClickListener {
                            data.isSelected = !data.isSelected
                            updateSelectionCount()
                            mBinding.recyclerView.adapter!!.notifyDataSetChanged()
                        }
                        view.setOnClickListener {
                            data.isSelected = !data.isSelected
                            updateSelectionCount()
                            mBinding.recyclerView.adapter!!.notifyDataSetChanged()
                        }
                    }

                }))
        // Pull-to-refresh is done by swipeLayout, so the list's own refresh stays off and only
        // load-more is used.
        mBinding.recyclerView.setRefreshEnable(false)
        mBinding.recyclerView.setLoadMoreEnable(true)
        mBinding.recyclerView.setLoadDataListener(object :
            LoadMoreRecyclerView.LoadDataListener {
            override fun onRefresh() {
            }

            // The page is increased before loading, so loadPosList sends the new page number.
            override fun onLoadMore() {
                mBinding.recyclerView.page = mBinding.recyclerView.page + 1
                loadPosList()
            }
        })
        (parentFragment as TerminalFeeFragment).resetView().setOnClickListener(object : View.OnClickListener {
            // Puts every filter back on its "全部" entry with empty keys, redraws the parent's
            // panels and refreshes the list.
            override fun onClick(v: View) {
                if (posTypes.size > 0) {
                    for (csBean in posTypes) {
                        csBean.checked = false
                    }
                    posTypes[0].checked = true
                    posType = ""
                    (parentFragment as TerminalFeeFragment).typeRecyclerView().adapter!!.notifyDataSetChanged()
                }
                if (activityFlags.size > 0) {
                    activityFlag = ""
                    // The activity panel gets back the unfiltered cached list, because choosing a
                    // type may have replaced it with a type-specific one.
                    activityFlags.clear()
                    activityFlags.addAll(filterCache.get("activityFlag") as ArrayList<CSBean>)
                    for (csBean in activityFlags) {
                        csBean.checked = false
                    }
                    activityFlags[0].checked = true
                    (parentFragment as TerminalFeeFragment).activityRecyclerView().adapter!!.notifyDataSetChanged()
                }
                if (rewardModes.size > 0) {
                    for (csBean in rewardModes) {
                        csBean.checked = false
                    }
                    rewardModes[0].checked = true
                    rewardMode = ""
                    (parentFragment as TerminalFeeFragment).rewardModeRecyclerView().adapter!!.notifyDataSetChanged()
                }
                mBinding.swipeLayout.autoRefresh(0)
            }
        })
        (parentFragment as TerminalFeeFragment).confirmView().setOnClickListener(object :
            View.OnClickListener {
            // Closes the panel and refreshes, so the keys chosen in it apply to the next
            // loadPosList.
            override fun onClick(v: View?) {
                (parentFragment as TerminalFeeFragment).closeFilter()
                mBinding.swipeLayout.autoRefresh(0)
            }
        })
        mBinding.swipeLayout.autoRefresh(0)
        setupSearch()
    }

    /**
     * The IME search action or the enter key hides the keyboard and refreshes; returning true
     * consumes the event, and loadPosList reads etQuery again as the posSn filter.
     */
    fun setupSearch() {
        mBinding.etQuery.setOnEditorActionListener { v, actionId, event ->
            val imeSearch = actionId == EditorInfo.IME_ACTION_SEARCH
            val keySearch = event?.keyCode == KeyEvent.KEYCODE_ENTER
            if (imeSearch || keySearch) {
                hideSoftInput()
                mBinding.swipeLayout.autoRefresh(0)
                true
            } else {
                false
            }
        }
    }

    /**
     * The header animation waits for the first layout so the real paddingTop is known; the
     * listener removes itself so it runs only once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.appBarLayout.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mBinding.appBarLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    startHeaderAnimation()
                }
            })
        ViewUtils.tint(mBinding.ivFilter.background, R.color.colorMainSky)
    }

    /**
     * Slides the app bar's top padding from its current value down to 0 over 300 ms with a
     * decelerating curve. Example: a padding of 120 px shrinks to 0.
     */
    fun startHeaderAnimation() {
        headerAnimator = ValueAnimator.ofInt(mBinding.appBarLayout.paddingTop, 0)
        headerAnimator!!.addUpdateListener { animation ->
            mBinding.appBarLayout.setPadding(
                0,
                animation.animatedValue as Int,
                0,
                0
            )
        }
        headerAnimator!!.interpolator = DecelerateInterpolator()
        headerAnimator!!.duration = 300
        headerAnimator!!.start()
    }

    /**
     * The TreeMap keeps keys sorted, and optional filters go in only when non-empty. Example: page
     * 1, pageSize 10 and only a type chosen give {page=1, posType=..., size=10}.
     */
    private fun loadPosList() {
        val map: MutableMap<String, String> = TreeMap()
        map.put("page", mBinding.recyclerView.page.toString() + "")
        map.put("size", mBinding.recyclerView.pageSize.toString() + "")
        if (!TextUtils.isEmpty(mBinding.etQuery.text.toString())) {
            map.put("posSn", mBinding.etQuery.text.toString())
        }
        if (!TextUtils.isEmpty(activityFlag)) {
            map.put("activityFlag", activityFlag)
        }
        if (!TextUtils.isEmpty(posType)) {
            map.put("posType", posType)
        }
        if (!TextUtils.isEmpty(rewardMode)) {
            map.put("rewardMode", rewardMode)
        }
        presenter!!.requestPosList(map, mBinding.swipeLayout, mBinding.recyclerView)
    }

    /**
     * Only marks the list as failed; the swipe spinner is left to the presenter, which holds
     * swipeLayout.
     */
    override fun showError(error: String?) {
        mBinding.recyclerView.setError(true)
    }

    /**
     * The dict tag picks the list to rebuild, and any tag other than the two named ones is treated
     * as terminal types; each rebuilt list gets a "全部" entry first.
     */
    override fun showCsResult(dict: String, beans: List<CSBean>) {
        when (dict) {
            "activity/flag" -> {
                activityFlags.clear()
                activityFlags.add(CSBean("", "全部"))
                activityFlags.addAll((beans))
                // Cached under the type key the request used, with an empty posType mapped to
                // posTypes[1].key just as the refresh branch does.
                val activityCache = ArrayList<Any>(activityFlags)
                if (TextUtils.isEmpty(posType)) {
                    filterCache[posTypes[1].key + "activityFlag"] = activityCache
                } else {
                    filterCache[posType + "activityFlag"] = activityCache
                }
                updateActivityFilters()
            }

            "rewardMode" -> {
                rewardModes.clear()
                rewardModes.add(CSBean("", "全部"))
                rewardModes.addAll(beans)
                // "全部" is preselected, and updateRewardModeFilters creates the panel adapter only
                // on the first arrival.
                rewardModes[0].checked = true
                updateRewardModeFilters()
            }

            else -> {
                // Unlike the other panels, the type grid gets a new three-column adapter each time
                // this result arrives.
                posTypes.clear()
                posTypes.add(CSBean("", "全部"))
                posTypes.addAll(beans)
                posTypes[0].checked = true
                (parentFragment as TerminalFeeFragment).typeRecyclerView().layoutManager =
                    GridLayoutManager(context, 3)
                (parentFragment as TerminalFeeFragment).typeRecyclerView()
                    .setAdapter(FilterAdapter(posTypes, R.layout.item_filter,
                        object : ItemBinder<CSBean> {
                            override fun bind(
                                item: CSBean,
                                view: View,
                                position: Int
                            ) {
                                val tvFilter = view.findViewById<TextView>(R.id.tv_item_title)
                                tvFilter.text = item.value
                                if (item.checked) {
                                    tvFilter.setTextColor(resources.getColor(R.color.white))
                                    tvFilter.setBackgroundResource(R.drawable.check_bg)
                                } else {
                                    tvFilter.setTextColor(resources.getColor(R.color.colorMainGray))
                                    tvFilter.setBackgroundResource(R.drawable.normal_bg)
                                }
                                // Selects the tapped type and then swaps the activity list.
                                // Position 0 uses the unfiltered cache or loads flag options, and
                                // any other position uses its per-type cache or requests
                                // activity/flag for that type.
                                view.setOnClickListener {
                                    for (csBean in posTypes) {
                                        csBean.checked = false
                                    }
                                    posType = item.key
                                    item.checked = true
                                    (parentFragment as TerminalFeeFragment).typeRecyclerView()
                                        .adapter!!.notifyDataSetChanged()
                                    if (position == 0) {
                                        if (filterCache["activityFlag"] == null) {
                                            val loadingDialog =
                                                DialogUtil.getLoadingDialog(fragmentManager)
                                            presenter!!.loadFlagOptions(loadingDialog)
                                        } else {
                                            // The chosen activity is cleared on every swap, since
                                            // its key may not exist in the new list.
                                            activityFlag = ""
                                            activityFlags.clear()
                                            activityFlags.addAll(filterCache["activityFlag"] as ArrayList<CSBean>)
                                            activityFlags.forEach { it.checked = false }
                                            activityFlags[0].checked = true
                                            (parentFragment as TerminalFeeFragment).activityRecyclerView()
                                                .adapter!!.notifyDataSetChanged()
                                        }
                                    } else {
                                        if (filterCache[posType + "activityFlag"] != null) {
                                            activityFlag = ""
                                            activityFlags.clear()
                                            activityFlags.addAll(filterCache[posType + "activityFlag"] as ArrayList<CSBean>)
                                            activityFlags.forEach { it.checked = false }
                                            activityFlags[0].checked = true
                                            (parentFragment as TerminalFeeFragment).activityRecyclerView()
                                                .adapter!!.notifyDataSetChanged()
                                        } else if (filterCache[posType + "activityFlag"] == null) {
                                            activityFlag = ""
                                            val map: MutableMap<String, Any> = TreeMap()
                                            map["posType"] = posType
                                            presenter!!.requestOptions(
                                                "activity/flag",
                                                map,
                                                DialogUtil.getLoadingDialog(fragmentManager)
                                            )
                                        }
                                    }
                                }
                            }
                        }))
            }
        }
    }

    /**
     * Counts one request down; when none remain, the first settle with flag options and reward
     * modes loads the list, and every other settle just ends the refresh. Terminal types are not
     * part of this check.
     */
    override fun onEmpty() {
        pendingRequests--
        if (pendingRequests <= 0) {
            if (flagOptions.size > 0 && rewardModes.size > 0) {
                if (!initialLoaded) {
                    initialLoaded = true
                    loadPosList()
                } else {
                    mBinding.swipeLayout.finishRefresh(0)
                }
            } else {
                mBinding.swipeLayout.finishRefresh(0)
            }
        }
    }

    /**
     * Fills the activity panel and flagOptions from the same list, each with its own "全部" entry.
     * The panel's selection is reset to "全部", and the panel copy is stored as the unfiltered
     * "activityFlag" cache.
     */
    override fun showCsItems(list: List<CSBean>) {
        activityFlags.clear()
        activityFlags.add(CSBean("", "全部"))
        activityFlags.addAll(list)
        activityFlag = activityFlags[0].key
        activityFlags[0].checked = true
        val activityCache = ArrayList<Any>(activityFlags)
        flagOptions.add(CSBean("", "全部"))
        flagOptions.addAll(list)
        filterCache["activityFlag"] = activityCache
        updateActivityFilters()
    }

    /**
     * Marks the list as failed and stops the refresh spinner at once.
     */
    override fun showMessage(msg: String?) {
        mBinding.recyclerView.setError(true)
        mBinding.swipeLayout.finishRefresh(0)
    }

    /**
     * Same countdown as onEmpty, so a cancelled request still lets the first list load go ahead.
     */
    override fun onCancel() {
        pendingRequests--
        if (pendingRequests <= 0) {
            if (flagOptions.size > 0 && rewardModes.size > 0) {
                if (!initialLoaded) {
                    initialLoaded = true
                    loadPosList()
                } else {
                    mBinding.swipeLayout.finishRefresh(0)
                }
            } else {
                mBinding.swipeLayout.finishRefresh(0)
            }
        }
    }

    /**
     * change is parsed as an integer. At zero, only an informational dialog with no confirm action
     * appears; otherwise confirming forwards the ticked terminals.
     */
    override fun showFeeRateDetail(posFeeRateChooseBean: PosFeeRateChooseBean) {
        if (Integer.parseInt(posFeeRateChooseBean.change) == 0) {
            val builder = MaterialDialog(this.context!!)
            builder.title(null, "提示")
            builder.message(null, "可修改费率${posFeeRateChooseBean.change}台")
            builder.negativeButton(null, DialogButtonHelper.colorText("取消", context!!.resources.getColor(R.color.colorMainBlue)))
            builder.positiveButton(
                null,
                DialogButtonHelper.colorText("确认", context!!.resources.getColor(R.color.colorMainBlue)),
                null
            )
            builder.lifecycleOwner(activity)
            builder.cornerRadius(DensityUtils.dp2px(2), null)
            builder.cancelOnTouchOutside(false)
            builder.show()
        } else {
            val builder = MaterialDialog(this.context!!)
            builder.title(null, "提示")
            builder.message(
                null,
                "可修改" + posFeeRateChooseBean.change + "台不可修改" + posFeeRateChooseBean.unChange + "台"
            )
            builder.negativeButton(null, DialogButtonHelper.colorText("取消", context!!.resources.getColor(R.color.colorMainBlue)))
            builder.positiveButton(
                null,
                DialogButtonHelper.colorText("确认", context!!.resources.getColor(R.color.colorMainBlue)),
                { dialog: MaterialDialog ->
                    val list = ArrayList<String>()
                    if (list.size > 0) {
                        list.clear()
                    }
                    var reteType = ""
                    var ysfDiscount = ""
                    var cardD0 = ""
                    var posType = ""
                    var activity = ""
                    var rewardMode = ""
                    // Every ticked row overwrites these values, so they describe the last ticked
                    // row and are used only when exactly one is ticked; a null rewardMode becomes
                    // "TO_AGENT".
                    for (contentBean in mList) {
                        if (contentBean.isSelected) {
                            list.add(contentBean.posSn)
                            reteType = contentBean.feeRateType
                            ysfDiscount = contentBean.policy.ysfDiscount
                            cardD0 = contentBean.policy.dayCardCost.toString()
                            posType = contentBean.posType
                            activity = contentBean.activityFlag
                            rewardMode =
                                if (contentBean.policy.rewardMode == null) "TO_AGENT" else contentBean.policy.rewardMode
                        }
                    }
                    val pos = list.toString()
                    // list.toString() gives "[S1, S2]"; cutting the brackets and removing spaces
                    // gives "S1,S2".
                    val posSn = pos.substring(1, pos.length - 1).replace(" ", "")
                    val bundle = Bundle()
                    bundle.putString("selector", "selector")
                    bundle.putString("posSn", posSn)
                    bundle.putString("changeNum", posFeeRateChooseBean.change)
                    // With exactly one terminal, its rate details are sent together with display
                    // names looked up in flagOptions and rewardModes.
                    if (list.size == 1) {
                        bundle.putString("reteType", reteType)
                        bundle.putString("ysfDiscount", ysfDiscount)
                        bundle.putString("cardD0", cardD0)
                        bundle.putString("posType", posType)
                        for (csBean in flagOptions) {
                            if (csBean.key == activity) {
                                bundle.putString("activityName", csBean.value)
                            }
                        }
                        bundle.putString("activity", activity)
                        for (csBean in rewardModes) {
                            if (csBean.key == rewardMode) {
                                bundle.putString("rewardModeName", csBean.value)
                            }
                        }
                        bundle.putString("rewardMode", rewardMode)
                    }
                    // Request code 10 is the code onFragmentResult checks before it refreshes.
                    TerminalFeeSettingFragment.start(parentFragment as SupportFragment, bundle, 10)
                })
            builder.lifecycleOwner(activity)
            builder.cornerRadius(DensityUtils.dp2px(2), null)
            builder.cancelOnTouchOutside(true)
            builder.show()
        }
    }

    /**
     * The adapter is created once, over the activityFlags list itself; later calls only notify,
     * because every update changes that list in place.
     */
    fun updateActivityFilters() {
        if ((parentFragment as TerminalFeeFragment).activityRecyclerView().adapter == null) {
            (parentFragment as TerminalFeeFragment).activityRecyclerView().layoutManager =
                LinearLayoutManager(context)
            (parentFragment as TerminalFeeFragment).activityRecyclerView()
                .setAdapter(FilterAdapter(activityFlags,
                    R.layout.item_filter, object : ItemBinder<CSBean> {
                        override fun bind(
                            item: CSBean,
                            view: View,
                            position: Int
                        ) {
                            val tvFilter = view.findViewById<TextView>(R.id.tv_item_title)
                            if (TextUtils.isEmpty(item.key)) {
                                // "全部" wraps its text with a minimum of a third of the list width
                                // minus DensityUtils.dp2px(16). Other entries get two thirds minus
                                // the same amount. With a 900 px list and dp(16) returning 48,
                                // that is at least 252 px against 552 px. These sizes come from
                                // the list width at bind time.
                                tvFilter.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                                tvFilter.minWidth =
                                    (((parentFragment as TerminalFeeFragment).activityRecyclerView().width / 3
                                            - DensityUtils.dp2px(16))).toInt()
                            } else {
                                tvFilter.layoutParams.width =
                                    (((parentFragment as TerminalFeeFragment).activityRecyclerView().width * 2 / 3
                                            - DensityUtils.dp2px(16))).toInt()
                            }
                            tvFilter.text = item.value
                            if (item.checked) {
                                tvFilter.setTextColor(resources.getColor(R.color.white))
                                tvFilter.setBackgroundResource(R.drawable.check_bg)
                            } else {
                                tvFilter.setTextColor(resources.getColor(R.color.colorMainGray))
                                tvFilter.setBackgroundResource(R.drawable.normal_bg)
                            }
                            // Only one activity can be selected, and its key becomes the
                            // activityFlag sent by loadPosList.
                            view.setOnClickListener {
                                for (csBean in activityFlags) {
                                    csBean.checked = false
                                }
                                activityFlag = item.key
                                item.checked = true
                                (parentFragment as TerminalFeeFragment).activityRecyclerView()
                                    .adapter!!.notifyDataSetChanged()
                            }
                        }
                    }))
        } else {
            (parentFragment as TerminalFeeFragment).activityRecyclerView().adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The total count comes from the server, not from mList. Page 0 replaces the rows and later
     * pages append and close the load-more footer, and the selection footer is recounted because
     * replaced rows drop their ticks.
     */
    override fun showFeeDetail(feePosBean: FeePosBean) {
        mBinding.numView.setmNumText(feePosBean.totalElements.toString())
        mBinding.recyclerView.setError(false)
        if (feePosBean.content != null) {
            if (mBinding.recyclerView.page == 0) {
                mList.clear()
            } else {
                mBinding.recyclerView.loadMoreComplete()
            }
            mList.addAll(feePosBean.content)
        } else {
            if (mBinding.recyclerView.page == 0) mList.clear()
            mBinding.recyclerView.loadMoreComplete()
        }

        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
        updateSelectionCount()

        if (mBinding.recyclerView.page == 0) {
            mBinding.recyclerView.scrollToPosition(0)
        }
        // A page shorter than pageSize ends paging. Example: pageSize 10 with 7 rows turns
        // load-more off until the next refresh.
        if (feePosBean.content == null || feePosBean.content.isEmpty() || feePosBean.content.size < mBinding.recyclerView.pageSize) {
            mBinding.recyclerView.setLoadMoreEnable(false)
        }
    }

    /**
     * Same create-once pattern as the activity panel, shown in a three-column grid.
     */
    fun updateRewardModeFilters() {
        if ((parentFragment as TerminalFeeFragment).rewardModeRecyclerView().adapter == null) {
            (parentFragment as TerminalFeeFragment).rewardModeRecyclerView().layoutManager =
                GridLayoutManager(context, 3)
            (parentFragment as TerminalFeeFragment).rewardModeRecyclerView()
                .setAdapter(FilterAdapter(rewardModes, R.layout.item_filter,
                    object : ItemBinder<CSBean> {
                        override fun bind(
                            item: CSBean,
                            view: View,
                            position: Int
                        ) {
                            val tvFilter = view.findViewById<TextView>(R.id.tv_item_title)
                            tvFilter.text = item.value
                            if (item.checked) {
                                tvFilter.setTextColor(resources.getColor(R.color.white))
                                tvFilter.setBackgroundResource(R.drawable.check_bg)
                            } else {
                                tvFilter.setTextColor(resources.getColor(R.color.colorMainGray))
                                tvFilter.setBackgroundResource(R.drawable.normal_bg)
                            }
                            view.setOnClickListener {
                                for (csBean in rewardModes) {
                                    csBean.checked = false
                                }
                                rewardMode = item.key
                                item.checked = true
                                (parentFragment as TerminalFeeFragment).rewardModeRecyclerView().adapter!!
                                    .notifyDataSetChanged()
                            }
                        }
                    }))
        } else {
            (parentFragment as TerminalFeeFragment).rewardModeRecyclerView().adapter!!.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            // Missing dictionaries are requested, each with its own loading dialog, and the panel
            // opens at once without waiting for them.
            R.id.ll_filter -> {
                if (flagOptions.size == 0) {
                    val loadingDialog = DialogUtil.getLoadingDialog(fragmentManager)
                    presenter!!.loadFlagOptions(loadingDialog)
                }
                if (posTypes.size == 0) {
                    val map: MutableMap<String, Any> = TreeMap()
                    presenter!!.requestOptions("type", map, DialogUtil.getLoadingDialog(fragmentManager))
                }
                if (rewardModes.size == 0) {
                    val map: MutableMap<String, Any> = TreeMap()
                    presenter!!.requestOptions("rewardMode", map, DialogUtil.getLoadingDialog(fragmentManager))
                }
                (parentFragment as TerminalFeeFragment).openFilter()
            }
            R.id.btn_ok -> {
                // Joins the ticked serials the same way as the dialog does, e.g. "S1,S2", and
                // submits them as posSns.
                val list = ArrayList<String>()
                for (contentBean in mList) {
                    if (contentBean.isSelected) {
                        list.add(contentBean.posSn)
                    }
                }
                val pos = list.toString()
                val posSn = pos.substring(1, pos.length - 1).replace(" ", "")
                val map: MutableMap<String, String> = TreeMap()
                map["posSns"] = posSn
                presenter!!.submitPosSns(map, DialogUtil.getLoadingDialog(fragmentManager))
            }
            R.id.cb_all -> {
                if (mBinding.recyclerView.adapter != null) {
                    // A single EMPTY or LOADING placeholder row counts as no data, so the box is
                    // unticked again and nothing changes.
                    if (mList.size == 1) {
                        if (mList[0].itemType == ItemTypes.EMPTY) {
                            mBinding.cbAll.isChecked = false
                            return
                        } else if (mList[0].itemType == ItemTypes.LOADING) {
                            mBinding.cbAll.isChecked = false
                            return
                        }
                    }
                    // Every row copies the box state, and the footer shows mList.size or 0
                    // directly instead of recounting.
                    for (contentBean in mList) {
                        contentBean.isSelected = mBinding.cbAll.isChecked
                    }

                    mBinding.recyclerView.adapter!!.notifyDataSetChanged()
                    mBinding.btnOk.isEnabled = mBinding.cbAll.isChecked
                    mBinding.tvSelected.text = "总计：" +
                            (if (mBinding.cbAll.isChecked) mList.size else 0) + "台"
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_terminal_fee_selector

    override fun getBindingVariable(): Int = 41

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only an OK result for request code 10 reloads the options and list.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            mBinding.swipeLayout.autoRefresh(0)
        }
    }

    /**
     * Example: 3 of 5 rows ticked enables the button, shows "总计：3台" and leaves select-all
     * unticked; an empty list keeps select-all unticked.
     */
    private fun updateSelectionCount() {
        val selectedCount = mList.count { it.isSelected }
        mBinding.btnOk.isEnabled = selectedCount > 0
        mBinding.tvSelected.text = "总计：${selectedCount}台"
        mBinding.cbAll.isChecked = selectedCount == mList.size && selectedCount > 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animator is cancelled and released only if it is still running.
        headerAnimator?.let {
            if (it.isRunning) {
                it.cancel()
                it.removeAllUpdateListeners()
                headerAnimator = null
            }
        }
    }

}
