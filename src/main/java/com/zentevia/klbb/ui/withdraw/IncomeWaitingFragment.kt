/*
 * Shows a paged list of pending account income entries, narrowed by a date range and a category
 * chosen from a slide-down filter panel. initView sets a default seven-day range and starts a
 * refresh through the swipe layout. The refresh either asks the presenter to refresh or calls
 * loadIncomeList directly, depending on whether filter categories have arrived yet. showCsItems
 * builds the filter list, resets to page 0 and loads the first page. The presenter answers with
 * showAccountIncome or showMessage. startTime, endTime, filterType and the recycler view's page
 * number are the shared state that loadIncomeList turns into request parameters.
 */
package com.zentevia.klbb.ui.withdraw

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.databinding.FragmentIncomeWaitingBinding
import app.state.EmptyState
import app.callback.MonthPickListener
import app.view.IncomeView
import com.velrorio.base.BaseFragment
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.customview.SpaceItemDecoration
import com.velrorio.base.util.DatePicker
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.FilterPopupAnimator
import com.velrorio.base.util.HeaderStyler
import com.velrorio.base.util.MoneyUtils
import com.velrorio.base.util.ViewUtils
import com.zentevia.klbb.adapter.FilterAdapter
import com.zentevia.klbb.adapter.IncomeAdapter
import com.zentevia.klbb.mvp.presenter.IncomeWaitingPresenter
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.AccountIncomeBean
import com.zentevia.klbb.model.resp.CSBean
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TreeMap

/**
 * 待调账明细
 */
class IncomeWaitingFragment : BaseFragment<FragmentIncomeWaitingBinding, EmptyState>(), IncomeView {
    /**
     * Created in initView; every later `presenter!!` call depends on initView having run first.
     */
    var presenter: IncomeWaitingPresenter? = null
    private var filterAnimator: FilterPopupAnimator? = null
    /**
     * Holds dates as yyyyMMdd text, with the dashes removed from the displayed yyyy-MM-dd form; an
     * empty value is left out of the request.
     */
    var startTime: String = ""
    var endTime: String = ""
    /**
     * Key of the checked filter entry; the leading "all" entry has an empty key, so choosing it
     * sends no type parameter.
     */
    var filterType: String = ""

    /**
     * Stays empty until showCsItems runs, and the refresh listener uses that emptiness to choose
     * its path.
     */
    var filterItems = ArrayList<CSBean>()
    /**
     * The adapter is built on this same list, so pages are cleared or appended in place and then
     * announced with notifyDataSetChanged instead of being replaced.
     */
    private var incomeItems = ArrayList<AccountIncomeBean.ContentBean>()
    override fun getLayoutId() = R.layout.fragment_income_waiting

