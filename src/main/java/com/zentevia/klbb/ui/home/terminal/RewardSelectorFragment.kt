/*
 * Shows a paged, searchable list of terminals whose reward mode can be changed in bulk, hosted
 * inside a parent RewardModeFragment that owns the filter panel. The presenter first supplies
 * filter options through showRewardQueryResult, which fills three single-choice filter grids in
 * the parent and then starts the first list query; each page then arrives through showRewardPos
 * and is merged into posList. The isSelected flag on each posList entry is the selection state,
 * and row clicks, the select-all box and updateSelectionState keep the count label, confirm button
 * and select-all box in line with it. After confirmation, a dialog shown from
 * showRewardDeleteResult picks merchant or agent payout, and submitReward posts the selected
 * serial numbers.
 */
package com.zentevia.klbb.ui.home.terminal

import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.velrorio.base.BaseFragment
import com.velrorio.base.customview.RoundCheckBox
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.RewardPosBean
import app.ui.databinding.FragmentRewardSelectorBinding
import app.state.RewardSelectorState
import app.view.RewardPosView
import com.velrorio.base.util.ToastHelper
import com.velrorio.base.model.MultiItemBean.ItemTypes
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.ViewUtils
import com.zentevia.klbb.adapter.FilterAdapter
import com.zentevia.klbb.adapter.RewardPosAdapter
import com.zentevia.klbb.mvp.presenter.RewardSelectorPresenter
import com.velrorio.base.util.HeaderStyler
import java.util.TreeMap

/**
 * Acts as the RewardPosView that RewardSelectorPresenter reports back to, so every show* method
 * runs on presenter results; several of them cast parentFragment to RewardModeFragment and throw
 * ClassCastException if hosted anywhere else.
 */
class RewardSelectorFragment : BaseFragment<FragmentRewardSelectorBinding, RewardSelectorState>(), RewardPosView {

    /**
     * Created in initView; every call except the one in onSupportVisible uses !!, so those paths
     * must not run before initView.
     */
    var presenter: RewardSelectorPresenter? = null
    /**
     * Kept only so onDestroy can stop the app bar animation if it is still running.
     */
    private var appBarAnimator: ValueAnimator? = null

    /**
     * Filter option lists shared with the parent's filter grids and with the row binder, which
     * looks up display text by key in typeOptions and rewardModeOptions; index 0 is the catch-all
     * entry with an empty key.
     */
    val typeOptions = ArrayList<CSBean>()
    val rewardModeOptions = ArrayList<CSBean>()
    val bindStatusOptions = ArrayList<CSBean>()
    /**
     * Backing list of the recycler view adapter, so any change here must be followed by
     * notifyDataSetChanged.
     */
    private val posList = ArrayList<RewardPosBean.ContentBean>()

    /**
     * Current filter keys sent by loadPosList; an empty string leaves that parameter out of the
     * query, which is what the reset button and the catch-all option restore.
     */
    var posType: String = ""
    var rewardMode: String = ""
    var bindStatus: String = ""

