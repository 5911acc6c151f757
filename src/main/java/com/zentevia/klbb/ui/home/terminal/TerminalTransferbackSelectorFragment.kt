/*
 * Shows a pageable, selectable list of terminals filtered by type, activity flag and serial
 * number, and sends the chosen serial numbers through TransferbackPresenter. Results come back
 * through the ProductView callbacks in this class, which refill typeItems, flagItems or
 * productList. The type and flag lists are drawn in recyclers, and the reset and confirm buttons
 * belong to the parent TerminalTransferbackFragment, so this fragment must be hosted by it.
 * Clicking a filter only changes posType or activityFlag. The product list reloads from page 0
 * when the reset or confirm button, the search key or a finished transfer calls autoRefresh.
 * Selection is stored as isSelected on each item in productList and counted again after every
 * change.
 */
package com.zentevia.klbb.ui.home.terminal

import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrorio.base.BaseFragment
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.PosTransferBean
import com.zentevia.klbb.model.resp.ProductPosBean
import app.ui.databinding.FragmentTerminalTransferbackSelectorBinding
import app.state.TerminalTransferbackState
import app.view.ProductView
import com.velrorio.base.util.ToastHelper
import com.velrorio.base.model.MultiItemBean.ItemTypes
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.ViewUtils
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.zentevia.klbb.adapter.PosListAdapter
import com.zentevia.klbb.adapter.FilterAdapter
import com.zentevia.klbb.mvp.presenter.TransferbackPresenter
import com.velrorio.base.util.HeaderStyler
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import java.util.TreeMap

class TerminalTransferbackSelectorFragment : BaseFragment<FragmentTerminalTransferbackSelectorBinding, TerminalTransferbackState>(), ProductView {
    /**
     * Backing list of the terminal adapter. A page-0 result replaces its contents and later pages
     * are appended. Each item's isSelected is the only record of the selection.
     */
    var productList: ArrayList<ProductPosBean.ContentBean> = ArrayList()
    /**
     * Key of the chosen activity flag. An empty value means no flag filter, because loadPage then
     * leaves the activityFlag parameter out.
     */
    var activityFlag: String = ""
    /**
     * Key of the chosen terminal type, where empty means the "全部" entry. loadPage leaves it out
     * when empty, but flag requests and cache keys fall back to typeItems[1].key instead.
     */
    var posType: String = ""
    var presenter: TransferbackPresenter? = null
    var typeItems: ArrayList<CSBean> = ArrayList()
    var flagItems: ArrayList<CSBean> = ArrayList()
    /**
     * Flag lists keyed by posType + "activityFlag", plus the plain key "activityFlag" for the
     * all-types list set in showCsItems. The lists hold the same CSBean objects as flagItems, so
     * checked flags are shared and must be reset whenever a list is restored.
     */
    var flagCache: HashMap<String, List<Any>> = HashMap()
    /**
     * Read only by the refresh listener as a sign that the all-types flag list has arrived.
     */
    var flagOptions: ArrayList<CSBean> = ArrayList()
    /**
     * Kept so that onDestroy can cancel the app bar padding animation if it is still running.
     */
    var paddingAnimator: ValueAnimator? = null

    override fun getBindingVariable() = 53

    override fun getLayoutId() = R.layout.fragment_terminal_transferback_selector

