/*
 * Lets the user change the fee-rate template, activity and reward mode for one terminal or a
 * serial range, then submits the change through ActivityFeePresenter. onViewCreated reads the
 * launch arguments (serials, count, selector type, posType) and decides reuse mode; initView wires
 * a pull-to-refresh whose handler requests activities, rewards and fee templates. The results come
 * back through the ActivityFeeView callbacks, which fill three lists and estimate pixel heights
 * for the two collapsible selector panels. Both panels open and close through animateSelectorPanel
 * and share one heightAnimator, so only one panel moves at a time. The tvChange click validates
 * the choices and calls updateFeeSettings or saveFeeSettings; the success callbacks show a dialog
 * that returns result -1 and pops the fragment.
 */
package com.zentevia.klbb.ui.home.terminal

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.velrorio.base.util.ToastHelper
import com.google.gson.JsonObject
import com.velrorio.base.BaseFragment
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.customview.RoundCheckBox
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.ScreenUtils
import com.velrorio.base.util.UserSession
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zentevia.klbb.R
import com.zentevia.klbb.adapter.FilterAdapter
import com.zentevia.klbb.adapter.PosActivityFeeAdapter
import app.ui.databinding.FragmentTerminalFeeSettingBinding
import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.PosActivityFeeBean
import com.zentevia.klbb.mvp.presenter.ActivityFeePresenter
import com.velrorio.base.util.HeaderStyler
import app.view.ActivityFeeView
import app.state.TerminalFeeSettingViewModel
import me.yokeyword.fragmentation.SupportFragment
import java.util.TreeMap
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Implements ActivityFeeView so that presenter results arrive through the show* methods, and
 * View.OnTouchListener so that touches on the page collapse any open selector panel.
 */
