/*
 * Shows a paged list of POS terminals from a server query, with a side drawer of filter grids for
 * type, status, activity flag and reward mode. Filter options come from dictionary requests sent
 * through TerminalQueryPresenter. Their replies arrive in showQueryItems, showCsDetails and
 * showCsItems, which fill the shared option lists and the filterCache map. Two counters coordinate
 * the async work: pendingCount tracks requests that share one loading dialog, and remainingLoads
 * holds back the first page query until the status and activity-flag labels have arrived. Every
 * query is built by queryPage from the currently selected filter fields, and results come back
 * through showPosQuery into posContents.
 */
package com.zentevia.klbb.ui.home.terminal

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zentevia.klbb.adapter.FilterAdapter
import com.zentevia.klbb.adapter.PosContentAdapter
import app.ui.databinding.FragmentTerminalQueryBinding
import app.env.ApiService
import com.zentevia.klbb.mvp.presenter.TerminalQueryPresenter
import com.velrorio.base.util.HeaderStyler
import com.velrorio.base.customview.SpaceItemDecoration
import app.view.QueryView
import app.state.PendingCountState
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.velrorio.base.BaseFragment
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.velrorio.base.dialog.LoadingDialog
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.PosQueryBean
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import me.yokeyword.fragmentation.SupportFragment
import java.util.TreeMap

