/*
 * Shows one merchant's commissions as a list of month rows, each of which can open to show its
 * trading days as rows placed right after it. Month and day rows share the single flat list
 * monthItems, and opening or closing a month inserts or removes day rows by index. Refreshing asks
 * the presenter for months, and showCommissionList swaps them in. Clicking an unloaded month asks
 * the presenter for days, and the answer arrives through showCommissionDays or
 * showMonthCommission. Every change redraws the whole list.
 */
package com.zentevia.klbb.ui.home.merchant

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.velrorio.base.BaseFragment
import com.velrorio.base.customview.ShadowLayout
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.MonthCommissionBean
import com.zentevia.klbb.model.resp.TradingDayBean
import com.zentevia.klbb.model.resp.TradingDayBean.ItemType

import java.util.TreeMap

import com.velrorio.base.model.MultiItemBean.ItemTypes
import com.velrorio.base.callback.ItemBinder
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.zentevia.klbb.adapter.CommissionAdapter
import app.ui.databinding.FragmentMerchantTransDetailBinding
import com.zentevia.klbb.mvp.presenter.MerchantTransDetailPresenter
import com.velrorio.base.util.HeaderStyler
import app.state.CommonState
import app.view.CommissionView

import me.yokeyword.fragmentation.SupportFragment

class MerchantTransDetailFragment : BaseFragment<FragmentMerchantTransDetailBinding, CommonState>(), CommissionView {

    companion object {
        /**
         * The bundle must carry "customerName" and "customerNo", because initView reads both from
         * arguments with a non-null assertion.
         */
        fun start(fragment: SupportFragment, bundle: Bundle?) {
            var f = MerchantTransDetailFragment()
            f.arguments = bundle
            fragment.start(f)
        }
    }