class TerminalFeeSettingFragment : BaseFragment<FragmentTerminalFeeSettingBinding, TerminalFeeSettingViewModel>(),ActivityFeeView,
    View.OnTouchListener {
    /**
     * Estimated pixel height of the activity options, summed in showActivityFeeItems; while it is
     * 0, animateSelectorPanel refuses to move the activity panel and shows a toast.
     */
    private var activityListHeight = 0
    /**
     * The one panel animation shared by both panels; it is non-null only from start until
     * onAnimationEnd, and any request made while it runs is dropped.
     */
    private var heightAnimator: ValueAnimator? = null
    private var presenter: ActivityFeePresenter? = null
    /**
     * Estimated pixel height of the reward options, summed in showActivityFeeList; 0 blocks the
     * reward panel the same way as activityListHeight.
     */
    private var rewardListHeight = 0
    /**
     * Set true only when selector is "selector" and changeNum is 1. In this mode no "不变更" option
     * is added, the D0 card cost section is hidden unless posType is ZPOS4G, and the choices are
     * preselected from the arguments.
     */
    private var isReuseMode = false //是否是复用模式
    /**
     * Id of the fee template picked when tvChange is clicked; it is reset on each click, and an
     * empty value means no row is selected.
     */
    private var selectedId = ""
    /**
     * Backing list of the fee template adapter, refilled by showActivityFeeRecords; the row
     * checkbox keeps at most one row selected.
     */
    private val feeList: ArrayList<PosActivityFeeBean> = ArrayList()
    /**
     * Activity options; a size of 0 means they are not loaded yet, and that makes the refresh and
     * the header click request them.
     */
    private val activityList: ArrayList<CSBean> = ArrayList()
    /**
     * Reward options; a size of 0 triggers a request from the reward header click, and from the
     * refresh for role HTK.
     */
    private val rewardList: ArrayList<CSBean> = ArrayList()
    /**
     * "TRUE" or "FALSE", taken from feeOpen of the selected template row when tvChange is clicked.
     */
    private var ysfDiscount = ""
    /**
     * String form of the selected row's dayCardCost, for example 0f gives "0.0"; it is filled only
     * for ZPOS4G or outside reuse mode.
     */
    private var cardD0Cost = ""
    /**
     * Key of the chosen reward option; picking the "不变更" placeholder stores its empty key. It is
     * always sent on submit.
     */
    private var rewardMode = ""
    /**
     * Key of the chosen activity option, kept the same way as rewardMode and sent on every submit.
     */
    private var activityFlag = ""
    private var posSn: String? = null
    /**
     * "selector" selects the single-edit path (posSns plus updateFeeSettings); any other value
     * selects the range path (startPosSn/endPosSn plus saveFeeSettings).
     */
    private var selectorType: String? = null
    private var posType = ""
    private var startPosSn: String? = null
    private var endPosSn: String? = null
    /**
     * Number of terminals, defaulting to "1"; it is parsed with toInt only on the selector path,
     * and a non-numeric value throws NumberFormatException there.
     */
    private var changeNum: String? = null


    /**
     * Creates the presenter, wires the refresh, the switch, the two selector headers and the fee
     * template list, then starts a refresh at once so the first data load runs through onRefresh.
     */
    override fun initView() {
        presenter = ActivityFeePresenter(this)

        // 下拉刷新头样式
        HeaderStyler.style(mBinding.header)

        //刷新控件init
        mBinding.swipeLayout.setEnableLoadMore(false)
        // If activities are not loaded, this requests them without expanding the panel. It then
        // requests rewards (role HTK with no rewards yet) or fee templates. Once activities exist,
        // a refresh reloads only the fee templates.
        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (activityList.size == 0) {
                    // TreeMap keeps the keys sorted, and only non-empty serials are sent; for
                    // example, a range with an empty posSn sends just startPosSn and endPosSn.
                    val params: MutableMap<String, String> = TreeMap()
                    if (!TextUtils.isEmpty(posSn)) {
                        params["posSns"] = posSn!!
                    }
                    if(!TextUtils.isEmpty(startPosSn)){
                        params["startPosSn"] = startPosSn!!
                    }
                    if(!TextUtils.isEmpty(endPosSn)){
                        params["endPosSn"] = endPosSn!!
                    }
                    // false tells showActivityFeeItems to fill the list without opening the panel.
                    presenter!!.loadActivities(params, false,mBinding.swipeLayout)

                    // For HTK, the fee templates are requested later by showActivityFeeList's
                    // non-expanding branch once rewards arrive; every other case asks for them
                    // directly in the else branch.
                    if (rewardList.size == 0 && UserSession.instance.ROLE == "HTK") {
                        val rewardParams: MutableMap<String, Any> = TreeMap()
                        presenter!!.loadRewards("rewardMode", rewardParams, false,mBinding.swipeLayout)
                    } else {
                        val feeParams: MutableMap<String, String> = TreeMap()
                        // posSn is added to the fee template query only in reuse mode; other modes
                        // query without a serial.
                        if (!TextUtils.isEmpty(posSn) && isReuse()) {
                            feeParams["posSn"] = posSn!!
                        }
                        presenter!!.loadFeeItems(feeParams, mBinding.swipeLayout, mBinding.recyclerView)
                    }
                } else {
                    val params: MutableMap<String, String> = TreeMap()
                    if (!TextUtils.isEmpty(posSn) && isReuse()) {
                        params["posSn"] = posSn!!
                    }
                    presenter!!.loadFeeItems(params, mBinding.swipeLayout, mBinding.recyclerView)
                }
            }
        })

        // The confirm button goes to onClick, which validates the selection and submits it.
        mBinding.tvChange.setOnClickListener(this)

        //switch  checked change listener
        mBinding.swFee.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mBinding.recyclerView.visibility = View.VISIBLE
            } else {
                mBinding.recyclerView.visibility = View.GONE
            }
        }

        // Both header rows go to onClick, which loads the options on the first tap and toggles the
        // panel after that.
        mBinding.llSelectorActivityInner.setOnClickListener(this)
        mBinding.llSelectorRewardInner.setOnClickListener(this)

        //recycler view init
        mBinding.recyclerView.layoutManager = AnimRFLinearLayoutManager(context)
        // Binds each fee template row: rates, the D0/D3 card cost pair and the single-select
        // checkbox, all writing back into the row's PosActivityFeeBean.
        val adapter = PosActivityFeeAdapter(feeList, R.layout.item_pos_activity_fee,
            object : ItemBinder<PosActivityFeeBean> {
                override fun bind(item: PosActivityFeeBean, view: View, position: Int) {
                    val tvFeeDebit = view.findViewById<TextView>(R.id.tv_debit_rate)
                    val tvCredit = view.findViewById<TextView>(R.id.tv_credit_rate)
                    val tvScan = view.findViewById<TextView>(R.id.tv_qr_rate)
                    val tvDebitCap = view.findViewById<TextView>(R.id.tv_debit_cost_cap)
                    val tvD0 = view.findViewById<TextView>(R.id.tv_day_card_cost)
                    val cbCardD0 = view.findViewById<RoundCheckBox>(R.id.cb_debit_card)
                    val cbCardD3 = view.findViewById<RoundCheckBox>(R.id.cb_credit_card)
                    val llCardD0 = view.findViewById<LinearLayout>(R.id.ll_card_d0)
                    val swPromotRate = view.findViewById<Switch>(R.id.sw_promot_rate)
                    val tvSwitchRate = view.findViewById<TextView>(R.id.tv_switch_rate)
                    val llDebitCardContainer = view.findViewById<LinearLayout>(R.id.ll_debit_card_container)
                    val llCreditCardContainer = view.findViewById<LinearLayout>(R.id.ll_credit_card_container)
                    val cb = view.findViewById<CheckBox>(R.id.cb_id)
                    val tvFeeName = view.findViewById<TextView>(R.id.tv_item_fee_name)
                    tvFeeName.text = item.feeRateName
                    cb.isChecked = item.selected
                    // A recycled row still holds the listeners of the template it showed before.
                    cbCardD0.setOnCheckedChangeListener(null)
                    cbCardD3.setOnCheckedChangeListener(null)
                    // The D0 card cost section is shown for ZPOS4G or outside reuse mode. A
                    // dayCardCost of 0 checks D0, 3 checks D3, and any other value leaves both
                    // boxes unchecked.
                    if ("ZPOS4G" == posType || !isReuse()) { //ZPOS4G类型或者不复用不隐藏刷卡D0
                        llCardD0.visibility = View.VISIBLE
                        if (item.dayCardCost == 0f) {
                            cbCardD0.isChecked = true
                            cbCardD3.isChecked = false
                        } else if (item.dayCardCost == 3f) {
                            cbCardD3.isChecked = true
                            cbCardD0.isChecked = false
                        } else {
                            cbCardD3.isChecked = false
                            cbCardD0.isChecked = false
                        }
                    } else { // 机具复用 隐藏d0成本
                        llCardD0.visibility = View.GONE
                    }
                    tvFeeDebit.text = item.getDebitFeeRateTrans()
                    tvCredit.text = item.getCreditFeeRateTrans()
                    tvScan.text = item.getQrCodeFeeRateTrans()
                    tvDebitCap.text = item.getDebitMaxStrTrans()
                    tvD0.text = item.getDayQrCodeCostTrans()
                    // These listeners are attached after the initial checked state is set, so
                    // binding never writes back into the item. Checking one box stores its cost
                    // and clears the other; unchecking stores nothing, so dayCardCost keeps its
                    // last value.
                    cbCardD0.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            item.dayCardCost = 0f
                            cbCardD3.isChecked = false
                        }
                    }
                    cbCardD3.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            item.dayCardCost = 3f
                            cbCardD0.isChecked = false
                        }
                    }
                    // Reads the row's state before clearing every row, then sets the opposite.
                    // Tapping an unselected row selects only that row; tapping the selected row
                    // leaves no row selected. The full notify redraws every row's checkbox.
                    cb.setOnClickListener { v ->
                        val selectStatus = item.selected
                        //单选
                        for (i in feeList.indices) {
                            feeList[i].selected = false
                        }
                        feeList[position].selected = !selectStatus // 选中取反
                        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
                    }
                }
            })
        // The template list is not paged, so no footer row is shown.
        adapter.setShowFooter(false)

        mBinding.recyclerView.adapter = adapter
        // With a delay of 0 this runs onRefresh immediately, and that performs the initial load.
        mBinding.swipeLayout.autoRefresh(0)
        mBinding.recyclerView.setRefreshEnable(false)
        mBinding.recyclerView.setLoadMoreEnable(true)
    }

    /**
     * Success dialog after a submit. Confirm sets result -1 for the fragment that called start and
     * pops this one; cancel only closes the dialog. A touch outside the dialog does not close it.
     */
    override fun showActivityFeeQuery(jsonObject: JsonObject) {
        MaterialDialog(context!!).show {
            title(null, "提示")
            message(null, "请在变更查询中查看修改记录")
            negativeButton(null, DialogButtonHelper.colorText("取消", this@TerminalFeeSettingFragment.context!!.resources.getColor(R.color.theme_base_color)))
            positiveButton(null, DialogButtonHelper.colorText("确认", this@TerminalFeeSettingFragment.context!!.resources.getColor(R.color.theme_base_color))) { _ ->
                setFragmentResult(-1, null)
                pop()
            }
            lifecycleOwner(activity)
            cornerRadius(DensityUtils.dp2px(2), null)
            cancelOnTouchOutside(false)
        }
    }

    /**
     * Same dialog and result handling as showActivityFeeQuery; this is the other success callback.
     */
    override fun showActivityFeeUpdate(jsonObject: JsonObject) {
        MaterialDialog(context!!).show {
            title(null, "提示")
            message(null, "请在变更查询中查看修改记录")
            negativeButton(null, DialogButtonHelper.colorText("取消", this@TerminalFeeSettingFragment.context!!.resources.getColor(R.color.theme_base_color)))
            positiveButton(null, DialogButtonHelper.colorText("确认", this@TerminalFeeSettingFragment.context!!.resources.getColor(R.color.theme_base_color))) { _ ->
                setFragmentResult(-1, null)
                pop()
            }
            lifecycleOwner(activity)
            cornerRadius(DensityUtils.dp2px(2), null)
            cancelOnTouchOutside(false)
        }
    }

    /**
     * Rebuilds the reward options and their estimated height. When resetReward is true it opens
     * the reward panel; otherwise it goes on to request the fee templates, which continues the
     * refresh chain.
     */
    override fun showActivityFeeList(resetReward: Boolean, list: List<CSBean>) {
        //显示返现方式的列表
        rewardList.clear()
        rewardListHeight = 0
        // Outside reuse mode, an option with an empty key is placed first, so choosing it leaves
        // rewardMode empty.
        if (!isReuseMode) {
            rewardList.add(CSBean("", "不变更"))
        }
        rewardList.addAll(list)
        // In reuse mode, the option whose key equals the rewardMode argument is checked and its
        // text shown. If the list is empty, which can only happen when the server list is empty,
        // the rewardModeName argument is shown instead.
        if (isReuseMode) {
            //复用模式 设置返现值
            val rewardModeStr = arguments!!.getString("rewardMode", "")
            for (cs in rewardList) {
                if (cs.key == rewardModeStr) {
                    cs.checked = true
                    rewardMode = cs.key
                    mBinding.tvSelectorReward.text = cs.value
                }
            }
            if (rewardList.isEmpty()) {
                mBinding.tvSelectorReward.text = arguments!!.getString("rewardModeName", "")
            }
        }
        // Measures each option at 14sp across the card width minus 26dp. Each option adds max(text
        // height, 28dp) + 12dp, plus 3dp per extra line. At density 2, a 38px one-line option adds
        // max(38,56)+24 = 80px, and a 76px two-line option adds max(76,56)+24+6 = 106px.
        val paint = TextPaint()
        paint.textSize = resources.getDimensionPixelSize(R.dimen.sp_14).toFloat()
        val availableWidth = mBinding.rewardCard.width.toFloat() - DensityUtils.dp2px(26)
        val spacing = DensityUtils.dp2px(28).roundToInt()
        for (cs in rewardList) {
            cs.value = cs.value
            val layout = StaticLayout(cs.value, paint, availableWidth.toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
            rewardListHeight += max(layout.height, spacing) + DensityUtils.dp2px(12).toInt()
            if (layout.lineCount > 1)
                rewardListHeight += (layout.lineCount - 1) * DensityUtils.dp2px(3).roundToInt()
        }
        mBinding.rvSelectorReward.layoutManager = LinearLayoutManager(context)
        // Clicking an option clears every check, stores its key and checks it. Then a header click
        // goes through onClick and closes the open panel. The redraw of the new check happens in
        // the collapse's onAnimationEnd.
        mBinding.rvSelectorReward.adapter = FilterAdapter(rewardList, R.layout.item_selector_copy,
            object : ItemBinder<CSBean> {
                override fun bind(item: CSBean, view: View, position: Int) {
                    val tvFilter = view.findViewById<TextView>(R.id.tv_item_selector_copy)
                    tvFilter.text = item.value
                    if (item.checked) {
                        tvFilter.setTextColor((resources.getColor(R.color.theme_orange)))
                        tvFilter.background = resources.getDrawable(R.drawable.shape_premanager_corner_orange_small_4)
                    } else {
                        tvFilter.setTextColor((resources.getColor(R.color.fullblack)))
                        tvFilter.setBackgroundColor((resources.getColor(R.color.witea)))
                    }
                    view.setOnClickListener {
                        for (cs in rewardList) {
                            cs.checked = false
                        }
                        rewardMode = item.key
                        item.checked = true
                        mBinding.llSelectorRewardInner.performClick()
                        mBinding.tvSelectorReward.text = item.value
                    }
                }
            })
        (mBinding.rvSelectorReward.adapter as BaseAdapter<*>).setShowFooter(false)
        // The panel opens to rewardListHeight plus the header height. If the list has not been
        // laid out yet (height 0), this waits for the next global layout and removes the listener
        // first, so the expansion runs only once.
        if (resetReward) { //需要展开返现方式列表
            if (mBinding.rvSelectorReward.height == 0) { //列表尚未布局完成时等布局后再展开
                mBinding.rvSelectorReward.viewTreeObserver
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            mBinding.rvSelectorReward.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            animateSelectorPanel(
                                mBinding.llSelectorReward,
                                mBinding.vDownReward,
                                rewardListHeight + mBinding.llSelectorRewardInner.height
                            )
                        }
                    })
            } else {
                //点击切换
                animateSelectorPanel(
                    mBinding.llSelectorReward,
                    mBinding.vDownReward,
                    rewardListHeight + mBinding.llSelectorRewardInner.height
                )
            }
        } else {
            // Fee templates load only after the rewards arrive, and posSn is sent only in reuse
            // mode.
            val params: MutableMap<String, String> = TreeMap()
            if (!TextUtils.isEmpty(posSn) && isReuseMode) {
                params["posSn"] = posSn!!
            }
            presenter!!.loadFeeItems(params, mBinding.swipeLayout, mBinding.recyclerView)
        }
    }

    /**
     * Only switches the fee list into its error state; the message is not shown.
     */
    override fun showError(s: String?) {
        mBinding.recyclerView.setError(true)
    }

    /**
     * Toggles a panel between 24dp (closed) and maxHeight capped to the space below the panel. It
     * turns rotateView from 0° when closed to 180° when open, in proportion to the height. Calls
     * made while an animation runs are ignored.
     */
    fun animateSelectorPanel(animView: View, rotateView: View, maxHeight: Int) {
        //不接受重复动画
        if (heightAnimator != null && heightAnimator!!.isRunning) return
        // Any view other than llSelectorActivity is checked against rewardListHeight, so callers
        // must pass a matching panel and arrow.
        if (animView === mBinding.llSelectorActivity) {
            if (activityListHeight == 0) {
                ToastHelper.show("没有活动可选择")
                return
            }
        } else {
            if (rewardListHeight == 0) {
                ToastHelper.show("没有刷够返可选择")
                return
            }
        }

        //判断屏幕能够显示的高度
        val location = IntArray(2)
        animView.getLocationInWindow(location)
        val viewY = location[1]
        val h = ScreenUtils.getScreenHeight(context) - viewY
        val finalMaxHeight = Math.min(maxHeight, h)
        val minHeight = DensityUtils.dp2px(24).roundToInt()

        //大于最小高度就折起来
        if (animView.height > minHeight) {
            val lp = animView.layoutParams
            if (heightAnimator == null) {
                heightAnimator = ValueAnimator.ofInt(finalMaxHeight, minHeight)
                heightAnimator!!.addUpdateListener { animation ->
                    lp.height = animation.animatedValue as Int
                    animView.layoutParams = lp
                    rotateView.rotation = 180f * (lp.height - minHeight) / (finalMaxHeight - minHeight)
                }
                heightAnimator!!.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {}
                    // Clearing the field allows the next toggle. The arrow id picks the list to
                    // redraw: vDown means the activity list, anything else the reward list. This
                    // redraw shows the option that was just checked.
                    override fun onAnimationEnd(animator: Animator) {
                        heightAnimator = null
                        if (rotateView.id == R.id.vDown) {
                            mBinding.rvSelectorActivity.adapter!!.notifyDataSetChanged()
                        } else {
                            mBinding.rvSelectorReward.adapter!!.notifyDataSetChanged()
                        }
                    }

                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                })
                heightAnimator!!.interpolator = DecelerateInterpolator()
                heightAnimator!!.duration = 300
                heightAnimator!!.start()
            }
        } else {
            //展开到可显示的高度
            val lp = animView.layoutParams
            if (heightAnimator == null) {
                heightAnimator = ValueAnimator.ofInt(lp.height, finalMaxHeight)
                heightAnimator!!.addUpdateListener { animation ->
                    lp.height = animation.animatedValue as Int
                    animView.layoutParams = lp
                    rotateView.rotation = 180f * (lp.height - minHeight) / (finalMaxHeight - minHeight)
                }
                heightAnimator!!.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {}
                    override fun onAnimationEnd(animator: Animator) {
                        heightAnimator = null
                    }

                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                })
                heightAnimator!!.interpolator = DecelerateInterpolator()
                heightAnimator!!.duration = 300
                heightAnimator!!.start()
            }
        }
    }

    /**
     * Rebuilds the activity options and their estimated height in the same way as
     * showActivityFeeList. When resetActivity is false, nothing further is requested. The open
     * height here is slLayout's height plus the list height.
     */
    override fun showActivityFeeItems(types: List<CSBean>, resetActivity: Boolean) {
        activityList.clear()
        activityListHeight = 0
        if (!isReuseMode) {
            activityList.add(CSBean("", "不变更"))
        }
        activityList.addAll(types)
        val paint = TextPaint()
        paint.textSize = resources.getDimensionPixelSize(R.dimen.sp_14).toFloat()
        val availableWidth = mBinding.rewardCard.width.toFloat() - DensityUtils.dp2px(26)
        val spacing = DensityUtils.dp2px(28).roundToInt()
        for (cs in activityList) {
            cs.value = cs.value
            val layout = StaticLayout(cs.value, paint, availableWidth.toInt(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
            activityListHeight += max(spacing, layout.height) + DensityUtils.dp2px(12).toInt()
            if (layout.lineCount > 1) activityListHeight += (layout.lineCount - 1) * (DensityUtils.dp2px(3)).roundToInt()
        }
        // In reuse mode, preselection happens only when the activity argument is non-empty. The
        // matching option is checked and shown, with activityName as the fallback text when the
        // list is empty.
        if (isReuseMode) {
            //复用模式 设置活动值
            val activityStr = arguments!!.getString("activity", "")
            if (!TextUtils.isEmpty(activityStr)) {
                for (cs in activityList) {
                    if (activityStr == cs.key) {
                        cs.checked = true
                        mBinding.tvSelectorActivity.text = cs.value
                        activityFlag = cs.key
                    }
                }
                if (activityList.isEmpty()) {
                    mBinding.tvSelectorActivity.text = arguments!!.getString("activityName", "")
                }
            }
        }


        mBinding.rvSelectorActivity.layoutManager = LinearLayoutManager(context)
        mBinding.rvSelectorActivity.adapter = FilterAdapter(activityList, R.layout.item_selector_copy, object : ItemBinder<CSBean>{
            override fun bind(item: CSBean, view: View, position: Int) {
                val tvFilter = view.findViewById<TextView>(R.id.tv_item_selector_copy)
                tvFilter.text = item.value
                if (item.checked) {
                    tvFilter.setTextColor(resources.getColor(R.color.theme_orange))
                    tvFilter.background = resources.getDrawable(R.drawable.shape_premanager_corner_orange_small_4)
                } else {
                    tvFilter.setTextColor(resources.getColor(R.color.fullblack))
                    tvFilter.setBackgroundColor((resources.getColor(R.color.witea)))
                }
                // Selecting an option clears the other checks, stores its key in activityFlag, and
                // clicks the header so onClick closes the open panel.
                view.setOnClickListener {
                    for (cs in activityList) {
                        cs.checked = false
                    }
                    activityFlag = item.key
                    item.checked = true
                    mBinding.llSelectorActivityInner.performClick()
                    mBinding.tvSelectorActivity.text = item.value
                }
            }
        })
        (mBinding.rvSelectorActivity.adapter as BaseAdapter<*>).setShowFooter(false)
        // Opens right away if the list is laid out; otherwise waits for one global layout pass
        // before opening.
        if (resetActivity) { //需要展开活动列表
            if (mBinding.rvSelectorActivity.height == 0) { //列表尚未布局完成时等布局后再展开
                mBinding.rvSelectorActivity.viewTreeObserver
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            mBinding.rvSelectorActivity.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            animateSelectorPanel(
                                mBinding.llSelectorActivity,
                                mBinding.vDown,
                                mBinding.slLayout.height + activityListHeight
                            )
                        }
                    })
            } else {
                animateSelectorPanel(
                    mBinding.llSelectorActivity,
                    mBinding.vDown,
                    mBinding.slLayout.height + activityListHeight
                )
            }
        }
    }

    /**
     * Replaces the templates and clears the error state. In reuse mode, rows whose feeRateType
     * equals the reteType argument are selected, feeOpen is true only for ysfDiscount "TRUE", and
     * cardD0 becomes dayCardCost; a non-numeric cardD0 throws NumberFormatException.
     */
    override fun showActivityFeeRecords(list: List<PosActivityFeeBean>) {
        mBinding.recyclerView.setError(false)
        feeList.clear()
        feeList.addAll(list)
        if (isReuseMode) {
            val reteType = arguments!!.getString("reteType", "")
            val ysfDsct = arguments!!.getString("ysfDiscount", "")
            val cardD0 = arguments!!.getString("cardD0", "")
            if (!TextUtils.isEmpty(reteType)) {
                for (r in feeList) {
                    if (reteType == r.feeRateType) {
                        r.selected = true
                        r.feeOpen = ysfDsct == "TRUE"
                        if (!TextUtils.isEmpty(cardD0)) {
                            r.dayCardCost = cardD0.toFloat()
                        }
                    }
                }
            }
        }
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view!!.id) {
            // With no rewards loaded, this requests them with true so that showActivityFeeList
            // opens the panel when they arrive. Otherwise, if the activity panel is open, this tap
            // only closes it, and a second tap is needed to toggle the reward panel.
            R.id.llSelectorRewardInner -> if (rewardList.size == 0) {
                presenter!!.loadRewards("rewardMode", TreeMap<String, Any>(), true,mBinding.swipeLayout) //获取返现方式列表数据
            } else {
                if (mBinding.rvSelectorActivity.height > 0) {
                    //收缩效果
                    animateSelectorPanel(mBinding.llSelectorActivity,
                        mBinding.vDown,
                        activityListHeight + mBinding.llSelectorActivityInner.height
                    )
                } else {
                    animateSelectorPanel(
                        mBinding.llSelectorReward,
                        mBinding.vDownReward,
                        rewardListHeight + mBinding.llSelectorRewardInner.height
                    )
                }
            }
            // Mirror of the reward header: it loads the activities with the same serial parameters
            // as the refresh, or closes the open reward panel first, or toggles the activity
            // panel.
            R.id.llSelectorActivityInner -> if (activityList.size == 0) {
                //请求费率活动列表数据
                val params: MutableMap<String, String> = TreeMap()
                if (!TextUtils.isEmpty(posSn)) {
                    params["posSns"] = posSn!!
                }
                if(!TextUtils.isEmpty(startPosSn)){
                    params["startPosSn"] = startPosSn!!
                }
                if(!TextUtils.isEmpty(endPosSn)){
                    params["endPosSn"] = endPosSn!!
                }
                presenter!!.loadActivities(params, true,mBinding.swipeLayout)
            } else {
                if (mBinding.rvSelectorReward.height > 0) {
                    animateSelectorPanel(
                        mBinding.llSelectorReward,
                        mBinding.vDownReward,
                        rewardListHeight + mBinding.llSelectorRewardInner.height
                    )
                } else {
                    animateSelectorPanel(
                        mBinding.llSelectorActivity,
                        mBinding.vDown,
                        activityListHeight + mBinding.llSelectorActivityInner.height
                    )
                }
            }
            // Validates and then submits. With llSwitch visible: a checked switch requires a
            // selected template, and an unchecked switch requires an activity or reward choice.
            // With llSwitch hidden (single reuse), a template is required because onViewCreated
            // keeps the switch checked.
            R.id.tvChange -> {
                if(mBinding.llSwitch.visibility == View.VISIBLE){
                    if (mBinding.swFee.isChecked) { //switch打开
                        selectedId = ""
                        for (i in feeList.indices) {
                            if (feeList[i].selected) {
                                selectedId = feeList[i].id
                                // The cost comes from dayCardCost.toString(), so D0 gives "0.0"
                                // and D3 gives "3.0".
                                if ("ZPOS4G" == posType || !isReuseMode) {
                                    cardD0Cost = feeList[i].dayCardCost.toString()
                                }
                                ysfDiscount =
                                    if (feeList[i].feeOpen) "TRUE" else "FALSE"
                                break
                            }
                        }//费率id
                        if (TextUtils.isEmpty(selectedId)) {
                            if (mBinding.swFee.isChecked) {
                                ToastHelper.show("请选择费率模版")
                                return
                            }
                        }
                        if ("ZPOS4G" == posType || !isReuseMode) {
                            if (TextUtils.isEmpty(cardD0Cost)) {
                                ToastHelper.show("请选择刷卡D0成本")
                                return
                            }
                        }
                    } else { //switch未打开
                        if (TextUtils.isEmpty(activityFlag) && TextUtils.isEmpty(rewardMode)) {
                            ToastHelper.show("请选择要修改的内容")
                            return
                        }
                    }
                }else{
                    // Same template lookup as above, used when the switch row is hidden.
                    selectedId = ""
                    for (i in feeList.indices) {
                        if (feeList[i].selected) {
                            selectedId = feeList[i].id
                            if ("ZPOS4G" == posType || !isReuseMode) {
                                cardD0Cost = feeList[i].dayCardCost.toString()
                            }
                            ysfDiscount =
                                if (feeList[i].feeOpen) "TRUE" else "FALSE"
                            break
                        }
                    }//费率id
                    if (TextUtils.isEmpty(selectedId)) {
                        if (mBinding.swFee.isChecked) {
                            ToastHelper.show("请选择费率模版")
                            return
                        }
                    }
                    if ("ZPOS4G" == posType || !isReuseMode) {
                        if (TextUtils.isEmpty(cardD0Cost)) {
                            ToastHelper.show("请选择刷卡D0成本")
                            return
                        }
                    }
                }
                // Single-edit path: the serial goes as posSns, and the template fields are added
                // only when the switch is checked or hidden. activityFlag and rewardMode are
                // always sent, and they are empty when nothing or the placeholder was chosen.
                if (selectorType == "selector") {
                    val params: MutableMap<String, String> = TreeMap()
                    params["posSns"] = posSn.toString()
                    if (mBinding.llSwitch.visibility == View.VISIBLE) {
                        if (mBinding.swFee.isChecked) {
                            params["id"] = selectedId
                            params["ysfDiscount"] = ysfDiscount
                            if ("ZPOS4G" == posType || !isReuseMode) {
                                params["dayCardCost"] = cardD0Cost
                            }
                        }
                    } else {
                        params["id"] = selectedId
                        params["ysfDiscount"] = ysfDiscount
                        if ("ZPOS4G" == posType || !isReuseMode) {
                            params["dayCardCost"] = cardD0Cost
                        }
                    }

                    params["activityFlag"] = activityFlag
                    params["rewardMode"] = rewardMode
                    // The loading dialog is created here and handed to the presenter along with
                    // the request.
                    presenter!!.updateFeeSettings(params, DialogUtil.getLoadingDialog(fragmentManager))
                } else {
                    // Range path: the same fields as above, but with startPosSn and endPosSn
                    // instead of posSns, sent through saveFeeSettings.
                    val params: MutableMap<String, String> = TreeMap()


                    if (mBinding.llSwitch.visibility == View.VISIBLE) {
                        if (mBinding.swFee.isChecked) {
                            params["id"] = selectedId
                            params["ysfDiscount"] = ysfDiscount
                            if ("ZPOS4G" == posType || !isReuseMode) {
                                params["dayCardCost"] = cardD0Cost
                            }
                        }
                    } else {
                        params["id"] = selectedId
                        params["ysfDiscount"] = ysfDiscount
                        if ("ZPOS4G" == posType || !isReuseMode) {
                            params["dayCardCost"] = cardD0Cost
                        }
                    }

                    params["rewardMode"] = rewardMode
                    params["activityFlag"] = activityFlag

                    params["startPosSn"] = startPosSn.toString()
                    params["endPosSn"] = endPosSn.toString()
                    presenter!!.saveFeeSettings(params, DialogUtil.getLoadingDialog(fragmentManager))
                }
            }
        }
    }

    override fun getBindingVariable(): Int {
        return 42
    }

    override fun getStatusBarColor(): Int {
        return R.color.colorPrimary
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_terminal_fee_setting
    }

    fun getPresenter(): ActivityFeePresenter? {
        return presenter
    }

    /**
     * Returns the live list backing the adapter, not a copy, so changes made through it show after
     * the next notify.
     */
    fun getFeeList(): ArrayList<PosActivityFeeBean> {
        return feeList
    }

    fun isReuse(): Boolean {
        return isReuseMode
    }

    fun getRewardListHeight(): Int {
        return rewardListHeight
    }

    fun setRewardMode(rewardMode: String) {
        this.rewardMode = rewardMode
    }

    fun getRewardList(): ArrayList<CSBean> {
        return rewardList
    }

    fun getStartPosSn(): String? {
        return startPosSn
    }

    fun getEndPosSn(): String? {
        return endPosSn
    }

    fun getPosType(): String {
        return posType
    }

    fun getActivityListHeight(): Int {
        return activityListHeight
    }

    /**
     * Setting null makes the next animateSelectorPanel call start a new animation even if the old
     * one is still running.
     */
    fun setHeightAnimator(heightAnimator: ValueAnimator?) {
        this.heightAnimator = heightAnimator
    }

    fun getPosSn(): String? {
        return posSn
    }

    fun setActivityFlag(activityFlag: String) {
        this.activityFlag = activityFlag

    }

    /**
     * Listeners are removed before cancel, because cancel would otherwise run onAnimationEnd and
     * notify adapters after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(heightAnimator!=null && heightAnimator!!.isRunning){
            heightAnimator!!.removeAllUpdateListeners()
            heightAnimator!!.removeAllListeners()
            heightAnimator!!.cancel()
            heightAnimator = null
        }
    }

    /**
     * Reads the launch bundle; arguments must be non-null here, or the !! throws. Missing keys
     * fall back to the given defaults, so posSn, startPosSn and endPosSn are never null after
     * this.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("终端费率设置")
        posSn = arguments!!.getString("posSn", "")
        startPosSn = arguments!!.getString("transferStart","")
        endPosSn = arguments!!.getString("transferEnd","")
        changeNum = arguments!!.getString("changeNum","1")
        selectorType = arguments!!.getString("selector", "")
        posType = arguments!!.getString("posType", "")
        if (selectorType == "selector") { //单个修改
            // Exactly one terminal on the selector path turns on reuse mode. The switch row is
            // hidden, the switch is forced on so the template list shows and is required, and the
            // list is pushed 90dp down.
            if(changeNum?.toInt()==1){ //一个
                isReuseMode = true
                mBinding.llSwitch.visibility=View.GONE
                mBinding.tvSn.text = "序列号:  $posSn"
                mBinding.swFee.isChecked = true
                mBinding.recyclerView.visibility = View.VISIBLE
                (mBinding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    DensityUtils.dp2px(90).toInt()
                mBinding.recyclerView.requestLayout()
            }else{
                mBinding.ivSn.visibility=View.GONE
                mBinding.tvSn.text = "终端费率设置:  $changeNum(台)"
            }
        } else {
            mBinding.ivSn.visibility=View.GONE
            mBinding.tvSn.text = "终端费率设置:  $changeNum(台)"
        }
        // Touches on these page areas reach onTouch, which closes any open panel.
        mBinding.rewardArea.setOnTouchListener(this)
        mBinding.bottomArea.setOnTouchListener(this)
        mBinding.switchArea.setOnTouchListener(this)
        mBinding.llSwitch.setOnTouchListener(this)
        mBinding.tvChange.setOnTouchListener(this)
        mBinding.recyclerView!!.setOnTouchListener(this)
        mBinding.topArea.setOnTouchListener(this)
        mBinding.activityArea.setOnTouchListener(this)
        mBinding.rvSelectorActivity.setOnTouchListener(this)
    }

    /**
     * Only views whose ids are listed close the panels; any other id is ignored. Every MotionEvent
     * of a touch arrives here, but the running-animation guard in animateSelectorPanel drops
     * repeats. Returning false lets the touched view still handle the event.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        //触摸选择面板以外的区域时收起已展开的面板
        when(v?.id){
            R.id.ll_root, R.id.rv_selector_activity, R.id.ll_switch, R.id.recycler_view, R.id.tv_ok, R.id.ll_top, R.id.ll_activity, R.id.ll_reward->{
                if(mBinding.rvSelectorActivity.height > 0){
                    animateSelectorPanel(
                        mBinding.llSelectorActivity,
                        mBinding.vDown,
                        activityListHeight + mBinding.llSelectorActivityInner.height
                    )
                }
                if(mBinding.rvSelectorReward.height > 0){
                    animateSelectorPanel(
                        mBinding.llSelectorReward,
                        mBinding.vDownReward,
                        rewardListHeight + mBinding.llSelectorRewardInner.height
                    )
                }
            }
        }
        return false
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments and must not be null, because onViewCreated
         * reads it with !!. The success dialogs deliver result -1 for requestCode back to the
         * calling fragment.
         */
        fun start(fragment: SupportFragment, bundle: Bundle?, requestCode: Int) {
            val terminalFeeSettingFragment = TerminalFeeSettingFragment()
            terminalFeeSettingFragment.arguments = bundle
            fragment.startForResult(terminalFeeSettingFragment, requestCode)
        }
    }

}