class TerminalQueryFragment : BaseFragment<FragmentTerminalQueryBinding, PendingCountState>(),
    QueryView {
    //待处理异步任务数
    var pendingCount = 0
    /**
     * Holds the same adapter that initContentAdapter installs on the list; the rest of the class
     * reaches the adapter through mBinding.recyclerView.adapter instead.
     */
    private var contentAdapter: PosContentAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_terminal_query
    }

    override fun getBindingVariable(): Int {
        return 44
    }

    override fun getStatusBarColor(): Int {
        return R.color.title_bar_color
    }

    /**
     * The presenter is created before autoRefresh and loadDictionaries run, because both paths
     * dereference it with !!. The refresh listener is registered before autoRefresh so that the
     * first automatic refresh goes through it.
     */
    override fun initView() {
        HeaderStyler.style(mBinding.header)
        // Paging is driven by the recycler's own load-more listener below, so the swipe layout
        // only handles pull-to-refresh.
        mBinding.swipeLayout.setEnableLoadMore(false)
        presenter = TerminalQueryPresenter(this)
        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reset on every pull so the count of awaited option dictionaries starts fresh.
                // For example, with both option lists empty it ends at 2. The first of
                // showCsDetails or showCsItems lowers it to 1 and does not query. The second
                // lowers it to 0 and runs queryPage.
                remainingLoads = 0
                // Rows are labelled from statusOptions and activityFlagOptions, so while either
                // list is empty the page query is deferred to the dictionary callbacks instead of
                // running here.
                if (activityFlagOptions.size == 0 || statusOptions.size == 0) {
                    if (activityFlagOptions.size == 0) {
                        remainingLoads++
                    }
                    if (statusOptions.size == 0) {
                        remainingLoads++
                    }
                    // Both increments above finish before either presenter call is made, so a
                    // reply handled immediately already sees the full count.
                    if (activityFlagOptions.size == 0) {
                        presenter!!.finishRefresh(mBinding.swipeLayout)
                    }
                    if (statusOptions.size == 0) {
                        presenter!!.finishLoadMore(mBinding.swipeLayout)
                    }
                } else {
                    // A full refresh restarts at page 0 and re-enables load more, which
                    // showPosQuery turns off after a short page.
                    mBinding.recyclerView.page = 0
                    mBinding.recyclerView.setLoadMoreEnable(true)
                    queryPage()
                }
            }
        })
        mBinding.recyclerView.layoutManager = AnimRFLinearLayoutManager(context)
        initContentAdapter()
        // Triggers the refresh listener above, so the first page load takes the same path as a
        // manual pull.
        mBinding.swipeLayout.autoRefresh(0)
        // The recycler's own pull-to-refresh is turned off; swipeLayout handles refreshing.
        mBinding.recyclerView.setRefreshEnable(false)
        mBinding.recyclerView.setLoadMoreEnable(true)
        val decoration =
            SpaceItemDecoration(mBinding.recyclerView)
        decoration.setSpacing(DensityUtils.dp2px(8).toInt(), DensityUtils.dp2px(8).toInt(), 0, 0)
        mBinding.recyclerView.addItemDecoration(decoration)
        mBinding.recyclerView.setLoadDataListener(object : LoadMoreRecyclerView.LoadDataListener {
            override fun onRefresh() {}
            // The page is advanced before queryPage reads it, so the request asks for the next
            // page and showPosQuery, seeing page > 0, appends.
            override fun onLoadMore() {
                mBinding.recyclerView.page = mBinding.recyclerView.page + 1
                queryPage()
            }
        })
        mBinding.btnFilter.setOnClickListener(this)
        mBinding.btnReset.setOnClickListener(this)
        mBinding.btnConfirm.setOnClickListener(this)
        initSearchListener()
        // Starts loading the filter dictionaries with no dialog. With a null dialog,
        // showLoadingDialog only lowers pendingCount.
        loadDictionaries(null)
    }

    /**
     * Counterpart to the pendingCount++ made before each loadDictionary call. The dialog closes
     * only once the count reaches zero or below, so several requests sharing one dialog keep it up
     * until the last reports. Example: tapping a type with neither list cached raises the count by
     * 2. The first call leaves 1 and the dialog stays. The second leaves 0 and dismisses it.
     */
    override fun showLoadingDialog(dialog: LoadingDialog?) {
        pendingCount--
        if (pendingCount <= 0 && dialog != null) {
            dialog.dismiss()
        }
    }

    override fun showPosQuery(posQueryBean: PosQueryBean) {
        // Copies the server's total element count into the bound model.
        model.pendingCount = posQueryBean.totalElements
        if (posQueryBean.content != null) {
            // Page 0 means a new search or refresh, so the old rows are replaced. Later pages are
            // appended, and the load-more spinner is stopped.
            if (mBinding.recyclerView.page == 0) {
                posContents.clear()
            } else {
                mBinding.recyclerView.loadMoreComplete()
            }
            posContents.addAll(posQueryBean.content)
        } else {
            // A null content still ends the load-more spinner. On page 0 it also empties the list.
            if (mBinding.recyclerView.page == 0) {
                posContents.clear()
            }
            mBinding.recyclerView.loadMoreComplete()
        }
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
        // Only a fresh first page jumps back to the top; appended pages keep the scroll position.
        if (mBinding.recyclerView.page == 0) {
            mBinding.recyclerView.scrollToPosition(0)
        }
        // A page shorter than pageSize is treated as the last one. For example, with pageSize 10,
        // a reply of 7 rows turns load more off until the next refresh re-enables it.
        if (posQueryBean.content == null || posQueryBean.content.isEmpty() || posQueryBean.content.size < mBinding.recyclerView.pageSize) {
            mBinding.recyclerView.setLoadMoreEnable(false) //没有更多数据了
        }
    }

    //初始化查询事件
    fun initSearchListener() {
        // The search key or Enter hides the keyboard and triggers the same refresh as a pull.
        // queryPage then reads etQuery as the posSn filter. Returning true consumes the action;
        // other actions fall through.
        mBinding.etQuery.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                return if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
                ) {
                    //开始搜索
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
     * Dispatches on the dictionary name given to presenter.loadDictionary. Each list gets a
     * leading 全部 entry with an empty key, meaning no filter.
     */
    override fun showQueryItems(dict: String, dictionaryBeans: List<CSBean>, dialog: LoadingDialog?) {
        when (dict) {
            "activity/flag" -> {
                // Type-specific activity flags are cached under posType + "activityFlag", using
                // posType as it is when the reply arrives. With no type selected, they are cached
                // under the first real type's key, matching what loadDictionaries sent. The
                // visible list is swapped only when a type is selected. Example: posType "A1"
                // gives the key "A1activityFlag".
                activityFlag = ""
                val list = ArrayList<CSBean>()
                list.add(CSBean("", "全部"))
                list.addAll(dictionaryBeans)
                if (TextUtils.isEmpty(posType)) {
                    filterCache.put(typeList[1].key + "activityFlag", list)
                } else {
                    filterCache.put(posType + "activityFlag", list)
                    activityList.clear()
                    activityList.addAll(filterCache.get(posType + "activityFlag") as ArrayList<CSBean>)
                    mBinding.gvActivities.adapter!!.notifyDataSetChanged()
                }
            }
            "status" -> {
                // Mirrors the activity-flag branch for status. The reply is cached under the
                // type-prefixed "status" key, and statusList is replaced only when a type is
                // selected.
                posStatus = ""
                val list = ArrayList<CSBean>()
                list.add(CSBean("", "全部"))
                list.addAll(dictionaryBeans)
                if (TextUtils.isEmpty(posType)) {
                    filterCache.put(typeList[1].key + "status", list)
                } else {
                    filterCache.put(posType + "status", list)
                    statusList.clear()
                    statusList.addAll(filterCache.get(posType + "status") as ArrayList<CSBean>)
                    mBinding.gvStatus.adapter!!.notifyDataSetChanged()
                }
            }
            "type" -> {
                // The type list is rebuilt from scratch, with 全部 first and checked, so the grid
                // starts on "all types".
                typeList.clear()
                typeList.add(CSBean("", "全部"))
                typeList.addAll(dictionaryBeans)
                typeList[0].checked = true
                // Only the first type reply builds the grid and continues the loading chain; later
                // replies just redraw.
                if (mBinding.gvType.adapter == null) {
                    mBinding.gvType.layoutManager = GridLayoutManager(context, 3)
                    mBinding.gvType.adapter = FilterAdapter(
                        typeList,
                        R.layout.widget_filter_grid_view,
                        object : ItemBinder<CSBean> {
                            // The checked entry is drawn pink, and the others are drawn gray.
                            // Views are rebound after each notifyDataSetChanged, so the colours
                            // follow the checked flags.
                            override fun bind(item: CSBean, view: View, position: Int) {
                                val textView = view.findViewById<TextView>(R.id.tvFilter)
                                textView.text = item.value
                                if (item.checked) {
                                    textView.setTextColor(resources.getColor(R.color.COLOR_CC5A88))
                                    textView.setBackgroundResource(R.drawable.corner_pink_with_shrimp_edge)
                                } else {
                                    textView.setTextColor(resources.getColor(R.color.COLOR_848CA0))
                                    textView.setBackgroundResource(R.drawable.corner_gradient_gray)
                                }
                                view.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        // Single selection: every entry is cleared, the tapped one
                                        // is checked, and posType changes at once. btnConfirm
                                        // re-reads the checked entry later.
                                        for (filter in typeList) {
                                            filter.checked = false
                                        }
                                        item.checked = true
                                        posType = item.key
                                        mBinding.gvType.adapter!!.notifyDataSetChanged()

                                        // Position 0 is 全部, so the all-type status and activity
                                        // lists come back from the "status" and "activityFlag"
                                        // cache entries. showCsDetails and showCsItems store those
                                        // entries, and the casts expect them to be present.
                                        if (position == 0) {
                                            posStatus=""
                                            statusList.clear()
                                            statusList.addAll( filterCache.get("status") as ArrayList<CSBean>)
                                            mBinding.gvStatus.adapter!!.notifyDataSetChanged()

                                            activityFlag=""
                                            activityList.clear()
                                            activityList.addAll( filterCache.get("activityFlag") as ArrayList<CSBean>)
                                            mBinding.gvActivities.adapter!!.notifyDataSetChanged()
                                        } else {

                                            // For a specific type there are four cases: both lists
                                            // cached, so both are swapped in; neither cached; only
                                            // status missing; only activity flag missing. Missing
                                            // lists are requested with posType, and showQueryItems
                                            // swaps them in when they arrive.
                                            if (filterCache.get(posType + "status") != null && filterCache.get(posType + "activityFlag") != null) {
                                                posStatus=""
                                                statusList.clear()
                                                statusList.addAll( filterCache.get(posType + "status") as ArrayList<CSBean>)
                                                mBinding.gvStatus.adapter!!.notifyDataSetChanged()

                                                activityFlag=""
                                                activityList.clear()
                                                activityList.addAll( filterCache.get(posType + "activityFlag") as ArrayList<CSBean>)
                                                mBinding.gvActivities.adapter!!.notifyDataSetChanged()
                                            } else if (filterCache.get(posType + "status") == null && filterCache.get(posType + "activityFlag") == null) {
                                                // Both lists are requested on one new dialog, with
                                                // pendingCount raised once per request, so the
                                                // dialog stays until both replies have reported.
                                                val dialog = DialogUtil.getLoadingDialog(fragmentManager)
                                                pendingCount++
                                                val paramStatus = TreeMap<String, Any?>()
                                                paramStatus["posType"] = posType
                                                presenter!!.loadDictionary("status", paramStatus, dialog)
                                                pendingCount++
                                                val paramActivityFlag = TreeMap<String, Any?>()
                                                paramActivityFlag["posType"] = posType
                                                presenter!!.loadDictionary("activity/flag", paramActivityFlag, dialog)

                                            } else if (filterCache.get(posType + "status") == null) {
                                                // Only status is fetched; the cached activity-flag
                                                // list for this type is shown right away.
                                                val dialog = DialogUtil.getLoadingDialog(fragmentManager)
                                                pendingCount++
                                                val paramStatus = TreeMap<String, Any?>()
                                                paramStatus["posType"] = posType
                                                presenter!!.loadDictionary("status", paramStatus, dialog)

                                                activityFlag=""
                                                activityList.clear()
                                                activityList.addAll( filterCache.get(posType + "activityFlag") as ArrayList<CSBean>)
                                                mBinding.gvActivities.adapter!!.notifyDataSetChanged()
                                            } else if (filterCache.get(posType + "activityFlag") == null) {
                                                // Only the activity flag is fetched; the cached
                                                // status list for this type is shown right away.
                                                val dialog = DialogUtil.getLoadingDialog(fragmentManager)
                                                pendingCount++
                                                val paramActivityFlag = TreeMap<String, Any?>()
                                                paramActivityFlag["posType"] = posType
                                                presenter!!.loadDictionary("activity/flag", paramActivityFlag, dialog)

                                                posStatus=""
                                                statusList.clear()
                                                statusList.addAll( filterCache.get(posType+ "status") as ArrayList<CSBean>)
                                                mBinding.gvStatus.adapter!!.notifyDataSetChanged()
                                            }
                                        }

                                    }
                                })
                            }
                        })
                    // typeList is now filled, so this call takes loadDictionaries' else branch and
                    // requests status, activity flag and reward mode with the same dialog.
                    loadDictionaries(dialog)
                } else {
                    mBinding.gvType.adapter!!.notifyDataSetChanged()
                }
            }
            "rewardMode" -> {
                // The reward modes are rebuilt with 全部 first. Its empty key becomes rewardMode, so
                // no reward filter is sent until the user picks one.
                rewardModeList.clear()
                rewardModeList.add(CSBean("", "全部"))
                rewardModeList.addAll(dictionaryBeans)
                rewardMode = rewardModeList[0].key
                rewardModeList[0].checked = true
                if (mBinding.gvRewardMode.adapter == null) {
                    mBinding.gvRewardMode.layoutManager = GridLayoutManager(context, 3)
                    mBinding.gvRewardMode.adapter = FilterAdapter(
                        rewardModeList,
                        R.layout.widget_filter_grid_view,
                        object : ItemBinder<CSBean> {
                            override fun bind(item: CSBean, view: View, position: Int) {
                                val textView = view.findViewById<TextView>(R.id.tvFilter)
                                textView.text = item.value
                                if (item.checked) {
                                    // Binding a checked item writes its key back to rewardMode, so
                                    // the field follows whichever item is drawn as selected.
                                    rewardMode = item.key
                                    textView.setTextColor(resources.getColor(R.color.COLOR_CC5A88))
                                    textView.setBackgroundResource(R.drawable.corner_pink_with_shrimp_edge)
                                } else {
                                    textView.setTextColor(resources.getColor(R.color.COLOR_848CA0))
                                    textView.setBackgroundResource(R.drawable.corner_gradient_gray)
                                }
                                view.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        for (filter in rewardModeList) {
                                            filter.checked = false
                                        }
                                        // A tap clears every mode, checks this one, updates
                                        // rewardMode and redraws the grid.
                                        rewardMode = item.key
                                        item.checked = true
                                        mBinding.gvRewardMode.adapter!!.notifyDataSetChanged()
                                    }
                                })
                            }
                        })
                } else {
                    mBinding.gvRewardMode.adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Loads in two stages. While typeList is empty, only "type" is requested, and its reply in
     * showQueryItems calls back in here. Otherwise every missing list is counted into pendingCount
     * first, and then each is requested.
     */
    fun loadDictionaries(dialog: LoadingDialog?) {
        if (typeList.size == 0) {
            pendingCount++
            val param = TreeMap<String, Any?>()
            presenter!!.loadDictionary("type", param, dialog)
        } else {
            if (statusList.size == 0) {
                pendingCount++
            }
            if (activityList.size == 0) {
                pendingCount++
            }
            if (rewardModeList.size == 0) {
                pendingCount++
            }
            if (statusList.size == 0) {
                val paramStatus = TreeMap<String, Any?>()
                // With posType empty, status and activity flags are requested for typeList[1], the
                // first entry after 全部. This relies on the type dictionary returning at least one
                // entry.
                paramStatus["posType"] = if (posType == "") typeList[1].key else posType
                presenter!!.loadDictionary("status", paramStatus, dialog)
            }
            if (activityList.size == 0) {
                val paramActivityFlag = TreeMap<String, Any?>()
                paramActivityFlag["posType"] = if (posType == "") typeList[1].key else posType
                presenter!!.loadDictionary("activity/flag", paramActivityFlag, dialog)
            }
            if (rewardModeList.size == 0) {
                val paramRewardMode = TreeMap<String, Any?>()
                presenter!!.loadDictionary("rewardMode", paramRewardMode, dialog)
            }
            // When no list was missing, no request was sent and pendingCount did not change, so
            // the dialog is closed here directly.
            if (typeList.size > 0 && statusList.size > 0 && rewardModeList.size > 0 && activityList.size > 0 && dialog != null) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Type options; index 0 is always the 全部 entry with an empty key once the "type" reply has
     * been handled.
     */
    var typeList = ArrayList<CSBean>()
    /**
     * Selected type key; "" means all types. It is also the prefix of the per-type filterCache
     * keys.
     */
    var posType = ""
    /**
     * An empty reward mode is left out of the query, meaning no reward filter.
     */
    var rewardMode = ""
    var rewardModeList = ArrayList<CSBean>()
    /**
     * Selected activity-flag key; an empty value is left out of the query.
     */
    var activityFlag = ""
    var activityList = ArrayList<CSBean>()
    /**
     * Keys are "status" and "activityFlag" for the all-type lists, and type key + "status" or +
     * "activityFlag" for per-type lists. Each value is a list whose first entry is 全部.
     */
    var filterCache= HashMap<String,List<Any>>()
    private fun initContentAdapter() {
        // 标题宽度只测量一次，之后复用
        var titleWidth = 0
        // titleWidth is captured by the binder, so tvPosTitle is measured on the first bind only
        // and that width is reused for every row's tvActivityType.
        val adapter = PosContentAdapter(  posContents,R.layout.item_fragment_device_query, object : ItemBinder<PosQueryBean.ContentBean> {
                override fun bind(bean: PosQueryBean.ContentBean, view: View, position: Int) {
                    val tvStatus = view.findViewById<TextView>(R.id.tvStatus)
                    val imgStatus = view.findViewById<ImageView>(R.id.imgStatus)
                    val tvServiceStatus = view.findViewById<TextView>(R.id.tvServiceStatus)
                    val tvPosTitle = view.findViewById<TextView>(R.id.tvPosTitle)
                    val tvActivityType = view.findViewById<TextView>(R.id.tvActivityType)
                    val tvMerchant = view.findViewById<TextView>(R.id.tvMerchant)
                    val tvActivation = view.findViewById<TextView>(R.id.tvActivation)

                    val tvSn = view.findViewById<TextView>(R.id.tvSn)
                    val tvType = view.findViewById<TextView>(R.id.tvtype)
                    val imgPos = view.findViewById<ImageView>(R.id.imgPos)

                    // Tapping the serial number copies the raw posSn to the clipboard and confirms
                    // with a toast.
                    tvSn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val clipboard = context!!
                                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboard.setPrimaryClip(ClipData.newPlainText(null, bean.posSn))
                            ToastHelper. show("序列号已复制到剪切板")
                        }
                    })
                    tvSn.setText("序列号:" + java.lang.String.valueOf(bean.posSn)
                    )
                    tvMerchant.setText(bean.posName)
                    // Cleared first because row views are recycled. If no option key matches, the
                    // label stays empty. When several keys match, the last match wins.
                    tvActivation.text = ""
                    for (item in activityFlagOptions) {
                        if (bean.activityFlag == item.key) {
                            tvActivation.text = item.value
                        }
                    }
                    tvStatus.text = ""
                    for (item in statusOptions) {
                        if (bean.status == item.key) {
                            tvStatus.setText(item.value)
                        }
                    }
                    // The icon is also cleared for recycled views. Statuses not listed below keep
                    // no icon, ALLOCATE and UN_ACTIVE share one icon, and the four ACTIVE variants
                    // share another.
                    imgStatus.setImageDrawable(null)
                    if (bean.status == "ALLOCATE") {
                        imgStatus.setImageResource(R.mipmap.ic_select_device_valid)
                    } else if (bean.status == "BIND") {
                        imgStatus.setImageResource(R.mipmap.ic_select_device_bind)
                    } else if (bean.status == "ACTIVE") {
                        imgStatus.setImageResource(R.mipmap.ic_select_device_activite)
                    } else if (bean.status == "ACTIVE_DAY") {
                        imgStatus.setImageResource(R.mipmap.ic_select_device_activite)
                    } else if (bean.status == "ACTIVE_UN_STANDARD") {
                        imgStatus.setImageResource(R.mipmap.ic_select_device_activite)
                    } else if (bean.status == "ACTIVE_STANDARD") {
                        imgStatus.setImageResource(R.mipmap.ic_select_device_activite)
                    } else if (bean.status == "UN_ACTIVE") {
                        imgStatus.setImageResource(R.mipmap.ic_select_device_valid)
                    }

                    if (titleWidth == 0) {
                        titleWidth = ViewUtils.measureWidth(tvPosTitle)
                    }
                    tvActivityType.layoutParams.width = titleWidth
                    tvActivityType.requestLayout()
                    // The image URL is the current environment base plus posModel. A signature of
                    // the current time gives each bind a new cache key, so Glide does not reuse an
                    // earlier cached copy.
                    Glide.with(view)
                        .load(ApiService.currentEnv.url + "img/oss?posModel=" + bean.posModel)
                        .signature(ObjectKey(System.currentTimeMillis()))
                        .into(imgPos)
                    // The detail screen receives the labels as shown in this row; they are empty
                    // if the option lists had not loaded when the row was bound.
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            val args = Bundle()
                            args.putString("posSn", bean.posSn)
                            args.putString("statusName", tvStatus.text.toString())
                            args.putString("activityName", tvActivation.text.toString())
                            TerminalDetailFragment.start(this@TerminalQueryFragment, args)
                        }
                    })
                }
            })
        contentAdapter=adapter
        // The adapter's footer is turned off; the load-more recycler handles paging feedback.
        adapter.setShowFooter(false)
        mBinding.recyclerView.adapter = adapter
    }

    var presenter: TerminalQueryPresenter? = null
    var posContents = ArrayList<PosQueryBean.ContentBean>()
    /**
     * The message text is not displayed; both messages and warnings only switch the list into its
     * error state.
     */
    override fun showMessage(s: String?) {
        mBinding.recyclerView.setError(true)
    }

    override fun showWarning(s: String?) {
        mBinding.recyclerView.setError(true)
    }

    /**
     * The number of option dictionaries still awaited before the first page query. The refresh
     * listener sets it, and showCsDetails and showCsItems each lower it by one.
     */
    var remainingLoads = 0
    /**
     * Selected status key; an empty value is left out of the query.
     */
    var posStatus = ""
    var statusList = ArrayList<CSBean>()
    /**
     * Lookup tables for row labels, each with a leading 全部 entry. Until both are filled, the
     * refresh listener defers querying.
     */
    var activityFlagOptions = ArrayList<CSBean>()
    var statusOptions = ArrayList<CSBean>()

    override fun showError(msg: String) {}
    /**
     * Fills statusList for the grid and statusOptions for row labels. It also stores a copy under
     * "status" as the all-type list used by Reset and the 全部 type. The copy is a new list but
     * holds the same CSBean objects, so checked flags are shared.
     */
    override fun showCsDetails(dictionaryBeans: List<CSBean>) {
        remainingLoads--
        statusList.add(CSBean("", "全部"))
        statusList.addAll(dictionaryBeans)
        // The 全部 key is empty, so no status filter applies at first.
        posStatus = statusList[0].key
         statusList[0].checked = true

        statusOptions.add(CSBean("", "全部"))
        statusOptions.addAll(dictionaryBeans)

        val statusCacheList = ArrayList<Any>()
        for (option in statusList) {
            statusCacheList.add(option)
        }


        filterCache.put("status",statusCacheList)
        // The first call builds the grid; later calls only redraw it.
        if (mBinding.gvStatus.adapter == null) {
            mBinding.gvStatus.layoutManager = GridLayoutManager(context, 3)
            mBinding.gvStatus.adapter = FilterAdapter(statusList,
                                                  R.layout.widget_filter_grid_view,
                                                  object : ItemBinder<CSBean> {
                                                      override fun bind(
                                                              item: CSBean,
                                                              view: View,
                                                              position: Int
                                                      ) {

                                                          val textView =
                                                              view.findViewById<TextView>(R.id.tvFilter)
                                                          textView.text = item.value
                                                          // As with reward mode, binding a checked item syncs
                                                          // posStatus to it.
                                                          if (item.checked) {
                                                              posStatus = item.key
                                                              textView.setTextColor(resources.getColor(R.color.COLOR_CC5A88))
                                                              textView.setBackgroundResource(R.drawable.corner_pink_with_shrimp_edge)
                                                          } else {
                                                              textView.setTextColor(resources.getColor(R.color.COLOR_848CA0))
                                                              textView.setBackgroundResource(R.drawable.corner_gradient_gray)
                                                          }
                                                          view.setOnClickListener(object :
                                                                                          View.OnClickListener {
                                                              override fun onClick(v: View) {
                                                                  for (filter in statusList) {
                                                                      filter.checked = false
                                                                  }
                                                                  posStatus = item.key
                                                                  item.checked = true
                                                                  mBinding.gvStatus.adapter!!.notifyDataSetChanged()
                                                              }
                                                          })
                                                      }
                                                  })
        } else {
            mBinding.gvStatus.adapter!!.notifyDataSetChanged()
        }

        // Once no awaited dictionary remains, the error state is cleared and the first page is
        // queried.
        if (remainingLoads <= 0) {
            mBinding.recyclerView.setError(false)
            mBinding.recyclerView.page = 0
            mBinding.recyclerView.setLoadMoreEnable(true)
            queryPage()
        }


    }

    /**
     * Handles activity flags like showCsDetails handles status. It fills activityList and the
     * "activityFlag" all-type cache, then activityFlagOptions for row labels.
     */
    override fun showCsItems(dictionaryBeans: List<CSBean>) {
        activityList.add(CSBean("", "全部"))
        activityList.addAll(dictionaryBeans)
        activityFlag = activityList[0].key
        activityList[0].checked = true

        val activityCacheList = ArrayList<Any>()
        for (option in activityList) {
            activityCacheList.add(option)
        }

        filterCache.put("activityFlag",activityCacheList)

        if (mBinding.gvActivities.adapter == null) {
            // Single-column layout; item widths are set per entry in bind below.
            mBinding.gvActivities.layoutManager = LinearLayoutManager(context)
            mBinding.gvActivities.adapter = FilterAdapter(activityList,
                                                      R.layout.widget_filter_grid_view,
                                                      object : ItemBinder<CSBean> {
                                                          override fun bind(
                                                                  item: CSBean,
                                                                  view: View,
                                                                  position: Int
                                                          ) {
                                                              val textView =
                                                                  view.findViewById<TextView>(R.id.tvFilter)
                                                              // The 全部 entry wraps its text, with a minimum of one
                                                              // third of the grid width minus 16dp; other entries
                                                              // get two thirds minus 16dp. Example: for a 900px
                                                              // grid, if dp2px(16) gave 48px, the minimum would be
                                                              // 252px and the others 552px.
                                                              if (TextUtils.isEmpty(item.key)) {
                                                                  textView.layoutParams.width =
                                                                      ViewGroup.LayoutParams.WRAP_CONTENT
                                                                  textView.minWidth =
                                                                          (mBinding.gvActivities.width / 3 - DensityUtils.dp2px(
                                                                                  16
                                                                          )).toInt()
                                                              } else {
                                                                  textView.layoutParams.width =
                                                                          (mBinding.gvActivities.width * 2 / 3 - DensityUtils.dp2px(
                                                                                  16
                                                                          )).toInt()
                                                              }
                                                              textView.requestLayout()
                                                              textView.text = item.value
                                                              if (item.checked) {
                                                                  activityFlag = item.key
                                                                  textView.setTextColor(resources.getColor(R.color.COLOR_CC5A88))
                                                                  textView.setBackgroundResource(R.drawable.corner_pink_with_shrimp_edge)
                                                              } else {
                                                                  textView.setTextColor(resources.getColor(R.color.COLOR_848CA0))
                                                                  textView.setBackgroundResource(R.drawable.corner_gradient_gray)
                                                              }
                                                              view.setOnClickListener(object :
                                                                                              View.OnClickListener {
                                                                  override fun onClick(v: View) {
                                                                      for (filter in activityList) {
                                                                          filter.checked = false
                                                                      }
                                                                      activityFlag = item.key
                                                                      item.checked = true
                                                                      mBinding.gvActivities.adapter!!.notifyDataSetChanged()
                                                                  }
                                                              })
                                                          }
                                                      })
        } else {
            mBinding.gvActivities.adapter!!.notifyDataSetChanged()
        }
        activityFlagOptions.add(CSBean("", "全部"))
        activityFlagOptions.addAll(dictionaryBeans)
        // Lowered only after the lists are filled, so a triggered query already has the labels.
        remainingLoads--
        if (remainingLoads <= 0) {
            mBinding.recyclerView.page = 0
            mBinding.recyclerView.setLoadMoreEnable(true)
            queryPage()
        }
    }

    /**
     * Builds the request from page, size and each non-empty filter. An empty filter is omitted,
     * which is how 全部 means "all". The search text is trimmed and sent as posSn.
     */
    fun queryPage() {
        val param = TreeMap<String, Any?>()
        param["page"] = mBinding.recyclerView.page
        param["size"] = mBinding.recyclerView.pageSize
        if (!TextUtils.isEmpty(rewardMode)) {
            param["rewardMode"] = rewardMode
        }
        if (!TextUtils.isEmpty(mBinding.etQuery.text.toString().trim())) {
            param["posSn"] = mBinding.etQuery.text.toString().trim()
        }
        if (!TextUtils.isEmpty(posStatus)) {
            param["posStatus"] = posStatus
        }
        if (!TextUtils.isEmpty(activityFlag)) {
            param["activityFlag"] = activityFlag
        }
        if (!TextUtils.isEmpty(posType)) {
            param["posType"] = posType
        }
        // The presenter also gets the swipe layout and the recycler along with the parameters.
        presenter!!.queryPos(param, mBinding.swipeLayout, mBinding.recyclerView)
    }

    /**
     * An open filter drawer is closed first, and the back press is consumed; otherwise the default
     * back handling runs.
     */
    override fun onBackPressedSupport(): Boolean {
        if (mBinding.drawer.isDrawerOpen(mBinding.filterPanel)) {
            mBinding.drawer.closeDrawer(mBinding.filterPanel)
            return true
        }
        return super.onBackPressedSupport()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle("终端查询")

        // Tints the filter icon's background.
        ViewUtils.tint(mBinding.ivFilter.background, R.color.witea)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.btnFilter -> {
                // Missing dictionaries are loaded with a fresh dialog. The drawer opens at once
                // either way, and the grids fill in as replies arrive.
                if (typeList.size == 0 || statusList.size == 0 || rewardModeList.size == 0 || activityList.size == 0) {
                    val dialog = DialogUtil.getLoadingDialog(fragmentManager)
                    loadDictionaries(dialog)
                }
                mBinding.drawer.openDrawer(mBinding.filterPanel)
            }
            R.id.btnConfirm -> {
                mBinding.drawer.closeDrawer(mBinding.filterPanel)
                // The last checked type becomes posType; if none is checked, posType stays
                // unchanged. Status, activity and reward fields were already updated on tap.
                // autoRefresh then re-queries from page 0 through the refresh listener.
                for (item in typeList) {
                    if (item.checked) {
                        posType = item.key
                    }
                }
                mBinding.swipeLayout.autoRefresh(0)
            }
            R.id.btnReset -> {
                // Reset returns every grid to its 全部 entry and clears each filter field. Status
                // and activity lists go back to the all-type caches, dropping any type-specific
                // options. A refresh then re-runs the query.
                if (typeList.size > 0) {
                    for (filter in typeList) {
                        filter.checked = false
                    }
                    typeList[0].checked = true
                    posType = typeList[0].key
                    mBinding.gvType.adapter!!.notifyDataSetChanged()
                }
                if (statusList.size > 0) {
                    posStatus=""
                    statusList.clear()
                    // The cached list holds the same CSBean objects as before, so their checked
                    // flags must be cleared here before 全部 is checked.
                    statusList.addAll( filterCache.get("status") as ArrayList<CSBean>)

                    for (filter in statusList) {
                        filter.checked = false
                    }
                    statusList[0].checked = true
                    mBinding.gvStatus.adapter!!.notifyDataSetChanged()
                }
                if (rewardModeList.size > 0) {
                    for (filter in rewardModeList) {
                        filter.checked = false
                    }
                    rewardModeList[0].checked = true
                    rewardMode = ""
                    mBinding.gvRewardMode.adapter!!.notifyDataSetChanged()
                }
                if (activityList.size > 0) {
                    activityFlag=""
                    activityList.clear()
                    activityList.addAll( filterCache.get("activityFlag") as ArrayList<CSBean>)
                    for (filter in activityList) {
                        filter.checked = false
                    }
                    activityList[0].checked = true
                    mBinding.gvActivities.adapter!!.notifyDataSetChanged()
                }
                mBinding.swipeLayout.autoRefresh(0)
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Creates a new instance with the given arguments and pushes it from the calling fragment.
         */
        fun start(fragment: SupportFragment, bundle: Bundle?) {
            val nextFragment =
                TerminalQueryFragment()
            nextFragment.setArguments(bundle)
            fragment.start(nextFragment)
        }
    }


}