    /**
     * Starts a search from the keyboard without the search button; autoRefresh(0) goes through the
     * swipe layout's refresh listener, which resets the page to 0 before querying.
     */
    fun bindSearchListener() {
        mBinding.etQuery.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, keyCode: Int, event: KeyEvent?): Boolean {
                // Search action from the keyboard or the enter key triggers a new query
                if (keyCode == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    hideSoftInput()
                    mBinding.swipeLayout.autoRefresh(0)
                    return true
                }
                // Returning false for other actions lets the system handle them normally.
                return false
            }
        })
    }

    /**
     * Slides the app bar up by animating its top padding from the current value to 0, for example
     * from 120 px to 0 over 300 ms with deceleration; onViewCreated calls it once, after the first
     * layout, when the padding is known.
     */
    fun startAppBarAnimation() {
        val animator = ValueAnimator.ofInt(mBinding.appBarLayout.paddingTop, 0)
        appBarAnimator = animator
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // Left, right and bottom padding are forced to 0 on every frame, not kept from the
                // layout.
                mBinding.appBarLayout.setPadding(0, animation.animatedValue as Int, 0, 0)
            }
        })
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 300L
        animator.start()
    }

    /**
     * Builds the request body from the rows selected at the moment of the call, so a refresh that
     * replaces posList before this runs would change what is sent; mode is TO_MERCHANT or TO_AGENT
     * as chosen in the dialog.
     */
    private fun submitReward(mode: String) {
        val body = JsonObject()
        val sns = JsonArray()
        for (item in posList) {
            if (item.isSelected) {
                sns.add(item.posSn)
            }
        }
        body.add("posSns", sns)
        body.addProperty("rewardMode", mode)
        // The loading dialog is handed to the presenter, which receives it before the request
        // starts.
        presenter!!.postReward(body, DialogUtil.getLoadingDialog(fragmentManager))
    }

    /**
     * Merges one page of results: page 0 replaces posList, later pages are appended and end the
     * load-more spinner, and the total count label is always updated from totalElements.
     */
    override fun showRewardPos(rewardPosBeans: RewardPosBean) {
        mBinding.terminalView.setmNumText(rewardPosBeans.totalElements.toString())

        val content = rewardPosBeans.content
        if (content != null) {
            // The recycler view's page value is read here after the query returns, so it must
            // still be the page that loadPosList sent.
            if (mBinding.recyclerView.page == 0) {
                posList.clear()
            } else {
                mBinding.recyclerView.loadMoreComplete()
            }
            posList.addAll(content)
        } else {
            if (mBinding.recyclerView.page == 0) {
                posList.clear()
            }
            mBinding.recyclerView.loadMoreComplete()
        }
        // Selection flags travel with the row objects, so appended rows keep whatever isSelected
        // they arrive with and the count is recomputed over the whole list.
        updateSelectionState()
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
        if (mBinding.recyclerView.page == 0) {
            mBinding.recyclerView.scrollToPosition(0)
        }
        // Stops further paging when a page is short; for example with pageSize 10, a page of 7
        // rows disables load more, while a full page of 10 leaves it on until a later page is
        // short or empty.
        if (content == null || content.isEmpty() || content.size < mBinding.recyclerView.pageSize) {
            mBinding.recyclerView.setLoadMoreEnable(false)
        }
    }

    /**
     * Reloads the list half a second after a submission so the new reward modes show, and shows
     * the server's msg text, if any, in a non-cancelable dialog with only a confirm button.
     */
    override fun showRewardSubmitResult(jsonObject: JsonObject) {
        mBinding.cbAll.postDelayed(object : Runnable {
            override fun run() {
                mBinding.swipeLayout.autoRefresh(0)
            }
        }, 500L)

        // The ?. guards a missing msg key, and TextUtils.isEmpty treats null and "" alike, so no
        // dialog appears in either case.
        if (!TextUtils.isEmpty(jsonObject["msg"]?.asString)) {
            val dialog = MaterialDialog(context!!)
            dialog.title(null, "提示")
            dialog.message(null, jsonObject["msg"].asString)
            dialog.positiveButton(
                null, DialogButtonHelper.colorText(
                    "确认", context!!.resources.getColor(
                        R.color.app_common_text_color
                    )
                ), { }
            )
            // Binding the dialog to the activity's lifecycle lets it be dismissed when the
            // activity is destroyed.
            dialog.lifecycleOwner(activity!!)
            dialog.cornerRadius(DensityUtils.dp2px(2), null)
            dialog.cancelable(false)
            dialog.show()
        }
    }

    /**
     * Fills the three option lists from the posType, rewardMode and bindStatus arrays of key/value
     * objects, installs a three-column grid adapter for each in the parent fragment, and then
     * issues the list query; every array must be present, or getAsJsonArray returns null and the
     * loop throws.
     */
    override fun showRewardQueryResult(jsonObject: JsonObject) {
        mBinding.recyclerView.setError(false)

        // The first entry, with an empty key, is the catch-all that the reset button selects by
        // index 0.
        typeOptions.add(CSBean("", "全部"))
        for (element in jsonObject.getAsJsonArray("posType")) {
            val key = element.asJsonObject["key"].asString
            val value = element.asJsonObject["value"].asString
            val option = CSBean(key, value)
            option.checked = false
            typeOptions.add(option)
        }

        rewardModeOptions.add(CSBean("", "全部"))
        for (element in jsonObject.getAsJsonArray("rewardMode")) {
            val key = element.asJsonObject["key"].asString
            val value = element.asJsonObject["value"].asString
            val option = CSBean(key, value)
            option.checked = false
            rewardModeOptions.add(option)
        }

        bindStatusOptions.add(CSBean("", "全部"))
        for (element in jsonObject.getAsJsonArray("bindStatus")) {
            val key = element.asJsonObject["key"].asString
            val value = element.asJsonObject["value"].asString
            val option = CSBean(key, value)
            option.checked = false
            bindStatusOptions.add(option)
        }

        (parentFragment as RewardModeFragment).getPosTypeRecyclerView().setLayoutManager(GridLayoutManager(context, 3))
        (parentFragment as RewardModeFragment).getPosTypeRecyclerView().setAdapter(
            FilterAdapter(
                typeOptions,
                R.layout.item_filter,
                object : ItemBinder<CSBean> {
                    // Highlights the checked option and, on click, clears every option in the same
                    // list before checking this one, so at most one option is checked per grid;
                    // the chosen key takes effect on the next query.
                    override fun bind(item: CSBean, view: View, position: Int) {
                        val tagView = view.findViewById<TextView>(R.id.tv_filter)
                        tagView.text = item.value
                        if (item.checked) {
                            tagView.setTextColor(resources.getColor(R.color.white))
                            tagView.setBackgroundResource(R.drawable.corner_pink_with_shrimp_edge)
                        } else {
                            tagView.setTextColor(resources.getColor(R.color.colorMainGray))
                            tagView.setBackgroundResource(R.drawable.corner_gradient_gray)
                        }
                        view.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Clearing the whole list first keeps the grid single-choice.
                                for (option in typeOptions) {
                                    option.checked = false
                                }
                                // Only the filter field changes here; the list is not reloaded
                                // until the parent's confirm or reset button triggers a refresh.
                                posType = item.key
                                item.checked = true
                                (parentFragment as RewardModeFragment).getPosTypeRecyclerView().adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                })
        )

        (parentFragment as RewardModeFragment).getBindStatusRecyclerView().setLayoutManager(GridLayoutManager(context, 3))
        (parentFragment as RewardModeFragment).getBindStatusRecyclerView().setAdapter(
            FilterAdapter(
                bindStatusOptions,
                R.layout.item_filter,
                object : ItemBinder<CSBean> {
                    // Same single-choice behaviour as the type grid, writing the chosen key into
                    // bindStatus.
                    override fun bind(item: CSBean, view: View, position: Int) {
                        val tagView = view.findViewById<TextView>(R.id.tv_filter)
                        tagView.text = item.value
                        if (item.checked) {
                            tagView.setTextColor(resources.getColor(R.color.white))
                            tagView.setBackgroundResource(R.drawable.corner_pink_with_shrimp_edge)
                        } else {
                            tagView.setTextColor(resources.getColor(R.color.colorMainGray))
                            tagView.setBackgroundResource(R.drawable.corner_gradient_gray)
                        }
                        view.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                for (option in bindStatusOptions) {
                                    option.checked = false
                                }
                                bindStatus = item.key
                                item.checked = true
                                (parentFragment as RewardModeFragment).getBindStatusRecyclerView().adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                })
        )

        (parentFragment as RewardModeFragment).getRewardModeRecyclerView().setLayoutManager(GridLayoutManager(context, 3))
        (parentFragment as RewardModeFragment).getRewardModeRecyclerView().setAdapter(
            FilterAdapter(
                rewardModeOptions,
                R.layout.item_filter,
                object : ItemBinder<CSBean> {
                    // Same single-choice behaviour as the type grid, writing the chosen key into
                    // rewardMode.
                    override fun bind(item: CSBean, view: View, position: Int) {
                        val tagView = view.findViewById<TextView>(R.id.tv_filter)
                        tagView.text = item.value
                        if (item.checked) {
                            tagView.setTextColor(resources.getColor(R.color.white))
                            tagView.setBackgroundResource(R.drawable.corner_pink_with_shrimp_edge)
                        } else {
                            tagView.setTextColor(resources.getColor(R.color.colorMainGray))
                            tagView.setBackgroundResource(R.drawable.corner_gradient_gray)
                        }
                        view.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                for (option in rewardModeOptions) {
                                    option.checked = false
                                }
                                rewardMode = item.key
                                item.checked = true
                                (parentFragment as RewardModeFragment).getRewardModeRecyclerView().adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                })
        )

        // The first list query waits for the filter options, because the row binder uses them to
        // turn keys into display text.
        loadPosList()
    }

    /**
     * Builds the query from the current filters, the typed serial number and the paging state,
     * then hands the swipe layout and recycler view to the presenter so it can end their loading
     * states.
     */
    fun loadPosList() {
        // A TreeMap keeps the keys sorted, so the map always iterates in the same order; for
        // example posType "X" on page 2 with size 10 and an empty query gives page=2, posSn=,
        // posType=X, size=10.
        val params: MutableMap<String, String> = TreeMap<String, String>()
        if (!TextUtils.isEmpty(bindStatus)) {
            params.put("bindStatus", bindStatus)
        }
        if (!TextUtils.isEmpty(posType)) {
            params.put("posType", posType)
        }
        if (!TextUtils.isEmpty(rewardMode)) {
            params.put("rewardMode", rewardMode)
        }
        // The page comes from the recycler view, which the refresh listener sets to 0 and
        // onLoadMore increments before calling here.
        params.put("page", mBinding.recyclerView.page.toString())
        // posSn is always sent, even when the search box is empty.
        params.put("posSn", mBinding.etQuery.text.toString())
        params.put("size", mBinding.recyclerView.pageSize.toString())

        presenter!!.queryPositions(params, mBinding.swipeLayout, mBinding.recyclerView)
    }

    /**
     * Recounts the selected rows and derives the UI from that count: the confirm button is enabled
     * for one or more rows, and the label shows the count.
     */
    fun updateSelectionState() {
        var selectedCount = 0
        for (item in posList) {
            if (item.isSelected) {
                selectedCount++
            }
        }
        mBinding.btnOk.isEnabled = selectedCount > 0
        mBinding.tvSelected.text = "总计：" + selectedCount + "台"
        // Select-all is checked only when every row is selected and the list is not empty; with 5
        // rows and 5 selected it is checked, with 0 rows it stays unchecked.
        mBinding.cbAll.isChecked = selectedCount == posList.size && selectedCount > 0
    }

    /**
     * Opens a custom dialog in which the user picks payout to the agent or to the merchant before
     * the selected terminals are submitted; the tv_tip text comes from the message field of the
     * response.
     */
    override fun showRewardDeleteResult(jsonObject: JsonObject) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_reward_mode, null)
        val tvContent = view.findViewById<TextView>(R.id.tv_message)
        val cbAgent = view.findViewById<RoundCheckBox>(R.id.cb_first)
        val cbMerchant = view.findViewById<RoundCheckBox>(R.id.cb_second)
        val cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val confirm = view.findViewById<TextView>(R.id.tv_ok)
        val message = view.findViewById<TextView>(R.id.tv_tip)
        message.setText(jsonObject["message"]?.asString)
        // The two round check boxes are made mutually exclusive by hand: checking one unchecks the
        // other, and both may still be unchecked.
        cbAgent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (cbAgent.isChecked()) {
                    cbMerchant.setChecked(false)
                }
            }
        })
        cbMerchant.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (cbMerchant.isChecked()) {
                    cbAgent.setChecked(false)
                }
            }
        })
        tvContent.text = "请确认是否需要将该批次终端的刷够返奖励进行变更"

        // The dialog is not cancelable, so it closes only through cancel or a valid confirm.
        val dialog = MaterialDialog(context!!)
        dialog.customView(
            null,
            view,
            false,
            false,
            false,
            false
        )
        dialog.lifecycleOwner(activity!!)
        dialog.cornerRadius(DensityUtils.dp2px(2), null)
        dialog.cancelable(false)
        dialog.show()
        // Padding is cleared after show(), once the custom view has been placed in the dialog.
        view.setPadding(0, 0, 0, 0)
        cancel.setOnClickListener { dialog.dismiss() }
        confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // One of the two payout targets has to be chosen
                if (!cbMerchant.isChecked && !cbAgent.isChecked) {
                    ToastHelper.showWarning("请选择返合作方或返商户")
                    return
                }
                dialog.dismiss()
                // cbMerchant maps to TO_MERCHANT and anything else to TO_AGENT. Because the choices
                // exclude each other, exactly one is checked here.
                submitReward(if (cbMerchant.isChecked) "TO_MERCHANT" else "TO_AGENT")
            }
        })
    }

    /**
     * Updates only the total count label from the total field, read as a long; a missing total key
     * makes this throw.
     */
    override fun showRewardSaveResult(jsonObject: JsonObject) {
        mBinding.terminalView.setmNumText(
            jsonObject["total"].asLong.toString()
        )
    }

    /**
     * Any message from the presenter switches the list into its error state, and the text itself
     * is not shown.
     */
    override fun showRewardMessage(message: String?) {
        mBinding.recyclerView.setError(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reward_selector
    }

    /**
     * Returns the data binding variable id the base fragment binds the state object to.
     */
    override fun getBindingVariable(): Int {
        return 38
    }

    /**
     * Wires everything once: it creates the presenter, hooks up clicks and search, sets up
     * pull-to-refresh and paging on the list, starts the first refresh and filter load, and takes
     * over the parent's reset and confirm buttons.
     */
    override fun initView() {
        presenter = RewardSelectorPresenter(this)
        bindSearchListener()
        mBinding.btnOk.setOnClickListener(this)
        mBinding.cbAll.setOnClickListener(this)
        mBinding.btnSearch.setOnClickListener(this)
        HeaderStyler.style(mBinding.header)

        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            // Each pull or autoRefresh restarts from page 0 and turns load more back on, because
            // showRewardPos may have switched it off after a short page.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Filters not loaded yet: load them first, the list follows
                if (typeOptions.size == 0) {
                    presenter!!.reloadFilters(mBinding.swipeLayout)
                } else {
                    mBinding.recyclerView.setPage(0)
                    mBinding.recyclerView.setLoadMoreEnable(true)
                    loadPosList()
                }
            }
        })
        // The swipe layout only refreshes; paging is done by the recycler view's own load-more
        // listener.
        mBinding.swipeLayout.setEnableLoadMore(false)

        mBinding.recyclerView.setLayoutManager(AnimRFLinearLayoutManager(context))
        mBinding.recyclerView.setAdapter(
            RewardPosAdapter(
                posList,
                R.layout.item_reward_pos, object : ItemBinder<RewardPosBean.ContentBean> {
                    // Binds one terminal row, showing bound or unbound status from bindStatus ==
                    // 1, and turning posType and rewardMode keys into display text through the
                    // loaded option lists.
                    override fun bind(
                        item: RewardPosBean.ContentBean,
                        view: View,
                        position: Int
                    ) {
                        val itemCheckBox = view.findViewById<CheckBox>(R.id.cb_item)
                        val tvPosType = view.findViewById<TextView>(R.id.tv_type)
                        val tvRewardMode = view.findViewById<TextView>(R.id.tv_mode)
                        val tvPosSn = view.findViewById<TextView>(R.id.tv_sn)
                        val tvStatus = view.findViewById<TextView>(R.id.tv_status)

                        // The check box mirrors item.isSelected, so row state survives rebinding
                        // and notifyDataSetChanged.
                        itemCheckBox.setChecked(item.isSelected)
                        tvPosSn.setText(item.posSn)
                        if (item.bindStatus == 1) {
                            tvStatus.setText("已绑定")
                            tvStatus.setTextColor(Color.parseColor("#6DD400"))
                        } else {
                            tvStatus.setText("未绑定")
                            tvStatus.setTextColor(Color.parseColor("#FF0000"))
                        }
                        // The type is cleared first, so a key with no matching option shows
                        // nothing instead of a stale value from a recycled view.
                        tvPosType.setText("")
                        for (option in typeOptions) {
                            if (item.posType == option.key) {
                                tvPosType.setText(option.value)
                            }
                        }
                        // If no reward mode option matches the row's key, this default text stays.
                        tvRewardMode.setText("返合作方")
                        for (option in rewardModeOptions) {
                            if (item.rewardMode == option.key) {
                                tvRewardMode.setText(option.value)
                            }
                        }

                        // Tapping the serial number copies it to the clipboard; any failure, such
                        // as a null activity, is silently ignored.
                        tvPosSn.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                try {
                                    val clipboardManager =
                                        activity!!.getSystemService(
                                            Context.CLIPBOARD_SERVICE
                                        ) as ClipboardManager
                                    clipboardManager.setPrimaryClip(
                                        ClipData.newPlainText(
                                            null,
                                            item.posSn
                                        )
                                    )
                                    ToastHelper.show("机具序列号已复制到剪贴板")
                                } catch (ignored: Exception) {
                                }
                            }
                        })
                        // The check box and the whole row toggle the same flag; this rebinding
                        // refreshes the whole list and the select-all state after every toggle.
                        itemCheckBox.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                item.isSelected = !item.isSelected
                                updateSelectionState()
                                mBinding.recyclerView.adapter!!.notifyDataSetChanged()
                            }
                        })
                        view.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                item.isSelected = !item.isSelected
                                updateSelectionState()
                                mBinding.recyclerView.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                })
        )

        // Triggers the refresh listener at once; on first entry typeOptions is empty, so the
        // refresh loads filters instead of the list.
        mBinding.swipeLayout.autoRefresh(0)
        mBinding.recyclerView.setRefreshEnable(false)
        mBinding.recyclerView.setLoadMoreEnable(true)
        // Load more advances the page counter that loadPosList reads; refresh is disabled on the
        // recycler view, so its onRefresh is left empty.
        mBinding.recyclerView.setLoadDataListener(object : LoadMoreRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                // The page is advanced before loadPosList, which reads it from the recycler
                // view.
                mBinding.recyclerView.setPage(mBinding.recyclerView.page + 1)
                loadPosList()
            }

            override fun onRefresh() {}
        })

        // Requests the filter options; their arrival through showRewardQueryResult appends options
        // and issues the first list query.
        presenter!!.loadFilters()

        (parentFragment as RewardModeFragment).getResetButton().setOnClickListener(object : View.OnClickListener {
            // Resets each filter grid to its catch-all first entry and clears the matching key,
            // skipping grids whose options have not loaded yet, then reloads the list from page 0.
            override fun onClick(v: View?) {
                if (typeOptions.size > 0) {
                    for (option in typeOptions) {
                        option.checked = false
                    }
                    typeOptions[0].checked = true
                    posType = ""
                    (parentFragment as RewardModeFragment).getPosTypeRecyclerView().adapter!!.notifyDataSetChanged()
                }
                if (rewardModeOptions.size > 0) {
                    for (option in rewardModeOptions) {
                        option.checked = false
                    }
                    rewardModeOptions[0].checked = true
                    rewardMode = ""
                    (parentFragment as RewardModeFragment).getRewardModeRecyclerView().adapter!!.notifyDataSetChanged()
                }
                if (bindStatusOptions.size > 0) {
                    for (option in bindStatusOptions) {
                        option.checked = false
                    }
                    bindStatusOptions[0].checked = true
                    bindStatus = ""
                    (parentFragment as RewardModeFragment).getBindStatusRecyclerView().adapter!!.notifyDataSetChanged()
                }
                mBinding.swipeLayout.autoRefresh(0)
            }
        })

        (parentFragment as RewardModeFragment).getConfirmButton().setOnClickListener(object : View.OnClickListener {
            // Closes the parent's filter panel and reloads from page 0 with the filters chosen in
            // the grids.
            override fun onClick(v: View?) {
                (parentFragment as RewardModeFragment).closeFilter()
                mBinding.swipeLayout.autoRefresh(0)
            }
        })
    }

    /**
     * presenter is null until initView runs, hence the ?. call.
     */
    override fun onSupportVisible() {
        // Runs each time the fragment becomes visible, so filters are requested again on every
        // return to it.
        super.onSupportVisible()
        presenter?.loadFilters()
    }

    /**
     * Handles the confirm button, the filter opener and the select-all box; for a check box the
     * click listener runs after the box has toggled, so isChecked already holds the new state.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val viewId = v!!.id
        if (viewId == R.id.btn_ok) {
            // Confirmation goes through the presenter with a loading dialog; the payout choice
            // dialog comes later, from showRewardDeleteResult.
            presenter!!.confirmSelection(DialogUtil.getLoadingDialog(fragmentManager))
        } else if (viewId == R.id.ll_filter) {
            (parentFragment as RewardModeFragment).openFilter()
        } else if (viewId == R.id.cb_all && mBinding.recyclerView.adapter != null) {
            // A single placeholder row (empty or footer) cannot be selected
            if (posList.size == 1) {
                if (posList[0].itemType == ItemTypes.EMPTY) {
                    mBinding.cbAll.isChecked = false
                    return
                } else if (posList[0].itemType == ItemTypes.FOOTER) {
                    mBinding.cbAll.isChecked = false
                    return
                }
            }
            // Select-all copies the box state onto every row, then sets the button and count
            // directly instead of calling updateSelectionState; for example checking it with 12
            // rows gives a count of 12.
            for (item in posList) {
                item.isSelected = mBinding.cbAll.isChecked
            }
            mBinding.recyclerView.adapter!!.notifyDataSetChanged()
            mBinding.btnOk.isEnabled = mBinding.cbAll.isChecked
            mBinding.tvSelected.text =
                "总计：" + (if (mBinding.cbAll.isChecked) posList.size else 0) + "台"
        }
    }

    /**
     * Defers the app bar animation until the first global layout, when the real top padding is
     * known.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.appBarLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself at once, so later layouts do not start the animation
                // again.
                mBinding.appBarLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                startAppBarAnimation()
            }
        })
        // Tints the filter icon's background drawable in the main blue color.
        ViewUtils.tint(
            mBinding.ivFilter.background,
            R.color.colorMainBlue
        )
    }

    /**
     * Stops a still-running app bar animation so its update listener no longer touches the binding
     * after destruction; a finished animator is left as it is.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (appBarAnimator != null && appBarAnimator!!.isRunning()) {
            appBarAnimator!!.cancel()
            appBarAnimator!!.removeAllUpdateListeners()
            appBarAnimator = null
        }
    }
}