    var presenter: MerchantTransDetailPresenter? = null
    var customerNo = ""
    private var customerName = ""
    /**
     * Backs the adapter directly. It holds month rows plus any inserted day rows, so an index here
     * is a row position in the RecyclerView.
     */
    val monthItems = ArrayList<MonthCommissionBean>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_merchant_trans_detail
    }

    override fun getBindingVariable(): Int {
        return 8
    }


    override fun initView() {
        HeaderStyler.style(mBinding.header)
        // arguments must be set, as start does. A missing key becomes an empty string.
        customerName = arguments!!.getString("customerName", "")
        customerNo = arguments!!.getString("customerNo", "")
        mBinding.apply {
            tvCustomerName.setText(customerName)
            tvCustomerNo.setText(customerNo)
        }

        presenter = MerchantTransDetailPresenter(this)
        mBinding.swipeLayout.setEnableLoadMore(false)
        // Each pull to refresh sends the same two parameters. The result replaces the whole list,
        // so every open month closes again.
        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                var map = TreeMap<String, String>()
                map["platform"] = "LKL"
                map["customerNo"] = customerNo
                presenter!!.loadMonthCommissions(map, mBinding.swipeLayout, mBinding.recyclerView)
            }

        })
        mBinding.recyclerView.layoutManager = AnimRFLinearLayoutManager(context)
        val adapter =
            CommissionAdapter(monthItems, R.layout.item_month_commission, object : ItemBinder<MonthCommissionBean> {
                override fun bind(data: MonthCommissionBean, view: View, position: Int) {
                    // A month row. Its look comes from open and loading: open shows a turned
                    // arrow, a divider and square bottom corners with no bottom shadow so it joins
                    // the day rows below. Closed copies the top corner radius and top shadow
                    // margin to the bottom.
                    if (data.itemType == ItemTypes.DEFAULT) {
                        val divider = view.findViewById<View>(R.id.divider)
                        val loading = view.findViewById<ProgressBar>(R.id.loading)
                        val arrow = view.findViewById<View>(R.id.arrow)
                        val tvTime = view.findViewById<TextView>(R.id.tvTime)
                        val tvAmount = view.findViewById<TextView>(R.id.tvAmount)
                        val slLayout = view.findViewById<ShadowLayout>(R.id.slLayout)
                        tvTime.text = data.monthStr
                        tvAmount.text = data.amountStr

                        if (data.open) {
                            arrow.visibility = View.VISIBLE
                            arrow.rotation = 90.0f
                            loading.visibility = View.GONE
                            divider.visibility = View.VISIBLE
                            slLayout.setCornerRadiusBL(0f)
                            slLayout.setCornerRadiusBR(0f)
                            slLayout.setShadowMarginBottom(0)

                        } else {
                            arrow.rotation = 0.0f
                            divider.visibility = View.GONE
                            slLayout.setCornerRadiusBL(slLayout.getCornerRadiusTL())
                            slLayout.setCornerRadiusBR(slLayout.getCornerRadiusTL())
                            slLayout.setShadowMarginBottom(slLayout.getShadowMarginTop())

                            if (data.loading) {
                                loading.visibility = View.VISIBLE
                                arrow.visibility = View.GONE
                            } else {
                                loading.visibility = View.GONE
                                arrow.visibility = View.VISIBLE
                            }

                        }
                        view.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // Clicks are ignored while this month's days are still being
                                // fetched, so a second request can't start.
                                if (data.loading) return
                                if (data.open) {
                                    divider.visibility = View.GONE
                                    data.open = false
                                    arrow.rotation = 0.0f
                                    // collapse: drop the day rows that follow this month row
                                    for (i in data.tradingDayBeans!!.indices) {
                                        if ((position + 1) < monthItems.size) monthItems.removeAt(position + 1)
                                    }
                                    mBinding.recyclerView.adapter!!.notifyDataSetChanged()
                                } else {
                                    // The first opening fetches the days. The row stays closed
                                    // with a spinner until showCommissionDays opens it.
                                    if (!data.hasData) {
                                        data.loading = true
                                        loading.visibility = View.VISIBLE
                                        arrow.visibility = View.GONE
                                        presenter!!.loadTradingDays(data, TreeMap<String, String>().apply {
                                            put("platform", "LKL")
                                            put("customerNo", customerNo)
                                            put("countMonth", data.countMonth)
                                        })
                                    } else {
                                        data.open = true
                                        // expand: insert the cached day rows right after this month row
                                        var currIndex = position
                                        // Builds a new wrapper row for each cached day. Example: a
                                        // month at 2 with 3 days puts INNER_DEFAULT rows at 3 and
                                        // 4 and an INNER_LAST row at 5.
                                        for (i in data.tradingDayBeans!!.indices) {
                                            currIndex += 1
                                            var bean = MonthCommissionBean()
                                            bean.tradingDayBean = (data.tradingDayBeans!![i])
                                            if (i == data.tradingDayBeans!!.size - 1) {
                                                bean.itemType = ItemType.INNER_LAST
                                            } else {
                                                bean.itemType = ItemType.INNER_DEFAULT
                                            }
                                            monthItems.add(currIndex, bean)
                                        }
                                        // A full redraw rebinds every row, so each click listener
                                        // gets the row's current position and not a stale one.
                                        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
                                    }


                                }
                            }

                        })

                    } else if (data.itemType == ItemType.INNER_DEFAULT) {
                        val tvTime = view.findViewById<TextView>(R.id.tvTime)
                        val tvAmount = view.findViewById<TextView>(R.id.tvAmount)
                        tvTime.text = data.tradingDayBean!!.dayStr
                        tvAmount.text = data.tradingDayBean!!.amountStr
                    } else if (data.itemType == ItemType.INNER_LAST) {
                        val tvTime = view.findViewById<TextView>(R.id.tvTime)
                        val tvAmount = view.findViewById<TextView>(R.id.tvAmount)
                        tvTime.text = data.tradingDayBean!!.dayStr
                        tvAmount.text = data.tradingDayBean!!.amountStr
                    }
                }

            })
        adapter.setShowFooter(false)
        mBinding.recyclerView.adapter = adapter
        // Starts the first load at once by firing the refresh listener above.
        mBinding.swipeLayout.autoRefresh(0)
        mBinding.recyclerView.isLoadMoreEnable = false
        mBinding.recyclerView.isRefreshEnable = false


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("商户交易详情")
    }

    /**
     * Clears the spinner without opening the month or marking it loaded, so the next click fetches
     * again.
     */
    override fun showMonthCommission(monthCommissionBean: MonthCommissionBean) {
        monthCommissionBean.loading = false
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
    }

    override fun showCommissionDays(
        monthCommissionBean: MonthCommissionBean,
        list: MutableList<TradingDayBean>
    ) {
        // With an empty or null list nothing is inserted and the month's flags are left unchanged.
        if (!list.isNullOrEmpty()) {
            // Finds the month's current row by list lookup, because rows above it may have been
            // opened or closed since the request was made.
            var currIndex = monthItems.indexOf(monthCommissionBean)
            for (i in list.indices) {
                currIndex += 1
                var bean = MonthCommissionBean()
                bean.tradingDayBean = (list[i])
                if (i == list.size - 1) {
                    bean.itemType = ItemType.INNER_LAST
                } else {
                    bean.itemType = ItemType.INNER_DEFAULT
                }
                monthItems.add(currIndex, bean)
            }
            // The days are cached here so that later openings insert them from memory with no new
            // request.
            monthCommissionBean.tradingDayBeans = (list)
            monthCommissionBean.hasData = true
            monthCommissionBean.open = true
            monthCommissionBean.loading = false
        }
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()

    }

    override fun showCommissionList(list: MutableList<MonthCommissionBean>) {
        // A full replace drops every inserted day row along with the old months.
        monthItems.clear()
        monthItems.addAll(list)
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
    }
}
