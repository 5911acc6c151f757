/*
 * Lists POS terminals in pages, lets the user filter them by type, activity flag and serial, tick
 * some or all of them, and then start a transfer of the ticked serials. A pull-to-refresh runs a
 * cascade. The first refresh loads the type and flag-source dictionaries. The next refresh loads
 * the activity-flag dictionary if none is held, and later ones reload page 0. The presenter
 * answers through the view callbacks below, which fill typeList, activityFlagList, flagMap and
 * mList; loadPosPage reads posType, activityFlag and the query box. Every filter list and button
 * lives on the parent, which must be a TerminalTransferFragment or the casts throw.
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
import com.zentevia.klbb.model.resp.PosBillUpdateBean
import com.zentevia.klbb.model.resp.PosTransferBean
import com.zentevia.klbb.model.resp.ProductPosBean
import java.util.TreeMap
import java.util.regex.Pattern
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.velrorio.base.util.ToastHelper
import com.velrorio.base.model.MultiItemBean.ItemTypes
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.ViewUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zentevia.klbb.adapter.FilterAdapter
import com.zentevia.klbb.adapter.PosListAdapter
import app.ui.databinding.FragmentTerminalTransferSelectorBinding
import com.zentevia.klbb.mvp.presenter.TransferSelectorPresenter
import com.velrorio.base.util.HeaderStyler
import app.state.TransferSelectorState
import app.view.TransferView
import me.yokeyword.fragmentation.SupportFragment

/**
 * Acts as the TransferView for its presenter; the click handler inherited from BaseFragment is
 * registered for the OK button, the select-all box and the type layout.
 */
