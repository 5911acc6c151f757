/*
 * Lets the user pick a sub-agent to receive POS terminals, then asks the presenter to transfer
 * them. initView reads the terminal and range arguments, wires the list and pull-to-refresh, and
 * starts a refresh. The first refresh loads the role dictionary. Its callback,
 * showDictionaryItems, builds the role filter and then loads agent pages through loadData. The
 * presenter reports back through the TransferUserView callbacks. Tapping an agent row opens a
 * confirm dialog that sends either a selector or a range transfer, and either success callback
 * returns RESULT_OK and pops this fragment.
 */
package com.zentevia.klbb.ui.home.terminal

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrorio.base.BaseFragment
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.DictionaryBean
import com.zentevia.klbb.model.resp.PosTransferBean
import com.zentevia.klbb.model.resp.TransferUserActivityBean
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import me.yokeyword.fragmentation.SupportFragment
import com.zentevia.klbb.adapter.DictionaryAdapter
import com.velrorio.base.basic.BaseAdapter
import app.ui.databinding.FragmentTransferToBinding
import com.zentevia.klbb.mvp.presenter.TransferPresenter
import com.velrorio.base.util.FilterPopupAnimator
import com.velrorio.base.util.HeaderStyler
import com.velrorio.base.customview.SpaceItemDecoration
import app.view.TransferUserView
import app.state.TransferState
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.PhoneMaskHelper
import com.velrorio.base.util.ToastHelper
import java.util.TreeMap

/**
 * Implements TransferUserView so the presenter created in initView can deliver dictionary,
 * agent-page, transfer and error results to the show methods below.
 */