    override fun initView() {
        HeaderStyler.style(mBinding.header)
        mBinding.swipeLayout.setEnableLoadMore(false)
        val calendar: Calendar = Calendar.getInstance()
        val toTime: Date = calendar.time
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        val toDateText: String = formatter.format(toTime)
        // Going back six days from today gives a seven-day range that includes both ends; for
        // example, today the 10th gives a start of the 4th.
        calendar.add(Calendar.DAY_OF_MONTH, -6)
        val fromTime: Date = calendar.time
        val fromDateText: String = formatter.format(fromTime)
        // Only the request values lose their dashes; the label on the next lines keeps the
        // readable form.
        startTime = fromDateText.replace("-", "")
        endTime = toDateText.replace("-", "")
        mBinding.tvTime.text = "$fromDateText--$toDateText"
        presenter = IncomeWaitingPresenter(this)

        mBinding.swipeLayout.setOnRefreshListener {
            // Without filter items the presenter loads them first, which then triggers the list request
            if (filterItems.size == 0) {
                presenter!!.refresh(mBinding.swipeLayout)
            } else {
                // Paging restarts at 0 and load-more is re-enabled, because an earlier short page
                // may have turned it off.
                mBinding.recyclerView.page = 0
                mBinding.recyclerView.setLoadMoreEnable(true)
                loadIncomeList()
            }
        }

        mBinding.recyclerView.layoutManager = AnimRFLinearLayoutManager(context)
        mBinding.recyclerView.adapter = IncomeAdapter(incomeItems, R.layout.item_income, object : ItemBinder<AccountIncomeBean.ContentBean> {
            override fun bind(data: AccountIncomeBean.ContentBean, view: View, position: Int) {
                var tvTitle = view.findViewById<TextView>(R.id.tv_item_title)
                var tvIncome = view.findViewById<TextView>(R.id.tv_item_income)
                var tvTime = view.findViewById<TextView>(R.id.tv_item_time)
                tvTitle.text = data.subType
                // The amount is compared as a number, and only positive values get an explicit "+"
                // prefix; zero and negative values show the formatter's output unchanged.
                if (data.amount.toDouble() == 0.0) {
                    tvIncome.text = MoneyUtils.formatMoney(data.amount)
                } else if (data.amount.toDouble() > 0) {
                    tvIncome.text = "+" + MoneyUtils.formatMoney(data.amount)
                } else {
                    tvIncome.text = MoneyUtils.formatMoney(data.amount)
                }
                tvTime.text = data.businessTime
                view.setOnClickListener {
                    var bundle = Bundle()
                    // The entry id is passed to the detail screen as text under "detailId".
                    bundle.putString("detailId", data.id.toString())
                    IncomeDetailFragment.start(this@IncomeWaitingFragment, bundle)
                }
            }
        })
        mBinding.recyclerView.setLoadDataListener(object : LoadMoreRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                // The page is advanced before the request; showMessage steps it back if the
                // request fails, so the same page is asked for again.
                mBinding.recyclerView.page += 1
                loadIncomeList()
            }

            // Left empty because refreshing on the recycler view is turned off below, and
            // pull-to-refresh is handled by the swipe layout.
            override fun onRefresh() {

            }
        }
        )
        val spaceItemDecoration = SpaceItemDecoration(mBinding.recyclerView)
        spaceItemDecoration.setSpacing(DensityUtils.dp2px(8).toInt(), DensityUtils.dp2px(8).toInt(), 0, 0)
        mBinding.recyclerView.addItemDecoration(spaceItemDecoration)
        // Fires the refresh listener above, which makes the first load happen without user action.
        mBinding.swipeLayout.autoRefresh(0)
        mBinding.recyclerView.setLoadMoreEnable(true)
        mBinding.recyclerView.setRefreshEnable(false)
        mBinding.filterButton.setOnClickListener(this)
        mBinding.timeButton.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view!!.id) {
            R.id.filter_button -> {
                if (filterAnimator == null) {
                    filterAnimator = FilterPopupAnimator()
                }
                // If the panel is open, it slides up by its own height and the income list
                // reappears only when the animation ends. Otherwise the list is hidden, the panel
                // slides down to 0, and pull-to-refresh is turned off so no reload can start while
                // a filter is being chosen.
                if (mBinding.rvFilter.visibility == View.VISIBLE) {
                    mBinding.swipeLayout.setEnableRefresh(true)
                    filterAnimator!!.animate(
                        mBinding.rvFilter,
                        null,
                        mBinding.rvFilter.translationY,
                        -mBinding.rvFilter.height.toFloat(),
                        false,
                        object : FilterPopupAnimator.SelectorAnimationListener {
                            override fun onAnimationEnd(show: Boolean) {
                                if (!show) {
                                    mBinding.recyclerView.visibility = View.VISIBLE
                                }
                            }
                        })
                } else {
                    mBinding.rvFilter.visibility = View.VISIBLE
                    mBinding.recyclerView.visibility = View.GONE
                    mBinding.swipeLayout.setEnableRefresh(false)
                    filterAnimator!!.animate(
                        mBinding.rvFilter,
                        null,
                        -mBinding.rvFilter.height.toFloat(),
                        0f,
                        true,
                        null
                    )
                }
            }
            R.id.time_button -> {
                // The picker gives back two yyyy-MM-dd strings, start at index 0 and end at index
                // 1.
                DatePicker.show(context!!, object : MonthPickListener {
                    override fun onMonthPicked(items: List<String>) {
                        startTime = items[0].replace("-", "")
                        endTime = items[1].replace("-", "")
                        // Reloads with the new range; the refresh listener resets the page to 0
                        // once filter items exist.
                        mBinding.swipeLayout.autoRefresh(0)
                        mBinding.tvTime.text = items[0] + "--" + items[1]
                    }
                })
            }
        }
    }

    /**
     * On page 0 the list is replaced, and on later pages the entries are appended and the
     * load-more spinner is finished. A null content clears the list only on page 0.
     */
    override fun showAccountIncome(accountIncomeBean: AccountIncomeBean) {
        if (accountIncomeBean.content != null) {
            if (mBinding.recyclerView.page == 0) {
                incomeItems.clear()
            } else {
                mBinding.recyclerView.loadMoreComplete()
            }
            incomeItems.addAll(accountIncomeBean.content!!)
        } else {
            if (mBinding.recyclerView.page == 0) {
                incomeItems.clear()
            }
            mBinding.recyclerView.loadMoreComplete()
        }
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
        if (mBinding.recyclerView.page == 0) {
            mBinding.recyclerView.scrollToPosition(0)
        }
        // A page shorter than pageSize means no more data. For example, if pageSize were 20, a
        // page of 12 entries (or an empty page) turns load-more off.
        if (accountIncomeBean.content == null || accountIncomeBean.content!!.isEmpty() || accountIncomeBean.content!!.size < mBinding.recyclerView.pageSize) {
            mBinding.recyclerView.setLoadMoreEnable(false)
        }
    }

    override fun showCsItems(csBeans: List<CSBean>) {
        filterItems.clear()
        // Entry with an empty key is put first, so selecting it clears the type filter.
        filterItems.add(CSBean("", "全部"))
        filterItems.addAll(csBeans)
        mBinding.rvFilter.layoutManager = LinearLayoutManager(context)
        var spaceItemDecoration = SpaceItemDecoration(mBinding.recyclerView)
        spaceItemDecoration.setSpacing(DensityUtils.dp2px(8).toInt(), DensityUtils.dp2px(8).toInt(), 0, 0)
        mBinding.rvFilter.addItemDecoration(spaceItemDecoration)
        mBinding.rvFilter.adapter = FilterAdapter(filterItems, R.layout.item_filter, object : ItemBinder<CSBean> {
            override fun bind(item: CSBean, view: View, position: Int) {
                var tvFilter = view.findViewById<TextView>(R.id.tv_item_title)
                var ivCheck = view.findViewById<ImageView>(R.id.iv_check)
                tvFilter.text = item.value
                // Rebinding the checked row also writes its key into filterType, so the selection
                // is restored whenever the list is redrawn.
                if (item.checked) {
                    filterType = item.key
                    ivCheck.setImageResource(R.drawable.bb_selected)
                } else {
                    ivCheck.setImageDrawable(null)
                }
                // Unchecks every entry before checking this one, which keeps the selection single.
                // The panel is then closed without animation, and the reload is started through
                // the swipe layout.
                view.setOnClickListener {
                    filterItems.forEach {
                        it.checked = false
                    }
                    filterType = item.key
                    item.checked = true
                    mBinding.rvFilter.visibility = View.GONE
                    mBinding.rvFilter.adapter!!.notifyDataSetChanged()
                    mBinding.recyclerView.visibility = View.VISIBLE
                    mBinding.swipeLayout.setEnableRefresh(true)
                    mBinding.swipeLayout.autoRefresh(0)
                }
            }
        })
        // The first list request waits until filter categories exist, so it begins here at page 0.
        mBinding.recyclerView.page = 0
        loadIncomeList()
    }

    fun loadIncomeList() {
        // TreeMap keeps the parameter keys in sorted order. page and size are always sent; type,
        // start and end are sent only when they are non-empty.
        var param = TreeMap<String, String>()
        param.put("page", mBinding.recyclerView.page.toString())
        param.put("size", mBinding.recyclerView.pageSize.toString())
        if (!TextUtils.isEmpty(filterType)) {
            param.put("type", filterType)
        }
        if (!TextUtils.isEmpty(startTime)) {
            param.put("start", startTime)
        }
        if (!TextUtils.isEmpty(endTime)) {
            param.put("end", endTime)
        }
        presenter!!.loadList(param, mBinding.swipeLayout, mBinding.recyclerView)
    }

    override fun showMessage(message: String?) {
        // The message text is ignored. The list shows its error state, and a later page that
        // failed is asked again on the next load.
        if (mBinding.recyclerView.page > 0) mBinding.recyclerView.page -= 1
        mBinding.recyclerView.setError(true)
    }

    override fun getBindingVariable() = 16

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setTitle("待调账明细")
        // Tints the filter and time icon backgrounds with the primary text color.
        ViewUtils.tint(mBinding.ivFilter.background, R.color.textColorPrimary)
        ViewUtils.tint(mBinding.ivTime.background, R.color.textColorPrimary)
    }

}