class TerminalTransferSelectorFragment : BaseFragment<FragmentTerminalTransferSelectorBinding, TransferSelectorState>(),
    TransferView {

    /**
     * Created in initView; the refresh, load and click paths use it with !!, so none of them may
     * run before initView.
     */
    var presenter: TransferSelectorPresenter? = null
    /**
     * After a type dictionary arrives, index 0 is a leading entry with an empty key, and real
     * types start at index 1.
     */
    val typeList = ArrayList<CSBean>()
    /**
     * Shared by reference with the parent's flag adapter, so clear and addAll here change what
     * that list shows.
     */
    val activityFlagList = ArrayList<CSBean>()
    /**
     * Grows only in showCsItems; while it is empty, every refresh asks the presenter for the flag
     * sources again.
     */
    val flagSourceList = ArrayList<CSBean>()
    /**
     * Holds the key of the selected flag; an empty value keeps the activityFlag parameter out of
     * the page request.
     */
    var activityFlag = ""
    /**
     * Holds the key of the selected type; empty means all types and leaves posType out of the
     * request.
     */
    var posType = ""
    private var animator: ValueAnimator?=null

    /**
     * Holds the rows of every page loaded so far; selection state lives on each row's isSelected.
     */
    val mList = ArrayList<ProductPosBean.ContentBean>()
    /**
     * Caches flag lists: "activityFlag" holds the list for all types, and posType + "activityFlag"
     * holds the list for one type, for example "3activityFlag" for key "3".
     */
    val flagMap= HashMap<String,List<Any>>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_terminal_transfer_selector
    }

    override fun getBindingVariable(): Int {
       return 51
    }

    override fun onEmpty() {

    }

    override fun onCancel() {

    }

    /**
     * Wires the clicks, the refresh cascade, the list adapter and the parent's filter buttons,
     * then starts the first refresh.
     */
    override fun initView() {
        mBinding.btnOk.setOnClickListener(this)
        mBinding.cbAll.setOnClickListener(this)
        mBinding.typeLayout.setOnClickListener(this)
        presenter = TransferSelectorPresenter(this)
        HeaderStyler.style(mBinding.header)
        mBinding.swipeLayout.setEnableLoadMore(false)
        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // While the count view has no text, each refresh also asks the presenter to
                // reload.
                if (TextUtils.isEmpty(mBinding.numView.getmNumText())) {
                    presenter!!.reload()
                }
                // First pass: fetch whichever of the flag sources and the type dictionary is
                // missing; the type result then loads the first page from showCsResult.
                if (typeList.size == 0 || flagSourceList.size == 0) {
                    if (flagSourceList.size == 0)
                        presenter!!.loadFlagSources(mBinding.swipeLayout)
                    if (typeList.size==0){
                        val map = TreeMap<String, Any>()
                        presenter!!.loadDict("type", map, mBinding.swipeLayout)
                    }
                }else {
                    if (activityFlagList.size == 0) {
                        val flagParams = TreeMap<String, Any>()
                        // Falls back to typeList[1], the first real type, because index 0 is the
                        // leading all-types entry; this needs at least one type from the server.
                        flagParams["posType"] = if (posType == "") typeList[1].key else posType
                        presenter!!.loadDict("activity/flag", flagParams, mBinding.swipeLayout)
                    } else {
                        // Resetting to page 0 makes showProductDetail replace mList instead of
                        // appending to it.
                        mBinding.recyclerView.page = 0
                        mBinding.recyclerView.setLoadMoreEnable(true)
                        loadPosPage()
                    }
                }

            }

        })
        mBinding.recyclerView.layoutManager = AnimRFLinearLayoutManager(context)
        mBinding.recyclerView.adapter = PosListAdapter<ProductPosBean.ContentBean>(
            mList,
            R.layout.item_pos_select, object : ItemBinder<ProductPosBean.ContentBean> {

                override fun bind(data: ProductPosBean.ContentBean, view: View, position: Int) {
                    val tvSn = view.findViewById<TextView>(R.id.tv_sn)
                    tvSn.text = "序列号: ${data.posSn}"
                    val tvWatch = view.findViewById<TextView>(R.id.tv_watch)
                    // Rows are recycled, so the popup trigger is hidden and unhooked first and
                    // only turned back on if this serial is cut off.
                    tvWatch.visibility = View.INVISIBLE
                    tvWatch.setOnClickListener(null)
                    // Offer the full serial in a popup only when the text is cut off
                    tvSn.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            // Removed at once so the check runs once per bind and not on every
                            // frame.
                            tvSn.viewTreeObserver.removeOnPreDrawListener(this)
                            // The view is measured by now; an ellipsis count above zero on the
                            // last line means the serial is truncated.
                            if (tvSn.layout.getEllipsisCount(tvSn.lineCount - 1) > 0) {
                                tvWatch.visibility = View.VISIBLE
                                tvWatch.setOnClickListener {
                                    val window = PopupWindow(context)
                                    val contentView = LayoutInflater.from(context).inflate(R.layout.popup_sn, null)
                                    val sn = contentView.findViewById<TextView>(R.id.tv_sn)
                                    sn.text = data.posSn
                                    window.contentView = contentView
                                    window.width = ViewGroup.LayoutParams.WRAP_CONTENT
                                    window.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    window.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.bg_sn_popup))
                                    window.isOutsideTouchable = true
                                    window.isFocusable = true
                                    // Two zero specs are UNSPECIFIED, so measuredWidth is the
                                    // popup's natural width before it is shown.
                                    contentView.measure(0, 0)
                                    // Centres the popup under the serial, then moves it 4dp left;
                                    // a 300px popup under a 200px view gives -(100)/2 = -50px,
                                    // minus 4dp.
                                    window.showAsDropDown(
                                        tvSn,
                                        -(contentView.measuredWidth - tvSn.width) / 2 - DensityUtils.dp2px(4).toInt(),
                                        10
                                    )
                                    // Tapping the full serial copies it; without an activity the
                                    // thrown exception is swallowed, so no toast appears.
                                    sn.setOnClickListener {
                                        try {
                                            if (activity != null) {
                                                val clipboard =
                                                    activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                                                clipboard!!.setPrimaryClip(ClipData.newPlainText(null, data.posSn))
                                                ToastHelper.show("机具序列号已复制到剪贴板")
                                            } else {
                                                throw NullPointerException()
                                            }
                                        } catch (e: Exception) {
                                        }
                                    }
                                }
                            }
                            // Returning false drops this frame, so the next draw already shows the
                            // new visibility of tvWatch.
                            return false
                        }
                    })
                    // Tapping the serial in the row copies it the same way; any failure is
                    // swallowed silently.
                    tvSn.setOnClickListener {
                        try {
                            if (activity != null) {
                                val clipboard =
                                    activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                                clipboard!!.setPrimaryClip(ClipData.newPlainText(null, data.posSn))
                                ToastHelper.show("机具序列号已复制到剪贴板")
                            } else {
                                throw NullPointerException()
                            }
                        } catch (e: Exception) {
                        }

                    }
                    // Both the row and its checkbox flip isSelected; the full rebind is what
                    // brings the checkbox back in line with the data.
                    view.setOnClickListener {
                        data.isSelected = !data.isSelected
                        refreshSelection()
                        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
                    }
                    val cbStatus = view.findViewById<CheckBox>(R.id.cb_select)
                    cbStatus.isChecked = data.isSelected
                    cbStatus.setOnClickListener {
                        data.isSelected = !data.isSelected
                        refreshSelection()
                        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
                    }
                }
            })
        // Pull-to-refresh is handled by swipeLayout, so the list only pages forward.
        mBinding.recyclerView.setRefreshEnable(false)
        mBinding.recyclerView.setLoadMoreEnable(true)
        mBinding.recyclerView.setLoadDataListener(object : LoadMoreRecyclerView.LoadDataListener {
            override fun onRefresh() {

            }

            // The page number goes up before the request because loadPosPage reads it as the page
            // to fetch.
            override fun onLoadMore() {
                mBinding.recyclerView.page = mBinding.recyclerView.page + 1

                loadPosPage()
            }
        })

        (parentFragment as TerminalTransferFragment).typeTab.setOnClickListener(object :View.OnClickListener{
            // Resets both filters to their leading entries, restores the cached all-types flag
            // list, then refreshes.
            override fun onClick(v: View?) {
                if (typeList.size>0){
                    for (typeBean in typeList) {
                        typeBean.checked = false
                    }
                    // Index 0 is the leading entry, and an empty posType removes the type filter.
                    typeList[0].checked = true
                    posType = ""
                    (parentFragment as TerminalTransferFragment).typeRecycler.adapter!!.notifyDataSetChanged()

                }
                if (activityFlagList.size>0){
                    activityFlag=""
                    activityFlagList.clear()
                    // Relies on flagMap["activityFlag"] having been cached by showCsItems; if it
                    // is absent, the cast throws.
                    activityFlagList.addAll(flagMap["activityFlag"] as ArrayList<CSBean>)
                    for (typeBean in activityFlagList) {
                        typeBean.checked = false
                    }
                    activityFlagList[0].checked=true
                    (parentFragment as TerminalTransferFragment).flagRecycler.adapter!!.notifyDataSetChanged()

                }
                // A zero delay starts the refresh at once, and that runs the cascade in onRefresh.
                mBinding.swipeLayout.autoRefresh(0)
            }

        })
        (parentFragment as TerminalTransferFragment).resetView.setOnClickListener(object :View.OnClickListener{
            // Lets the parent reset its own selection, then reloads with the current filters.
            override fun onClick(v: View?) {
                (parentFragment as TerminalTransferFragment).resetSelection()
                mBinding.swipeLayout.autoRefresh(0)
            }

        })
        // The first refresh of the cascade; the lists are empty here, so it only fetches
        // dictionaries.
        mBinding.swipeLayout.autoRefresh(0)

        setupSearch()
    }

    /**
     * Reloads on every return to this screen, not only on the first show.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        presenter?.reload()
    }


    /**
     * Runs a refresh when the keyboard's search action or Enter is pressed; the next page request
     * then sends the query text as posSn.
     */
    fun setupSearch() {
        mBinding.etQuery.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                return if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
                ) {
                    hideSoftInput()
                    mBinding.swipeLayout.autoRefresh(0)
                    true
                } else {
                    false
                }
            }
        })
    }

    /**
     * Animates the app bar's top padding from its current value down to 0 over 300ms;
     * onViewCreated starts it after the first layout.
     */
    fun startAppBarAnimation() {
        animator =ValueAnimator.ofInt(mBinding.appBarLayout.paddingTop, 0).apply {
            addUpdateListener {
               mBinding.appBarLayout.setPadding(0, it.animatedValue as Int, 0, 0)
            }
            interpolator = DecelerateInterpolator()
            duration = 300
            start()
        }
    }

    /**
     * Marks the list as failed and stops the spinner; the message text is not shown.
     */
    override fun showError(s: String?) {
       mBinding.recyclerView.setError(true)
        mBinding.swipeLayout.finishRefresh(0)
    }

    /**
     * Any dictionary other than "activity/flag" is handled as the type dictionary; the
     * activity-flag dictionary goes to the else branch, where it is cached.
     */
    override fun showCsResult(dict: String, beans: List<CSBean>) {
        when {
            dict != "activity/flag" -> {
                typeList.clear()
                typeList.add(CSBean("","全部"))
                typeList.addAll(beans)

                // Each arrival replaces the parent's type grid adapter with a new one over the
                // rebuilt typeList.
                typeList[0].checked = true
                (parentFragment as TerminalTransferFragment).typeRecycler.layoutManager=GridLayoutManager(context,3)
                (parentFragment as TerminalTransferFragment).typeRecycler.adapter=FilterAdapter(typeList,R.layout.item_filter,object :ItemBinder<CSBean>{
                    override fun bind(bean: CSBean, view: View, position: Int) {
                        val tvFilter = view.findViewById<TextView>(R.id.tv_item_title)
                        tvFilter.text = bean.value

                        if (bean.checked) {
                            tvFilter.setTextColor(resources.getColor(R.color.white))
                            tvFilter.setBackgroundResource(R.drawable.corner_pink_with_shrimp_edge)
                        } else {
                            tvFilter.setTextColor(resources.getColor(R.color.colorMainGray))
                            tvFilter.setBackgroundResource(R.drawable.corner_gradient_gray)
                        }
                        view.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                for (typeBean in typeList) {
                                    typeBean.checked = false
                                }
                                // Stores the tapped key as the filter; it stays empty when the
                                // leading entry is tapped.
                                posType=bean.key
                                bean.checked=true
                                (parentFragment as TerminalTransferFragment).typeRecycler.adapter!!.notifyDataSetChanged()
                                // The leading entry restores the all-types flag list from the
                                // cache, or asks the presenter to load everything if nothing is
                                // cached.
                                if (position == 0) {
                                    if (flagMap["activityFlag"] != null){
                                        activityFlag=""
                                        activityFlagList.clear()
                                        activityFlagList.addAll(flagMap["activityFlag"] as ArrayList<CSBean>)
                                        activityFlagList.forEach { it.checked = false }
                                        activityFlagList[0].checked = true
                                        (parentFragment as TerminalTransferFragment).flagRecycler.adapter!!.notifyDataSetChanged()

                                    }else if(flagMap["activityFlag"]==null){
                                        presenter!!.loadAll(DialogUtil.getLoadingDialog(fragmentManager))

                                    }

                                }else {
                                    // A non-leading type uses its cached flag list when there is
                                    // one, so the dictionary is fetched once per type.
                                    if (flagMap[posType+"activityFlag"] != null){
                                        activityFlag=""
                                        activityFlagList.clear()
                                        activityFlagList.addAll(flagMap[posType+"activityFlag"] as ArrayList<CSBean>)
                                        activityFlagList.forEach { it.checked = false }
                                        activityFlagList[0].checked = true
                                        (parentFragment as TerminalTransferFragment).flagRecycler.adapter!!.notifyDataSetChanged()

                                    }else if(flagMap[posType+"activityFlag"]==null){
                                        activityFlag=""
                                        val map = TreeMap<String, Any>()
                                        map["posType"] = posType
                                        // The reply comes back through showCsResult's else branch,
                                        // which caches it under posType + "activityFlag".
                                        presenter!!.loadDictDialog("activity/flag", map, DialogUtil.getLoadingDialog(fragmentManager))
                                    }
                                }
                            }

                        })
                    }

                })
                // Once the types are known, the first page loads with the current filters.
                loadPosPage()
            }
            else->{
                // Rebuilds the visible flag list with the leading entry, whose key is empty, at
                // index 0.
                activityFlagList.clear()
                activityFlagList.add(CSBean("","全部"))
                activityFlagList.addAll(beans)
                // Copied into a List<Any> to fit flagMap; the CSBean objects are shared, so their
                // checked flags carry over into the cache.
                val list: MutableList<Any> = ArrayList()
                for (flagBean: CSBean in activityFlagList) {
                    list.add(flagBean)
                }
                // With no type chosen, the list was requested for typeList[1] in onRefresh, so it
                // is cached under that key.
                if (TextUtils.isEmpty(posType))
                    flagMap[typeList[1].key+"activityFlag"] = list
                else
                    flagMap[posType+"activityFlag"] = list
                refreshFlagAdapter()
            }
        }
    }

    /**
     * Handles the flag sources: selects the leading entry with its empty key and caches the full
     * list as the all-types flag list.
     */
    override fun showCsItems(list: List<CSBean>) {
        activityFlagList.clear()
        activityFlagList.add(CSBean("","全部"))
        activityFlagList.addAll(list)
        activityFlag = activityFlagList[0].key
        activityFlagList[0].checked = true
        val flagCacheList: MutableList<Any> = ArrayList()
        for (flagBean in activityFlagList) {
            flagCacheList.add(flagBean)
        }
        // Appends without clearing; because the list is then non-empty, later refreshes skip
        // loadFlagSources.
        flagSourceList.add(CSBean("","全部"))
        flagSourceList.addAll(list)
        flagMap["activityFlag"] = flagCacheList

        refreshFlagAdapter()
    }

    /**
     * Same handling as showError: the list is marked failed and the refresh ends.
     */
    override fun showMessage(s: String?) {
        mBinding.recyclerView.setError(true)
        mBinding.swipeLayout.finishRefresh(0)
    }

    /**
     * Builds the sorted page request and leaves out empty filters; page 0, a page size of 20 and
     * posType "2" give {page=0, posType=2, size=20}.
     */
    fun loadPosPage() {
        val map = TreeMap<String, String>()
        map["page"] = mBinding.recyclerView.page.toString()
        map["size"] = mBinding.recyclerView.getPageSize().toString()
        if (!TextUtils.isEmpty(mBinding.etQuery.text.toString()))
            map["posSn"] = mBinding.etQuery.text.toString()
        if (!TextUtils.isEmpty(activityFlag))
            map["activityFlag"] = activityFlag
        if (!TextUtils.isEmpty(posType))
            map["posType"] = posType

        // Passes both containers so the presenter can end the refresh and the load-more state.
        presenter!!.loadPos(map, mBinding.swipeLayout, mBinding.recyclerView)

    }

    /**
     * Creates the parent's flag list adapter once; later calls only redraw it, because it already
     * holds activityFlagList.
     */
    fun refreshFlagAdapter() {
        if ((parentFragment as TerminalTransferFragment).flagRecycler.adapter == null) {
            (parentFragment as TerminalTransferFragment).flagRecycler.layoutManager =
                LinearLayoutManager(context)
            (parentFragment as TerminalTransferFragment).flagRecycler.adapter = FilterAdapter<CSBean>(
                activityFlagList,
                R.layout.item_filter,
                object : ItemBinder<CSBean> {

                    override fun bind(bean: CSBean, view: View, position: Int) {
                        val tvFilter = view.findViewById<TextView>(R.id.tv_item_title)
                        // The leading entry takes one third of the list width minus 16dp as its
                        // minimum, the others two thirds minus 16dp; 900px with 16dp = 48px gives
                        // 252px and 552px.
                        if (TextUtils.isEmpty(bean.key)) {
                            tvFilter.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            tvFilter.minWidth =
                                ((parentFragment as TerminalTransferFragment).flagRecycler.width / 3 - DensityUtils.dp2px(16)).toInt()
                        } else {
                            tvFilter.layoutParams.width =
                                ((parentFragment as TerminalTransferFragment).flagRecycler.width * 2 / 3 - DensityUtils.dp2px(16)).toInt()
                        }
                        tvFilter.requestLayout()
                        tvFilter.text = bean.value

                        if (bean.checked) {
                            tvFilter.setTextColor(resources.getColor(R.color.white))
                            tvFilter.setBackgroundResource(R.drawable.corner_pink_with_shrimp_edge)
                        } else {
                            tvFilter.setTextColor(resources.getColor(R.color.colorMainGray))
                            tvFilter.setBackgroundResource(R.drawable.corner_gradient_gray)
                        }
                        // A flag tap only records the choice; no request goes out until the next
                        // refresh or search.
                        view.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                for (typeBean in activityFlagList) {
                                    typeBean.checked = false
                                }
                                activityFlag = bean.key
                                bean.checked = true
                                (parentFragment as TerminalTransferFragment).flagRecycler.adapter!!.notifyDataSetChanged()
                            }

                        })
                    }

                })
        } else {
            (parentFragment as TerminalTransferFragment).flagRecycler.adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Counts the ticked rows; OK is enabled only for one or more, and select-all shows checked
     * only when every row is ticked.
     */
    private fun refreshSelection() {
        var selected = 0
        for (info in mList) {
            if (info.isSelected) selected += 1
        }
        mBinding.btnOk.isEnabled = selected > 0
        mBinding.tvSelected.text = "总计：$selected" + "台"
        mBinding.cbAll.isChecked = selected == mList.size && selected > 0
    }

    /**
     * Request code 10 is the one passed to TransferToFragment.start in showTransferDetail; on
     * success, the list and the count are both reloaded.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            mBinding.swipeLayout.autoRefresh(0)
            presenter!!.reload()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            // Joins the ticked serials with commas: [A1, B2] becomes "[A1, B2]", then "A1, B2",
            // then "A1,B2"; with nothing ticked the value is empty.
            R.id.btn_ok -> {
                val list: MutableList<String> = ArrayList()
                for (info in mList) {
                    if (info.isSelected) {
                        list.add(info.posSn)
                    }
                }
                var posSn = list.toString()
                posSn = posSn.substring(1, posSn.length - 1)
                posSn = posSn.replace(" ", "")
                val p: MutableMap<String, String> = TreeMap()
                p["posSns"] = posSn
                val dialog = DialogUtil.getLoadingDialog(fragmentManager)
                presenter!!.transfer(p, dialog)
            }
            // By the time this runs, the click has already flipped cbAll, so its new state is
            // applied to every row.
            R.id.cb_all -> {
                if (mBinding.recyclerView.adapter == null) return
                // A list holding only one header or footer item counts as empty, so select-all is
                // undone.
                if (mList.size == 1 && mList[0].itemType == ItemTypes.HEADER) {
                    mBinding.cbAll.isChecked = false
                    return
                }
                if (mList.size == 1 && mList[0].itemType == ItemTypes.FOOTER) {
                    mBinding.cbAll.isChecked = false
                    return
                }
                for (info in mList) {
                    info.isSelected = mBinding.cbAll.isChecked
                }
                mBinding.recyclerView.adapter!!.notifyDataSetChanged()
                // Writes the count straight from the box state and does not recount through
                // refreshSelection.
                mBinding.btnOk.isEnabled = mBinding.cbAll.isChecked
                mBinding.tvSelected.text =
                    "总计：" + (if (mBinding.cbAll.isChecked) mList.size else 0) + "台"
            }
            // Fetches the type dictionary only while typeList is empty, then opens the parent's
            // type selector either way.
            R.id.type_layout->{
                if (typeList.size == 0 ) {
                    val map = TreeMap<String, Any>()
                    presenter!!.loadDictDialog("type",map, DialogUtil.getLoadingDialog(fragmentManager))
                }
                (parentFragment as TerminalTransferFragment).showTypeSelector()

            }
        }
    }

    /**
     * Only an animator that is still running is cancelled and released; a finished one stays
     * referenced.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (animator!=null){
            if (animator!!.isRunning) {
                animator!!.cancel()
                animator!!.removeAllUpdateListeners()
                animator=null
            }
        }

    }

    /**
     * Waits for the first layout so that paddingTop holds its real value, and removes the listener
     * so the animation plays once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.appBarLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mBinding.appBarLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                startAppBarAnimation()
            }

        })
        ViewUtils.tint(mBinding.ivFilter.background, R.color.colorMainBlue)

    }


    /**
     * A count of zero shows a message with only a confirm button; any other count asks for
     * confirmation and then opens the transfer screen.
     */
    override fun showTransferDetail(posTransferBean: PosTransferBean) {
        if (posTransferBean.count.toInt() == 0){
            val dialog = MaterialDialog(context!!)
            dialog.title(null,"提示")
            dialog.message(null,"可划拨${posTransferBean.count}台")
            dialog.positiveButton(null, DialogButtonHelper.colorText("确认", context!!.resources.getColor(R.color.app_common_text_color)), null)
            dialog.lifecycleOwner(activity)
            dialog.cornerRadius(DensityUtils.dp2px(2), null)
            dialog.cancelOnTouchOutside(false)
            dialog.show()
        }else{
            val dialog = MaterialDialog(context!!)
            dialog.title(null,"提示")
            dialog.message(null,posTransferBean.message)
            dialog.negativeButton(null, DialogButtonHelper.colorText("取消", context!!.resources.getColor(R.color.app_common_text_color)))
            dialog.positiveButton(null, DialogButtonHelper.colorText("确认", context!!.resources.getColor(R.color.app_common_text_color))) {

                // The list is new, so the size check never clears anything; the ticked serials are
                // gathered fresh on each confirm.
                val list: MutableList<String> = ArrayList()
                if (list.size > 0) {
                    list.clear()
                }
                for (info in mList) {
                    if (info.isSelected) {
                        list.add(info.posSn)
                    }
                }
                // The pattern wraps only one-character tokens in quotes: "A12, B34" stays as it
                // is, while "7, B34" becomes "'7', B34" and, once spaces are removed, "'7',B34".
                val p = Pattern.compile("\\b([\\w\\W])\\b")
                var snStr = list.toString()
                // Cuts the brackets off the list's text; list.toString() has the same length as
                // snStr at this point.
                snStr = snStr.substring(1, list.toString().length - 1)
                snStr = p.matcher(snStr).replaceAll("'$1'")
                snStr = snStr.replace(" ", "")
                val bundle = Bundle()
                bundle.putString("selector", "selector")
                bundle.putString("posSn", snStr)
                // Opened from the parent with request code 10, which onFragmentResult checks.
                TransferToFragment.start(parentFragment as SupportFragment, bundle, 10)
            }
            dialog.lifecycleOwner(activity)
            dialog.cornerRadius(DensityUtils.dp2px(2), null)
            dialog.cancelOnTouchOutside(false)
            dialog.show()
        }

    }

    /**
     * Shows the transferable count as the server sends it.
     */
    override fun showBillUpdate(posBillUpdateBean: PosBillUpdateBean) {
        mBinding.numView.setmNumText(posBillUpdateBean.canTransfer)
    }

    override fun showProductDetail(productPosBean: ProductPosBean) {
        // Overwrites the count view with the total number of elements on each page result.
        mBinding.numView.setmNumText(productPosBean.totalElements.toString())
        mBinding.recyclerView.setError(false)
        if (productPosBean.content != null) {
            // Page 0 replaces the rows; later pages append them and close the load-more spinner.
            if (mBinding.recyclerView.page == 0) {
                mList.clear()
            } else {
                mBinding.recyclerView.loadMoreComplete()
            }
            mList.addAll(productPosBean.content)
        } else {
            // An empty body still clears page 0, so a filter that matches nothing empties the
            // list.
            if (mBinding.recyclerView.page == 0) {
                mList.clear()
            }
            mBinding.recyclerView.loadMoreComplete()
        }
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
        // Recounts after each page, so appended rows that are not ticked clear the select-all box.
        refreshSelection()
        if (mBinding.recyclerView.page == 0) {
            mBinding.recyclerView.scrollToPosition(0)
        }
        // A missing, empty or short page is the last one; load-more stays off until onRefresh
        // turns it back on.
        if (productPosBean.content == null || productPosBean.content.isEmpty() || productPosBean.content.size < mBinding.recyclerView.pageSize) {
            mBinding.recyclerView.setLoadMoreEnable(false)
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