class TransferToFragment : BaseFragment<FragmentTransferToBinding, TransferState>(),TransferUserView{
    var presenter: TransferPresenter? = null
    var selectorAnimator: FilterPopupAnimator? = null
    /**
     * Stays empty until the dictionary response arrives, so onRefresh uses its size to decide
     * whether the role filter still has to be loaded; row binding also reads it to turn role ids
     * into names.
     */
    var roles = ArrayList<DictionaryBean>()
    var posSn:String = ""
    var transferStart:String = ""
    var transferEnd:String = ""
    /**
     * Holds the "selector" argument; only the exact value "selector" picks the posSns transfer,
     * and any other value picks the snStart/snEnd range transfer.
     */
    var transferType:String = ""
    /**
     * The dictId of the chosen role, sent with every page request; it changes when a checked entry
     * is bound or a role row is tapped.
     */
    var agentRole:String = ""
    /**
     * The same list instance is handed to BaseAdapter, so showUserActivity edits it in place and
     * then notifies the adapter instead of replacing it.
     */
    private var userActivities= ArrayList<TransferUserActivityBean.ContentBean>()
    override fun getStatusBarColor(): Int {
        return R.color.title_bar_color
    }
    companion object {
        /**
         * The bundle should carry posSn, selector, transferStart and transferEnd; startForResult
         * sends this fragment's result back to the caller under requestCode.
         */
        fun start(from: SupportFragment, bundle: Bundle?, requestCode: Int) {
            val to = TransferToFragment()
            to.arguments = bundle
            from.startForResult(to, requestCode)
        }
    }
    override fun initView() {
        HeaderStyler.style(mBinding.header)
        mBinding.swipeLayout.setEnableLoadMore(false)
        // arguments!! throws if start was given a null bundle, while missing keys just fall back
        // to the given defaults.
        posSn = arguments!!.getString("posSn","")
        transferType = arguments!!.getString("selector","")
        transferStart = arguments!!.getString("transferStart","")
        transferEnd = arguments!!.getString("transferEnd","")
       presenter = TransferPresenter(this)
        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The first refresh, fired by autoRefresh below, takes this branch, so agent rows
                // are only fetched once roles can map their role ids to names.
                if (roles.size==0){
                    setupSearchEditor()
                    val postMap: MutableMap<String, Any> = TreeMap()
                    postMap["dictTypeId"] = "agentRoleType"
                    presenter!!.loadDictionary(postMap,mBinding.swipeLayout)
                }else{
                    mBinding.recyclerView.setLoadMoreEnable(true)
                    // Resetting to page 0 makes showUserActivity replace the list instead of
                    // appending to it, and re-enabling load more undoes a previous last-page stop.
                    mBinding.recyclerView.page = 0
                    loadData()
                }
            }
        })
        mBinding.recyclerView.layoutManager = AnimRFLinearLayoutManager(context)
        mBinding.recyclerView.adapter = BaseAdapter(userActivities, R.layout.view_transfer_item, object : ItemBinder<TransferUserActivityBean.ContentBean> {
            override fun bind(data: TransferUserActivityBean.ContentBean, view: View, i: Int) {
                val tvName: TextView = view.findViewById(R.id.tvName)
                val tvAgentNo: TextView = view.findViewById(R.id.tvAgentNo)
                val tvPhone: TextView = view.findViewById<TextView>(R.id.tvPhone)
                val tvRole: TextView = view.findViewById<TextView>(R.id.tvRole)
                tvName.text = data.fullName
                tvAgentNo.text = data.agentNo.toString()
                tvPhone.text = data.phoneNo
                tvRole.text = data.agentRole
                // A linear scan over every role. If no dictId matches, the raw agentRole stays
                // shown, and if several match, the last one wins.
                roles.forEach{
                    if (it.dictId==data.agentRole){
                        tvRole.text = it.dictName
                    }
                }

                view.setOnClickListener {
                    val builder = MaterialDialog(context!!)
                    builder.title(
                        null,
                        "提示")
                    builder.message(
                        null,
                        "是否将机具划拨给"+data.fullName+"\n("+ PhoneMaskHelper.mask(data.phoneNo)+")?")
                    builder.positiveButton(
                        null,
                        DialogButtonHelper.colorText("确认",context!!.resources.getColor(R.color.color_282E3A))
                    ) { _: MaterialDialog ->
                        if (transferType=="selector"){
                            // Selector mode sends the posSn taken from the arguments as posSns,
                            // together with the tapped agent's number.
                            val postMap: MutableMap<String, String> = TreeMap()
                            postMap["posSns"] = posSn
                            postMap["subAgentNo"] = data.agentNo.toString()
                            presenter!!.transferBySelector(
                                postMap,
                                DialogUtil.getLoadingDialog(fragmentManager)
                            )
                        }else{
                            // Range mode sends the start and end serial numbers from the arguments
                            // instead of a posSn.
                            val postMap: MutableMap<String, String> = TreeMap()
                            postMap["snStart"] = transferStart
                            postMap["snEnd"] = transferEnd
                            postMap["subAgentNo"] = data.agentNo.toString()
                            presenter!!.transferByRange(
                                postMap,
                                DialogUtil.getLoadingDialog(fragmentManager)
                            )
                        }
                    }
                    builder.lifecycleOwner(activity)
                    builder.cornerRadius(DensityUtils.dp2px(2),null)
                    builder.cancelOnTouchOutside(false)
                    builder.show()
                }
            }
        })
        // Triggers the swipe layout's onRefresh straight away, which on this first pass loads the
        // role dictionary.
        mBinding.swipeLayout.autoRefresh(0)
        // The swipe layout handles pull-to-refresh, so the recycler's own refresh is turned off
        // and its onRefresh callback below is left empty.
        mBinding.recyclerView.setRefreshEnable(false)
        mBinding.recyclerView.setLoadMoreEnable(true)
        val itemDecoration = SpaceItemDecoration(mBinding.recyclerView)
        itemDecoration.setSpacing(DensityUtils.dp2px(8).toInt(),DensityUtils.dp2px(8).toInt(),0,0)
        mBinding.recyclerView.addItemDecoration(itemDecoration)
        mBinding.recyclerView.setLoadDataListener(object : LoadMoreRecyclerView.LoadDataListener{
            override fun onRefresh() {

            }

            override fun onLoadMore() {
                // The page is bumped before loadData so the request asks for the next page; for
                // example, after page 0 has loaded, this requests page 1.
                mBinding.recyclerView.page += 1
                loadData()
            }
        })
    }

    /**
     * Both transfer callbacks behave the same way: they show the server message, return RESULT_OK
     * with no data to the caller of start, and close this fragment.
     */
    override fun showTransferStatus(posTransferBean: PosTransferBean) {
        ToastHelper.show(posTransferBean.message)
       setFragmentResult(Activity.RESULT_OK,null)
        pop()
    }

    private fun setupSearchEditor() {
        // Search or Enter hides the keyboard and starts a refresh, which reloads from page 0 with
        // the current query text. It is called from the dictionary branch of onRefresh, so it runs
        // again on each refresh while roles is still empty.
        mBinding.etQuery.setOnEditorActionListener { _: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                hideSoftInput()
                mBinding.swipeLayout.autoRefresh(0)
                return@setOnEditorActionListener true
            }
            false
        }
    }

    override fun showTransferReceipt(posTransferBean: PosTransferBean) {
        ToastHelper.show(posTransferBean.message)
        setFragmentResult(Activity.RESULT_OK,null)
        pop()
    }

    fun loadData() {
        // The request always carries the recycler's current page and pageSize, the search text and
        // the selected role. TreeMap keeps the keys sorted.
        val postMap: MutableMap<String, String> = TreeMap()
        postMap["page"] = mBinding.recyclerView.page.toString()
        postMap["size"] = mBinding.recyclerView.pageSize.toString()
        postMap["agentNoOrFullName"] = mBinding.etQuery.text.toString()
        postMap["agentRole"] = agentRole.toString()
        presenter!!.loadUserActivities(
            postMap,
            mBinding.swipeLayout,
            mBinding.recyclerView
        )
    }

    override fun showError(message: String) {
        // Only puts the list into its error state; the message is not shown to the user.
        mBinding.recyclerView.setError(true)
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds, edges included. For
     * example, a view at screen (0,100) that is 300 by 50 contains y from 100 through 150 and x
     * from 0 through 300.
     */
    fun isPointInView(view: View?, x: Float, y: Float): Boolean {
        if (view == null) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return y in top.toFloat()..bottom.toFloat() && x in left.toFloat()..right.toFloat()
    }
    override fun showDictionaryItems(dictionaryBeans: List<DictionaryBean>) {
        // An entry with an empty id is put first as the all-roles option. Nothing clears roles
        // beforehand, so a second dictionary response would append duplicates.
        roles.add(DictionaryBean("","全部"))
        roles.addAll(dictionaryBeans)
        mBinding.rvRole.layoutManager = LinearLayoutManager(context)
        mBinding.rvRole.adapter = DictionaryAdapter(roles, R.layout.view_selector_item, object : ItemBinder<DictionaryBean> {
            override fun bind(data: DictionaryBean, view: View, i: Int) {
                val tvFilter: TextView = view.findViewById(R.id.tvFilter)
                val image: ImageView = view.findViewById(R.id.iv_check)
                tvFilter.text = data.dictName
                if (data.checked) {
                    // Binding a checked entry also sets agentRole, which keeps the request filter
                    // in step with the row that shows the check mark.
                    agentRole = data.dictId
                    image.setImageResource(R.drawable.ic_check)
                }else{
                    image.setImageDrawable(null)
                }
                view.setOnClickListener {
                    // All checks are cleared first so only the tapped role stays checked, and
                    // notifyDataSetChanged then redraws every check icon.
                    for (filter in roles) {
                        filter.checked = false
                    }
                    agentRole = data.dictId
                    data.checked = true
                    mBinding.tvStatus.text = data.dictName
                    mBinding.rvRole.adapter!!.notifyDataSetChanged()
                    // Slides the list from its current offset to minus its height, hiding it
                    // above. The listener then hides the rlSelector container but leaves rvRole
                    // visible for the next expand.
                    selectorAnimator!!.animate(
                        mBinding.rvRole, mBinding.ivArrow,
                        mBinding.rvRole.translationY, -mBinding.rvRole.height.toFloat(),
                        false, object : FilterPopupAnimator.SelectorAnimationListener {
                            override fun onAnimationEnd(expanded: Boolean) {
                                if (!expanded) {
                                    mBinding.rvRole.visibility = View.VISIBLE
                                    mBinding.rlSelector.visibility = View.GONE
                                }
                            }
                        })
                    // Refreshes so the list reloads from page 0 filtered by the newly chosen role.
                    mBinding.swipeLayout.autoRefresh(0)
                }
            }
        })
        // Now that roles is filled, this refresh takes the list branch of onRefresh instead of
        // loading the dictionary again.
        mBinding.swipeLayout.autoRefresh(0)
        // Returning false leaves the touch unconsumed, so it still reaches the normal touch
        // handling.
        mBinding.root.setOnTouchListener { v: View, event: MotionEvent ->
            if (mBinding.rlSelector.visibility == View.VISIBLE) {
                // Collapse the role list when the touch falls inside the touched view
                if (isPointInView(v, event.rawX, event.rawY)) {
                    selectorAnimator!!.animate(mBinding.rvRole, mBinding.ivArrow,
                        mBinding.rvRole.translationY, -mBinding.rvRole.height.toFloat(),
                        false, object : FilterPopupAnimator.SelectorAnimationListener {
                            override fun onAnimationEnd(expanded: Boolean) {
                                if (!expanded) {
                                    mBinding.rvRole.visibility = View.VISIBLE
                                    mBinding.rlSelector.visibility = View.GONE
                                }
                            }
                        })
                }
            }
            false
        }
        // Role header clicks go to onClick, which matches them by the ll_status id.
        mBinding.llStatus.setOnClickListener(this)
        mBinding.recyclerView.setLoadMoreEnable(true)
        mBinding.recyclerView.page = 0
        loadData()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v!!.id
        if (id == com.zentevia.klbb.R.id.ll_status) {
            // The animator is created on the first header click and then reused for every later
            // expand and collapse.
            if (selectorAnimator == null) {
                selectorAnimator = FilterPopupAnimator()
            }
            if (mBinding.rlSelector.visibility == View.VISIBLE) {
                selectorAnimator!!.animate(mBinding.rvRole, mBinding.ivArrow,
                    mBinding.rvRole.translationY, -mBinding.rvRole.height.toFloat(),
                    false, object : FilterPopupAnimator.SelectorAnimationListener {
                        override fun onAnimationEnd(expanded: Boolean) {
                            if (!expanded) {
                                mBinding.rvRole.visibility = View.VISIBLE
                                mBinding.rlSelector.visibility = View.GONE
                            }
                        }
                    })
            } else {
                // The container is made visible before the list slides from minus its height down
                // to 0, so the slide-in can be seen.
                mBinding.rlSelector.visibility = View.VISIBLE
                selectorAnimator!!.animate(mBinding.rvRole, mBinding.ivArrow,
                    -mBinding.rvRole.height.toFloat(), 0f, true, null)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("终端划拨")
    }

    /**
     * Page 0 replaces the backing list and later pages append to it; when the content is null,
     * only a first-page request clears the list.
     */
    override fun showUserActivity(model: TransferUserActivityBean) {
        mBinding.recyclerView.setError(false)
        if (model.content != null) {
            if (mBinding.recyclerView.page == 0) {
                userActivities.clear()
            } else {
                mBinding.recyclerView.loadMoreComplete()
            }
            userActivities.addAll(model.content)
        } else {
            if (mBinding.recyclerView.page == 0) {
                userActivities.clear()
            }
            mBinding.recyclerView.loadMoreComplete()
        }
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
        if (mBinding.recyclerView.page == 0)
            mBinding.recyclerView.scrollToPosition(0)
        // Paging stops when a page comes back null, empty or short. For example, with a pageSize
        // of 10, a page of 7 rows is treated as the last one.
        if (model.content == null || model.content.isEmpty() || model.content.size < mBinding.recyclerView.pageSize) {
            mBinding.recyclerView.setLoadMoreEnable(false)
        }
    }
    override fun getBindingVariable(): Int {
       return 55
    }

    override fun getLayoutId(): Int {
       return R.layout.fragment_transfer_to
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