    /**
     * Wires the buttons, the refresh chain, the terminal adapter, paging and the parent's filter
     * buttons, then starts the first load with autoRefresh.
     */
    override fun initView() {
        mBinding.btnOk.setOnClickListener(this)
        mBinding.cbAll.setOnClickListener(this)
        mBinding.btnSelect.setOnClickListener(this)

        presenter = TransferbackPresenter(this)
        HeaderStyler.style(mBinding.header)
        // Paging is handled by LoadMoreRecyclerView's load-more listener, so the swipe layout only
        // performs pull-to-refresh.
        mBinding.swipeLayout.setEnableLoadMore(false)
        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Loading runs in a fixed order: type dictionary first, then activity flags, then
                // the product page. Each missing step returns early, but once the types are in, the
                // page loads beside the missing flags. flagOptions is filled only in showCsItems.
                if (typeItems.size == 0 || flagOptions.size == 0) {
                    if (flagOptions.size == 0) {
                        presenter!!.resetSwipe(mBinding.swipeLayout)
                    }
                    if (typeItems.size == 0) {
                        presenter!!.requestDict("type", TreeMap<String, Any>(), mBinding.swipeLayout)
                    }
                    if (typeItems.size > 0) {
                        mBinding.recyclerView.setPage(0)
                        mBinding.recyclerView.setLoadMoreEnable(true)
                        loadPage()
                    }
                    return
                }

                if (flagItems.size == 0) {
                    val map = TreeMap<String, Any>()
                    // typeItems[0] is the "全部" placeholder, so typeItems[1] is the first real
                    // type. This line needs at least one type from the dictionary.
                    map["posType"] = if (posType == "") typeItems[1].key else posType

                    // The reply reaches showDict's flag branch, which only redraws the flag list.
                    // This pass therefore returns without loading a product page.
                    presenter!!.requestDict("activity/flag", map, mBinding.swipeLayout)
                    return
                }

                mBinding.recyclerView.setPage(0)
                mBinding.recyclerView.setLoadMoreEnable(true)
                loadPage()
            }
        })

        mBinding.recyclerView.layoutManager = AnimRFLinearLayoutManager(context)
        mBinding.recyclerView.setAdapter(PosListAdapter(productList, R.layout.item_pos_select, object : ItemBinder<ProductPosBean.ContentBean> {
            override fun bind(item: ProductPosBean.ContentBean, view: View, position: Int) {
                val tvSn = view.findViewById<TextView>(R.id.tv_sn)
                val box = view.findViewById<CheckBox>(R.id.cb_select)
                box.isChecked = item.isSelected
                tvSn.text = "序列号: ${item.posSn}"
                val tvWatch = view.findViewById<TextView>(R.id.tv_watch)
                // Row views are recycled, so the view-full-serial button and its listener are
                // cleared before the ellipsis check decides again for this item.
                tvWatch.visibility = View.INVISIBLE
                tvWatch.setOnClickListener(null)
                // The text layout exists only after measuring, so the check runs just before the
                // next draw. The listener removes itself, so it fires once per bind.
                tvSn.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        tvSn.viewTreeObserver.removeOnPreDrawListener(this)
                        // A non-zero ellipsis count on the last line means the serial number was
                        // cut off. Only then is the button that opens the full-serial popup shown.
                        val count = tvSn.layout.getEllipsisCount(tvSn.lineCount - 1)
                        if (count > 0) {
                            tvWatch.visibility = View.VISIBLE
                            tvWatch.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    val window = PopupWindow(this@TerminalTransferbackSelectorFragment.context)

                                    val windowView = LayoutInflater.from(this@TerminalTransferbackSelectorFragment.context)
                                            .inflate(R.layout.popup_sn, null)
                                    val tvWatchSn = windowView.findViewById<TextView>(R.id.tv_sn)
                                    tvWatchSn.text = item.posSn
                                    window.contentView = windowView
                                    window.width = ViewGroup.LayoutParams.WRAP_CONTENT
                                    window.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    //设置弹窗背景颜色
                                    window.setBackgroundDrawable(this@TerminalTransferbackSelectorFragment.context!!.resources.getDrawable(R.drawable.bg_sn_popup))

                                    window.isOutsideTouchable = true
                                    window.isFocusable = true
                                    //先调用measure方法测量contentView，才能取得弹窗的宽度。
                                    windowView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                                    val measuredWidth = windowView.measuredWidth
                                    // Worked example: a 300px popup under a 200px tvSn, with
                                    // dp2px(4) = 8, gives an x offset of -(300-200)/2 - 8 = -58.
                                    window.showAsDropDown(tvSn, -(measuredWidth - tvSn.width) / 2 - DensityUtils.dp2px(4).toInt(), 10)
                                    //显示在view的下方，竖向偏移量为10
                                    //水平方向相对tvSn居中，再向左偏移4dp。
                                    tvWatchSn.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(view: View?) {
                                            // Any failure while reaching the clipboard is
                                            // swallowed, so the only visible effect is that no
                                            // toast appears.
                                            try {
                                                val cmb = this@TerminalTransferbackSelectorFragment.activity!!.getSystemService(
                                                        Context.CLIPBOARD_SERVICE) as ClipboardManager
                                                cmb.setPrimaryClip(ClipData.newPlainText(null, item.posSn))
                                                ToastHelper.show("机具序列号已复制到剪贴板")
                                            } catch (e: Exception) {
                                            }
                                        }
                                    })
                                }
                            })
                        }
                        // Returning false skips this draw pass, so the next pass already shows the
                        // updated visibility of tvWatch.
                        return false
                    }
                })
                // Tapping the serial number copies the full value, even when the text on screen is
                // cut off.
                tvSn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        try {
                            val cmb = this@TerminalTransferbackSelectorFragment.activity!!.getSystemService(
                                    Context.CLIPBOARD_SERVICE) as ClipboardManager
                            cmb.setPrimaryClip(ClipData.newPlainText(null, item.posSn))
                            ToastHelper.show("机具序列号已复制到剪贴板")
                        } catch (e: Exception) {
                        }
                    }
                })
                box.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // `!= true` flips the selection. Afterwards the totals are counted again
                        // and the whole list is redrawn.
                        item.isSelected = item.isSelected != true
                        updateSelectionState()
                        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
                    }
                })
                // Tapping anywhere on the row toggles the item the same way as the checkbox does.
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        item.isSelected = item.isSelected != true
                        updateSelectionState()
                        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
                    }
                })
            }
        }))

        // autoRefresh fires the swipe listener above, which starts the type, flag and page loading
        // chain.
        mBinding.swipeLayout.autoRefresh(0)
        // Refreshing belongs to the swipe layout. The recycler's own onRefresh below is left
        // empty.
        mBinding.recyclerView.setRefreshEnable(false)
        mBinding.recyclerView.setLoadMoreEnable(true)
        mBinding.recyclerView.setLoadDataListener(object : LoadMoreRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                // The page number is raised before loading, so showProduct sees a non-zero page
                // and appends instead of replacing.
                mBinding.recyclerView.setPage(mBinding.recyclerView.getPage() + 1)
                loadPage()
            }

            override fun onRefresh() {
            }
        })
        // This cast throws unless the parent fragment is a TerminalTransferbackFragment.
        val parent : TerminalTransferbackFragment = parentFragment as TerminalTransferbackFragment
        // Reset selects the "全部" type, clears both filter keys, restores the flag list and reloads
        // page 0.
        parent.resetButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (typeItems.size > 0) {
                    for (item in typeItems) {
                        item.checked = false
                    }
                    typeItems[0].checked = true
                    posType = ""
                    val parent = parentFragment as TerminalTransferbackFragment
                    parent.typeRecycler.adapter!!.notifyDataSetChanged()
                }
                if (flagItems.size > 0) {
                    activityFlag = ""
                    // The copy is taken before clear(), so a missing cache entry falls back to the
                    // flags that were on screen rather than to an emptied list.
                    val shown = ArrayList<Any>(flagItems)
                    flagItems.clear()
                    // Resetting the filter restores the all-types flag list from the
                    // "activityFlag" cache; without it the list shown stays until the refresh loads it.
                    flagItems.addAll((flagCache["activityFlag"] ?: shown) as ArrayList<CSBean>)
                    for (item in flagItems) {
                        item.checked = false
                    }
                    // Index 0 is the "全部" entry with an empty key, which matches the activityFlag
                    // cleared above.
                    flagItems[0].checked = true
                    val parent = parentFragment as TerminalTransferbackFragment
                    parent.flagRecycler.adapter!!.notifyDataSetChanged()
                }
                mBinding.swipeLayout.autoRefresh(0)
            }
        })
        // The chosen filters only apply to the product list when confirm triggers this refresh.
        parent.confirmButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val parent : TerminalTransferbackFragment = parentFragment as TerminalTransferbackFragment
                parent.confirm()
                mBinding.swipeLayout.autoRefresh(0)
            }
        })
        setupSearchAction()
    }

    /**
     * Called after a transfer is submitted. Reloading page 0 replaces productList, which also
     * drops the previous selection.
     */
    override fun showTransfer(posTransferBean:PosTransferBean){
        ToastHelper.show(posTransferBean.message)
        mBinding.swipeLayout.autoRefresh(0)
    }

    fun setupSearchAction() {
        mBinding.etQuery.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // IME actions may arrive with a null event, so the Enter check uses a safe call.
                // loadPage reads the query text into the posSn parameter.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideSoftInput()
                    mBinding.swipeLayout.autoRefresh(0)
                    return true
                }
                return false
            }

        })
    }

    /**
     * Slides the app bar's top padding from its current value down to 0 over 300 ms. Left, right
     * and bottom padding are set to 0 on every frame.
     */
    fun startPaddingAnimation() {
        paddingAnimator = ValueAnimator.ofInt(mBinding.appBarLayout.paddingTop, 0)
        paddingAnimator!!.apply {
            addUpdateListener {
                mBinding.appBarLayout.setPadding(0, it.animatedValue as Int, 0, 0)
            }
            interpolator = DecelerateInterpolator()
            duration = 300
            start()
        }
    }

    /**
     * Marks the list as failed without calling finishRefresh, unlike showMessage.
     */
    override fun showError(s: String?) {
        mBinding.recyclerView.setError(true)
    }

    /**
     * "activity/flag" replies rebuild and cache the flag list for one type. Any other dictionary
     * is treated as the type list, which gets its adapter here and then loads the current page.
     */
    override fun showDict(dict: String, beans: List<CSBean>) {
        if (dict == "activity/flag") {
            flagItems.clear()
            // The leading "全部" entry has an empty key. Choosing it clears activityFlag, so
            // loadPage sends no flag filter.
            flagItems.add(CSBean("", "全部"))
            flagItems.addAll(beans)
            val cacheList = ArrayList<Any>()
            for (item in flagItems) {
                cacheList.add(item)
            }
            // 按机具类型缓存活动标识列表
            if (TextUtils.isEmpty(posType)) {
                // With no type chosen, the list is stored under the first real type. If
                // typeItems[1].key were "A", the key would be "AactivityFlag".
                flagCache[typeItems[1].key + "activityFlag"] = cacheList
            } else {
                flagCache[posType + "activityFlag"] = cacheList
            }
            refreshFlagList()
        } else {
            typeItems.clear()
            typeItems.add(CSBean("", "全部"))
            typeItems.addAll(beans)
            typeItems[0].checked = true
            val parent = parentFragment as TerminalTransferbackFragment
            // The type filter is laid out as a three-column grid.
            parent.typeRecycler.layoutManager = GridLayoutManager(context, 3)
            (parentFragment as TerminalTransferbackFragment).typeRecycler.adapter = FilterAdapter(typeItems, R.layout.item_filter,
                    object : ItemBinder<CSBean> {
                        override fun bind(item: CSBean, view: View, position: Int) {
                            val tvItem = view.findViewById<TextView>(R.id.tv_item_title)
                            tvItem.text = item.value
                            if (item.checked) {
                                tvItem.setTextColor(resources.getColor(R.color.white))
                                tvItem.setBackgroundResource(R.drawable.corner_pink_with_shrimp_edge)
                            } else {
                                tvItem.setTextColor(resources.getColor(R.color.colorMainGray))
                                tvItem.setBackgroundResource(R.drawable.corner_gradient_gray)
                            }

                            // Choosing a type first tries the cached flag list and requests it
                            // from the server only when it is missing.
                            view.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    for (type in typeItems) {
                                        type.checked = false
                                    }
                                    posType = item.key
                                    item.checked = true
                                    val parent = parentFragment as TerminalTransferbackFragment
                                    parent.typeRecycler.adapter!!.notifyDataSetChanged()
                                    // Position 0 is "全部". It uses the all-types list stored under
                                    // plain "activityFlag", and asks for that list through
                                    // loadActivityFlags if it has not arrived yet.
                                    if (position == 0) {
                                        if (flagCache["activityFlag"] == null) {
                                            presenter!!.loadActivityFlags(DialogUtil.getLoadingDialog(fragmentManager))
                                            return
                                        }
                                        activityFlag = ""
                                        flagItems.clear()
                                        flagItems.addAll((flagCache["activityFlag"] as ArrayList<CSBean>))
                                        flagItems.forEach { it.checked = false }
                                        flagItems[0].checked = true
                                        val flagParent = parentFragment as TerminalTransferbackFragment
                                        flagParent.flagRecycler.adapter!!.notifyDataSetChanged()
                                        return
                                    }
                                    // A cached list for this type is reused, with its shared
                                    // checked flags reset so that only "全部" is marked.
                                    if (flagCache[posType + "activityFlag"] != null) {
                                        activityFlag = ""
                                        flagItems.clear()
                                        flagItems.addAll((flagCache[posType + "activityFlag"] as ArrayList<CSBean>))
                                        flagItems.forEach { it.checked = false }
                                        flagItems[0].checked = true
                                        val flagParent = parentFragment as TerminalTransferbackFragment
                                        flagParent.flagRecycler.adapter!!.notifyDataSetChanged()
                                    } else if (flagCache[posType + "activityFlag"] == null) {
                                        activityFlag = ""
                                        val map = TreeMap<String, Any>()
                                        map["posType"] = posType
                                        // The reply goes to showDict, which caches it under this
                                        // posType and redraws the flag list.
                                        presenter!!.requestWithDialog("activity/flag", map, DialogUtil.getLoadingDialog(fragmentManager))
                                    }
                                }
                            })
                        }
                    })
            // This loads the current page once the type list exists, with posType still unchanged.
            loadPage()
        }
    }

    /**
     * Page 0 replaces productList and later pages are appended. Load-more is switched off when a
     * page comes back short. For example, with a page size of 20, a page of 13 items ends paging.
     */
    override fun showProduct(productPosBean: ProductPosBean) {
        mBinding.tvCount.setmNumText(productPosBean.totalElements.toString())
        mBinding.recyclerView.setError(false)
        if (productPosBean.content != null) {
            if (mBinding.recyclerView.getPage() == 0) {
                productList.clear()
            } else {
                // Only appended pages end a load-more spinner. Page 0 comes from the swipe
                // refresh.
                mBinding.recyclerView.loadMoreComplete()
            }
            productList.addAll(productPosBean.content)
        } else {
            if (mBinding.recyclerView.getPage() == 0) {
                productList.clear()
            }
            mBinding.recyclerView.loadMoreComplete()
        }
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
        // A reload can change which items exist, so the selected count and the select-all box are
        // computed again.
        updateSelectionState()
        if (mBinding.recyclerView.getPage() == 0) {
            mBinding.recyclerView.scrollToPosition(0)
        }
        // A null, empty or short page means there are no further pages.
        if (productPosBean.content == null || productPosBean.content.isEmpty() || productPosBean.content.size < mBinding.recyclerView.getPageSize()) {
            mBinding.recyclerView.setLoadMoreEnable(false)
        }
    }

    /**
     * Receives the all-types flag list. It selects "全部", stores the list under the plain
     * "activityFlag" key and draws the flag recycler.
     */
    override fun showCsItems(list: List<CSBean>) {
        flagItems.clear()
        flagItems.add(CSBean("", "全部"))
        flagItems.addAll(list)
        activityFlag = flagItems[0].key
        flagItems[0].checked = true

        val cacheList = ArrayList<Any>()
        for (item in flagItems) {
            cacheList.add(item)
        }
        // flagOptions is appended to and never cleared here. After the first reply it stays
        // non-empty, which the refresh listener reads as "flags loaded".
        flagOptions.add(CSBean("", "全部"))
        flagOptions.addAll(list)
        flagCache["activityFlag"] = cacheList

        refreshFlagList()
    }

    /**
     * Ends the refresh spinner at once and shows the error state for the list.
     */
    override fun showMessage(s: String?) {
        mBinding.recyclerView.setError(true)
        mBinding.swipeLayout.finishRefresh(0)
    }

    /**
     * Builds the page query in sorted key order. Empty serial, flag and type values are left out,
     * so those filters are not applied.
     */
    fun loadPage() {
        val dict = TreeMap<String, String>()
        dict["page"] = mBinding.recyclerView.getPage().toString()
        dict["size"] = mBinding.recyclerView.getPageSize().toString()
        if (!TextUtils.isEmpty(mBinding.etQuery.text.toString())) {
            dict["posSn"] = mBinding.etQuery.text.toString()
        }
        if (!TextUtils.isEmpty(activityFlag)) {
            dict["activityFlag"] = activityFlag
        }
        if (!TextUtils.isEmpty(posType)) {
            dict["posType"] = posType
        }
        presenter!!.loadPage(dict, mBinding.swipeLayout, mBinding.recyclerView)
    }

    /**
     * The flag adapter is created only once, over the flagItems instance itself. Later calls just
     * notify it, which works because every change edits flagItems in place.
     */
    fun refreshFlagList() {
        val parent = parentFragment as TerminalTransferbackFragment
        if (parent.flagRecycler.adapter == null) {
            parent.flagRecycler.layoutManager = LinearLayoutManager(context)
            parent.flagRecycler.adapter = FilterAdapter(flagItems, R.layout.item_filter,
                    object : ItemBinder<CSBean> {
                        override fun bind(item: CSBean, view: View, position: Int) {
                            val tvItem = view.findViewById<TextView>(R.id.tv_item_title)

                            // The "全部" entry wraps its text with a minimum of one third of the
                            // recycler width, and the other entries take two thirds, both minus
                            // 16dp. For a 900px recycler with dp2px(16) = 32, that is 268px and
                            // 568px.
                            if (TextUtils.isEmpty(item.key)) {
                                tvItem.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                                val parent = parentFragment as TerminalTransferbackFragment
                                tvItem.minWidth = (parent.flagRecycler.width / 3 - DensityUtils.dp2px(16)).toInt()
                            } else {
                                val parent = parentFragment as TerminalTransferbackFragment
                                tvItem.layoutParams.width = (parent.flagRecycler.width * 2 / 3 - DensityUtils.dp2px(16)).toInt()
                            }

                            tvItem.text = item.value
                            if (item.checked) {
                                tvItem.setTextColor(resources.getColor(R.color.white))
                                tvItem.setBackgroundResource(R.drawable.corner_pink_with_shrimp_edge)
                            } else {
                                tvItem.setTextColor(resources.getColor(R.color.colorMainGray))
                                tvItem.setBackgroundResource(R.drawable.corner_gradient_gray)
                            }

                            // A flag click only records activityFlag and redraws the checked
                            // state. The products reload when confirm or reset calls autoRefresh.
                            view.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    for (item in flagItems) {
                                        item.checked = false
                                    }
                                    activityFlag = item.key
                                    item.checked = true
                                    val parent : TerminalTransferbackFragment = parentFragment as TerminalTransferbackFragment
                                    parent.flagRecycler.adapter!!.notifyDataSetChanged()

                                }
                            })
                        }
                    })
        } else {
            val parent = parentFragment as TerminalTransferbackFragment
            parent.flagRecycler.adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The select-all box is checked only when every item is selected and the list is not empty.
     * Three of three gives checked, and zero of zero gives unchecked.
     */
    fun updateSelectionState() {
        var selectedCount = 0
        productList.forEach { if (it.isSelected) selectedCount++ }
        mBinding.btnOk.isEnabled = selectedCount > 0
        mBinding.tvSelected.text = "总计：${selectedCount}台"
        mBinding.cbAll.isChecked = selectedCount == productList.size && selectedCount > 0
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view!!.id) {
            R.id.btn_ok -> {
                val list = ArrayList<String>()
                productList.forEach {
                    if (it.isSelected) {
                        list.add(it.posSn)
                    }
                }
                // List.toString gives "[a, b]". Cutting off the brackets and removing spaces gives
                // "a,b", and an empty list gives "".
                var sns = list.toString().substring(1, list.toString().length - 1)
                sns = sns.replace(" ", "")
                val dict = TreeMap<String, String>()
                dict["posSns"] = sns
                presenter!!.submitPos(dict, DialogUtil.getLoadingDialog(fragmentManager))

            }
            R.id.cb_all -> {
                if (mBinding.recyclerView.adapter != null) {
                    // A single EMPTY or FOOTER row stands for no data, so select-all is refused
                    // and the box is unchecked again.
                    if (productList.size == 1) {
                        if (productList[0].getItemType() == ItemTypes.EMPTY) {
                            mBinding.cbAll.isChecked = false
                            return
                        } else if (productList[0].getItemType() == ItemTypes.FOOTER) {
                            mBinding.cbAll.isChecked = false
                            return
                        }
                    }
                    // The click has already toggled cbAll, so its new state is copied onto every
                    // item.
                    productList.forEach {
                        it.isSelected = mBinding.cbAll.isChecked
                    }
                    mBinding.recyclerView.adapter!!.notifyDataSetChanged()
                    mBinding.btnOk.isEnabled = mBinding.cbAll.isChecked
                    mBinding.tvSelected.text = "总计：${if (mBinding.cbAll.isChecked) productList.size else 0}台"
                }
            }
            R.id.btn_select ->{
                // If the types are not loaded, they are requested with a loading dialog. The
                // filter panel opens either way.
                if(typeItems.size==0){
                    presenter!!.requestWithDialog("type", TreeMap<String, Any>(), DialogUtil.getLoadingDialog(fragmentManager))
                }
                val parent = parentFragment as TerminalTransferbackFragment
                parent.openFilter()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animator is cancelled only while it is running. A finished animator is left in the
        // field as it is.
        if (null != paddingAnimator && paddingAnimator!!.isRunning) {
            paddingAnimator!!.cancel()
            paddingAnimator!!.removeAllUpdateListeners()
            paddingAnimator = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener waits for the first layout pass, so paddingTop has its final value before
        // the animation starts from it. It removes itself, so the animation runs once.
        mBinding.appBarLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mBinding.appBarLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                startPaddingAnimation()
            }
        })
        ViewUtils.tint(mBinding.ivFilter.background, R.color.colorMainBlue)

    }

    override fun showTransferRecord(posTransferBean: PosTransferBean) {
        // parseInt throws unless count is a plain integer string.
        val count = Integer.parseInt(posTransferBean.count)
        // When zero terminals can be returned, only an information dialog is shown. Its confirm
        // button has no action.
        if(count==0){
            val dialog = MaterialDialog(context!!)
            dialog.title(null, "提示")
            dialog.message(null, "可回调${posTransferBean.count}台")
            dialog.negativeButton(null, DialogButtonHelper.colorText("取消", context!!.resources.getColor(R.color.app_common_text_color)))
            dialog.positiveButton(null, DialogButtonHelper.colorText("确认", context!!.resources.getColor(R.color.app_common_text_color)), null)
            // Binding the dialog to the activity's lifecycle lets it close together with the
            // activity.
            dialog.lifecycleOwner(activity)
            dialog.cornerRadius(DensityUtils.dp2px(2), null)
            dialog.cancelOnTouchOutside(false)
            dialog.show()
        }else{
            val dialog = MaterialDialog(context!!)
            dialog.title(null, "提示")
            dialog.message(null, posTransferBean.message)
            dialog.negativeButton(null, DialogButtonHelper.colorText("取消", context!!.resources.getColor(R.color.app_common_text_color)))
            // Confirming collects the selected serial numbers again at that moment and submits
            // them in the same "a,b" form as btn_ok.
            dialog.positiveButton(null, DialogButtonHelper.colorText("确认", context!!.resources.getColor(R.color.app_common_text_color))) {
                val list = ArrayList<String>()
                productList.forEach {
                    if (it.isSelected) {
                        list.add(it.posSn)
                    }
                }
                var sns = list.toString().substring(1, list.toString().length - 1)
                sns = sns.replace(" ", "")
                val dict = TreeMap<String, String>()
                dict["posSns"] = sns
                presenter!!.submitPosWithDialog(dict, DialogUtil.getLoadingDialog(fragmentManager))
            }
            dialog.lifecycleOwner(activity)
            dialog.cornerRadius(DensityUtils.dp2px(2), null)
            dialog.cancelOnTouchOutside(false)
            dialog.show()
        }


    }

    override fun onCancel() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
